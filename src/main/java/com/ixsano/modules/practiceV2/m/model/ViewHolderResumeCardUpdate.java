/*
 * Holds the root View and three TextViews of a resume card, all set once in the constructor and
 * read through getters; with no setters, each holder stays tied to the views it was built with.
 */
package com.ixsano.modules.practiceV2.m.model;

import android.view.View;
import android.widget.TextView;

public class ViewHolderResumeCardUpdate {

    private TextView txtHeader;
    private TextView txtStartAction;
    private TextView txtSubHeader;

    private View view;

    /**
     * The three TextView parameters share a type, so passing them in the wrong order still
     * compiles.
     */
    public ViewHolderResumeCardUpdate(View view, TextView txtHeader, TextView txtStartAction,
                                      TextView txtSubHeader) {

        this.view = view;
        this.txtHeader = txtHeader;
        this.txtStartAction = txtStartAction;
        this.txtSubHeader = txtSubHeader;
    }

    public TextView getTxtHeader() {
        return txtHeader;
    }

    public TextView getTxtStartAction() {
        return txtStartAction;
    }

    public TextView getTxtSubHeader() {
        return txtSubHeader;
    }

    public View getView() {
        return view;
    }
}
