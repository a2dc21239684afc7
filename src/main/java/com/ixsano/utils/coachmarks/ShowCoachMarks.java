package com.ixsano.utils.coachmarks;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Starts coach marks and tooltips for a screen.
 */
public class ShowCoachMarks {

    private final Context context;

    public ShowCoachMarks(Context context) {
        this.context = context;
    }

    /**
     * Shows a coach mark ringing the target, with the title and text; lastStep is true for the
     * final mark of a series. The returned handle gives its buttons and hides it.
     */
    public ShowcaseView.Builder showCoachMarks(View target, String title, String text, boolean lastStep) {
        ShowcaseView showcaseView = new ShowcaseView(context, target, title, text, lastStep);
        ShowcaseView.Builder builder = new ShowcaseView.Builder(showcaseView);
        Activity activity = context instanceof Activity ? (Activity) context
                : (target != null && target.getContext() instanceof Activity ? (Activity) target.getContext() : null);
        if (activity != null) {
            activity.getWindow().getDecorView().post(() -> showcaseView.show(activity));
        }
        return builder;
    }

    /** a tooltip with the text, below the anchor; Tooltip.make(context, builder).show() shows it */
    public Tooltip.Builder showToolTip(View anchor, String text) {
        return new Tooltip.Builder(anchor, text);
    }
}
