package com.ixsano.sync.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

public class SyncAdapterCommon
{
    /**
     * Returns the account whether or not it already existed. Auto-sync and the periodic sync are
     * configured only when addAccountExplicitly actually adds it, so later calls change nothing.
     */
    public static Account CreateSyncAccount(Context context)
    {
        // Create the account type and default account
        Account newAccount = new Account("ExamPrep", "com.hinkhoj.questionbank");

        /*
		 * Get an instance of the Android account manager
		 */
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

		/*
		 * Add the account and account type, no password or user data.
		 * The account is returned either way.
		 */
        if (accountManager.addAccountExplicitly(newAccount, null, null))
        {
            ContentResolver mResolver = context.getContentResolver();

            /*
             * Turn on periodic syncing
             */
            ContentResolver.setSyncAutomatically(newAccount, "com.ixsano.presenter.OTContentProvider", true);
            Bundle bundle = new Bundle();

            // setting sync interval to 6 hours
            long syncInterval = 6 * 60 * 60;
            // addPeriodicSync takes seconds: 6 × 60 × 60 = 21,600 s.
            ContentResolver.addPeriodicSync(newAccount, "com.ixsano.presenter.OTContentProvider", bundle, syncInterval);
        }

        return newAccount;
    }
}
