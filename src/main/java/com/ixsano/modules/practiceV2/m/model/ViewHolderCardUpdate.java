/*
 * Bundles the views of one card, a root View, three TextViews, two CircularCustomAitsProgressBar
 * widgets and a LinearLayout, so they travel together as one object, along with a flag recording
 * whether the card has been posted to the UI. The constructor fills every view field, while
 * isPostedToUI starts false and changes only through setPostedToUI.
 */
package com.ixsano.modules.practiceV2.m.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsano.modules.performance.CircularCustomAitsProgressBar;

public class ViewHolderCardUpdate {

    private LinearLayout llDayPrgContainer;
    /**
     * Neither progress bar has a setter, so both stay as passed to the constructor; the text
     * views, the container and the root view can be replaced later.
     */
    private CircularCustomAitsProgressBar progressBar1;
    private CircularCustomAitsProgressBar progressBar2;
    private TextView txtPrimaryText1;
    private TextView txtSecondaryText1;
    private TextView txtPrimaryText2;

    private View view;
    /**
     * Defaults to false; the class stores this flag but never reads or changes it on its own.
     */
    private boolean isPostedToUI;

    /**
     * Parameter order differs from field order: the root view, then the three TextViews, then both
     * bars, then the container last. Swapping two TextView arguments still compiles but binds the
     * wrong widget.
     */
    public ViewHolderCardUpdate(View view, TextView txtPrimaryText1, TextView txtSecondaryText1, TextView txtPrimaryText2,
                                CircularCustomAitsProgressBar progressBar1,
                                CircularCustomAitsProgressBar progressBar2, LinearLayout llDayPrgContainer) {

        this.view = view;
        this.txtPrimaryText1 = txtPrimaryText1;
        this.txtPrimaryText2 = txtPrimaryText2;
        this.txtSecondaryText1 = txtSecondaryText1;
        this.progressBar1 = progressBar1;
        this.progressBar2 = progressBar2;
        this.llDayPrgContainer = llDayPrgContainer;
    }

    public LinearLayout getLlDayPrgContainer() {
        return llDayPrgContainer;
    }

    public CircularCustomAitsProgressBar getProgressBar1() {
        return progressBar1;
    }

    public CircularCustomAitsProgressBar getProgressBar2() {
        return progressBar2;
    }

    public TextView getTxtPrimaryText1() {
        return txtPrimaryText1;
    }

    public TextView getTxtPrimaryText2() {
        return txtPrimaryText2;
    }

    public TextView getTxtSecondaryText1() {
        return txtSecondaryText1;
    }

    public View getView() {
        return view;
    }

    public boolean isPostedToUI() {
        return isPostedToUI;
    }

    public void setLlDayPrgContainer(LinearLayout llDayPrgContainer) {
        this.llDayPrgContainer = llDayPrgContainer;
    }

    /**
     * The parameter is named postedToUI while the field is isPostedToUI, so the assignment needs
     * no this. prefix.
     */
    public void setPostedToUI(boolean postedToUI) {
        isPostedToUI = postedToUI;
    }

    public void setTxtPrimaryText1(TextView txtPrimaryText1) {
        this.txtPrimaryText1 = txtPrimaryText1;
    }

    public void setTxtPrimaryText2(TextView txtPrimaryText2) {
        this.txtPrimaryText2 = txtPrimaryText2;
    }

    public void setTxtSecondaryText1(TextView txtSecondaryText1) {
        this.txtSecondaryText1 = txtSecondaryText1;
    }

    public void setView(View view) {
        this.view = view;
    }
}
