/*
 * LiveData observer that redraws a progress card from an integer count compared with
 * holder.maxCount[0]. It computes the fraction, sets the progress bar and the weights of the two
 * segments, and picks the count text and the action icon and label. Nothing is drawn while the
 * count is null or maxCount[0] is not positive, and any exception during drawing is swallowed.
 */
package com.ixsano.modules.dynamiccards.common;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.hinkhoj.questionbank.R;

public class ProgressObserver implements Observer {

    public final ProgressCardHolder holder;

    public ProgressObserver(ProgressCardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        Integer notAttemptedCount = (Integer) o;
        if (notAttemptedCount != null) {
            try {
                // This guard prevents a division by zero; with maxCount[0] of 0 the card is left
                // as it is.
                if (holder.maxCount[0] > 0) {
                    // Example: a count of 3 with maxCount[0] of 10 gives 0.3, so the progress is
                    // 300 out of 1000, and the filled and empty segments get weights 0.3 and 0.7.
                    holder.fractions[0] = (notAttemptedCount / (float) (holder.maxCount[0]));
                    holder.ratio[0] = holder.fractions[0];
                    holder.remainder[0] = 1 - holder.ratio[0];
                    holder.filledView.setVisibility(View.VISIBLE);
                    holder.emptyView.setVisibility(View.GONE);
                    holder.progressBar.setProgress((int) (holder.ratio[0] * 1000));
                    LinearLayout.LayoutParams filledViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, holder.ratio[0]);
                    LinearLayout.LayoutParams emptyViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, holder.remainder[0]);
                    holder.filledSegment.setLayoutParams(filledViewLayoutParams);
                    holder.emptySegment.setLayoutParams(emptyViewLayoutParams);
                    holder.statusView.setVisibility(View.VISIBLE);
                    // With a count of 0, the count text is not rewritten and keeps whatever it
                    // showed before.
                    if (notAttemptedCount > 0) {
                        holder.countText.setText(notAttemptedCount + "/" + holder.maxCount[0] + " " + holder.ui.context.getString(R.string.questions));
                    }
                    if (notAttemptedCount > 0) {
                        // If the count equals the max, the "reattempt" icon and label are shown. A
                        // count between 1 and max - 1 shows "continue", and 0 shows "attempt" with
                        // the continue icon.
                        if (notAttemptedCount == holder.maxCount[0]) {
                            holder.actionIcon.setImageResource(R.drawable.reattempt);
                            holder.actionText.setText(holder.ui.context.getString(R.string.reattempt));
                        } else {
                            holder.actionIcon.setImageResource(R.drawable.continuebtn);
                            holder.actionText.setText(holder.ui.context.getString(R.string.continue_t));
                        }
                    } else {
                        holder.actionIcon.setImageResource(R.drawable.continuebtn);
                        holder.actionText.setText(holder.ui.context.getString(R.string.attempt));
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }
}
