package com.ixsano.ui.carouselview;

import android.view.View;

/**
 * Gives the carousel the view of each page.
 */
public interface ViewListener {
    View setViewForPosition(int position);
}
