/*
 * Dismisses the playlists fragment's progress dialog, reached through its live-videos load task's
 * fragment; it does nothing when the dialog is null or hidden, and swallows any exception.
 */
package com.ixsano.modules.youtubeVideos.fragments;

public class DismissPlayListDialogRunnable implements Runnable {
    public final YoutubePlayListsFragment.LiveVideosLoadTask task;

    public DismissPlayListDialogRunnable(YoutubePlayListsFragment.LiveVideosLoadTask task) {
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
