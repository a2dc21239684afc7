package com.ixsano.modules.youtubeVideos.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.currentaffairs.CAHomePageActivity;
import com.ixsano.modules.revamp.notification.NewNotificationActivity;
import com.ixsano.modules.youtubeVideos.activities.YoutubeVideosActivity;
import com.ixsano.modules.youtubeVideos.models.OtYouTubePlayListItem;
import com.ixsano.modules.youtubeVideos.models.VideoListDataModel;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.NetworkCommon;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Shows video thumbnails in one of two modes chosen by constructor: a search result list, or a map
 * of playlist videos kept in insertion order.
 */
public class YoutubeVideosThumbnailAdapter extends RecyclerView.Adapter<YoutubeVideosThumbnailAdapter.VideoViewHolder> {

    /**
     * Stays an empty map when the list constructor is used, so onBindViewHolder skips the map
     * block in that mode.
     */
    private LinkedHashMap<String, VideoListDataModel> videoListDataModelHashMap = new LinkedHashMap<>();
    private Context context;
    private List<OtYouTubePlayListItem> searchListResponse = null;


    /**
     * Search mode: the map field keeps its empty default.
     */
    public YoutubeVideosThumbnailAdapter(Context context, List<OtYouTubePlayListItem> searchListResponse) {
        this.context = context;
        this.searchListResponse = searchListResponse;
    }

    /**
     * Map mode: searchListResponse stays null, so only the map branch of getItemCount and
     * onBindViewHolder applies.
     */
    public YoutubeVideosThumbnailAdapter(Context context,
                                         LinkedHashMap<String, VideoListDataModel> videoListDataModelHashMap) {
        this.context = context;
        this.videoListDataModelHashMap = videoListDataModelHashMap;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.first_two_playlist_child_view, viewGroup, false);

        return new VideoViewHolder(view);
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail, playIcon;
        public TextView duration;
        public Drawable.ConstantState durationBackground;

