/*
 * Groups the four TextViews and two circular progress bars of one chapter row so callers can fetch
 * them together. All six are fixed at construction and there are no setters, so pointing at
 * different views means building a new holder.
 */
package com.ixsano.modules.practiceV2.m.model;

import android.widget.TextView;

import com.ixsano.modules.performance.CircularCustomAitsProgressBar;

public class ViewHolderChapterDataModel {

    private CircularCustomAitsProgressBar circularProgressBar1;
    private CircularCustomAitsProgressBar circularProgressBar2;

    private TextView userAttemptTxt;
    private TextView totalQueTxt;
    private TextView userAccuracyTxt;
    private TextView totalAccuracyTxt;

    /**
     * The four TextView parameters come first, in the order attempts, total questions, user
     * accuracy, total accuracy, followed by the two bars. Since the four share one type, a swapped
     * argument is not caught by the compiler.
     */
    public ViewHolderChapterDataModel(TextView userAttemptTxt, TextView totalQueTxt, TextView userAccuracyTxt, TextView totalAccuracyTxt,
                                      CircularCustomAitsProgressBar circularProgressBar1,
                                      CircularCustomAitsProgressBar circularProgressBar2) {

        this.userAttemptTxt = userAttemptTxt;
        this.totalQueTxt = totalQueTxt;
        this.userAccuracyTxt = userAccuracyTxt;
        this.totalAccuracyTxt = totalAccuracyTxt;

        this.circularProgressBar1 = circularProgressBar1;
        this.circularProgressBar2 = circularProgressBar2;
    }

    public CircularCustomAitsProgressBar getCircularProgressBar1() {
        return circularProgressBar1;
    }

    public CircularCustomAitsProgressBar getCircularProgressBar2() {
        return circularProgressBar2;
    }

    public TextView getTotalAccuracyTxt() {
        return totalAccuracyTxt;
    }

    public TextView getTotalQueTxt() {
        return totalQueTxt;
    }

    public TextView getUserAccuracyTxt() {
        return userAccuracyTxt;
    }

    public TextView getUserAttemptTxt() {
        return userAttemptTxt;
    }
}
