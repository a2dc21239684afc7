/*
 * Redraws one section's progress row from an observed attempt count. The fraction of attempts over
 * parentHolder.totalQuestions[0] drives the count text, a progress bar and two weighted segments
 * that split the bar container. It then picks the action icon and label: reattempt when the count
 * equals the total, continue when some questions are attempted, and attempt otherwise. The total
 * is read from the holder's one-element array on every change.
 */
package com.ixsano.modules.practiceV2.m.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.hinkhoj.questionbank.R;

/**
 * Observer Pattern for Section Progress Bar
 */
public class AttemptProgressObserver implements Observer {

    public final PracticeTabDetailActivity.SectionProgressHolder parentHolder;

    public AttemptProgressObserver(PracticeTabDetailActivity.SectionProgressHolder parentHolder){
        this.parentHolder = parentHolder;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        // The cast expects an Integer, and the value is unboxed in the comparisons below.
        Integer userAttemptCount = (Integer) o;

        float progress = 0;

        // For example, 12 of 40 gives 0.3 and the text "12/40 questions". With no attempts only
        // the total is shown, and with a zero total the text is left as it was and progress stays
        // 0.
        if(userAttemptCount > 0 && parentHolder.totalQuestions[0] > 0) {
            progress = (float) userAttemptCount / (float) (parentHolder.totalQuestions[0]);
            parentHolder.countText.setText(String.valueOf(userAttemptCount).concat("/").concat(String.valueOf(parentHolder.totalQuestions[0])).concat(" ").concat(parentHolder.activity.getString(R.string.questions)));
        } else if (parentHolder.totalQuestions[0] > 0){
                parentHolder.countText.setText(String.valueOf(parentHolder.totalQuestions[0]).concat(" ").concat(parentHolder.activity.getString(R.string.questions)));
            }
        // The fraction is multiplied by 1000 and truncated, so 0.3 becomes 300.
        parentHolder.progressBar.setProgress((int) (progress * 1000));

        // The weights progress and 1 - progress add up to 1, so with 0.3 the answered segment
        // takes 30% of the container width and the remaining segment 70%.
        LinearLayout.LayoutParams answeredParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                progress);
        // Layout parameters for the remaining part
        LinearLayout.LayoutParams remainingParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1 - progress);

        // Apply the layout parameters to the segments
        parentHolder.answeredSegment.setLayoutParams(answeredParams);
        parentHolder.remainingSegment.setLayoutParams(remainingParams);
        parentHolder.barContainer.setVisibility(View.VISIBLE);

        // Comparing Integer with int unboxes it, so values are compared. A count of 0 with a total
        // of 0 also lands here and shows reattempt.
        if(userAttemptCount == parentHolder.totalQuestions[0]){
            parentHolder.actionIcon.setImageResource(R.drawable.reattempt);
            parentHolder.actionText.setText(parentHolder.activity.getString(R.string.reattempt));
        } else if(userAttemptCount > 0) {
            parentHolder.actionIcon.setImageResource(R.drawable.continuebtn);
            parentHolder.actionText.setText(parentHolder.activity.getString(R.string.continue_t));
        } else {
            parentHolder.actionIcon.setImageResource(R.drawable.continuebtn);
            parentHolder.actionText.setText(parentHolder.activity.getString(R.string.attempt));
        }
    }

}
