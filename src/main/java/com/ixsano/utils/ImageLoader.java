/*
 * Shows network images in ImageViews: a cache hit is set at once, otherwise a pool of five worker
 * threads downloads and optionally scales the image, stores it in this loader's MemoryCache and
 * posts it back to the main thread. The imageViews map records the latest URL asked for each view,
 * and a task checks it before downloading and again before showing, so a view reused for another
 * URL is not given the older image.
 */
package com.ixsano.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ixsano.presenter.DebugHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews off the main thread, keeping them in the shared
 * MemoryCache. A view recycled for another URL before its download ends keeps the newer image.
 */
public class ImageLoader {

    private final MemoryCache memoryCache = new MemoryCache();
    /**
     * Weak keys let views that are no longer referenced drop out; the map is synchronized because
     * worker threads read it while the main thread writes.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executorService = Executors.newFixedThreadPool(5);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    public ImageLoader(Context context) {
        // Holds the application context, so keeping the loader does not keep the caller's context
        // alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Shows the image at url in imageView; a required size greater than 1 scales the image down
     * to about that many pixels on its longer side, 1 or less keeps it as downloaded.
     */
    public void DisplayImage(String url, ImageView imageView, int requiredSize) {
        // Recorded first, so any earlier task for this view sees the new URL and drops its result.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            // A cache hit is set on the calling thread, which should be the main thread since it
            // touches the view.
            imageView.setImageBitmap(bitmap);
        } else {
            queuePhoto(url, imageView, requiredSize);
        }
    }

    private void queuePhoto(final String url, final ImageView imageView, final int requiredSize) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Skips the download when the view has already been handed another URL.
                if (imageViewReused(imageView, url)) {
                    return;
                }
                final Bitmap bitmap = download(url, requiredSize);
                memoryCache.put(url, bitmap);
                // Views may only be changed on the main thread, hence the post.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again, as the view may have been reused while the download ran.
                        if (bitmap != null && !imageViewReused(imageView, url)) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap download(String url, int requiredSize) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            InputStream inputStream = connection.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // Decodes at full size, then shrinks so the longer side equals requiredSize, e.g.
                // 2000 by 1000 with 500 gives 500 by 250; images already that small are left as
                // they are.
                if (bitmap != null && requiredSize > 1) {
                    int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
                    if (longer > requiredSize) {
                        float scale = (float) requiredSize / longer;
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                    }
                }
                return bitmap;
            } finally {
                inputStream.close();
            }
        } catch (Throwable e) {
            // Catching Throwable also covers out-of-memory errors while decoding; the failure is
            // passed to DebugHandler.LogException and null is returned.
            DebugHandler.LogException(new Exception(e));
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private boolean imageViewReused(ImageView imageView, String url) {
        String tag = imageViews.get(imageView);
        // Also true when the view has no entry; e.g. a view asked for A and then B makes the task
        // for A find B and stop.
        return tag == null || !tag.equals(url);
    }

    public void clearMemoryCache() {
        memoryCache.clear();
    }
}
