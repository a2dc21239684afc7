/*
 * Adds a fixed gap, in pixels, below every RecyclerView item, the last one included.
 */
package com.ixsano.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticleSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public VerticleSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,RecyclerView.State state) {
        // Only the bottom offset is set. The other offsets keep the values the RecyclerView passed
        // in.
        outRect.bottom = verticalSpaceHeight;
    }
}
