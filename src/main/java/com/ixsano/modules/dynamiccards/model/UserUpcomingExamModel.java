/*
 * Bundles a View, a RecyclerView and a DrawDynamicCardUI.UserUpcomingExamMockTestCardAdapter, so
 * code that draws an upcoming-exam card can store all three together and fetch them later as one
 * unit. The getters and setters do no checks, and each field stays null until its setter runs.
 */
package com.ixsano.modules.dynamiccards.model;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsano.modules.dynamiccards.common.DrawDynamicCardUI;

public class UserUpcomingExamModel {

    private RecyclerView recyclerView;
    /**
     * The adapter type is nested in DrawDynamicCardUI, so this model depends on that class.
     */
    private DrawDynamicCardUI.UserUpcomingExamMockTestCardAdapter userUpcomingExamMockTestCardAdapter;
    private View view;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public DrawDynamicCardUI.UserUpcomingExamMockTestCardAdapter getUserUpcomingExamMockTestCardAdapter() {
        return userUpcomingExamMockTestCardAdapter;
    }

    public View getView() {
        return view;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setUserUpcomingExamMockTestCardAdapter(DrawDynamicCardUI.UserUpcomingExamMockTestCardAdapter userUpcomingExamMockTestCardAdapter) {
        this.userUpcomingExamMockTestCardAdapter = userUpcomingExamMockTestCardAdapter;
    }

    public void setView(View view) {
        this.view = view;
    }
}
