/*
 * Shows a mock test's toppers from a TestTopperData list passed to the constructor. onCreateView
 * sets up the views, registers on a private EventBus and starts LoadMockToppersThread. That thread
 * sorts the list by marks, turns it into LiveTestTopperRowItem rows with ranks and posts an event.
 * onEventMainThread then either installs a TestSeriesAitsTopperAdapter in non-AITS mode, showing
 * stored ranks and hiding images, or shows the no-data layout.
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
import com.ixsano.model.data.testSeries.LiveTestTopperRowItem;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.sync.TestTopperData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TestSeriesMockTestTopperFragment extends Fragment {

    private View mView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private TestSeriesAitsTopperAdapter mAdapter;
    Context context;
    private ArrayList<LiveTestTopperRowItem> myDataset;
    private EventBus eventBus;
    int live_test_id;

    LinearLayout noDataLyt;
    ImageView noDataIcon;
    TextView dynamicText;
    Button syncNow;
    /**
     * Caller's list; getAllTestSeries sorts it in place, so the caller sees the new order too.
     */
    private List<TestTopperData> testTopperDataList;

    /**
     * Fields keep their defaults here; a null testTopperDataList yields an empty dataset and the
     * no-data layout.
     */
    public TestSeriesMockTestTopperFragment(){}

    /**
     * The context is handed on to the adapter, and the list is read later by the loading thread.
     */
    @SuppressLint("ValidFragment")
    public TestSeriesMockTestTopperFragment(Context context, int live_test_id,List<TestTopperData> testTopperDataList) {

        this.live_test_id = live_test_id;
        this.context = context;
        this.testTopperDataList = testTopperDataList;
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

        noDataIcon.setVisibility(View.GONE);

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);


        // Registered before the thread starts so its post has a receiver.
        eventBus = new EventBus();
        eventBus.register(this);

        LoadMockToppersThread loadToppersThread = new LoadMockToppersThread();
        loadToppersThread.start();



        //now set no data cotent
        dynamicText.setText("Something went wrong. Please try again to see topper's list.");


        return mView;
    }


    /**
     * Thread that loads the toppers list from the given topper data
     */
    class LoadMockToppersThread extends Thread {
        Boolean syncRequested = false;

        public LoadMockToppersThread(){

        }


        @Override
        public void run() {
            super.run();

            try {
                getAllTestSeries();
                // Posted only when loading finishes without an exception.
                eventBus.post(new EventBusContext(1,true));

            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

        }
    }
    /**
     * Called on the main thread by EventBus's method-naming convention; the event contents are
     * ignored.
     */
    public void onEventMainThread(EventBusContext mDataEvent) {
        try {
            if(myDataset != null && myDataset.size()>0){
                noDataLyt.setVisibility(View.GONE);
                // Non-AITS mode displays the rank stored on each row, which is its sorted position
                // plus one.
                mAdapter = new TestSeriesAitsTopperAdapter(myDataset,context,false);
                mRecyclerView.setAdapter(mAdapter);
            }else{
                noDataLyt.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    public ArrayList<LiveTestTopperRowItem> getAllTestSeries(){

        // A new list on every call, so repeated loads never duplicate rows.
        myDataset = new ArrayList<LiveTestTopperRowItem>();

        // Null guard before sorting; an empty list sorts as a no-op.
        if (testTopperDataList != null)
        Collections.sort(testTopperDataList, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                return compareByMarks((TestTopperData)object1,(TestTopperData) object2);
            }
            public int compareByMarks(final TestTopperData test1, final TestTopperData test2) {
                // Descending by marks: 80, 95, 60 sorts to 95, 80, 60. Equal marks return 0 and
                // Collections.sort is stable, so tied users keep their input order.
                return (test1.getMarks() > test2.getMarks()) ? -1: (test1.getMarks() < test2.getMarks() ) ? 1:0 ;
            }

        });

        if(testTopperDataList != null && testTopperDataList.size()>0){
            for(int i = 0; i < testTopperDataList.size();i++){
                // Rank is the sorted index plus one, so ties still get distinct ranks: two users
                // on 90 at the top become 1 and 2.
                myDataset.add(new LiveTestTopperRowItem(testTopperDataList.get(i).getUser_name(),testTopperDataList.get(i).getMarks(),i+1));
            }
        }

        return myDataset;

    }

}
