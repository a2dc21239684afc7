package com.ixsano.modules.aits.fragments;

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
import com.ixsano.view.adapters.TestSeriesToppersAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * This class will show tests series toppers list for particular
 *  live test in a recycler view.
 */


public class TestSeriesToppersFragment extends Fragment {
    private View mView;
    Context context;
    private ArrayList<LiveTestTopperRowItem> myDataset;
    private TestSeriesToppersAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private EventBus eventBus;
    int live_test_id;
    LinearLayout noDataLyt;
    ImageView noDataIcon;
    Button syncNow;
    TextView dynamicText;
    /**
     * Used by the system when it rebuilds the fragment: onCreate reads live_test_id back from the
     * arguments and takes the activity as context.
     */
    public TestSeriesToppersFragment() {
    }

    @SuppressLint("ValidFragment")
    public TestSeriesToppersFragment(Context context, int live_test_id) {
        this.live_test_id = live_test_id;
        this.context = context;
        Bundle args = new Bundle();
        args.putInt("live_test_id", live_test_id);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            live_test_id = getArguments().getInt("live_test_id");
        }
        if (context == null) {
            context = getActivity();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.test_series_topper_fragment_layout, container, false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.my_recycler_view);
        new LinearLayoutManager(getActivity());
        noDataLyt = (LinearLayout) mView.findViewById(R.id.no_internet_layout);
        noDataIcon = (ImageView) mView.findViewById(R.id.dynamicIcon);
        syncNow = (Button) mView.findViewById(R.id.try_again_btn);
        dynamicText = (TextView) mView.findViewById(R.id.no_internet_static_txt);

        noDataIcon.setVisibility(View.GONE);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);


        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);

        // A private bus, so only this fragment receives what SyncAndLoadThread posts, delivered on
        // the main thread to onEventMainThread.
        eventBus = new EventBus();
        eventBus.register(this);
        // load the toppers list in the background
        SyncAndLoadThread mainthread = new SyncAndLoadThread();
        mainthread.start();

        syncNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The retry button syncs the live test result first, then reloads the list.
                SyncAndLoadThread mainthread = new SyncAndLoadThread(true);
                mainthread.start();

            }

        });
        // This is the text of the no-data layout, which appears whenever the toppers list is null
        // or empty.
        dynamicText.setText("Something went wrong. Please try again to see topper's list.");
        return mView;
    }

    /**
     * Called on the main thread for each posted event. A null or empty list shows the no-data
     * layout with its retry button. Otherwise a new adapter replaces the current one.
     */
    public void onEventMainThread(EventBusContext event) {

        try {
            if (myDataset != null && myDataset.size() > 0) {
                noDataLyt.setVisibility(View.GONE);
                // set rank adpater in recycler view
                mAdapter = new TestSeriesToppersAdapter(myDataset, context, live_test_id);
                mRecyclerView.setAdapter(mAdapter);

            } else {
                noDataLyt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

    }
    // to get all toppper list for particular live test
    public ArrayList<LiveTestTopperRowItem> getAllTestSeries() {
        // Runs on the load thread. myDataset is read afterwards on the main thread in
        // onEventMainThread.
        myDataset = new ArrayList<LiveTestTopperRowItem>();
        myDataset = AITSCommon.getLiveTestToppersDetail(getActivity(), live_test_id);

        return myDataset;
    }
    // optionally syncs the live test result, then reloads the toppers list and posts an event
    class SyncAndLoadThread extends Thread {

        /**
         * Defaults to no sync. Only the retry button passes true.
         */
        Boolean sync = false;

        public SyncAndLoadThread() {
        }

        public SyncAndLoadThread(Boolean sync) {
            this.sync = sync;
        }


        @Override
        public void run() {
            super.run();
            // If the sync or the load throws, no event is posted and the screen keeps its current
            // state, including a visible no-data layout.
            try {
                if (sync) {

                    SendToNewApi send = new SendToNewApi(context);
                    send.syncLiveTestResult(live_test_id);
                }

                getAllTestSeries();
                eventBus.post(new EventBusContext(1, true));
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }
}
