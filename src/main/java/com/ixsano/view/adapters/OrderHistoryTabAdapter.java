/*
 * Supplies two order-history tabs. Position 0 builds a PhysicalOderHistoryFragment under the
 * home-delivery title. Position 1 builds a MyOrdersStatusFragment, given the constructor's
 * order_status_item flag, under the online-store title. Each getItem call creates a fresh fragment
 * and stores it in a field.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.launch.fragments.MyOrdersStatusFragment;
import com.ixsano.launch.fragments.PhysicalOderHistoryFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class OrderHistoryTabAdapter extends FragmentPagerAdapter {

    private Context context;
    private PhysicalOderHistoryFragment offlineOrders;
    private MyOrdersStatusFragment onlineOrders;
    private boolean order_status_item;

    public OrderHistoryTabAdapter(Context context, FragmentManager fragmentManager,boolean order_status_item) {
        super(fragmentManager);
        this.context = context;
        this.order_status_item=order_status_item;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                offlineOrders = PhysicalOderHistoryFragment.newInstance(context);
                return offlineOrders;
            case 1:
                onlineOrders = MyOrdersStatusFragment.newInstance(context,order_status_item);
                return onlineOrders;
            // Any other position falls back to the home-delivery tab, matching the default in
            // getPageTitle.
            default:
                offlineOrders = PhysicalOderHistoryFragment.newInstance(context);
                return offlineOrders;
        }
    }

    @Override
    public int getCount() {
        // With two tabs, the pager only asks for positions 0 and 1, so the default cases are not
        // reached through it.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.home_delivery);
            case 1:
                return context.getResources().getString(R.string.online_tyari_store);
            default:
                return context.getResources().getString(R.string.home_delivery);
        }
    }
}
