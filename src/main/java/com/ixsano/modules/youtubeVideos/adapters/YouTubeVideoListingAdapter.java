/*
 * Binds video rows in a RecyclerView from one of two sources: a list of playlist items, or an
 * insertion-ordered map of video data models whose order sets row positions. Each bind fills the
 * thumbnail, then the title, then the published time. The published-time step then calls the
 * duration step, which resets the badge style and finally calls the bookmark step, so later steps
 * can override the visibility that earlier ones set. Most steps check both sources, and whichever
 * one is non-empty fills the row. Thumbnail taps start playback through the host activity, or show
 * a register popup when the user is logged out. Bookmark taps update the model, the row and a
 * stored count right away, then queue the database write on a single background thread.
 */
package com.ixsano.modules.youtubeVideos.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.revamp.notification.NewNotificationActivity;
import com.ixsano.modules.youtubeVideos.activities.YoutubeVideosActivity;
import com.ixsano.modules.youtubeVideos.common.VideoDatabaseCommon;
import com.ixsano.modules.youtubeVideos.models.OtYouTubePlayListItem;
import com.ixsano.modules.youtubeVideos.models.VideoListDataModel;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Each instance is filled from exactly one source, chosen by its constructor. The map-based rows
 * support bookmarking; the list-based rows only show the title, thumbnail, published time and live
 * state.
 */
public class YouTubeVideoListingAdapter extends RecyclerView.Adapter<YouTubeVideoListingAdapter.VideoViewHolder> {

    /**
     * Used for toasts, resources and Picasso, and cast to one of three host activities on taps.
     * With any other context, taps still send analytics but start no video and show no popup.
     */
    private final Context context;
    /**
     * Stays null when the map constructor is used; getItemCount checks it first.
     */
    private List<OtYouTubePlayListItem> searchListResponse = null;
    /**
     * Starts as an empty map, so the handlers that call size() on it without a null check still
     * work in list mode. Its insertion order decides which entry each row position shows.
     */
    private LinkedHashMap<String, VideoListDataModel> videoListDataModelHashMap = new LinkedHashMap<>();

    /**
     * The only purpose code that LoadThread.run handles.
     */
    private static final int UPDATE_BOOKMARK = 1;

    // Bookmark writes run one at a time, in the order the taps were made.
    private static final ExecutorService BOOKMARK_WRITER = Executors.newSingleThreadExecutor();

    /**
     * The map field keeps its empty initial value, so every map branch is skipped for this
     * instance.
     */
    public YouTubeVideoListingAdapter(Context context, List<OtYouTubePlayListItem> searchListResponse) {
        this.context = context;
        this.searchListResponse = searchListResponse;
    }

