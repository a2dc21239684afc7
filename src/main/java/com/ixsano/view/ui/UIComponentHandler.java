/*
 * Process-wide singleton that toggles a loading indicator. initializeProgressBar stores a progress
 * bar, a loading label and a no-results label, and showLoading and hideLoading then change their
 * visibility. The views must be bound before either call. Otherwise the first null view throws,
 * DebugHandler logs the exception, and the remaining views keep their visibility.
 */
package com.ixsano.view.ui;

import android.view.View;
import android.widget.TextView;

import com.ixsano.presenter.DebugHandler;
import com.ixsano.ui.charts.MaterialProgressBar;

public class UIComponentHandler {

    private static UIComponentHandler instance;

    private MaterialProgressBar progressBar;
    private TextView loadingText;
    private TextView noResultsText;


    private UIComponentHandler(){

    }

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static UIComponentHandler getInstance(){

        if(instance == null){

            instance = new UIComponentHandler();

        }

        return instance;
    }

    /**
     * Binds progress bar and loading text and no results to their controllers
     * @param progressBar
     * @param loadingText
     * @param noResultsText
     */
    public void initializeProgressBar(MaterialProgressBar progressBar,TextView loadingText,TextView noResultsText){

        // A later call replaces the earlier bindings, so only the most recently passed views are
        // toggled.
        this.progressBar = progressBar;

        this.loadingText = loadingText;

        this.noResultsText = noResultsText;

    }

    public void showLoading(){

        try{
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            // Hides the no-results label while loading, so it is not visible together with the
            // loading indicator.
            noResultsText.setVisibility(View.GONE);
        }catch (Exception e){

            DebugHandler.LogException(e);
        }
    }

    public void hideLoading(){

        try{
            // The no-results label is left as it was, so hiding the loading indicator does not
            // bring it back.
            progressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        }catch (Exception e){

            DebugHandler.LogException(e);
        }

    }


}
