/*
 * Extends the shimmer layout with one-call setters: each records its change in a single
 * alpha-highlight builder, then rebuilds and applies the whole shimmer.
 */
package com.ixsano.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * ShimmerFrameLayout with the older setter style: each setter changes one value of the alpha
 * shimmer and applies it at once.
 */
public class ShimmerFrameLayoutLegacy extends ShimmerFrameLayout {

    /**
     * Shared by every setter, so earlier values persist; e.g. setBaseAlpha(0.3f) then
     * setIntensity(0.1f) applies both.
     */
    private final Shimmer.AlphaHighlightBuilder shimmerBuilder = new Shimmer.AlphaHighlightBuilder();

    public ShimmerFrameLayoutLegacy(Context context) {
        super(context);
    }

    public ShimmerFrameLayoutLegacy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerFrameLayoutLegacy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBaseAlpha(float alpha) {
        setShimmer(shimmerBuilder.setBaseAlpha(alpha).build());
    }

    public void setDropoff(float dropoff) {
        setShimmer(shimmerBuilder.setDropoff(dropoff).build());
    }

    public void setIntensity(float intensity) {
        setShimmer(shimmerBuilder.setIntensity(intensity).build());
    }

    /**
     * Thin aliases of startShimmer and stopShimmer for callers using the older names.
     */
    public void startShimmerAnimation() {
        startShimmer();
    }

    public void stopShimmerAnimation() {
        stopShimmer();
    }
}
