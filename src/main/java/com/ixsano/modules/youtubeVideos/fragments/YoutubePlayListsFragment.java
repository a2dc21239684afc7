/*
 * Builds a playlist-based video screen from a catalog that is loaded off the main thread, stored
 * through VideoDatabaseCommon, and reported back on a fragment-private EventBus. LoadThread
 * replaces the stored catalog when the network returns one, otherwise reuses what is stored, and
 * posts the list or an error code. onEventMainThread then shows the empty layout or calls
 * getResultsFromApi. That method lets setView fill the first two playlist sections, starts one
 * PlaylistVideosLoadTask per section for their thumbnail rows, and starts LiveVideosLoadTask when
 * online. initViews must run before any load, because it creates the bus, the layout managers and
 * the adapter resets that those steps rely on.
 */
package com.ixsano.modules.youtubeVideos.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.newlogin.interfaces.PushFragmentListener;
import com.ixsano.modules.youtubeVideos.activities.YoutubeVideosActivity;
import com.ixsano.modules.youtubeVideos.adapters.YoutubePlaylistListViewAdapter;
import com.ixsano.modules.youtubeVideos.adapters.YoutubeVideosThumbnailAdapter;
import com.ixsano.modules.youtubeVideos.common.VideoDatabaseCommon;
import com.ixsano.modules.youtubeVideos.models.OtYouTubePlayListItem;
import com.ixsano.modules.youtubeVideos.models.OtYouTubePlayLists;
import com.ixsano.modules.youtubeVideos.models.OtYoutubePlaylistDataCf;
import com.ixsano.modules.youtubeVideos.models.OtYoutubePlaylistsData;
import com.ixsano.modules.youtubeVideos.models.PlayListDataModel;
import com.ixsano.modules.youtubeVideos.models.VideoListDataModel;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.DateTimeHelper;

import events.EventBusPoster;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment lifecycle drives the screen. onAttach keeps the context, onCreateView inflates the
 * layout and sets the toolbar title, and onActivityCreated captures the view and activity, builds
 * the views and the event bus, then starts the catalog load. Nearly every step catches and
 * discards exceptions, so a failure leaves the current visibility state in place instead of
 * propagating.
 */
public class YoutubePlayListsFragment extends Fragment {
    /**
     * Host activity, captured in onActivityCreated and null before then. Anything that builds a
     * dialog or starts a load must run after that call.
     */
    Activity mActivity;
    /**
     * Non-cancelable progress dialog shown while the playlist catalog loads. It is dismissed when
     * any event reaches onEventMainThread, and also in onPause and onActivityResult.
     */
    ProgressDialog dialog;
    /**
     * Action codes 1 to 4 share one space. LoadThread switches on them to pick its job, and
     * onEventMainThread switches on the code carried by each EventBusContext, so every value must
     * stay distinct.
     */
    private final int GET_YOUTUBE_PLAYLISTS_DATA = 1;
    public static final String TAG  = "YoutubePlayListsFragment";

    private View rootView;
    private Context context;
    public static final int REQUEST_AUTHORIZATION = 1001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    private LinearLayout llFirstPlayList;
    private LinearLayout llSecondPlayList;
    private TextView tvBrowseBy;
    private RecyclerView rvRemainingPlaylistLayout;
    public YoutubePlaylistListViewAdapter youtubePlaylistListViewAdapter;
    private NestedScrollView nsvDataAvailableLayout;
    private RelativeLayout noDataLAyout;

    /* For Live Videos */
    private View liveVideoAvailableBottomView;
    private View liveVideoNotAvailableBottomView;
    private LinearLayout llLiveVideosAvailableLayout;
    private LinearLayout llLiveVideosNotAvailableLayout;
    private LinearLayout llLiveVideosNotAvailableLayoutCollapsed;
    private RecyclerView rvLiveVideosRecyclerView;
    private TextView tvViewAll;
    private LinearLayoutManager liveVideoslayoutManager;
    private YoutubeVideosThumbnailAdapter liveVideosThumbnailAdapter;


    /**
     * Playlist catalog as read back from VideoDatabaseCommon. LoadThread replaces this reference
     * on its background thread before posting. setView, getResultsFromApi and the click listeners
     * read it later on the main thread, so a listener uses whatever list was loaded last at the
     * moment it is clicked.
     */
    private List<PlayListDataModel> playListDataModelList = new ArrayList<>();
    /**
     * Video entries for the first and second sections, keyed by strings from VideoDatabaseCommon.
     * Entries are only ever added with putAll and never cleared, so repeated loads merge into
     * these maps. A key seen again keeps its original position in the LinkedHashMap and only its
     * value is replaced, while new keys are appended at the end.
     */
    private LinkedHashMap<String,VideoListDataModel> videoDataHashMapFirst = new LinkedHashMap<>();
    private LinkedHashMap<String,VideoListDataModel> videoDataHashMapSecond = new LinkedHashMap<>();
    LinearLayout llFirstProgressBarLayout;
    LinearLayout llFirstTryAgainLayout;
    RecyclerView rvFirstThumbnailRecyclerView;
    RecyclerView rvSecondThumbnailRecyclerView;
    LinearLayout llSecondProgressBarLayout;
    LinearLayout llSecondTryAgainLayout;
    private LinearLayoutManager firstLayoutManagerForVideosThumbnail;
    private LinearLayoutManager secondLayoutManagerForVideosThumbnail;
    private YoutubeVideosThumbnailAdapter youtubeVideosThumbnailAdapterFirst;
    private YoutubeVideosThumbnailAdapter youtubeVideosThumbnailAdapterSecond;

