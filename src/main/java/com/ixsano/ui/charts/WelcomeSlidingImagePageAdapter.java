/*
 * Supplies a ViewPager with one full-size page per drawable resource id in the array it is given.
 * Each page is a freshly built ImageView that is also the page key: instantiateItem adds and
 * returns it, isViewFromObject matches it by identity, and destroyItem removes that same view from
 * the container.
 */
package com.ixsano.ui.charts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of the welcome screen, one image each.
 */
public class WelcomeSlidingImagePageAdapter extends PagerAdapter {

    private final Context context;
    private final int[] images;

    public WelcomeSlidingImagePageAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null array counts as zero pages, so the pager shows nothing rather than failing.
        return images == null ? 0 : images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER scales the whole image into the page without cropping and keeps its
        // proportions.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(images[position]);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
