package com.ixsano.interfaces;

import com.ixsano.model.data.ExamInfo;

import de.greenrobot.event.EventBus;

/**
 * Called with the chosen ExamInfo and the EventBus the caller passes in.
 */
public interface OnExamsSelectedListener {

    /**
     * Callback function to be implemented by the activity
     */
    void onExamSelected(EventBus eventBus, ExamInfo selectedExam);
}
