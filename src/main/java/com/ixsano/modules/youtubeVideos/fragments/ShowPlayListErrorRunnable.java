/*
 * Handles a failed playlist-section load by switching that section from its progress bar to its
 * try-again view, hiding its thumbnails, showing a retry toast, and then dismissing the fragment's
 * progress dialog.
 */
package com.ixsano.modules.youtubeVideos.fragments;

import android.view.View;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;

public class ShowPlayListErrorRunnable implements Runnable {
    public final YoutubePlayListsFragment.PlaylistVideosLoadTask task;

    public ShowPlayListErrorRunnable(YoutubePlayListsFragment.PlaylistVideosLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // Sections 0 and 1 each have their own views; any other index changes no views but
            // still shows the toast.
            if (task.sectionIndex == 0) {
                task.fragment.llFirstProgressBarLayout.setVisibility(View.GONE);
                task.fragment.llFirstTryAgainLayout.setVisibility(View.VISIBLE);
                task.fragment.rvFirstThumbnailRecyclerView.setVisibility(View.GONE);
            }
            if (task.sectionIndex == 1) {
                task.fragment.llSecondProgressBarLayout.setVisibility(View.GONE);
                task.fragment.llSecondTryAgainLayout.setVisibility(View.VISIBLE);
                task.fragment.rvSecondThumbnailRecyclerView.setVisibility(View.GONE);
            }
            Toast.makeText(task.fragment.mActivity, task.fragment.getString(R.string.something_not_right_please_retry), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
        // Kept in a separate try so the dialog is still dismissed if the view or toast updates
        // above throw.
        try {
            if (task.fragment.dialog != null && task.fragment.dialog.isShowing())
                task.fragment.dialog.dismiss();
        } catch (Exception e) {
        }
    }

}
