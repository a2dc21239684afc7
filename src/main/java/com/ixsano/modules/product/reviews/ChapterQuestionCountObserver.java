/*
 * Handles the OK button of the dialog shown after a review save: it closes the dialog and, only
 * for an automatically shown review with product type 62, also finishes the hosting activity.
 */
package com.ixsano.modules.product.reviews;

import android.app.Activity;
import android.content.DialogInterface;

public class ChapterQuestionCountObserver implements DialogInterface.OnClickListener {
        private final ReviewCenter.SaveReviewTask saveTask;

        public ChapterQuestionCountObserver(ReviewCenter.SaveReviewTask saveTask) {
            this.saveTask = saveTask;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if(saveTask.reviewCenter.isDialogShowAuto )
                if(saveTask.reviewCenter.product_type == 62)
                    ((Activity)saveTask.reviewCenter.context).finish();
        }
    }
