package com.ixsano.utils.coachmarks;

import android.view.MotionEvent;

/**
 * Told when a coach mark overlay is shown, starts hiding, has hidden, and when it swallows a touch.
 */
public interface OnShowcaseEventListener {

    void onShowcaseViewShow(ShowcaseView showcaseView);

    void onShowcaseViewHide(ShowcaseView showcaseView);

    void onShowcaseViewDidHide(ShowcaseView showcaseView);

    void onShowcaseViewTouchBlocked(MotionEvent motionEvent);
}
