/*
 * Shows a vertical list of videos for one playlist, for the live-videos playlist, or for
 * bookmarked videos, chosen by the fragment arguments read in onActivityCreated. Bookmarks are
 * read from the local database on LoadBookmarkDataThread and come back through a private EventBus
 * to onEventMainThread. Live videos come from LiveVideosLoadTask over the network, and a normal
 * playlist comes from PlayListLoadTask, which prefers stored data and starts LoadThread to refresh
 * it when the cached copy has expired. The network paths show a blocking ProgressDialog that each
 * completion path dismisses. initViews must run before any load, because it creates the bus and
 * finds the views the loads write to.
 */
package com.ixsano.modules.youtubeVideos.fragments;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.ixsano.modules.youtubeVideos.adapters.YouTubeVideoListingAdapter;
import com.ixsano.modules.youtubeVideos.common.VideoDatabaseCommon;
import com.ixsano.modules.youtubeVideos.models.OtYouTubePlayListItem;
import com.ixsano.modules.youtubeVideos.models.OtYoutubePlaylistDataCf;
import com.ixsano.modules.youtubeVideos.models.OtYoutubePlaylistsData;
import com.ixsano.modules.youtubeVideos.models.VideoListDataModel;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.DateTimeHelper;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class YoutubeVideoListingFragment extends Fragment {

    public static final String TAG = "YoutubeVideoListingFragment";
    /**
     * Purpose code for LoadBookmarkDataThread; it is also posted as the action code that
     * onEventMainThread treats as a successful bookmark load, where it is compared with the
     * literal 1.
     */
    private static final int LOAD_BOOKMARK_DATA = 1;
    private String playListId;
    private Context context;
    /**
     * Purpose code that makes LoadThread check the cached playlist JSON for expiry and refresh it.
     */
    private static final int GET_NEW_JSON_DATA = 2;
    private YouTubeVideoListingAdapter youtubeVideoListingAdapter;
    private Activity mActivity;
    private View rootView;
    private RelativeLayout rlNoDatalayout;
    private LinearLayout llParent;
    private RecyclerView rvVideoListingRecyclerView;
    private TextView tvReload;
    /**
     * Created by getResultsFromApi and left package-private so the dismiss runnables in this
     * package can reach it through LiveVideosLoadTask.fragment. It may be null (bookmark loads
     * never create it), so every dismiss checks null and isShowing first.
     */
    ProgressDialog dialog;
    /**
     * Shared result map: LoadBookmarkDataThread clears and refills this same instance, and
     * PlayListLoadTask adds to it after a network fetch. LinkedHashMap keeps entries in the order
     * they were put in.
     */
    public LinkedHashMap<String,VideoListDataModel> videoDataHashmap = new LinkedHashMap<String, VideoListDataModel>();
    private EventBus eventBus;

    /**
     * Request codes matched in onActivityResult; a successful result for each retries
     * getResultsFromApi.
     */
    public static final int REQUEST_ACCOUNT_PICKER = 1000;
    public static final int REQUEST_AUTHORIZATION = 1001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;

    /**
     * Builds a bookmark-mode instance: is_from_bookmark is true and no playlist_id or toolbar_name
     * is set, so onActivityCreated goes straight to LoadBookmarkDataThread.
     */
    public static Fragment newInstance()
    {
        Fragment fragment = new YoutubeVideoListingFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_from_bookmark",true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Packs the playlist id, toolbar title and bookmark flag into the arguments and hands the
     * fragment to the host's pushFragments under TAG; any exception is swallowed, so nothing is
     * pushed on failure.
     */
    public static void push(PushFragmentListener mActivity,String playlistId,Boolean isFromBookmark,String playListName)
    {
        try
        {
            Fragment fragment = new YoutubeVideoListingFragment();
            Bundle args = new Bundle();
            args.putString("toolbar_name",playListName);
            args.putString("playlist_id", playlistId);
            args.putBoolean("is_from_bookmark",isFromBookmark);
            fragment.setArguments(args);
            mActivity.pushFragments(fragment, YoutubeVideoListingFragment.TAG, true, true,false,"");
        }
        catch (Exception e)
        {

        }
    }
    

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try
        {
            // rootView must be set before initViews, which looks up every view through it.
            rootView = getView();
            mActivity = getActivity();
        }
        catch (Exception e)
        {

        }
        // Creates and registers the EventBus and finds the views; every load below depends on
        // both.
        initViews();
        if (!NetworkCommon.IsConnected(mActivity)) {
            UICommon.showSnakeBar(llParent,mActivity);
        }
        // The bookmark flag is checked first; otherwise playlist_id is passed on, and
        // getResultsFromApi picks the live path when it equals liveVideosId.
        if (getArguments() != null) {
            playListId = getArguments().getString("playlist_id");
            if(getArguments().getBoolean("is_from_bookmark",false))
            {
                // Bookmarks come from the local database, so the reload link is hidden and no
                // progress dialog is shown.
                tvReload.setVisibility(View.GONE);
                (new LoadBookmarkDataThread(LOAD_BOOKMARK_DATA,mActivity,eventBus)).start();

            }
            else
                getResultsFromApi(playListId);
        }
        else
        {
            // Without arguments there is no source to load, so the empty-state layout is shown.
            rvVideoListingRecyclerView.setVisibility(View.GONE);
            rlNoDatalayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then starts the matching AsyncTask; the dialog stays
     * up until a task's onPostExecute, DismissListingDialogRunnable, onActivityResult or
     * onEventMainThread dismisses it.
     */
    private void getResultsFromApi(String playListId) {

        try
        {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(getString(R.string.please_wait));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        catch (Exception e)
        {
        }

        try
        {
            // The match ignores case, so LiveVideosID also selects the live path.
            if(playListId.equalsIgnoreCase("liveVideosId"))
            {
                // Live videos have no local fallback, so offline the dialog is dismissed at once
                // and the empty state plus a no-internet dialog are shown instead.
                if (NetworkCommon.IsConnected(mActivity)) {
                    new LiveVideosLoadTask().execute();
                }
                else
                {
                    rvVideoListingRecyclerView.setVisibility(View.GONE);
                    rlNoDatalayout.setVisibility(View.VISIBLE);
                    if(dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    UICommon.ShowDialog(mActivity, getString(R.string.internet_connection),
                            getString(R.string.no_internet_connection));
                }
            }
            else
            {
                // No connectivity check here, because PlayListLoadTask falls back to the local
                // database when offline.
                new PlayListLoadTask(playListId).execute();
            }
        }
        catch (Exception e)
        {

        }

    }

    private void initViews() {
        try
        {
            // A private bus rather than a shared one: only threads handed this instance can post
            // to onEventMainThread.
            eventBus = new EventBus();
            eventBus.register(this);
            tvReload = (TextView)rootView.findViewById(R.id.tv_reload);
            llParent = (LinearLayout)rootView.findViewById(R.id.ll_parent);
            // Reset so onEventMainThread builds a fresh adapter for the first bookmark result
            // instead of notifying an earlier one.
            youtubeVideoListingAdapter = null;
            rlNoDatalayout = (RelativeLayout)rootView.findViewById(R.id.rl_no_data_layout);
            rvVideoListingRecyclerView = (RecyclerView)rootView.findViewById(R.id.rv_video_listing);
            LinearLayoutManager mLayoutManager;
            mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            rvVideoListingRecyclerView.setLayoutManager(mLayoutManager);

            tvReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        // Reload repeats the argument-driven choice made in onActivityCreated, but
                        // only when connected; offline it only shows the no-internet dialog.
                        if (NetworkCommon.IsConnected(mActivity)) {
                            if(getArguments() != null)
                            {
                                playListId = getArguments().getString("playlist_id");
                                if(getArguments().getBoolean("is_from_bookmark",false))
                                {
                                    (new LoadBookmarkDataThread(LOAD_BOOKMARK_DATA,mActivity,eventBus)).start();
                                }
                                else
                                    getResultsFromApi(playListId);
                            }
                            else
                            {
                                rvVideoListingRecyclerView.setVisibility(View.GONE);
                                rlNoDatalayout.setVisibility(View.VISIBLE);

                            }

                        } else {
                            UICommon.ShowDialog(mActivity, getString(R.string.internet_connection),
                                    getString(R.string.no_internet_connection));

                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            });

        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onAttach(Context context) {
        // Kept for the instanceof checks that retitle the toolbar and for the SendToNewApi calls
        // in the loaders.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_youtube_video_listing, container, false);
        try
        {
            // Only a YoutubeVideosActivity host has its toolbar retitled; any failure, such as
            // missing arguments, is swallowed.
            if(context instanceof YoutubeVideosActivity)
            {
                ((YoutubeVideosActivity)context).toolbar.setTitle(getArguments().getString("toolbar_name"));
            }
        }
        catch(Exception e)
        {

        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try
        {
            // Restores the generic videos title when this listing is destroyed, undoing the title
            // set in onCreateView.
            if(context instanceof YoutubeVideosActivity)
            {
                ((YoutubeVideosActivity)context).toolbar.setTitle(getString(R.string.videos));
            }
        }
        catch(Exception e)
        {

        }

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try
        {
            // The pending dialog is dismissed first, since every successful branch below calls
            // getResultsFromApi, which creates and shows a new one.
            if(dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
        catch (Exception e)
        {

        }

        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                try
                {
                    // Without Play Services only a toast is shown; otherwise the load is retried
                    // for the same playListId.
                    if (resultCode != Activity.RESULT_OK) {
                        Toast.makeText(mActivity,
                                "This app requires Google Play Services. Please install " +
                                        "Google Play Services on your device and relaunch this app.", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        getResultsFromApi(playListId);
                    }
                }
                catch (Exception e)
                {

                }

                break;
            case REQUEST_ACCOUNT_PICKER:
                try
                {
                    // A cancelled picker or a null account name saves nothing and loads nothing;
                    // otherwise the name goes into the activity's private preferences under
                    // accountName before the retry.
                    if (resultCode == Activity.RESULT_OK && data != null &&
                            data.getExtras() != null) {
                        String accountName =
                                data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                        if (accountName != null) {
                            SharedPreferences settings =
                                    mActivity.getPreferences(Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("accountName", accountName);
                            editor.apply();
                            getResultsFromApi(playListId);
                        }
                    }
                }
                catch (Exception e)
                {

                }

                break;
            case REQUEST_AUTHORIZATION:
                try
                {
                    // Retries only after the user granted access; a denial leaves the screen
                    // unchanged.
                    if (resultCode == Activity.RESULT_OK) {
                        getResultsFromApi(playListId);
                    }
                }
                catch (Exception e)
                {

                }

                break;
        }
    }

    /**
     * Background refresher for a playlist whose JSON is already cached: when that copy has expired
     * it writes fresh data to the database. It neither posts to the bus nor touches views, so the
     * screen keeps what PlayListLoadTask already read.
     */
    public class LoadThread extends Thread {
        public Context mContext;
        public OtYoutubePlaylistsData response = null;
        public int threadPurpose;
        public EventBus eventBus;
        public String json;
        public String playListId;

        public LoadThread(int threadPurpose, Context context, EventBus eventBus, String json, String playListId) {
            this.threadPurpose = threadPurpose;
            this.mContext = context;
            this.eventBus = eventBus;
            this.json = json;
            this.playListId = playListId;
        }

        @Override
        public void run() {
            super.run();
            OtYoutubePlaylistDataCf result;
            if (threadPurpose == GET_NEW_JSON_DATA) {
                try {
                    //check if expiry has expired or not here
                    Gson gson = new Gson();
                    // Only the expiry field of the cached JSON is used.
                    OtYoutubePlaylistDataCf tempData = gson.fromJson(json, OtYoutubePlaylistDataCf.class);
                    long expiryMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(tempData.expiry);
                    long currentMilliSeconds = Calendar.getInstance().getTimeInMillis();

                    // Only a time strictly after expiry triggers a refetch: with expiry 10:00:00
                    // and now 10:00:01 it refetches, while now equal to expiry keeps the cache. A
                    // parse or network failure ends the thread silently.
                    if (currentMilliSeconds > expiryMilliSeconds) {
                        SendToNewApi sendToNewApi = new SendToNewApi(context);
                        result = sendToNewApi.getPlayListVideoDataFromCloudFront(playListId);
                        // A null result leaves the expired stored copy in place.
                        if (result != null) {
                            //if data is present then save it in db for offline purpose
                            VideoDatabaseCommon.insertOrUpdateVideoData(mActivity,result,playListId);

                        }
                    }
                }
                catch (Exception e)
                {

                }
            }
        }
    }

    /**
     * Reads bookmarked videos from the local database off the UI thread and hands them to
     * onEventMainThread through the fragment's bus.
     */
    public class LoadBookmarkDataThread extends Thread {
        public Context mContext;
        public int threadPurpose;
        public EventBus eventBus;

        public LoadBookmarkDataThread(int threadPurpose, Context context, EventBus eventBus) {
            this.threadPurpose = threadPurpose;
            this.mContext = context;
            this.eventBus = eventBus;
        }

        @Override
        public void run() {
            super.run();
            if(threadPurpose == LOAD_BOOKMARK_DATA)
            {
                try
                {
                    // Cleared and refilled in place rather than replaced, so the map posted below
                    // is the same instance on every reload.
                    videoDataHashmap.clear();
                    videoDataHashmap.putAll(VideoDatabaseCommon.getBookMarkedData());
                    if(videoDataHashmap != null)
                    {
                        // The purpose code 1 travels as the action code, which onEventMainThread
                        // treats as success; code 0 makes it show an error toast and the empty
                        // state.
                        eventBus.post(new EventBusContext(threadPurpose, videoDataHashmap));
                    }
                    else
                    {
                        eventBus.post(new EventBusContext(0));
                    }
                }
                catch(Exception e)
                {

                }
            }
        }
    }

    /**
     * Loads one playlist's videos, preferring data already on the device. onPostExecute then shows
     * them in a new adapter or shows the empty state, and dismisses the progress dialog.
     */
    @SuppressLint("StaticFieldLeak")
    public class PlayListLoadTask extends AsyncTask<Void, Void, Object> {

        public String playListId;

        public PlayListLoadTask(String playListId)
        {
            this.playListId = playListId;
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Void... args) {
            LinkedHashMap<String,VideoListDataModel> playListItems = null;
            if (NetworkCommon.IsConnected(mActivity)) {
                try {
                    // A non-blank cached JSON string means the playlist was fetched before: the
                    // stored rows are shown right away, and LoadThread separately decides whether
                    // to refresh them.
                    String youtubePlaylistData = CommonDataWrapper.getInstance().getYoutubePlayListData(playListId);
                    if (youtubePlaylistData != null && !youtubePlaylistData.trim().equalsIgnoreCase("")) {

                        // Copied into a fresh LinkedHashMap, so this path's result is a separate
                        // instance from videoDataHashmap.
                        playListItems = new LinkedHashMap<>(VideoDatabaseCommon.getVideoDataMap(playListId, 0));

                        (new LoadThread(GET_NEW_JSON_DATA, mActivity, eventBus,youtubePlaylistData,playListId)).start();
                    }
                    else
                    {
                        // With no cached copy, the playlist is fetched over the network and
                        // stored, then read back through the same database query, so both paths
                        // show data in its stored form.
                        SendToNewApi sendToNewApi = new SendToNewApi(context);
                        OtYoutubePlaylistDataCf result = sendToNewApi.getPlayListVideoDataFromCloudFront(playListId);
                        if (result != null) {
                            //if data is present then save it in db for offline purpose
                            VideoDatabaseCommon.insertOrUpdateVideoData(mActivity, result, playListId);

                        }
                        // Added to the shared map without clearing it first, so entries already
                        // put there in this fragment stay.
                        videoDataHashmap.putAll(VideoDatabaseCommon.getVideoDataMap(playListId, 0));
                        playListItems = videoDataHashmap;
                    }
                } catch (Exception e) {

                    // Any failure above, including a network error, falls back to whatever the
                    // database holds for this playlist.
                    playListItems = VideoDatabaseCommon.getVideoDataMap(playListId, 0);

                }
            } else {


                // Offline, the database is the only source; an empty result leads to the empty
                // state.
                playListItems = VideoDatabaseCommon.getVideoDataMap(playListId, 0);


            }
            return playListItems;

        }

        @Override
        public void onPostExecute(Object output) {
            LinkedHashMap<String,VideoListDataModel> responseItems = (LinkedHashMap<String,VideoListDataModel>) output;
            // A null or empty result shows the empty-state layout instead of the list.
            if(responseItems == null || responseItems.isEmpty()) {
                rvVideoListingRecyclerView.setVisibility(View.GONE);
                rlNoDatalayout.setVisibility(View.VISIBLE);
            } else {
                rvVideoListingRecyclerView.setVisibility(View.VISIBLE);
                rlNoDatalayout.setVisibility(View.GONE);
                youtubeVideoListingAdapter = new YouTubeVideoListingAdapter(mActivity,responseItems);
                rvVideoListingRecyclerView.setAdapter(youtubeVideoListingAdapter);

            }
            // The null check matters because dialog creation in getResultsFromApi can fail
            // silently.
            try
            {
                if(dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Fetches the live-videos list from the network with no local fallback; a failure leaves the
     * result null, which onPostExecute shows as the empty state.
     */
    @SuppressLint("StaticFieldLeak")
    public class LiveVideosLoadTask extends AsyncTask<Void, Void, Object> {

        // Outer fragment, reached by DismissListingDialogRunnable
        final YoutubeVideoListingFragment fragment = YoutubeVideoListingFragment.this;

        @Override
        public void onPreExecute() {
        }

        @Override
        public Object doInBackground(Void... args) {
            List<OtYouTubePlayListItem> playListItems = null;
            try {
                SendToNewApi sendToNewApi = new SendToNewApi(context);
                OtYoutubePlaylistsData result = sendToNewApi.getLiveVideoDataFromCloudFront();
                // A null result makes this line throw, taking the same catch path as a network
                // error.
                playListItems = result.playListItems;
            }
            catch (Exception ex)
            {
                // Posted to the main looper because dialogs must be touched on the UI thread;
                // onPostExecute also checks isShowing, so whichever dismiss runs second does
                // nothing.
                new Handler(mActivity.getMainLooper()).post(new DismissListingDialogRunnable(this));
            }
            return playListItems;

        }

        @Override
        public void onPostExecute(Object output) {
            List<OtYouTubePlayListItem> responseItems = (List<OtYouTubePlayListItem>) output;
            try {
                if(dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // A null list from a failed fetch and an empty list both show the empty state.
                if(responseItems == null || responseItems.size() <= 0) {
                    rvVideoListingRecyclerView.setVisibility(View.GONE);
                    rlNoDatalayout.setVisibility(View.VISIBLE);
                } else {
                    rvVideoListingRecyclerView.setVisibility(View.VISIBLE);
                    rlNoDatalayout.setVisibility(View.GONE);
                    youtubeVideoListingAdapter = new YouTubeVideoListingAdapter(mActivity,responseItems);
                    rvVideoListingRecyclerView.setAdapter(youtubeVideoListingAdapter);

                }
            }
            catch (Exception e)
            {

            }

        }
    }

    /**
     * The EventBus calls this on the main thread for each EventBusContext posted to this
     * fragment's bus, so it may touch views directly. It first dismisses any progress dialog;
     * action code 1 then shows the map or the empty state, and any other code shows an error toast
     * and the empty state.
     */
    public void onEventMainThread(EventBusContext call) {

        try
        {
            if(dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
        catch (Exception e)
        {}

        try
        {
        if(call.getActionCode() == 1)
        {
            if(call.videoListDataModelLinkedHashMap != null && call.videoListDataModelLinkedHashMap.size() > 0 )
            {
                rvVideoListingRecyclerView.setVisibility(View.VISIBLE);
                rlNoDatalayout.setVisibility(View.GONE);
                // The first result creates the adapter; later results only notify the adapter
                // already on the list, and the map posted each time is the same videoDataHashmap
                // instance that LoadBookmarkDataThread refills in place.
                if(youtubeVideoListingAdapter == null)
                {
                    youtubeVideoListingAdapter = new YouTubeVideoListingAdapter(mActivity,call.videoListDataModelLinkedHashMap);
                    rvVideoListingRecyclerView.setAdapter(youtubeVideoListingAdapter);
                }
                else
                {
                    rvVideoListingRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
            else
            {
                rvVideoListingRecyclerView.setVisibility(View.GONE);
                rlNoDatalayout.setVisibility(View.VISIBLE);
            }


        }
        else
        {
            Toast.makeText(mActivity,getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            rvVideoListingRecyclerView.setVisibility(View.GONE);
            rlNoDatalayout.setVisibility(View.VISIBLE);
        }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        try
        {
            // Logs a page-view event each time the fragment starts, including on return to it; a
            // failure is ignored.
            AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(),"Video Playlist Page");
        }
        catch (Exception e)
        {

        }

    }
}