    /**
     * Created per fragment in initViews and registered with this instance, so the events
     * LoadThread posts reach only this fragment's onEventMainThread.
     */
    public EventBus eventBus;
    /**
     * Outcome codes for the catalog load. RESPONSE_NULL is used when the job throws, or when the
     * response is null and no stored catalog exists. NO_INTERNET is used when the device is
     * offline and the store is empty. GET_NEW_JSON_DATA only selects a LoadThread job and is never
     * posted.
     */
    private static final int RESPONSE_NULL = 2;
    private static final int NO_INTERNET = 3;
    private static final int GET_NEW_JSON_DATA = 4;

    /**
     * Pushes a fresh instance under TAG through the supplied listener, passing the boolean and
     * string arguments as given. Any exception is discarded, so the caller learns nothing if the
     * push fails.
     */
    public static void push(PushFragmentListener pushFragmentListener) {
        try {
            pushFragmentListener.pushFragments(new YoutubePlayListsFragment(),TAG,true,true,false,"");
        } catch (Exception e) {

        }
    }

    /**
     * Background worker with two jobs chosen by threadPurpose. As an inner class it writes the
     * fragment's playListDataModelList directly. For GET_NEW_JSON_DATA it uses the fragment's
     * context and mActivity rather than its own mContext. json and playListId are read only by
     * that second job; the catalog job is started with empty strings for both.
     */
    public class LoadThread extends Thread {
        public int threadPurpose;
        public EventBus eventBus;
        public Context mContext;
        public OtYoutubePlaylistsData response = null;
        public String json = "";
        public String playListId;

        public LoadThread(int threadPurpose, Context mContext, EventBus eventBus,String json,String playListId) {
            this.threadPurpose = threadPurpose;
            this.mContext = mContext;
            this.eventBus = eventBus;
            this.json = json;
            this.playListId = playListId;
        }

