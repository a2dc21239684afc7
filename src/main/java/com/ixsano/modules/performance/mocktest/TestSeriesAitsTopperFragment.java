/*
 * Shows the AITS toppers of one live test in a RecyclerView. onCreateView sets up the views,
 * registers the fragment on its own EventBus instance and starts a LoadToppersThread. That thread
 * fetches toppers through AITSCommon into myDataset on a worker thread, then posts an event.
 * onEventMainThread reacts on the UI thread: a non-empty list gets a new adapter in AITS mode,
 * otherwise the retry layout is shown. The retry button starts a thread that first asks
 * SendToNewApi to sync the test result and then reloads, with myDataset shared between worker and
 * UI thread.
 */
package com.ixsano.modules.performance.mocktest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.model.data.testSeries.LiveTestTopperRowItem;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TestSeriesAitsTopperFragment extends Fragment {

    private View mView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private TestSeriesAitsTopperAdapter mAdapter;
    /**
     * Set only by the two-argument constructor; the no-argument one leaves context null and
     * live_test_id 0.
     */
    Context context;
    private ArrayList<LiveTestTopperRowItem> myDataset;
    /**
     * A private bus rather than the default one, so only this fragment's threads post to it and
     * only this fragment receives.
     */
    private EventBus eventBus;
    int live_test_id;

    LinearLayout noDataLyt;
    ImageView noDataIcon;
    TextView dynamicText;
    Button syncNow;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public TestSeriesAitsTopperFragment(){}

    @SuppressLint("ValidFragment")
    public TestSeriesAitsTopperFragment(Context context, int live_test_id) {

        this.live_test_id = live_test_id;
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.test_series_topper_fragment_layout, container, false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);
         mLayoutManager = new LinearLayoutManager(getActivity());

        noDataLyt = (LinearLayout) mView.findViewById(R.id.no_internet_layout);
        noDataIcon = (ImageView) mView.findViewById(R.id.dynamicIcon);
        syncNow = (Button) mView.findViewById(R.id.try_again_btn);
        dynamicText = (TextView) mView.findViewById(R.id.no_internet_static_txt);

        // Only the text and the retry button of the no-data layout are used.
        noDataIcon.setVisibility(View.GONE);

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);


        // Registering before the thread starts means the thread's post always has a subscriber.
        eventBus = new EventBus();
        eventBus.register(this);

        LoadToppersThread loadToppersThread = new LoadToppersThread();
        loadToppersThread.start();


        syncNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new thread that syncs before loading.
                LoadToppersThread loadToppersThread = new LoadToppersThread(true);
                loadToppersThread.start();
            }
        });
        //now set no data cotent
        dynamicText.setText("Something went wrong. Please try again to see topper's list.");


        return mView;
    }


    /**
     * Thread that optionally syncs the live test result, then loads the toppers list
     */
    class LoadToppersThread extends Thread {
        /**
         * Stays false for the first load, which skips the sync step.
         */
        Boolean syncRequested = false;

        public LoadToppersThread(){

        }
        public LoadToppersThread(Boolean isSyncRequest) {
            this.syncRequested = isSyncRequest;
        }


        @Override
        public void run() {
            // The thread has no Runnable target, so this call does nothing.
            super.run();

            try {
                // Syncing first means the load that follows reads the refreshed result.
                if(syncRequested){
                    SendToNewApi sendToNewApi = new SendToNewApi(context);
                    sendToNewApi.syncLiveTestResult(live_test_id);
                }
                getAllTestSeries();
                // Posted only after loading; if anything above throws, no event is posted and the
                // screen keeps its current state.
                eventBus.post(new EventBusContext(1,true));

            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

        }
    }
    /**
     * greenrobot EventBus delivers methods named onEventMainThread on the main thread; the event's
     * contents are not read. A null or empty list shows the retry layout.
     */
    public void onEventMainThread(EventBusContext mDataEvent) {
        try {
            if(myDataset != null && myDataset.size()>0){
                noDataLyt.setVisibility(View.GONE);
                mAdapter = new TestSeriesAitsTopperAdapter(myDataset,context,true);
                mRecyclerView.setAdapter(mAdapter);
            }else{
                noDataLyt.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    /**
     * Stores the AITSCommon result in myDataset on the calling thread and returns it; a null
     * result is handled by the check in onEventMainThread.
     */
    public ArrayList<LiveTestTopperRowItem> getAllTestSeries(){

         myDataset = new ArrayList<LiveTestTopperRowItem>();
        myDataset = AITSCommon.getLiveTestToppersDetail(getActivity(),live_test_id);

        return myDataset;

    }

}