        public VideoViewHolder(View view) {
            super(view);

            thumbnail = (ImageView) view.findViewById(R.id.iv_video_thumbnail);
            duration = (TextView) view.findViewById(R.id.tv_video_duration);
            playIcon = (ImageView) view.findViewById(R.id.iv_video_play_icon);
            durationBackground = duration.getBackground() != null ? duration.getBackground().getConstantState() : null;
        }
    }


    @Override
    public int getItemCount() {
        // The list is checked first because the map field is non-null by default. Search mode
        // shows at most ten rows, so 25 results give 10.
        if (searchListResponse != null) {
            if (searchListResponse.size() >= 10) {
                return 10;
            }
            return searchListResponse.size();
        } else if (videoListDataModelHashMap != null) {
            return videoListDataModelHashMap.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder videoViewHolder, final int position) {
        try {
            if (videoListDataModelHashMap != null && videoListDataModelHashMap.size() > 0) {
                // keySet().toArray()[position] picks the key at that position in insertion order.
                // Only videos with status "public", in any case, get their thumbnail, play icon
                // and badge set here.
                if (videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_status() != null &&
                        videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_status().equalsIgnoreCase("public")) {
                    videoViewHolder.thumbnail.setVisibility(View.VISIBLE);
                    videoViewHolder.playIcon.setVisibility(View.VISIBLE);

                    Picasso.with(context)
                            .load(videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_thumbnail())
                            .placeholder(R.drawable.no_video_placeholder)
                            .into(videoViewHolder.thumbnail);
                    // && binds tighter than ||, so the badge branch runs when either the duration
                    // or the live status is non-blank.
                    if (videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_duration() != null && videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_duration().trim().length() > 0 ||
                            videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_live_status() != null &&
                                    videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_live_status().trim().length() > 0) {

                        // "live" gives a red badge, "upcoming" an upcoming label, and any other
                        // status the formatted duration.
                        videoViewHolder.duration.setBackground(videoViewHolder.durationBackground != null ? videoViewHolder.durationBackground.newDrawable() : null);
                        if ("live".equalsIgnoreCase(videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_live_status())) {
                            videoViewHolder.duration.setVisibility(View.VISIBLE);
                            videoViewHolder.duration.setText(context.getString(R.string.live_));
                            videoViewHolder.duration.setBackgroundColor(context.getResources().getColor(R.color.red));
                        } else if ("upcoming".equalsIgnoreCase(videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_live_status())) {
                            videoViewHolder.duration.setVisibility(View.VISIBLE);
                            videoViewHolder.duration.setText(context.getString(R.string.upcoming_));
                        } else {
                            videoViewHolder.duration.setVisibility(View.VISIBLE);
                            // A missing duration here formats to an empty string.
                            String duration = simplyFyDuration(videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_duration());
                            videoViewHolder.duration.setText(duration);
                        }

                    } else {
                        videoViewHolder.duration.setVisibility(View.GONE);
                        videoViewHolder.thumbnail.setVisibility(View.VISIBLE);
                        videoViewHolder.playIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    videoViewHolder.thumbnail.setVisibility(View.GONE);
                    videoViewHolder.playIcon.setVisibility(View.GONE);
                    videoViewHolder.duration.setVisibility(View.GONE);
                }


                // Steps run in order: login check, network check, start playback, then analytics.
                // An exception stops the remaining steps.
                videoViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (AccountCommon.IsLoggedIn(context)) {

                                // Logged-in users without a connection get a toast, and nothing
                                // starts.
                                if (!NetworkCommon.IsConnected(context)) {
                                    Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // Playback is handed to whichever of these activities hosts the
                                // adapter; other hosts do nothing.
                                if (context instanceof YoutubeVideosActivity) {
                                    ((YoutubeVideosActivity) context).startVideo(videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id());
                                } else if (context instanceof NewNotificationActivity) {
                                    ((NewNotificationActivity) context).startVideo(videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id());
                                } else if (context instanceof NewHomeActivity) {
                                    ((NewHomeActivity) context).startVideo(videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id());
                                } else if (context instanceof CAHomePageActivity) {
                                    ((CAHomePageActivity) context).startVideo(videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id());
                                }

                                // Only these two hosts log this event, labelled "Video List Page"
                                // and "Video List Card". The event label joins the playlist id and
                                // video id with "|".
                                if (context instanceof YoutubeVideosActivity) {
                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(context, "Video List Page",
                                                "Play Video", videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getPlaylist_id() + "|" +
                                                        videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id());
                                    } catch (Exception e) {

                                    }

                                } else if (context instanceof NewHomeActivity) {
                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(context, "Video List Card",
                                                "Play Video", videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getPlaylist_id() + "|" +
                                                        videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id());
                                    } catch (Exception e) {

                                    }
                                }

                                // Unlike the calls above, this one has no try of its own, so a
                                // failure here is caught by the listener's outer try.
                                if (context instanceof YoutubeVideosActivity) {
                                    AnalyticsManager.AddTrackEventForVideos(context, "Play Youtube Video",
                                            videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id(),
                                            "",
                                            videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getPlaylist_id(), "Video List Page");
                                } else if (context instanceof NewHomeActivity) {
                                    AnalyticsManager.AddTrackEventForVideos(context, "Play Youtube Video",
                                            videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getVideo_id(),
                                            "",
                                            videoListDataModelHashMap.get(videoListDataModelHashMap.keySet().toArray()[position]).getPlaylist_id(), "Video List Card");
                                }

                            } else {
                                // Users who are not logged in get the host activity's registration
                                // popup instead of playback.
                                if (context instanceof YoutubeVideosActivity) {
                                    ((YoutubeVideosActivity) context).showRegisterPopup();
                                } else if (context instanceof NewNotificationActivity) {
                                    ((NewNotificationActivity) context).showRegisterPopup();
                                } else if (context instanceof NewHomeActivity) {
                                    ((NewHomeActivity) context).showRegisterPopup();
                                } else if (context instanceof CAHomePageActivity) {
                                    ((CAHomePageActivity) context).showRegisterPopup();
                                }
                            }
                        } catch (Exception e) {

                        }

                    }
                });
            }
        } catch (Exception e) {

        }

        try {
            // Search mode shows the duration view for every row, reusing it for the live or
            // upcoming label.
            if (searchListResponse != null && searchListResponse.size() > 0) {
                videoViewHolder.thumbnail.setVisibility(View.VISIBLE);
                videoViewHolder.playIcon.setVisibility(View.VISIBLE);
                videoViewHolder.duration.setVisibility(View.VISIBLE);

                Picasso.with(context)
                        .load(searchListResponse.get(position).getThumbnails())
                        .placeholder(R.drawable.no_video_placeholder)
                        .into(videoViewHolder.thumbnail);

                // A "live" row gets a maroon badge. Values other than "live" and "upcoming" leave
                // the duration text as it was.
                if (searchListResponse.get(position).getLiveBroadcastContent().equalsIgnoreCase("live")) {
                    videoViewHolder.duration.setText(context.getString(R.string.live_));
                    videoViewHolder.duration.setBackgroundColor(context.getResources().getColor(R.color.maroon));
                } else if (searchListResponse.get(position).getLiveBroadcastContent().equalsIgnoreCase("upcoming")) {
                    videoViewHolder.duration.setText(context.getString(R.string.upcoming));
                }

                // Search-mode taps are logged under "Live Videos" with no playlist id, whichever
                // activity hosts the adapter.
                videoViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (AccountCommon.IsLoggedIn(context)) {
                            if (context instanceof YoutubeVideosActivity) {
                                ((YoutubeVideosActivity) context).startVideo(searchListResponse.get(position).getVideoId());
                            } else if (context instanceof NewNotificationActivity) {
                                ((NewNotificationActivity) context).startVideo(searchListResponse.get(position).getVideoId());
                            } else if (context instanceof NewHomeActivity) {
                                ((NewHomeActivity) context).startVideo(searchListResponse.get(position).getVideoId());
                            }

                            try {
                                AnalyticsManager.sendAnalyticsEvent(context, "Video List Page",
                                        "Play Video", "Live Videos |" + searchListResponse.get(position).getVideoId());
                            } catch (Exception e) {

                            }
                            try {
                                AnalyticsManager.AddTrackEventForVideos(context, "Play Youtube Video",
                                        searchListResponse.get(position).getVideoId(),
                                        "Live Videos", "", "Video List Page");
                            } catch (Exception e) {

                            }
                        } else {
                            if (context instanceof YoutubeVideosActivity) {
                                ((YoutubeVideosActivity) context).showRegisterPopup();
                            } else if (context instanceof NewNotificationActivity) {
                                ((NewNotificationActivity) context).showRegisterPopup();
                            } else if (context instanceof NewHomeActivity) {
                                ((NewHomeActivity) context).showRegisterPopup();
                            }

                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Turns an ISO 8601 duration into a clock string, padding single digits: "PT1H2M3S" gives
     * "01:02:03", "PT4M5S" gives "04:05", "PT45S" gives "00:45" and "PT2H" gives "02:00:00". Hours
     * appear only when present.
     */
    private String simplyFyDuration(String str_duration) {
        String duration = "";
        try {
            // Each part is cut out between the preceding marker (T, H or M) and its own letter, so
            // which markers exist decides the start index.
            boolean hours = str_duration.contains("H"), minutes = str_duration.contains("M"), seconds = str_duration.contains("S");
            if (hours) {
                String h = str_duration.substring(str_duration.indexOf("T") + 1, str_duration.indexOf("H"));
                duration += ((h.length() == 1) ? "0" + h : h) + ":";
            }
            if (minutes) {
                String m;
                if (hours)
                    m = str_duration.substring(str_duration.indexOf("H") + 1, str_duration.indexOf("M"));
                else
                    m = str_duration.substring(str_duration.indexOf("T") + 1, str_duration.indexOf("M"));
                duration += ((m.length() == 1) ? "0" + m : m) + ":";
            } else {
                duration += "00" + ":"; //append with 00 for minutes
            }
            if (seconds) {
                String s;
                if (hours) {
                    if (minutes)
                        s = str_duration.substring(str_duration.indexOf("M") + 1, str_duration.indexOf("S"));
                    else
                        s = str_duration.substring(str_duration.indexOf("H") + 1, str_duration.indexOf("S"));
                } else {
                    if (minutes)
                        s = str_duration.substring(str_duration.indexOf("M") + 1, str_duration.indexOf("S"));
                    else
                        s = str_duration.substring(str_duration.indexOf("T") + 1, str_duration.indexOf("S"));
                }
                duration += (s.length() == 1) ? "0" + s : s;
            } else {
                duration += "00"; //append extra if seconds absent
            }
        } catch (Exception e) {
            // Null input, or a string whose markers are out of order, throws here and yields an
            // empty string.
            return "";
        }

        return duration;
    }
}
