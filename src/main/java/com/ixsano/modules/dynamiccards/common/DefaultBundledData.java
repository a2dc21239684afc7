/*
 * Plain holder for one set of questions, notifications and product-list data; each field stays
 * null until assigned.
 */
package com.ixsano.modules.dynamiccards.common;

import com.ixsano.model.data.askanswer.SyncAskedQuestionsResponse;
import com.ixsano.model.data.notifications.SyncNotifications;
import com.ixsano.sync.mocktests.SyncProductListData;

public class DefaultBundledData {
    public SyncAskedQuestionsResponse questions;
    public SyncNotifications notifications;
    public SyncProductListData products;
}
