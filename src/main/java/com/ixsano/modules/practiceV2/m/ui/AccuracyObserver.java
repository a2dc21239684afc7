/*
 * Updates the performance header card each time the observed count changes. The count is turned
 * into a percentage of totalQuestions, which drives the second circular bar and the accuracy text.
 * If the activity has no header holder yet and both totals are positive, it builds one through
 * initHeaderPerformanceCard and stops there. Otherwise it fills the attempt and "out of" texts and
 * sets the first bar to totalQuestions as a share of parentHolder.totalQuestions[0]. That array
 * element is read on every change, so its current value is what gets used.
 */
package com.ixsano.modules.practiceV2.m.ui;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.hinkhoj.questionbank.R;

/**
 * Observer Pattern for Correct Question notification
 */
public class AccuracyObserver implements Observer {

    public final PracticeTabDetailActivity.PerformanceHolder parentHolder;
    /**
     * Serves as the denominator for the accuracy and the numerator for the first bar; it is
     * unboxed in comparisons, so it must not be null.
     */
    public final Integer totalQuestions;

    public AccuracyObserver(PracticeTabDetailActivity.PerformanceHolder parentHolder, Integer totalQuestions){
        this.parentHolder = parentHolder;
        this.totalQuestions = totalQuestions;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        // The observed value is expected to be an Integer; a null value ends the update before
        // anything is drawn.
        Integer userAttemptCount = (Integer) o;

        if(userAttemptCount == null)
            return;

        // A zero totalQuestions counts as 0. The percentage truncates, e.g. 7 of 30 gives 23, and is
        // raised to at least 1 so 0 still shows 1%.
        int progress = totalQuestions > 0 ? (userAttemptCount * 100)/totalQuestions : 0;

        if(progress < 1) progress = 1;

        if(parentHolder.activity.viewHolderChapterDataModelParent != null){
            parentHolder.activity.viewHolderChapterDataModelParent.getCircularProgressBar2().setProgress(progress);
            parentHolder.activity.viewHolderChapterDataModelParent.getUserAccuracyTxt().setText(String.valueOf(progress).concat("%"));
        }

        // This is the first time we are updating the tabData
        // cause so far viewHolderChapterDataModelParent is null
        if(parentHolder.activity.viewHolderChapterDataModelParent == null && totalQuestions > 0 && parentHolder.totalQuestions[0] > 0) {
            // Storing the returned holder sends later changes down the update branches below;
            // returning here skips them because the card was just built from these same numbers.
            parentHolder.activity.viewHolderChapterDataModelParent = parentHolder.activity.initHeaderPerformanceCard(userAttemptCount, totalQuestions, parentHolder.totalQuestions[0]);
            return;
        }

        if(parentHolder.activity.viewHolderChapterDataModelParent != null) {
            // The attempt text shows totalQuestions; the observed count only feeds the accuracy
            // figures above.
            parentHolder.activity.viewHolderChapterDataModelParent.getUserAttemptTxt().setText(String.valueOf(totalQuestions));
            parentHolder.activity.viewHolderChapterDataModelParent.getTotalQueTxt().setText(parentHolder.activity.getString(R.string.out_of).concat(" ").concat(String.valueOf(parentHolder.totalQuestions[0])));
            if(parentHolder.totalQuestions[0] > 0) {
                // This reuses progress for the first bar after the accuracy has been drawn; for
                // example, 30 of 120 gives 25, and a result of 0 is raised to 1.
                progress = (totalQuestions * 100) / parentHolder.totalQuestions[0];
                if(progress < 1) progress = 1;
                parentHolder.activity.viewHolderChapterDataModelParent.getCircularProgressBar1().setProgress(progress);
            }
        }

    }

}
