/*
 * Lists the mock tests of one product in a RecyclerView. onCreate reads the product id from the
 * fragment arguments. onCreateView sets up the list and a private EventBus, then starts
 * LoadRowItemsThread. That thread loads the product's test list, syncs it when it is empty and the
 * device is online, and turns it into row items. After its work, successful or not, the thread
 * posts an event, and onEventMainThread hides the loading views and shows either the adapter or a
 * no-results label.
 */
package com.ixsano.modules.mocktests.fragments;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.modules.mocktests.model.MockTestProductInfo;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.sync.mocktests.TestModelInfo;
import com.ixsano.view.adapters.MockTestsForTabsListViewAdapter;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MockTestListTabFragment extends Fragment
{
    RecyclerView listView;

    TextView no_results;

    ProgressBar progressBar;

    EventBus eventBus;

    ArrayList<TestRowItem> rowItems;

    RecyclerView.Adapter adapter;

    TextView loading_text;

    /**
     * Value carried by the load-finished event.
     */
    private final static int EVENT_BUS_LOAD = 1;

    /**
     * Stays -1 until onCreate reads the argument.
     */
    int productId = -1;

    MockTestProductInfo mtProductInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();

        // Needs arguments to have been set on the fragment; with none, getArguments returns null
        // and this line throws.
        productId = bundle.getInt(IntentConstants.PRODUCT_ID);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.mock_test_llists_fragment, container, false);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_test_lists_tabs);

        loading_text = (TextView) view.findViewById(R.id.text_loading_test_lists_tabs);

        no_results = (TextView) view.findViewById(R.id.no_results_found_test_lists_tabs);

        listView = (RecyclerView) view.findViewById(R.id.mock_test_lists);

        // Starts as an empty list, so the main-thread handler sees an empty list, not null, if
        // loading throws before the field is replaced.
        rowItems = new ArrayList<TestRowItem>();

        listView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        listView.setLayoutManager(layoutManager);

        // A new bus for each view, so only this fragment gets its load event. Registering before
        // the thread starts ensures a subscriber exists when the event is posted.
        eventBus = new EventBus();
        eventBus.register(this);

        progressBar.setVisibility(View.VISIBLE);
        loading_text.setVisibility(View.VISIBLE);

        new LoadRowItemsThread().start();

        return view;
    }

    class LoadRowItemsThread extends Thread
    {
        protected LoadRowItemsThread()
        {

        }

        @Override
        public void run() {
            super.run();
            // Any failure here is logged, and the event is still posted afterwards, so the loading
            // views are always hidden.
            try {
                mtProductInfo = MockTestProductInfo.getMockTestProductInfo(getContext(), productId);
                // Syncs on this background thread only when the cached list is empty and there is
                // a network connection; otherwise the cached list is used as it is.
                if(mtProductInfo.getModelTestInfoList().size() == 0 && NetworkCommon.IsConnected(getActivity())) {
                    mtProductInfo.SyncMockTests();
                }

                // Replaces the field with the new list, or with null when there is no product
                // info.
                rowItems = buildRowItems();
            } catch (Exception exp) {
                DebugHandler.LogException(exp);
            }


            // Using EventBus for moving to the UI thread
            eventBus.post(new EventBusContext(EVENT_BUS_LOAD));
        }

        /**
         * Return the tests as the row items to be displayed in the list view.
         */
        private ArrayList<TestRowItem> buildRowItems()
        {

            // Returns null rather than an empty list; onEventMainThread treats both as no results.
            if (mtProductInfo == null) {
                return null;
            }
            List<TestModelInfo> testModelInfos = mtProductInfo.getModelTestInfoList();
            ArrayList<TestRowItem> rowItems = new ArrayList<TestRowItem>();

            if(testModelInfos != null) {
                TestRowItem rowItem = null;
                // Fills a new list instead of refilling the one created in onCreateView.

                for(TestModelInfo modelInfo : testModelInfos) {
                    rowItem = new TestRowItem(modelInfo.modelTestName, modelInfo.modelTestId);
                    rowItems.add(rowItem);

                }
            }

            return rowItems;
        }
    }
    /**
     * greenrobot EventBus delivers posted events of this parameter type to a method named
     * onEventMainThread on the main thread, so touching the views here is allowed even though the
     * post came from the loader thread.
     */
    public void onEventMainThread(EventBusContext eventBusContext)
    {
        try {
            progressBar.setVisibility(View.GONE);
            loading_text.setVisibility(View.GONE);
            if (rowItems == null || rowItems.size() == 0) {
                no_results.setVisibility(View.VISIBLE);
            } else {
                adapter = new MockTestsForTabsListViewAdapter(getActivity(), rowItems);
                listView.setAdapter(adapter);
            }
        }
        catch (Exception exp)
        {
            DebugHandler.LogException(exp);
        }
    }
}
