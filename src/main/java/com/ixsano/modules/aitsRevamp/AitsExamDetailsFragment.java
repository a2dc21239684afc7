/*
 * Shows an exam's description in a WebView inside a fragment, fetching it off the main thread when
 * it was not passed in. onCreateView reads the arguments, registers the fragment on its own
 * EventBus and starts DescriptionLoaderThread with the progress views visible. The thread fills
 * productType from AITSCommon or, failing that, from SendToNewApi, then posts to the bus.
 * onEventMainThread then either adds the description card or shows the no-data layout. productType
 * is the shared state: the loader thread writes it and the main thread reads it after the post.
 */
package com.ixsano.modules.aitsRevamp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import events.EventBusPoster;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.mocktests.SyncProductInfo;

import de.greenrobot.event.EventBus;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AitsExamDetailsFragment extends Fragment {

    private EventBus eventBus;
    /**
     * Holds description HTML, not a type name: either the "product_type" argument or, when that is
     * empty, the text the loader finds.
     */
    public String productType;
    private int productId;
    private MaterialProgressBar progressBar;
    private LinearLayout noDataLayout;
    public LinearLayout dynamic_ll,progressLayout;
    public int fragmentId;
    public TextView toolbar_title;
    public RelativeLayout dynamic_rl;
    public ImageView closeIcon;

    private Context sContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that onCreateView and the loader thread can reach resources and data through it.
        this.sContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_product_dialog_fragment, null);
        // Any failure in this block is swallowed and the view is still returned. The loader starts
        // only if every step before it succeeds; otherwise onEventMainThread is never called.
        try {
            progressLayout = (LinearLayout) v.findViewById(R.id.progressLayout);
            noDataLayout = (LinearLayout) v.findViewById(R.id.no_data_layout);
            progressBar = (MaterialProgressBar) progressLayout.findViewById(R.id.progressBarHomepage);
            // A private bus, registered before the thread starts, so its single post cannot be
            // missed and only this fragment receives it.
            eventBus = new EventBus();
            eventBus.register(this);
            productType = getArguments().getString("product_type");
            productId = getArguments().getInt(IntentConstants.PRODUCT_ID);
            fragmentId = getArguments().getInt(IntentConstants.FragmentId);
            closeIcon = (ImageView)v.findViewById(R.id.toolbar_close_im);
            toolbar_title = (TextView)v.findViewById(R.id.toolbar_title);
            toolbar_title.setText(sContext.getString(R.string.exam_details));
            dynamic_rl = (RelativeLayout)v.findViewById(R.id.toolbar_layout);
            dynamic_rl.setBackgroundColor(getResources().getColor(R.color.toolbarPrimary));
            dynamic_ll = (LinearLayout)v.findViewById(R.id.dynamicLayout);

            // Only a fragmentId of 3 makes the close icon pop the back stack; for any other value
            // the icon gets no click listener here.
            if(fragmentId == 3){
                closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
            }

            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            new DescriptionLoaderThread().start();

        } catch (Exception e) {
        }
        return v;
    }

    /**
     * Called on the main thread once the loader posts. If productType is still empty, the no-data
     * layout shows and the progress views are hidden.
     */
    public void onEventMainThread(EventBusContext eventBusContext)
    {
        if (productType.equals(""))
        {
            noDataLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        else
        {
            showDescripiton();
            noDataLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showDescripiton()
    {
        try {

            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View cardText = inflater.inflate(R.layout.aits_dialog_description_layout,null);

            WebView productTypeText = (WebView)cardText.findViewById(R.id.cardProductDescriptionText);
            // The text is parsed as HTML into plain text and passed through
            // UICommon.decodeHtmlText. The result is then loaded as HTML with an empty base URL.
            String descriptionHtml = "" + Html.fromHtml(productType).toString();
            descriptionHtml = UICommon.decodeHtmlText(descriptionHtml);
            productTypeText.loadDataWithBaseURL("", descriptionHtml, "text/html", "UTF-8", "");

            // Each call appends a new card, so a second event would show the description twice.
            dynamic_ll.addView(cardText);
        }
        catch(Exception ex)
        {
        }
    }

    // Loads the product description (local first, then from the API) and notifies the UI via the event bus
    public class DescriptionLoaderThread extends Thread {
        @Override
        public void run() {
            super.run();

            // A non-empty argument skips both lookups, and the event is posted straight away.
            if(productType.equals(""))
            {
                String description = AITSCommon.getAitsProductDescription(sContext,
                        productId);
                try {

                    // The API is queried only when the local lookup returns empty; a null at any
                    // level of the reply keeps the empty text.
                    if(description.equals(""))
                    {
                        ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                        productInfoFilterKey.setProductId(productId);
                        SyncProductInfo syncProductInfo = new SendToNewApi(sContext).syncProductInfoCloudFront(productInfoFilterKey);

                        if(syncProductInfo != null)
                        {
                            if(syncProductInfo.productInfo != null)
                            {
                                if(syncProductInfo.productInfo.description != null)
                                {
                                    description = syncProductInfo.productInfo.description;
                                }
                            }
                        }
                    }
                } catch (OTException e) {

                }
                // Written even when it is still "", in which case onEventMainThread shows the
                // no-data layout.
                productType = description;
            }
            EventBusPoster.postEvent(1, eventBus);
        }
    }
}
