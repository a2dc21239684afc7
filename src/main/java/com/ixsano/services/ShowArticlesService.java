/*
 * IntentService whose worker thread receives intents but does nothing with them.
 */
package com.ixsano.services;

import android.app.IntentService;
import android.content.Intent;

public class ShowArticlesService extends IntentService {

    public ShowArticlesService() {
        super("ShowArticleService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
    }
}
