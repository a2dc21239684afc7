/*
 * Text span that draws and measures text in a font loaded from the app's assets. Typefaces are
 * cached by file name in a static LRU cache shared by all spans, so only the first span for a
 * cached name reads the file. The draw and measure paths apply the same typeface and flag, so
 * measured widths match the drawn text.
 */
package com.ixsano.view.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class TypefaceSpan extends MetricAffectingSpan {

    /**
     * Holds at most twelve typefaces; a thirteenth distinct name evicts the least recently used
     * one, which is loaded from assets again when next needed.
     */
    private static LruCache<String, Typeface> sTypefaceCache =
            new LruCache<String, Typeface>(12);
    private Typeface mTypeface;

    /**
     * Loads the font file of that name from assets/fonts, once; later spans of the same name take
     * it from the cache.
     */
    public TypefaceSpan(Context context, String typefaceName) {
        mTypeface = sTypefaceCache.get(typefaceName);

        if (mTypeface == null) {
            // A name such as "Roboto.ttf" resolves to "fonts/Roboto.ttf". The application
            // context's assets are used, and the passed context is not stored.
            mTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + typefaceName);

            sTypefaceCache.put(typefaceName, mTypeface);
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {

        tp.setTypeface(mTypeface);

        // OR-ing keeps the paint's existing flags and only adds subpixel positioning.
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);

    }

    @Override
    public void updateMeasureState(TextPaint p) {

        p.setTypeface(mTypeface);

        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);

    }

}
