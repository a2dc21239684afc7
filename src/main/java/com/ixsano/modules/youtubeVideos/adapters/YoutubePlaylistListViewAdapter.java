package com.ixsano.modules.youtubeVideos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.youtubeVideos.activities.YoutubeVideosActivity;
import com.ixsano.modules.youtubeVideos.models.PlayListDataModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists playlists for the videos screen, skipping the first two entries of the given list, and
 * opens a playlist's video listing on tap.
 */
public class YoutubePlaylistListViewAdapter extends RecyclerView.Adapter<YoutubePlaylistListViewAdapter.PlaylistViewHolder> {

    private List<PlayListDataModel> otYouTubePlayLists = new ArrayList<>();
    private Context context;

    public YoutubePlaylistListViewAdapter(Context context, List<PlayListDataModel> otYouTubePlayLists) {
        this.context = context;
        this.otYouTubePlayLists = otYouTubePlayLists;
    }

    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rest_playlists_child_layout, viewGroup, false);

        return new PlaylistViewHolder(view);
    }


    public class PlaylistViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView playlistName;
        public LinearLayout parentLayout;

        public PlaylistViewHolder(View view) {
            super(view);

            thumbnail = (ImageView) view.findViewById(R.id.iv_playlist_thumbnail);
            playlistName = (TextView) view.findViewById(R.id.tv_playlist_name);
            TextView viewAll = (TextView) view.findViewById(R.id.tv_view_all);
            parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
        }
    }


    /**
     * With five playlists this reports three rows; the list must hold at least two entries.
     */
    @Override
    public int getItemCount() {
        // the first two playlists are not listed by this adapter
        return otYouTubePlayLists.size() - 2;
    }

    /**
     * Row position p shows list entry p + 2, so position 0 binds the third playlist.
     */
    @Override
    public void onBindViewHolder(@NonNull PlaylistViewHolder playlistViewHolder, final int position) {
        try {
            // A null or blank thumbnail URL falls back to the placeholder drawable.
            if (otYouTubePlayLists.get(position + 2).getPlaylist_thumbnail() != null &&
                    !otYouTubePlayLists.get(position + 2).getPlaylist_thumbnail().trim().equalsIgnoreCase("")) {
                Picasso.with(context).load(otYouTubePlayLists.get(position + 2).getPlaylist_thumbnail())
                        .placeholder(R.drawable.playlist_icon_not_load).into(playlistViewHolder.thumbnail);
            } else {
                Picasso.with(context).load(R.drawable.playlist_icon_not_load).into(playlistViewHolder.thumbnail);
            }

            playlistViewHolder.playlistName.setText(otYouTubePlayLists.get(position + 2).getPlaylist_name());
        } catch (Exception e) {

        }

        // The listener keeps the position it was bound with.
        playlistViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation and the two analytics calls each have their own try, so a failure in
                // one does not skip the others. The cast only succeeds when the context is a
                // YoutubeVideosActivity.
                try {
                    ((YoutubeVideosActivity) context).openVideoListingFragment(otYouTubePlayLists.get(position + 2).getPlaylist_id(),
                            otYouTubePlayLists.get(position + 2).getPlaylist_name());

                } catch (Exception e) {

                }
                try {
                    AnalyticsManager.sendAnalyticsEvent(context, "Video List Page",
                            "View All Videos", otYouTubePlayLists.get(position + 2).getPlaylist_name());
                } catch (Exception e) {

                }
                try {
                    AnalyticsManager.AddTrackEventForVideos(context, "View All Youtube Videos",
                            "",
                            otYouTubePlayLists.get(position + 2).getPlaylist_name(),
                            otYouTubePlayLists.get(position + 2).getPlaylist_id(), "Video List Page");
                } catch (Exception e) {

                }
            }
        });

    }

}
