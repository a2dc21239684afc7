/*
 * IntentService that counts unread current affairs questions, passing 7 to the counter. It posts a
 * current affairs notification with that count only when the count is above zero, and ignores any
 * exception.
 */
package com.ixsano.services;

import android.app.IntentService;
import android.content.Intent;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.currentaffairs.CurrentAffairCommon;
import com.ixsano.presenter.NotificationsCommon;

public class ShowUnreadCurrentAffairService extends IntentService {

    public ShowUnreadCurrentAffairService() {
        super("ShowUnreadCurrentAffairService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            int count = CurrentAffairCommon.getUnReadQueCount(7);
            if(count > 0) {
                new NotificationsCommon(IxsaNoApp.getCustomAppContext()).createCurrentAffairNotification(count);
            }
        } catch (Exception e) {

        }
    }
}
