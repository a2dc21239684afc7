/*
 * Adds nothing to the subscription list adapter's ViewHolder and passes the item view to its
 * constructor.
 */
package com.ixsano.modules.performance.data;

import android.view.View;

import com.ixsano.view.adapters.QuestionBankSubscriptionListViewAdapter;

public class DownloadViewHolder extends QuestionBankSubscriptionListViewAdapter.ViewHolder {
    public DownloadViewHolder(View view) {
        super(view);
    }
}
