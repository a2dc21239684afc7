/*
 * Click handler that defers starting practice by posting a StartPracticeRunnable to the stored
 * view.
 */
package com.ixsano.modules.dynamiccards.common;

import android.view.View;

public class PracticeCardClickListener implements View.OnClickListener {

    public final DrawDynamicCardUI ui;
    public final View view;

    public PracticeCardClickListener(DrawDynamicCardUI ui, View view) {
        this.ui = ui;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // The stored view, not the clicked one, is used for posting. The runnable runs on the UI
        // thread after the current click dispatch has finished.
        this.view.post(new StartPracticeRunnable(this));
    }
}
