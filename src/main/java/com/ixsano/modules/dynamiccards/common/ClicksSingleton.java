/*
 * Keeps, per integer id, the bookmark and like views currently on screen so that a change made on
 * one card can be shown on every other card for the same id. Each set method registers a view
 * under an id, and each handle method later reads the current state from OTPreferenceManager and
 * redraws every view registered under that id through DynamicCardsUtils. All three maps live on
 * one lazily created instance. Before every set and handle call, prune drops views whose screen is
 * finishing or destroyed. destroyInstance empties the maps and discards the instance, so the next
 * getInstance starts with empty maps.
 */
package com.ixsano.modules.dynamiccards.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.OTPreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ClicksSingleton {
    /**
     * Created by the first getInstance call and set back to null by destroyInstance.
     */
    private static ClicksSingleton instance = null;

    private ClicksSingleton() {
    }

    public static void destroyInstance() {
        if (instance != null) {
            try {
                // Emptying the maps before dropping the instance releases the view references even
                // if something still holds the old instance.
                instance.bookmarkTV.clear();
                instance.likeAskTV.clear();
                instance.bookmarkAskIV.clear();
            } catch (Exception ignored) {
            }
            instance = null;
        }
    }

    public static synchronized ClicksSingleton getInstance() {
        if (instance == null)
            instance = new ClicksSingleton();
        return instance;
    }

    /**
     * Map from id to the bookmark text views shown for it; refreshed by handleBookmarkTV.
     */
    private HashMap<Integer, List<TextView>> bookmarkTV = new HashMap<>();
    /**
     * Map from id to the like text views shown for it; refreshed by handleLikeAskTV.
     */
    private HashMap<Integer, List<TextView>> likeAskTV = new HashMap<>();
    /**
     * Map from id to the bookmark image views shown for it; refreshed by handleBookmarkAskIV.
     */
    private HashMap<Integer, List<ImageView>> bookmarkAskIV = new HashMap<>();

    public void handleBookmarkAskIV(int notificationId) {
        try {
            // Pruning first means views of closed screens are not redrawn, and lists that become
            // empty are gone before the lookup.
            prune(bookmarkAskIV, null);
            if (bookmarkAskIV.get(notificationId) != null && bookmarkAskIV.get(notificationId).size() > 0) {
                for (ImageView iv : bookmarkAskIV.get(notificationId)) {
                    // The view's tag is set to the same bookmarked flag that is passed to
                    // changeBookmarkStatusIV, so the view carries its current state.
                    iv.setTag(OTPreferenceManager.instance().isAskBookmarked(notificationId));

                    new DynamicCardsUtils(IxsaNoApp.getCustomAppContext()).changeBookmarkStatusIV(OTPreferenceManager.instance().isAskBookmarked(notificationId), iv);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void handleBookmarkTV(int notificationId, TextView bm) {
        try {
            prune(bookmarkTV, null);
            if (bookmarkTV.get(notificationId) != null && bookmarkTV.get(notificationId).size() > 0) {
                for (TextView tv : bookmarkTV.get(notificationId)) {
                    tv.setTag(OTPreferenceManager.instance().isNotificationBookmarked(notificationId));

                    new DynamicCardsUtils(IxsaNoApp.getCustomAppContext()).changeBookmarkStatus(OTPreferenceManager.instance().isNotificationBookmarked(notificationId), tv);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void handleLikeAskTV(int notificationId) {
        try {
            prune(likeAskTV, null);
            // A missing or empty list means no like view is registered for this id, and nothing is
            // redrawn.
            if (likeAskTV.get(notificationId) != null && likeAskTV.get(notificationId).size() > 0) {
                for (TextView lk : likeAskTV.get(notificationId)) {

                    new DynamicCardsUtils(IxsaNoApp.getCustomAppContext()).changeLikeStatus(OTPreferenceManager.instance().isAskLiked(notificationId), lk);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The key must be the same id that is later passed to the matching handle method. The list is
     * created on first use. A view is kept only under its latest id, and views of finished screens are dropped.
     */
    public void setBookmarkAskIV(int pos, ImageView bm) {
        try {
            prune(bookmarkAskIV, bm);
            // A fresh list is used only when the id has no entry yet; otherwise the existing list
            // is extended. The put then stores the same list again.
            List<ImageView> bmList = new ArrayList<>();
            if (bookmarkAskIV.get(pos) != null) {
                bmList = bookmarkAskIV.get(pos);
            }
            bmList.add(bm);
            bookmarkAskIV.put(pos, bmList);
        } catch (Exception ignored) {
        }
    }

    public void setBookmarkTV(int pos, TextView bm) {
        try {
            prune(bookmarkTV, bm);
            List<TextView> bmList = new ArrayList<>();
            if (bookmarkTV.get(pos) != null) {
                bmList = bookmarkTV.get(pos);
            }
            bmList.add(bm);
            bookmarkTV.put(pos, bmList);
        } catch (Exception ignored) {
        }
    }

    public void setLikeAskTV(int pos, TextView likeAsk) {
        try {
            prune(likeAskTV, likeAsk);
            List<TextView> lkList = new ArrayList<>();
            if (likeAskTV.get(pos) != null) {
                lkList = likeAskTV.get(pos);
            }
            lkList.add(likeAsk);
            likeAskTV.put(pos, lkList);
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes every occurrence of view, compared by identity, and every view whose screen is gone,
     * from all lists. It also deletes any list left empty. With a null view, only gone-screen
     * views are removed. Iterator.remove is used so that entries can be deleted while the maps are
     * being walked.
     */
    private static <V extends View> void prune(HashMap<Integer, List<V>> map, V view) {
        for (Iterator<List<V>> it = map.values().iterator(); it.hasNext(); ) {
            List<V> list = it.next();
            for (Iterator<V> vit = list.iterator(); vit.hasNext(); ) {
                V v = vit.next();
                if (v == view || isScreenGone(v)) vit.remove();
            }
            if (list.isEmpty()) it.remove();
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found. If the chain ends in a context
     * that is not an Activity, the result is false and the view is kept.
     */
    private static boolean isScreenGone(View v) {
        Context c = v.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity))
            c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed());
    }
}
