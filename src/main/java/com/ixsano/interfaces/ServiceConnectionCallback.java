package com.ixsano.interfaces;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * A callback for events take place on the {@link CustomTabsService}.
 * Below methods will be called depending on service availability events.
 */
public interface ServiceConnectionCallback {
    void onServiceConnected(CustomTabsClient client);
    void onServiceDisconnected();
}
