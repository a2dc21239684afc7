package com.ixsano.view.ui;

import android.content.Context;

/**
 * The list divider drawn between RecyclerView rows; orientation is 0 for horizontal lists and 1
 * for vertical ones, as in the AndroidX decoration it extends.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
