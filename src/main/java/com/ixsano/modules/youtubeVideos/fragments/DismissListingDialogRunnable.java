/*
 * Dismisses the listing fragment's progress dialog, reached through the live-videos load task's
 * fragment; it does nothing when the dialog is null or hidden, and swallows any exception.
 */
package com.ixsano.modules.youtubeVideos.fragments;

public class DismissListingDialogRunnable implements Runnable {
    public final YoutubeVideoListingFragment.LiveVideosLoadTask task;

    public DismissListingDialogRunnable(YoutubeVideoListingFragment.LiveVideosLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            if (task.fragment.dialog != null && task.fragment.dialog.isShowing())
                task.fragment.dialog.dismiss();
        } catch (Exception e) {
        }
    }

}