        @Override
        public void run() {
            super.run();
            switch (threadPurpose) {
                case GET_YOUTUBE_PLAYLISTS_DATA:
                    try {
                        // When offline, the code goes straight to the stored catalog below. When
                        // online, it first tries the remote catalog and falls back to storage only
                        // when the response is null.
                        if (NetworkCommon.IsConnected(mContext)) {
                            response = new SendToNewApi(mContext).getPlaylistDataFromCloudFront();
                            if (response != null) {
                                //Clear stored playlist data
                                VideoDatabaseCommon.deletePlaylistData();
                                // The response nests playlists two levels deep. The outer key is
                                // stored as each playlist's order value and the inner key as its
                                // category name. For example, an outer key "1" holding category
                                // "Maths" with playlists a and b stores both a and b with order
                                // "1" and category "Maths".
                                Map<String, Map<String, List<OtYouTubePlayLists>>> playList = response.getYoutubePlayList();
                                for(Map.Entry<String, Map<String, List<OtYouTubePlayLists>>> playlistMapEntry : playList.entrySet()) {
                                    String order = playlistMapEntry.getKey();
                                    for (Map.Entry<String, List<OtYouTubePlayLists>> playlistCategoryMapEntry : playlistMapEntry.getValue().entrySet()) {
                                        String categoryName = playlistCategoryMapEntry.getKey();
                                        List<OtYouTubePlayLists> playListsList = playlistCategoryMapEntry.getValue();
                                        for (OtYouTubePlayLists pl : playListsList) {
                                            //Store playlist
                                            VideoDatabaseCommon.insertPlayListData(pl.getPlaylistId(),
                                                    pl.getDisplayName(),pl.getDescription(),
                                                    pl.getThumbnail(),order,categoryName);
                                        }
                                    }
                                }
                                // Reads the catalog back from storage instead of posting the
                                // response objects, so every successful post carries a list from
                                // VideoDatabaseCommon, whether it is fresh or stored. An empty
                                // list is still posted here, and the UI then shows the no-data
                                // layout.
                                playListDataModelList = VideoDatabaseCommon.getPlayListData(mContext);
                                eventBus.post(new EventBusContext(threadPurpose, playListDataModelList));
                            } else {
                                // A null response keeps whatever an earlier run stored. Only when
                                // that store is null or empty does the UI receive RESPONSE_NULL.
                                playListDataModelList = VideoDatabaseCommon.getPlayListData(mContext);
                                if (playListDataModelList != null && playListDataModelList.size() > 0) {
                                    eventBus.post(new EventBusContext(threadPurpose, playListDataModelList));
                                } else {
                                    eventBus.post(new EventBusContext(RESPONSE_NULL));
                                }
                            }
                        } else {
                            // The same fallback applies offline, but an empty store yields
                            // NO_INTERNET, so the UI opens the connection dialog instead of
                            // showing the generic error toast.
                            playListDataModelList = VideoDatabaseCommon.getPlayListData(mContext);
                            if (playListDataModelList != null && playListDataModelList.size() > 0) {
                                eventBus.post(new EventBusContext(threadPurpose, playListDataModelList));
                            } else {
                                eventBus.post(new EventBusContext(NO_INTERNET));
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in this job is handed to EventBusPoster with the
                        // RESPONSE_NULL code and this bus, instead of being posted directly as in
                        // the branches above.
                        EventBusPoster.post(RESPONSE_NULL, eventBus);
                    }
                    break;
                // Refresh job started by PlaylistVideosLoadTask after it has already read the
                // stored videos. It only updates storage and posts nothing, so refreshed videos
                // appear the next time that section reads storage, not in the current render.
                case GET_NEW_JSON_DATA:
                    try {
                        // Parses the cached playlist JSON only to read its expiry, which
                        // DateTimeHelper converts to milliseconds so it can be compared with the
                        // current time.
                        long ts = DateTimeHelper.getMilliSecondsFromDateTime(new Gson().fromJson(json,OtYoutubePlaylistDataCf.class).expiry);
                        Calendar cal_new = Calendar.getInstance();
                        long new_ts = cal_new.getTimeInMillis();
                        // Refetches only once the expiry has passed. With an expiry of 1000 and a
                        // current time of 1500, the playlist is fetched and stored again; at 900,
                        // or at exactly 1000, nothing happens.
                        if(new_ts > ts)
                        {
                            // A null result leaves storage untouched. Any exception from parsing,
                            // fetching or storing is discarded by the catch below.
                            OtYoutubePlaylistDataCf otYoutubePlaylistData_cf = new SendToNewApi(context).getPlayListVideoDataFromCloudFront(playListId);

                            if(otYoutubePlaylistData_cf != null)
                            {
                                //Update stored video data
                                VideoDatabaseCommon.insertOrUpdateVideoData(mActivity, otYoutubePlaylistData_cf, playListId);

                            }
                        }
                    } catch (Exception e){

                    }
                    break;
                default:
                    break;
            }
            
        }
    }

    /**
     * Called only from onEventMainThread once the catalog event carries a non-empty list. It
     * builds the sections, then starts one thumbnail load per section; the second load is guarded
     * by size because the list may hold a single playlist. Live videos are requested only when
     * online, so offline the live area keeps its layout defaults.
     */
    private void getResultsFromApi() {
        try {
            setView();
            // Index 0 is safe here because the caller checked that the list is non-empty. The
            // section index tells the task which map and which views to fill.
            new PlaylistVideosLoadTask(playListDataModelList.get(0).getPlaylist_id(),0).execute();

            if (playListDataModelList.size() > 1) {
                new PlaylistVideosLoadTask(playListDataModelList.get(1).getPlaylist_id(),1).execute();
            }
            if (NetworkCommon.IsConnected(mActivity)) {
                new LiveVideosLoadTask().execute();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Loads one playlist's videos into the shared map for section 0 or 1 and shows them in that
     * section's horizontal row. Any other section index changes nothing on screen.
     */
    @SuppressLint("StaticFieldLeak")
    public class PlaylistVideosLoadTask extends AsyncTask<Void,Void,LinkedHashMap<String,VideoListDataModel>> {
        public String playlistId;
        public int sectionIndex;
        public final YoutubePlayListsFragment fragment = YoutubePlayListsFragment.this;

        public PlaylistVideosLoadTask(String playlistId, int sectionIndex) {
            this.playlistId = playlistId;
            this.sectionIndex = sectionIndex;
        }
        @Override
        public void onPreExecute() {

        }

        @Override
        public LinkedHashMap<String,VideoListDataModel> doInBackground(Void... voids) {
            LinkedHashMap<String,VideoListDataModel> videoDataMap = null;
            // When offline, only stored videos are used, merged into the section's map.
            if (!NetworkCommon.IsConnected(mActivity)) {
                if(sectionIndex == 0) {
                    videoDataHashMapFirst.putAll(VideoDatabaseCommon.getVideoDataMap(playlistId,10));
                    videoDataMap = videoDataHashMapFirst;
                } else if(sectionIndex == 1) {
                    videoDataHashMapSecond.putAll(VideoDatabaseCommon.getVideoDataMap(playlistId,10));
                    videoDataMap = videoDataHashMapSecond;
                }
            } else {
                try {
                    // When online with a cached JSON string for this playlist, the stored videos
                    // are rendered right away. The JSON is handed to a LoadThread that refreshes
                    // storage in the background if it has expired.
                    String json = CommonDataWrapper.getInstance().getYoutubePlayListData(playlistId);
                    // A null, empty or whitespace-only cache counts as missing, so the videos are
                    // fetched now instead.
                    if (json != null && !json.trim().equalsIgnoreCase("")) {

                        if(sectionIndex == 0) {
                            videoDataHashMapFirst.putAll(VideoDatabaseCommon.getVideoDataMap(playlistId,10));

                        } else if(sectionIndex == 1) {
                            videoDataHashMapSecond.putAll(VideoDatabaseCommon.getVideoDataMap(playlistId,10));
                        }
                        // Started after the map is filled, so this render uses the pre-refresh
                        // data; the thread never touches the section maps.
                        new LoadThread(GET_NEW_JSON_DATA,mActivity, eventBus, json,playlistId).start();
                        if(sectionIndex == 0) {
                            videoDataMap = videoDataHashMapFirst;
                        } else if(sectionIndex == 1) {
                            videoDataMap = videoDataHashMapSecond;
                        }
                    } else {
                        // With no cached JSON, the code fetches synchronously on this background
                        // thread, stores the result, then reads the section back from storage,
                        // just as the other paths do. A null fetch result still reads storage,
                        // which may hold videos from earlier runs.
                        OtYoutubePlaylistDataCf otYoutubePlaylistData_cf = new SendToNewApi(context).getPlayListVideoDataFromCloudFront(playlistId);

                        if(otYoutubePlaylistData_cf != null)
                        {
                            VideoDatabaseCommon.insertOrUpdateVideoData(mActivity, otYoutubePlaylistData_cf, playlistId);

                        }
                        if(sectionIndex == 0) {
                            videoDataHashMapFirst.putAll(VideoDatabaseCommon.getVideoDataMap(playlistId, 10));
                            videoDataMap = videoDataHashMapFirst;
                        } else if(sectionIndex == 1) {
                            videoDataHashMapSecond.putAll(VideoDatabaseCommon.getVideoDataMap(playlistId,10));
                            videoDataMap = videoDataHashMapSecond;
                        }
                    }
                } catch (Exception e) {
                    // doInBackground runs off the main thread, so ShowPlayListErrorRunnable is
                    // posted through a Handler on the activity's main looper. The map returned on
                    // this path comes straight from storage and is not merged into the section's
                    // map.
                    Handler uiHandler = new Handler(mActivity.getMainLooper());
                    uiHandler.post(new ShowPlayListErrorRunnable(this));
                    videoDataMap = VideoDatabaseCommon.getVideoDataMap(playlistId,10);
                }
            }

            return videoDataMap;
        }

        @Override
        public void onPostExecute(LinkedHashMap<String,VideoListDataModel> videoDataMap) {
            try {
                // Only the returned map's emptiness decides the outcome here. The adapter is
                // always built on the section's shared map, not on the returned one.
                if (videoDataMap !=null && !videoDataMap.isEmpty()) {

                    if(sectionIndex == 0) {
                        llFirstProgressBarLayout.setVisibility(View.GONE);
                        llFirstTryAgainLayout.setVisibility(View.GONE);
                        rvFirstThumbnailRecyclerView.setVisibility(View.VISIBLE);
                        rvFirstThumbnailRecyclerView.setLayoutManager(firstLayoutManagerForVideosThumbnail);
                        // The first successful run creates and attaches the adapter. Later runs,
                        // such as after a try-again tap, keep the same adapter and only call
                        // notifyDataSetChanged. initViews resets the adapters to null, so a
                        // rebuilt view gets new ones.
                        if (youtubeVideosThumbnailAdapterFirst == null) {
                            youtubeVideosThumbnailAdapterFirst = new YoutubeVideosThumbnailAdapter(mActivity,videoDataHashMapFirst);
                            rvFirstThumbnailRecyclerView.setAdapter(youtubeVideosThumbnailAdapterFirst);
                        } else {
                            youtubeVideosThumbnailAdapterFirst.notifyDataSetChanged();
                        }
                    } else if(sectionIndex == 1) {
                        llSecondProgressBarLayout.setVisibility(View.GONE);
                        llSecondTryAgainLayout.setVisibility(View.GONE);
                        rvSecondThumbnailRecyclerView.setVisibility(View.VISIBLE);
                        rvSecondThumbnailRecyclerView.setLayoutManager(secondLayoutManagerForVideosThumbnail);
                        if (youtubeVideosThumbnailAdapterSecond ==null) {
                            youtubeVideosThumbnailAdapterSecond = new YoutubeVideosThumbnailAdapter(mActivity,videoDataHashMapSecond);
                            rvSecondThumbnailRecyclerView.setAdapter(youtubeVideosThumbnailAdapterSecond);
                        } else {
                            youtubeVideosThumbnailAdapterSecond.notifyDataSetChanged();
                        }
                    }

                } else {
                    // On an empty or null result, the spinner and thumbnails are hidden and the
                    // try-again layout for that section is shown.
                    if(sectionIndex == 0) {
                        llFirstProgressBarLayout.setVisibility(View.GONE);
                        llFirstTryAgainLayout.setVisibility(View.VISIBLE);
                        rvFirstThumbnailRecyclerView.setVisibility(View.GONE);
                    } else if(sectionIndex == 1) {
                        llSecondProgressBarLayout.setVisibility(View.GONE);
                        llSecondTryAgainLayout.setVisibility(View.VISIBLE);
                        rvSecondThumbnailRecyclerView.setVisibility(View.GONE);
                    }
                }
            }catch(Exception e){

            }
        }
    }



    /**
     * Fetches the live video list and shows it in its own horizontal row. When the list is null or
     * empty, it shows the collapsed "not available" layout instead.
     */
    @SuppressLint("StaticFieldLeak")
    public class LiveVideosLoadTask extends AsyncTask<Void,Void,List<OtYouTubePlayListItem>> {
        public final YoutubePlayListsFragment fragment = YoutubePlayListsFragment.this;

        @Override
        public void onPreExecute() {

        }

        @Override
        public List<OtYouTubePlayListItem> doInBackground(Void... voids) {
            List<OtYouTubePlayListItem> response = null;
            try {
                // A null response object throws here and is caught, leaving the result null. A
                // null playListItems field is returned as null without throwing.
                response = new SendToNewApi(context).getLiveVideoDataFromCloudFront().playListItems;

            } catch (Exception e) {
                // Posts DismissPlayListDialogRunnable to the main thread because doInBackground
                // cannot touch views. onPostExecute still runs afterwards with a null list.
                Handler uiHandler = new Handler(mActivity.getMainLooper());
                uiHandler.post(new DismissPlayListDialogRunnable(this));

            }
            return response;

        }

        @Override
        public void onPostExecute(List<OtYouTubePlayListItem> response) {
            try {
                // A later run reuses the existing adapter and only notifies it; the new list is
                // not passed to that adapter.
                if (response !=null && response.size() > 0) {
                    llLiveVideosAvailableLayout.setVisibility(View.VISIBLE);
                    liveVideoAvailableBottomView.setVisibility(View.VISIBLE);
                    llLiveVideosNotAvailableLayoutCollapsed.setVisibility(View.GONE);
                    rvLiveVideosRecyclerView.setLayoutManager(liveVideoslayoutManager);
                    if(liveVideosThumbnailAdapter ==null) {
                        liveVideosThumbnailAdapter = new YoutubeVideosThumbnailAdapter(mActivity,response);
                        rvLiveVideosRecyclerView.setAdapter(liveVideosThumbnailAdapter);
                    } else {
                        liveVideosThumbnailAdapter.notifyDataSetChanged();
                    }
                } else {
                    llLiveVideosAvailableLayout.setVisibility(View.GONE);
                    liveVideoAvailableBottomView.setVisibility(View.GONE);
                    llLiveVideosNotAvailableLayoutCollapsed.setVisibility(View.VISIBLE);

                }
            }catch(Exception e){

            }

            try {
                // The "view all" link is hidden when the list is non-null and holds five or fewer
                // items, and shown otherwise. So 5 items hide it, 6 show it, and a null list also
                // shows it because the first condition fails.
                if (response !=null && response.size() <=5) {
                    tvViewAll.setVisibility(View.GONE);
                } else {
                    tvViewAll.setVisibility(View.VISIBLE);
                }
            }catch(Exception e){

            }
        }
    }



    /**
     * Looks up every view from rootView, resets the adapters, creates the layout managers and the
     * event bus, and wires the click listeners. It must run before getPlaylistDataFromCloudFront,
     * because LoadThread posts to eventBus, which is created here.
     */
    private void initViews() {
        try {
            llFirstPlayList = (LinearLayout) rootView.findViewById(R.id.ll_first_playlist);
            llSecondPlayList = (LinearLayout) rootView.findViewById(R.id.ll_second_playlist);
            tvBrowseBy = (TextView) rootView.findViewById(R.id.tv_browse_by);
            rvRemainingPlaylistLayout = (RecyclerView) rootView.findViewById(R.id.rv_remaining_playlists_layout);
            llLiveVideosAvailableLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_videos_available_layout);
            llLiveVideosNotAvailableLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_videos_not_available_layout);
            llLiveVideosNotAvailableLayoutCollapsed = (LinearLayout) rootView.findViewById(R.id.ll_live_videos_not_available_layout_collapsed);
            rvLiveVideosRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_thumbnail_layout);
            tvViewAll = (TextView) rootView.findViewById(R.id.tv_view_all);
            liveVideoAvailableBottomView = rootView.findViewById(R.id.live_video_available_layout_bottom_view);
            liveVideoNotAvailableBottomView = rootView.findViewById(R.id.live_video_not_available_layout_bottom_view);
            nsvDataAvailableLayout = (NestedScrollView) rootView.findViewById(R.id.nsv_data_available_layout);
            noDataLAyout = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);
            TextView tv_reload = rootView.findViewById(R.id.tv_reload);
            ImageView iv_no_live_vid_collapsed = rootView.findViewById(R.id.iv_no_live_vid_collapsed);
            ImageView iv_no_live_vid_expanded = rootView.findViewById(R.id.iv_no_live_vid_expanded);
            LinearLayout ll_parent = rootView.findViewById(R.id.ll_parent);

            /* Initialising recyclerview adapters and layout managers */
            youtubeVideosThumbnailAdapterSecond = null;
            // Nulling the adapters makes the next successful load build fresh adapters attached to
            // the RecyclerViews just looked up, instead of notifying adapters bound to older
            // views.
            youtubeVideosThumbnailAdapterFirst = null;
            liveVideosThumbnailAdapter = null;
            youtubePlaylistListViewAdapter = null;

            // Vertical list of the remaining playlists. Nested scrolling is disabled so the
            // enclosing NestedScrollView scrolls it along with the rest of the page.
            RecyclerView.LayoutManager remainingPlaylistsLayoutManager = new LinearLayoutManager(mActivity);
            rvRemainingPlaylistLayout.setLayoutManager(remainingPlaylistsLayoutManager);
            rvRemainingPlaylistLayout.setNestedScrollingEnabled(false);

            // Uses three separate horizontal managers, because a RecyclerView LayoutManager can be
            // attached to only one RecyclerView at a time.
            firstLayoutManagerForVideosThumbnail = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL,false);
            secondLayoutManagerForVideosThumbnail = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL,false);
            liveVideoslayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL,false);
            // Opens the listing for live videos with a fixed id and title. Navigation and
            // analytics are in separate try blocks, so a failed cast or failed navigation still
            // sends the analytics event.
            tvViewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ((YoutubeVideosActivity)mActivity).openVideoListingFragment("liveVideosId","Live Videos");
                    } catch (Exception e) {

                    }
                    try {
                        AnalyticsManager.sendAnalyticsEvent(mActivity,"Video List Page","View All Videos","Live Videos");
                    } catch (Exception e) {

                    }
                }
            });
            // The reload link reruns the full catalog load, including the progress dialog. When
            // offline, it only shows the connection dialog.
            tv_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetworkCommon.IsConnected(mActivity)) {
                        UICommon.ShowDialog(mActivity, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                    } else {
                        getPlaylistDataFromCloudFront();
                    }
                }
            });


            // Uses a private bus instead of a shared instance. Registering this fragment makes
            // EventBus deliver EventBusContext posts to onEventMainThread.
            eventBus = new EventBus();
            eventBus.register(this);
            // The two icons toggle the "not available" live section between collapsed and
            // expanded, showing or hiding its bottom view along with it.
            iv_no_live_vid_collapsed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llLiveVideosNotAvailableLayoutCollapsed.setVisibility(View.GONE);
                    llLiveVideosNotAvailableLayout.setVisibility(View.VISIBLE);
                    liveVideoNotAvailableBottomView.setVisibility(View.VISIBLE);
                }
            });

            iv_no_live_vid_expanded.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llLiveVideosNotAvailableLayoutCollapsed.setVisibility(View.VISIBLE);
                    llLiveVideosNotAvailableLayout.setVisibility(View.GONE);
                    liveVideoNotAvailableBottomView.setVisibility(View.GONE);
                }
            });
            // Being offline at startup only adds a snackbar; onActivityCreated still starts the
            // catalog load, which then falls back to stored data.
            if(!NetworkCommon.IsConnected(mActivity)) {
                UICommon.showSnakeBar(ll_parent, mActivity);
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Keeps the context before the super call so onCreateView can cast it to YoutubeVideosActivity
     * to set the toolbar title.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * getView returns the inflated layout here because onCreateView has already run. initViews
     * must come before getPlaylistDataFromCloudFront, for the event bus reason given at initViews.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            rootView = getView();
            mActivity = getActivity();
        } catch (Exception e) {
        }
        initViews();
        getPlaylistDataFromCloudFront();
    }

    /**
     * Inflates without attaching to the container, since the fragment manager adds the view
     * itself. A host that is not YoutubeVideosActivity fails the cast, and the title is simply
     * left unset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_youtube_play_lists, container, false);

        try {
            ((YoutubeVideosActivity) context).toolbar.setTitle(getString(R.string.videos));
        }catch(Exception e){

        }
        return view;
    }

    /**
     * Dismisses the progress dialog if it is still showing when any activity result arrives,
     * whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if ((dialog != null) && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Records a page-view analytics event each time the fragment starts, using the application
     * context instead of the activity.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Video List Page");
        } catch (Exception e) {
        }
    }

    /**
     * Dismissing on pause keeps the non-cancelable dialog from staying up over a screen that is no
     * longer in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if ((dialog != null) && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows a dialog that back presses and outside taps cannot cancel, then starts the catalog
     * job; onEventMainThread closes the dialog when an event arrives. The thread start sits
     * outside the try, so the load still begins even if the dialog fails to show.
     */
    private void getPlaylistDataFromCloudFront() {
        try {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(getString(R.string.please_wait));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();

        } catch (Exception e) {
        }
        new LoadThread(GET_YOUTUBE_PLAYLISTS_DATA, mActivity,eventBus,"","").start();
    }

    /**
     * EventBus calls this on the main thread for each EventBusContext posted to eventBus, so view
     * changes are allowed here. The dialog is dismissed before the action code is read, so every
     * outcome clears it.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            if ((dialog != null) && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }

        try {
            // A GET_YOUTUBE_PLAYLISTS_DATA event with an empty list, such as a response that
            // stored no playlists, shows the same empty layout as a failure but without a toast.
            switch (eventBusContext.getActionCode()) {
                case GET_YOUTUBE_PLAYLISTS_DATA:
                    List<PlayListDataModel> pldm = eventBusContext.pldm;
                    if(pldm != null && pldm.size() > 0) {
                        getResultsFromApi();
                    } else {
                        nsvDataAvailableLayout.setVisibility(View.GONE);
                        noDataLAyout.setVisibility(View.VISIBLE);
                    }
                    break;
                // RESPONSE_NULL shows the generic error toast over the empty layout. NO_INTERNET
                // below opens the connection dialog instead.
                case RESPONSE_NULL:
                    noDataLAyout.setVisibility(View.VISIBLE);
                    nsvDataAvailableLayout.setVisibility(View.GONE);
                    Toast.makeText(mActivity, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    break;
                case NO_INTERNET:
                    noDataLAyout.setVisibility(View.VISIBLE);
                    nsvDataAvailableLayout.setVisibility(View.GONE);
                    UICommon.ShowDialog(mActivity, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                    break;
                default:
                    break;

            }

        } catch (Exception e) {
        }
    }

    /**
     * Fills the sections from list positions 0 and 1. Each gets a title, an optional description,
     * a view-all link, a try-again button and a spinner that stays visible until its
     * PlaylistVideosLoadTask finishes. Each section has its own try block, so a failure in one
     * does not stop the other or the remaining-playlists list.
     */
    private void setView() {
        try {
            if (playListDataModelList.size() > 0) {
                noDataLAyout.setVisibility(View.GONE);
                nsvDataAvailableLayout.setVisibility(View.VISIBLE);
                try {
                    // This section's views are found inside llFirstPlayList, so the ids both
                    // sections share resolve to this section's own copies. The references go into
                    // fields because PlaylistVideosLoadTask updates them later.
                    if (playListDataModelList.get(0) != null) {
                        llFirstPlayList.setVisibility(View.VISIBLE);
                        TextView tvTitle = (TextView) llFirstPlayList.findViewById(R.id.tv_title);
                        TextView tvViewAll = (TextView) llFirstPlayList.findViewById(R.id.tv_view_all);
                        TextView tvDescription = (TextView) llFirstPlayList.findViewById(R.id.tv_description);
                        Button btTryAgain = (Button) llFirstPlayList.findViewById(R.id.btn_try_again);
                        rvFirstThumbnailRecyclerView = (RecyclerView) llFirstPlayList.findViewById(R.id.rv_thumbnail_layout);
                        llFirstProgressBarLayout = (LinearLayout) llFirstPlayList.findViewById(R.id.ll_progress_bar_layout);
                        llFirstTryAgainLayout = (LinearLayout) llFirstPlayList.findViewById(R.id.ll_try_again_layout);
                        tvTitle.setText(playListDataModelList.get(0).getPlaylist_name());
                        // A null, empty or whitespace-only description hides the field instead of
                        // showing a blank line.
                        if (playListDataModelList.get(0).getPlaylist_description() == null || playListDataModelList.get(0).getPlaylist_description().trim().equalsIgnoreCase("")) {
                            tvDescription.setVisibility(View.GONE);
                        } else {
                            tvDescription.setText(playListDataModelList.get(0).getPlaylist_description());
                        }
                        // Reads index 0 at click time, so after a reload the link opens whichever
                        // playlist is first at that moment. Each of the three actions has its own
                        // try block, so one failing does not skip the others.
                        tvViewAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    ((YoutubeVideosActivity)mActivity).openVideoListingFragment(playListDataModelList.get(0).getPlaylist_id(),playListDataModelList.get(0).getPlaylist_name());
                                } catch (Exception e) {

                                }
                                try {
                                    AnalyticsManager.sendAnalyticsEvent(mActivity,"Video List Page","View All Videos",playListDataModelList.get(0).getPlaylist_name());
                                } catch (Exception e) {

                                }
                                try {
                                    AnalyticsManager.AddTrackEventForVideos(mActivity,"View All Youtube Videos","",playListDataModelList.get(0).getPlaylist_name(),playListDataModelList.get(0).getPlaylist_id(),"Video List Page");
                                } catch (Exception e) {

                                }
                            }
                        });
                        // Retry requires a connection. It resets the section to the spinner before
                        // running the task again, and the new videos merge into the same map
                        // through putAll.
                        btTryAgain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!NetworkCommon.IsConnected(mActivity)) {
                                    UICommon.ShowDialog(mActivity, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                                } else {
                                    llFirstProgressBarLayout.setVisibility(View.VISIBLE);
                                    llFirstTryAgainLayout.setVisibility(View.GONE);
                                    rvFirstThumbnailRecyclerView.setVisibility(View.GONE);
                                    new PlaylistVideosLoadTask(playListDataModelList.get(0).getPlaylist_id(),0).execute();
                                }
                            }
                        });
                        llFirstProgressBarLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }

                try {
                    // With only one playlist, get(1) throws IndexOutOfBoundsException, and the
                    // catch below skips the second section entirely, leaving its visibility
                    // unchanged.
                    if (playListDataModelList.get(1) != null) {
                        llSecondPlayList.setVisibility(View.VISIBLE);
                        TextView tvTitle = (TextView) llSecondPlayList.findViewById(R.id.tv_title);
                        TextView tvViewAll = (TextView) llSecondPlayList.findViewById(R.id.tv_view_all);
                        TextView tvDescription = (TextView) llSecondPlayList.findViewById(R.id.tv_description);
                        Button btTryAgain = (Button) llSecondPlayList.findViewById(R.id.btn_try_again);
                        rvSecondThumbnailRecyclerView = (RecyclerView) llSecondPlayList.findViewById(R.id.rv_thumbnail_layout);
                        llSecondProgressBarLayout = (LinearLayout) llSecondPlayList.findViewById(R.id.ll_progress_bar_layout);
                        llSecondTryAgainLayout = (LinearLayout) llSecondPlayList.findViewById(R.id.ll_try_again_layout);
                        tvTitle.setText(playListDataModelList.get(1).getPlaylist_name());
                        if (playListDataModelList.get(1).getPlaylist_description() == null || playListDataModelList.get(1).getPlaylist_description().trim().equalsIgnoreCase("")) {
                            tvDescription.setVisibility(View.GONE);
                        } else {
                            tvDescription.setText(playListDataModelList.get(1).getPlaylist_description());
                        }
                        // Same as the first section's link, but it reads index 1 at click time.
                        tvViewAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    ((YoutubeVideosActivity)mActivity).openVideoListingFragment(playListDataModelList.get(1).getPlaylist_id(),playListDataModelList.get(1).getPlaylist_name());
                                } catch (Exception e) {

                                }

                                try {
                                    AnalyticsManager.sendAnalyticsEvent(mActivity,"Video List Page","View All Videos",playListDataModelList.get(1).getPlaylist_name());
                                } catch (Exception e) {

                                }
                                try {
                                    AnalyticsManager.AddTrackEventForVideos(mActivity,"View All Youtube Videos","",playListDataModelList.get(1).getPlaylist_name(),playListDataModelList.get(1).getPlaylist_id(),"Video List Page");
                                } catch (Exception e) {

                                }
                            }
                        });
                        // Same retry flow as the first section, resetting the second section's
                        // views and rerunning the task with section index 1.
                        btTryAgain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!NetworkCommon.IsConnected(mActivity)) {
                                    UICommon.ShowDialog(mActivity, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                                } else {
                                    llSecondProgressBarLayout.setVisibility(View.VISIBLE);
                                    llSecondTryAgainLayout.setVisibility(View.GONE);
                                    rvSecondThumbnailRecyclerView.setVisibility(View.GONE);
                                    new PlaylistVideosLoadTask(playListDataModelList.get(1).getPlaylist_id(),1).execute();
                                }
                            }
                        });
                        llSecondProgressBarLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            }

            try {

                // The list adapter is set only when there are three or more playlists, and it
                // receives the full list, including the two shown above. This check sits outside
                // the size > 0 block, but an empty list can never pass it.
                if (playListDataModelList.size() >2) {
                    tvBrowseBy.setVisibility(View.VISIBLE);
                    rvRemainingPlaylistLayout.setVisibility(View.VISIBLE);
                    youtubePlaylistListViewAdapter = new YoutubePlaylistListViewAdapter(mActivity,playListDataModelList);
                    rvRemainingPlaylistLayout.setAdapter(youtubePlaylistListViewAdapter);
                }

            } catch (Exception e) {

            }

        } catch (Exception e) {

        }
    }
}
