/*
 * Lists a product's reviews in a RecyclerView tab, loading them only when lazyLoad runs.
 * onCreateView builds the views and shows a loading state but starts no loading. lazyLoad starts a
 * ReviewsLoader once the view exists. The loader reads stored reviews, and if there are none and
 * the user is online and logged in, it syncs the product info and reads them again. One event then
 * hides the loading state and shows either the list adapter or a no-reviews message.
 */
package com.ixsano.modules.product.fragments;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.view.adapters.ReviewsTabsListViewAdapter;
import com.ixsano.view.fragment.LazyFragment;
import com.ixsano.view.rowitems.ReviewsRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ProductReviewsFragment extends LazyFragment {

    /**
     * Kept so lazyLoad can tell whether the view has been created.
     */
    View rootView = null;
    EventBus eventBus;
    int productId = -1;
    RecyclerView listView;
    /**
     * Replaced by the loader thread and read by the handler after the event.
     */
    ArrayList<ReviewsRowItem> rowItems;
    TextView no_results, loading_text;
    ProgressBar progressBar;
    RelativeLayout review_background;
    RecyclerView.Adapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getArguments().getInt(IntentConstants.PRODUCT_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.reviews_tabs, container, false);
        getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_review_tabs);
        loading_text = (TextView) rootView.findViewById(R.id.text_loading_review_tabs);
        no_results = (TextView) rootView.findViewById(R.id.no_results_found_review_tabs);

        listView = (RecyclerView) rootView.findViewById(R.id.review_tabs);
        review_background = (RelativeLayout) rootView.findViewById(R.id.review_background);

        rowItems = new ArrayList<>();

        listView.setHasFixedSize(true);
        LinearLayoutManager lln = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(lln);

        // Own bus instance, so the handler only receives this fragment's loader event.
        eventBus = new EventBus();
        eventBus.register(this);

        progressBar.setVisibility(View.VISIBLE);
        loading_text.setVisibility(View.VISIBLE);

        this.rootView = rootView;

        return rootView;
    }

    @Override
    public void lazyLoad() {
        // Starts at most once: isLoaded blocks repeat calls, and a null rootView means
        // onCreateView has not run yet, so nothing starts.
        if (!isLoaded && rootView != null) {
            isLoaded = true;
            new ReviewsLoader().start();
        }
    }
    class ReviewsLoader extends Thread
    {
        protected ReviewsLoader()
        {

        }

        @Override
        public void run()
        {

            super.run();
            try
            {
                rowItems = MockTestCommon.GetReviews(getActivity(), productId);

                // Syncs over the network only when nothing is stored and the device is online with
                // a logged-in account.
                if((rowItems == null || rowItems.size() == 0) && (NetworkCommon.IsConnected(getActivity())) && (AccountCommon.IsLoggedIn(getActivity())))
                {
                    SendToNewApi syncProductInfo = new SendToNewApi(getContext());
                    // The values 24 and 0 are passed through as given; the second GetReviews reads
                    // what the sync stored.
                    syncProductInfo.syncProductInfo(productId, 24, 0);
                    rowItems = MockTestCommon.GetReviews(getActivity(), productId);
                }

            }
            catch(Exception e)
            {
                DebugHandler.LogException(e);
            }
            // Posted outside the try, so the loading state ends even after a failure.
            eventBus.post(new EventBusContext(false, false));
        }
    }

    public void onEventMainThread(EventBusContext event)
    {
        try
        {
            progressBar.setVisibility(View.GONE);
            loading_text.setVisibility(View.GONE);
            // A null or empty list shows the no-reviews text on a white background instead of the
            // list.
            if(rowItems == null || rowItems.size() == 0)
            {
                no_results.setText(Html.fromHtml(getActivity().getString(R.string.no_reviews_found)));

                no_results.setVisibility(View.VISIBLE);
                review_background.setBackgroundColor(Color.WHITE);
            }
            else
            {
                adapter = new ReviewsTabsListViewAdapter(getActivity(), rowItems);
                listView.setAdapter(adapter);

            }



        }
        catch(Exception e)
        {
            DebugHandler.LogException(e);
        }
    }
}
