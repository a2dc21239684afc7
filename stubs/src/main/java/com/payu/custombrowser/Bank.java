// Stand-in for the PayU custom browser helper fragment: it shows nothing and reports no help.
package com.payu.custombrowser;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;

public abstract class Bank extends Fragment {

    public abstract void registerBroadcast(BroadcastReceiver receiver, IntentFilter filter);

    public abstract void unregisterBroadcast(BroadcastReceiver receiver);

    public abstract void onHelpUnavailable();

    public abstract void onBankError();

    public abstract void onHelpAvailable();

    @Override
    public void onResume() {
        super.onResume();
        // The stand-in has no bank pages to help with.
        onHelpUnavailable();
    }
}
