/*
 * Reuses the subscription list adapter's view holder as is, passing the item view straight to its
 * constructor.
 */
package com.ixsano.modules.performance.data;

import android.view.View;

import com.ixsano.view.adapters.EbookSubscriptionListViewAdapter;

public class EBookDownloadViewHolder extends EbookSubscriptionListViewAdapter.ViewHolder {
    public EBookDownloadViewHolder(View v) {
        super(v);


    }
}
