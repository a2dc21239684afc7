/*
 * Groups a download's file name, path and URL with the ProgressBar and TextView objects that
 * display it and an EventBus. This lets one object carry both where the download lives and the
 * views and bus that other code updates. The fields are plain references with getters and setters
 * and no logic of their own.
 */
package com.ixsano.model.data;

import android.widget.ProgressBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class CurrentAffairSixMonthData implements Serializable
{
    public String downloadFileName;
    public String downloadPath;
    public String downloadUrl;
    /**
     * progressBar and downloadProgressbar are two separate references, each with its own getter
     * and setter; setting one does not set the other.
     */
    public ProgressBar progressBar;
    /**
     * The object stores references to the views themselves, so changes made through a getter's
     * result act on the same on-screen view.
     */
    public TextView cancel;
    public TextView downloadStatus;
    public ProgressBar downloadProgressbar;
    /**
     * Private and reachable only through setEventBus and getEventBus; it stays null until
     * setEventBus is called.
     */
    private EventBus eventBus;


    public TextView getCancel()
    {
        return cancel;
    }

    public String getDownloadFileName()
    {
        return downloadFileName;
    }

    public String getDownloadPath()
    {
        return downloadPath;
    }

    public ProgressBar getDownloadProgressbar()
    {
        return downloadProgressbar;
    }

    public TextView getDownloadStatus()
    {
        return downloadStatus;
    }

    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public EventBus getEventBus()
    {
        return eventBus;
    }

    public ProgressBar getProgressBar()
    {
        return progressBar;
    }

    public void setCancel(TextView cancel) {
        this.cancel = cancel;
    }

    public void setDownloadFileName(String downloadFileName) {
        this.downloadFileName = downloadFileName;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setDownloadProgressbar(ProgressBar downloadProgressbar) {
        this.downloadProgressbar = downloadProgressbar;
    }

    public void setDownloadStatus(TextView downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

}