    /**
     * The list field stays null. If a null map is passed, getItemCount returns 0.
     */
    public YouTubeVideoListingAdapter(Context context, LinkedHashMap<String, VideoListDataModel> videoListDataModelHashMap) {
        this.context = context;
        this.videoListDataModelHashMap = videoListDataModelHashMap;
    }


    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_videos_listing_child_layout, parent, false);
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {

        // Order matters here. handlePublishedDaysAgo ends by calling handleDuration, which can
        // hide or restyle views that the date step just made visible, for example for live or
        // upcoming videos.
        handleThumbnail(holder, position);

        handleTitle(holder, position);

        handlePublishedDaysAgo(holder, position);

        handleClick(holder, position);
    }

    /**
     * Replaces both click listeners on every bind. Each listener keeps the position it was bound
     * with and uses it to find the model when tapped.
     */
    private void handleClick(@NonNull final VideoViewHolder holder, final int position) {

        try {
            holder.thumbnailLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        // The login check comes first, so a logged-out user gets the register
                        // popup and no playback or analytics.
                        if (AccountCommon.IsLoggedIn(context)) {
                            // Returns before any playback or analytics, so nothing is recorded
                            // when offline.
                            if (!NetworkCommon.IsConnected(context)) {
                                Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Each lookup turns the key set into an array and takes the key at
                            // this position, so row N plays the Nth inserted entry.
                            if (videoListDataModelHashMap != null && videoListDataModelHashMap.size() > 0) {

                                // Only the first matching host type is called; each activity
                                // exposes its own startVideo.
                                if (context instanceof YoutubeVideosActivity) {
                                    ((YoutubeVideosActivity) context).startVideo(videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id());
                                } else if (context instanceof NewNotificationActivity) {
                                    ((NewNotificationActivity) context).startVideo(videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id());
                                }
                                else if (context instanceof NewHomeActivity) {
                                    ((NewHomeActivity) context).startVideo(videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id());
                                }

                                // The label joins playlist id and video id with a pipe; playlist P
                                // and video V give "P|V". Each analytics call has its own try, so
                                // a failure in one does not block the other.
                                try {
                                    AnalyticsManager.sendAnalyticsEvent(context, "Video Playlist Page", "Play Video", videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getPlaylist_id() + "|" + videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id());
                                } catch (Exception e) {

                                }

                                try {
                                    AnalyticsManager.AddTrackEventForVideos(context, "Play Youtube Video", videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id(), "", videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getPlaylist_id(), "Video Playlist Page");
                                } catch (Exception e) {

                                }
                            }

                            // In practice only one of the two branches runs, because each
                            // constructor fills just one source.
                            if (searchListResponse != null && searchListResponse.size() > 0) {

                                if (context instanceof YoutubeVideosActivity) {
                                    ((YoutubeVideosActivity) context).startVideo(searchListResponse.get(position).getVideoId());
                                } else if (context instanceof NewNotificationActivity) {
                                    ((NewNotificationActivity) context).startVideo(searchListResponse.get(position).getVideoId());
                                }
                                else if (context instanceof NewHomeActivity) {
                                    ((NewHomeActivity) context).startVideo(searchListResponse.get(position).getVideoId());
                                }

                                try {

                                    // List items have no playlist id, so the fixed "Live Videos |"
                                    // prefix takes its place in the label.
                                    AnalyticsManager.sendAnalyticsEvent(context, "Video Playlist Page", "Play Video", "Live Videos |" + searchListResponse.get(position).getVideoId());

                                } catch (Exception e) {

                                }

                                // Unlike the calls above, this one has no try of its own, so an
                                // exception here goes to the listener's outer catch.
                                AnalyticsManager.AddTrackEventForVideos(context, "Play Youtube Video", searchListResponse.get(position).getVideoId(), "Live Videos", "","Video Playlist Page");
                            }
                        } else {

                            // Logged-out path: shows the host's register popup instead of playing.
                            if (context instanceof YoutubeVideosActivity) {
                                ((YoutubeVideosActivity) context).showRegisterPopup();
                            } else if (context instanceof NewNotificationActivity) {
                                ((NewNotificationActivity) context).showRegisterPopup();
                            }
                            else if (context instanceof NewHomeActivity) {
                                ((NewHomeActivity) context).showRegisterPopup();
                            }

                        }
                    } catch (Exception e) {
                    }
                }
            });

            // The bookmark listener reads and writes only the map source.
            holder.bookmarkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!AccountCommon.IsLoggedIn(context)) {
                            if (context instanceof YoutubeVideosActivity) {
                                ((YoutubeVideosActivity) context).showRegisterPopup();
                            } else if (context instanceof NewNotificationActivity) {
                                ((NewNotificationActivity) context).showRegisterPopup();
                            }
                            else if (context instanceof NewHomeActivity) {
                                ((NewHomeActivity) context).showRegisterPopup();
                            }
                            return;
                        }

                        // A flag of 1 means bookmarked, so a tap on a bookmarked row removes the
                        // bookmark and any other value adds one.
                        if (videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getIs_bookmarked() == 1) {

                            try {
                                // The model is changed before notifyItemChanged, so the rebind
                                // through handleBookmark shows the new label and icon.
                                videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).setIs_bookmarked(0);
                                Toast.makeText(context, context.getString(R.string.bookmark_deleted), Toast.LENGTH_SHORT).show();
                                notifyItemChanged(position);

                                // Adjusts the stored bookmark count by -1 here and by +1 in the
                                // add branch, in step with the toggle.
                                OTPreferenceManager.instance().setBookmarkItemCount(true, -1, context);

                                // Only YoutubeVideosActivity has its options menu rebuilt, so it
                                // can reflect the new count.
                                if(context instanceof YoutubeVideosActivity) {
                                    ((YoutubeVideosActivity)context).invalidateOptionsMenu();
                                }

                                // The database write runs after any earlier queued writes. Rapid
                                // toggles therefore end with the last tapped state stored.
                                BOOKMARK_WRITER.execute(new LoadThread(UPDATE_BOOKMARK, context, 0, videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id()));

                            } catch (Exception e) {

                            }
                        } else {
                            try {
                                videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).setIs_bookmarked(1);
                                Toast.makeText(context, context.getString(R.string.bookmarked), Toast.LENGTH_SHORT).show();
                                notifyItemChanged(position);

                                OTPreferenceManager.instance().setBookmarkItemCount(true, 1, context);

                                if(context instanceof YoutubeVideosActivity) {
                                    ((YoutubeVideosActivity)context).invalidateOptionsMenu();
                                }

                                BOOKMARK_WRITER.execute(new LoadThread(UPDATE_BOOKMARK, context, 1, videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id()));

                            } catch (Exception e) {

                            }
                        }

                    } catch (Exception e) {

                    }

                    // Reached only when logged in, because the logged-out path returns early. It
                    // is sent for both adding and removing a bookmark.
                    try {
                        AnalyticsManager.sendAnalyticsEvent(context, "Video Playlist Page", "Bookmark Video", videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getPlaylist_id() + "|" + videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id());
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Shows how long ago the video was published, then hands over to handleDuration.
     */
    private void handlePublishedDaysAgo(@NonNull final VideoViewHolder holder, final int position) {

        try {
            // With a non-blank date, map rows show the date together with the bookmark views and
            // separator; with no date, all of them are hidden.
            if (videoListDataModelHashMap.size() > 0) {
                if (videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_published_date() != null &&
                        !videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_published_date().trim().equalsIgnoreCase("")) {

                    holder.publishedAgoText.setVisibility(View.VISIBLE);
                    holder.bookmarkText.setVisibility(View.VISIBLE);
                    holder.bookmarkImage.setVisibility(View.VISIBLE);
                    holder.publishedDaysImage.setVisibility(View.VISIBLE);
                    holder.separatorView.setVisibility(View.VISIBLE);

                    // The pattern expects milliseconds and a literal 'Z'. Because the Z is matched
                    // as text rather than as a zone, the zone is set to UTC explicitly.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", context.getResources().getConfiguration().locale);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // If parsing fails, time stays 0, and the span is measured from the epoch
                    // instead of the publish moment.
                    long time = 0;

                    try {
                        time = sdf.parse(videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_published_date().trim()).getTime();

                    } catch (ParseException p) {

                    }

                    // Differences are reported in at least whole minutes. A video published three
                    // hours earlier reads as a phrase like "3 hours ago".
                    CharSequence parsedTime = DateUtils.getRelativeTimeSpanString(time,
                            System.currentTimeMillis(),
                            DateUtils.MINUTE_IN_MILLIS);

                    holder.publishedAgoText.setText(parsedTime);
                } else {
                    holder.publishedAgoText.setVisibility(View.GONE);
                    holder.bookmarkText.setVisibility(View.GONE);
                    holder.bookmarkImage.setVisibility(View.GONE);
                    holder.publishedDaysImage.setVisibility(View.GONE);
                    holder.separatorView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }

        try {
            // List rows hide the bookmark text, icon and separator, because list items carry no
            // bookmark state.
            if (searchListResponse != null && searchListResponse.size() > 0 ) {

                if (searchListResponse.get(position).getVideoPublishedAt() != null) {

                    holder.publishedAgoText.setVisibility(View.VISIBLE);
                    holder.bookmarkText.setVisibility(View.GONE);
                    holder.bookmarkImage.setVisibility(View.GONE);
                    holder.publishedDaysImage.setVisibility(View.VISIBLE);
                    holder.separatorView.setVisibility(View.GONE);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", context.getResources().getConfiguration().locale);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    long time = 0;

                    try {
                        // The published-at value is converted with toString and parsed with the
                        // same UTC pattern as the map branch.
                        time = sdf.parse(searchListResponse.get(position).getVideoPublishedAt().toString()).getTime();

                    } catch (ParseException p) {

                    }

                    CharSequence parsedTime = DateUtils.getRelativeTimeSpanString(time,
                            System.currentTimeMillis(),
                            DateUtils.MINUTE_IN_MILLIS);

                    holder.publishedAgoText.setText(parsedTime);
                } else {

                    holder.publishedAgoText.setVisibility(View.GONE);
                    holder.bookmarkText.setVisibility(View.GONE);
                    holder.bookmarkImage.setVisibility(View.GONE);
                    holder.publishedDaysImage.setVisibility(View.GONE);
                    holder.separatorView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }

        // Runs after both date branches, so live or upcoming states can replace the date text and
        // visibility just set.
        handleDuration(holder, position);
    }

    // Restores the look that the live badge changes, so a recycled row starts plain.
    private void resetPublishedAgoStyle(@NonNull VideoViewHolder holder) {
        // Builds a new drawable from the saved constant state, rather than reusing a single
        // drawable instance across views.
        holder.publishedAgoText.setBackground(holder.defaultAgoBackground == null ? null : holder.defaultAgoBackground.newDrawable(context.getResources()));
        holder.publishedAgoText.setTextColor(holder.defaultAgoTextColors);
        holder.publishedAgoText.setPadding(holder.defaultAgoPadding[0], holder.defaultAgoPadding[1], holder.defaultAgoPadding[2], holder.defaultAgoPadding[3]);
    }

    private void handleDuration(@NonNull final VideoViewHolder holder, final int position) {

        // Must come before the live branches, which set a maroon background, small padding and
        // white text that would otherwise stay on a recycled row.
        resetPublishedAgoStyle(holder);

        try {

            if (videoListDataModelHashMap != null && videoListDataModelHashMap.size() > 0) {

                if (videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id() != null &&
                        !videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id().equalsIgnoreCase("")) {

                    // For a live video, shows the "live now" badge in place of the date and hides
                    // the duration and bookmark views.
                    if (videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_live_status().equalsIgnoreCase("live")) {
                        holder.publishedAgoText.setVisibility(View.VISIBLE);
                        holder.bookmarkText.setVisibility(View.GONE);
                        holder.bookmarkImage.setVisibility(View.GONE);
                        holder.publishedDaysImage.setVisibility(View.GONE);
                        holder.separatorView.setVisibility(View.GONE);
                        // setPadding takes raw pixels, so this padding does not scale with screen
                        // density.
                        holder.publishedAgoText.setPadding(5, 2, 5, 2);
                        holder.durationText.setVisibility(View.GONE);
                        holder.publishedAgoText.setBackgroundColor(context.getResources().getColor(R.color.maroon));
                        holder.publishedAgoText.setText(context.getString(R.string.live_now_));
                        holder.publishedAgoText.setTextColor(context.getResources().getColor(R.color.white));
                    } else if (videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_live_status().equalsIgnoreCase("upcoming")) {
                        holder.publishedAgoText.setVisibility(View.VISIBLE);
                        holder.bookmarkText.setVisibility(View.GONE);
                        holder.durationText.setVisibility(View.GONE);
                        holder.bookmarkImage.setVisibility(View.GONE);
                        holder.publishedDaysImage.setVisibility(View.VISIBLE);
                        holder.separatorView.setVisibility(View.GONE);
                        holder.publishedAgoText.setText(context.getString(R.string.upcoming_));
                    } else if (!videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_duration().trim().equalsIgnoreCase("")) {
                        String durationTime = simplyFyDuration(videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_duration());

                        holder.durationText.setVisibility(View.VISIBLE);
                        holder.durationText.setText(durationTime);
                    } else {
                        holder.durationText.setVisibility(View.GONE);
                    }
                } else {
                    holder.durationText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }

        try {
            if (searchListResponse != null && searchListResponse.size() > 0 ) {

                // For items that are neither live nor upcoming, the else branch hides the
                // published-time views shown earlier by handlePublishedDaysAgo. List rows never
                // show or change durationText.
                if (searchListResponse.get(position).getLiveBroadcastContent().equalsIgnoreCase("live")) {
                    holder.publishedAgoText.setVisibility(View.VISIBLE);
                    holder.bookmarkText.setVisibility(View.GONE);
                    holder.bookmarkImage.setVisibility(View.GONE);
                    holder.publishedDaysImage.setVisibility(View.GONE);
                    holder.publishedAgoText.setPadding(5, 2, 5, 2);
                    holder.separatorView.setVisibility(View.GONE);
                    holder.publishedAgoText.setBackgroundColor(context.getResources().getColor(R.color.maroon));
                    holder.publishedAgoText.setText(context.getString(R.string.live_now_));
                    holder.publishedAgoText.setTextColor(context.getResources().getColor(R.color.white));
                } else if (searchListResponse.get(position).getLiveBroadcastContent().equalsIgnoreCase("upcoming")) {
                    holder.publishedAgoText.setVisibility(View.VISIBLE);
                    holder.bookmarkText.setVisibility(View.GONE);
                    holder.bookmarkImage.setVisibility(View.GONE);
                    holder.publishedDaysImage.setVisibility(View.VISIBLE);
                    holder.separatorView.setVisibility(View.GONE);
                    holder.publishedAgoText.setText(context.getString(R.string.upcoming_));
                } else {
                    holder.publishedAgoText.setVisibility(View.GONE);
                    holder.bookmarkText.setVisibility(View.GONE);
                    holder.bookmarkImage.setVisibility(View.GONE);
                    holder.publishedDaysImage.setVisibility(View.GONE);
                    holder.separatorView.setVisibility(View.GONE);
                }

            }

            // Bookmark state is bound last, after visibility has been settled by the date and
            // duration steps.
            handleBookmark(holder, position);
        } catch (Exception e) {

        }
    }

    /**
     * Sets only the bookmark text and icon; their visibility is decided by the earlier date and
     * duration steps.
     */
    private void handleBookmark(@NonNull final VideoViewHolder holder, final int position) {

        try {

            if (videoListDataModelHashMap.size() > 0) {
                // A flag of 1 selects the orange icon and the "bookmarked" label; any other value
                // shows the plain bookmark state.
                if (videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getIs_bookmarked() == 1) {
                    holder.bookmarkText.setText(context.getString(R.string.bookmarked));
                    holder.bookmarkImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bookmarkorange));
                } else {
                    holder.bookmarkImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bookmark_video));
                    holder.bookmarkText.setText(context.getString(R.string.bookmark));
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Map titles are trimmed and hidden when blank; list titles are always shown untrimmed.
     */
    private void handleTitle(@NonNull final VideoViewHolder holder, final int position) {

        try {
            if (videoListDataModelHashMap.size() > 0) {
                if (videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_title() != null &&
                        !videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_title().trim().equalsIgnoreCase("")) {

                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_title().trim());
                } else {
                    holder.titleText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }

        try {
            if (searchListResponse != null && searchListResponse.size() > 0) {

                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(searchListResponse.get(position).getTitle());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Map rows that are not "public" get the placeholder drawable in place of their thumbnail URL.
     */
    private void handleThumbnail(@NonNull final VideoViewHolder holder, final int position) {

        try {
            if (videoListDataModelHashMap.size() > 0) {

                holder.playIconImage.setVisibility(View.VISIBLE);
                if (videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_status().equalsIgnoreCase("public")) {
                    // Picasso shows the placeholder until the image loads into the thumbnail view.
                    Picasso.with(context)
                            .load(videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_thumbnail())
                            .placeholder(R.drawable.no_video_placeholder)
                            .into(holder.thumbnailImage);
                } else {

                    Picasso.with(context)
                            .load(R.drawable.no_video_placeholder)
                            .placeholder(R.drawable.no_video_placeholder)
                            .into(holder.thumbnailImage);
                }
            }
        } catch (Exception e) {

        }

        try {
            // List rows always load the item's thumbnail and force both the image and the play
            // icon visible.
            if (searchListResponse != null && searchListResponse.size() > 0) {

                holder.thumbnailImage.setVisibility(View.VISIBLE);
                holder.playIconImage.setVisibility(View.VISIBLE);

                Picasso.with(context)
                        .load(searchListResponse.get(position).getThumbnails())
                        .placeholder(R.drawable.no_video_placeholder)
                        .into(holder.thumbnailImage);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Prefers the list whenever it is non-null, even if the map also has entries.
     */
    @Override
    public int getItemCount() {

        if (searchListResponse != null) {
            return searchListResponse.size();
        } else if (videoListDataModelHashMap != null) {
            return videoListDataModelHashMap.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up the row's views once, and saves the published-text style the layout defines so that
     * binds can restore it.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnailImage;
        public TextView durationText;
        public TextView titleText;
        public ImageView playIconImage;
        public TextView publishedAgoText;
        public TextView bookmarkText;
        public ImageView publishedDaysImage;
        public ImageView bookmarkImage;
        public View separatorView;
        public LinearLayout thumbnailLayout;
        public LinearLayout bookmarkLayout;
        /**
         * Captured in the constructor, before any bind changes the view, so these hold the
         * layout's own style.
         */
        private final Drawable.ConstantState defaultAgoBackground;
        private final ColorStateList defaultAgoTextColors;
        private final int[] defaultAgoPadding;

        public VideoViewHolder(View itemView) {
            super(itemView);

            thumbnailImage = (ImageView) itemView.findViewById(R.id.iv_video_thumbnail);
            durationText = (TextView) itemView.findViewById(R.id.tv_video_duration);
            titleText = (TextView) itemView.findViewById(R.id.tv_video_title);
            playIconImage = (ImageView) itemView.findViewById(R.id.iv_video_play_icon);
            publishedAgoText = (TextView) itemView.findViewById(R.id.tv_published_date_ago);
            bookmarkText = (TextView) itemView.findViewById(R.id.tv_bookmark);
            publishedDaysImage = (ImageView) itemView.findViewById(R.id.iv_published_days_ago);
            bookmarkImage = (ImageView) itemView.findViewById(R.id.iv_bookmark);
            separatorView = itemView.findViewById(R.id.view_separater);
            thumbnailLayout = (LinearLayout) itemView.findViewById(R.id.ll_thumbnail_layout);
            bookmarkLayout = (LinearLayout) itemView.findViewById(R.id.ll_bookmark);
            // A null background stays null. Otherwise its constant state is kept so
            // resetPublishedAgoStyle can create copies.
            defaultAgoBackground = publishedAgoText.getBackground() == null ? null : publishedAgoText.getBackground().getConstantState();
            defaultAgoTextColors = publishedAgoText.getTextColors();
            // Stored in left, top, right, bottom order, which matches the argument order of
            // setPadding.
            defaultAgoPadding = new int[]{publishedAgoText.getPaddingLeft(), publishedAgoText.getPaddingTop(), publishedAgoText.getPaddingRight(), publishedAgoText.getPaddingBottom()};
        }
    }

    // Turns an ISO 8601 duration such as "PT1H2M3S" into "01:02:03"; returns "" if it cannot be read.
    private String simplyFyDuration(String actualDuration) {

        // Any exception, such as from a null input, makes the method return an empty string.
        try {
            // The presence of each unit letter decides which substring bounds are used below.
            boolean hasHours = actualDuration.contains("H");
            boolean hasMinutes = actualDuration.contains("M");
            boolean hasSeconds = actualDuration.contains("S");

            String hours = "", minutes = "", seconds = "";

            if (hasHours) {
                // Hours lie between 'T' and 'H'; in "PT1H2M3S" that is "1", padded to "01:".
                hours = actualDuration.substring(actualDuration.indexOf("T") + 1, actualDuration.indexOf("H"));
                if (hours.length() == 1) {
                    hours = "0" + hours;
                }

                hours += ":";
            }

            // Minutes start after 'H' when hours exist, else after 'T'. In "PT1H2M3S" that gives
            // "02:"; with no 'M', "00:" is used.
            if (hasMinutes) {
                if (hasHours) {
                    minutes = actualDuration.substring(actualDuration.indexOf("H") + 1, actualDuration.indexOf("M"));
                } else {
                    minutes = actualDuration.substring(actualDuration.indexOf("T") + 1, actualDuration.indexOf("M"));
                }

                if (minutes.length() == 1) {
                    minutes = "0" + minutes;
                }

                minutes += ":";
            } else {
                minutes = "00:";
            }

            // Seconds start after 'M', else after 'H', else after 'T'. "PT1H2M3S" ends as
            // "01:02:03", and "PT45S" gives "00:45".
            if (hasSeconds) {
                if (hasHours) {
                    if (hasMinutes) {
                        seconds = actualDuration.substring(actualDuration.indexOf("M") + 1, actualDuration.indexOf("S"));
                    } else {
                        seconds = actualDuration.substring(actualDuration.indexOf("H") + 1, actualDuration.indexOf("S"));

                    }
                } else {
                    if (hasMinutes) {
                        seconds = actualDuration.substring(actualDuration.indexOf("M") + 1, actualDuration.indexOf("S"));

                    } else {
                        seconds = actualDuration.substring(actualDuration.indexOf("T") + 1, actualDuration.indexOf("S"));
                    }
                }

                if (seconds.length() == 1) {
                    seconds = "0" + seconds;
                }
            } else {
                // Missing seconds become "00", so "PT2H" gives "02:00:00". Hours are left out
                // entirely when there is no 'H'.
                seconds = "00";
            }

            return hours + minutes + seconds;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Subclasses Thread but is passed to the executor as a Runnable, so run() executes on the
     * executor's single worker thread.
     */
    public class LoadThread extends Thread {

        /**
         * Selects the action in run(); only UPDATE_BOOKMARK does anything.
         */
        public int threadPurpose;
        public Context mContext;
        /**
         * 1 to store the video as bookmarked, 0 to clear it.
         */
        public int isBookmark;
        public String videoId;

        public LoadThread(int type, Context context, int isBookmarked, String videoId) {
            this.threadPurpose = type;
            this.mContext = context;
            this.isBookmark = isBookmarked;
            this.videoId = videoId;
        }

        @Override
        public void run() {
            // Thread.run with no target Runnable does nothing, so this call has no effect before
            // the switch.
            super.run();
            // Any purpose code other than UPDATE_BOOKMARK falls through the switch and does
            // nothing.
            switch (threadPurpose) {

                case UPDATE_BOOKMARK: {
                    try {
                        // Stores the new flag for this video id. Any failure is caught and the
                        // write is simply lost, while the UI keeps the toggled state.
                        VideoDatabaseCommon.updateBookMarkStatus(isBookmark, videoId);
                    } catch (Exception e) {

                    }
                    break;
                }
            }
        }
    }
}
