/*
 * Shows the signed-in user's order history as a list of inflated rows. A background
 * MyOrderStatusThread loads the orders and reports back on an EventBus private to this fragment.
 * onCreateView builds the views and the bus, then lazyLoad starts a thread only when no rows are
 * held and no such thread is already running. onEventMainThread takes the result, replaces the
 * loading indicator with either the empty-result text or the list, and drawOrderHistoryLayout
 * rebuilds the rows. The sync menu action fetches again after checking login and network, and
 * tapping a row opens the order-status screen or the product page depending on its status code.
 */
package com.ixsano.launch.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.modules.payments.activities.OrderStatusActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.LaunchProductPageCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.tasks.threads.MyOrderStatusThread;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import com.ixsano.view.rowitems.MyOrderStatusRowItem;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

public class MyOrdersStatusFragment extends Fragment {


    /**
     * Action codes handed to MyOrderStatusThread; onEventMainThread branches only on events whose
     * code equals EB_POST_SYNC or EB_POST_LOAD.
     */
    private static final int THREAD_SYNC = 100;
    private static final int THREAD_LOAD = 101;
    private static final int EB_POST_SYNC = 101;
    private static final int EB_POST_LOAD = 102;
    /**
     * Root of the inflated layout; lazyLoad does nothing while it is null, so a call before
     * onCreateView starts no fetch.
     */
    private View view = null;

    TextView loading_text;
    TextView no_results;
    Context context;
    EventBus eventBus;
    /**
     * Replaced as a whole by the list carried in each event rather than merged;
     * drawOrderHistoryLayout draws exactly this list.
     */
    ArrayList<MyOrderStatusRowItem> rowItems;
    LinearLayout listView;
    /**
     * Status codes compared with each row's orderStatus. Rows with any other code keep the
     * layout's default status text and background.
     */
    int paymentPendingStatus = 1;
    int paymentSuccessStatus = 17;
    LinearLayout progressLayout;
    ProgressDialog progressDialog;
    MaterialProgressBar progressBar;
    private boolean isFirstOpening = false;

    /**
     * The flag is stored in the arguments under "order_status_item" and read back in onCreate, so
     * it survives the fragment being recreated.
     */
    public static MyOrdersStatusFragment newInstance(Context context, boolean value) {
        MyOrdersStatusFragment fragment = new MyOrdersStatusFragment();
        Bundle args = new Bundle();
        args.putBoolean("order_status_item", value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.order_status_layout_fragment, container, false);
        progressBar = (MaterialProgressBar) view.findViewById(R.id.progressBarHomepage);
        loading_text = (TextView) view.findViewById(R.id.loadingTextHomepage);
        no_results = (TextView) view.findViewById(R.id.noResultsTextHomepage);

        progressLayout = (LinearLayout) view.findViewById(R.id.progressLayout);
        listView = (LinearLayout) view.findViewById(R.id.list_notif);
        // A fresh bus per view keeps this fragment's thread results away from other subscribers.
        // Registering before lazyLoad starts a thread ensures the result has a subscriber when it
        // is posted.
        eventBus = new EventBus();
        eventBus.register(this);
        // Starting from an empty list makes lazyLoad's empty check pass, so every new view
        // triggers a fetch.
        rowItems = new ArrayList<MyOrderStatusRowItem>();
        try {
            lazyLoad();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity, kept for thread construction, string lookups and the row click
        // handlers.
        this.context = context;
    }

    /**
     * Starts a fetch only when the view exists, no rows are held and the static
     * MyOrderStatusThread.isThreadRunning flag is false. Repeated calls while a fetch is in flight
     * therefore start no second thread, whichever instance started the first.
     */
    public void lazyLoad() {
        DebugHandler.Log("Lazy load called...MyOrders");
        if (view != null) {
            if (rowItems == null || rowItems.size() == 0) {


                if (!MyOrderStatusThread.isThreadRunning) {
                    try {
                        showLoading();

                        // EB_POST_SYNC is the code whose branch in onEventMainThread replaces the
                        // rows and shows either the list or the empty text.
                        MyOrderStatusThread myorderstatusthread = new MyOrderStatusThread(context, eventBus, EB_POST_SYNC);

                        myorderstatusthread.start();
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                }
            }


        } else {
            DebugHandler.Log("no need to load");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the list while loading; hideLoading does not bring it back, so every caller of
     * hideLoading sets the list's visibility itself.
     */
    private void showLoading() {
        listView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loading_text.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        loading_text.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Greenrobot EventBus delivers events to methods with this name on the main thread, so views
     * are changed directly here. An error event only hides the spinner and shows a toast, leaving
     * the list as it was.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            DebugHandler.Log("edc2 action code is" + eventBusContext.getActionCode());

            if (eventBusContext.isError()) {
                hideLoading();
                UICommon.ShowToast(getContext(), getString(R.string.error_in_load));
            } else {
                // The old list is cleared before being replaced. A null or empty result shows
                // no_results and hides the list; otherwise the rows are redrawn.
                if (eventBusContext.getActionCode() == EB_POST_SYNC) {
                    if (rowItems != null) {
                        rowItems.clear();
                    }
                    rowItems = eventBusContext.getMyOrderStatus();

                    hideLoading();
                    if (rowItems == null || rowItems.size() == 0) {
                        DebugHandler.Log("check3If");
                        no_results.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        no_results.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        displayList();
                    }
                }

                // An empty local result while offline leaves the no-results text inside a visible
                // progressLayout. While online it starts a sync thread and keeps the loading views
                // as they are.
                if (eventBusContext.getActionCode() == EB_POST_LOAD) {
                    rowItems = eventBusContext.getMyOrderStatus();
                    if (rowItems == null || rowItems.size() == 0) {
                        DebugHandler.Log("no order exists");

                        if (!NetworkCommon.IsConnected(getContext())) {
                            hideLoading();
                            progressLayout.setVisibility(View.VISIBLE);
                            no_results.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            // nothing cached locally, fetch the orders from the server
                            MyOrderStatusThread myorderstatusthread = new MyOrderStatusThread(this.context, eventBus, THREAD_SYNC);

                            myorderstatusthread.start();
                        }
                        int count = 0;
                        try {
                            for (int j = 0; j < rowItems.size(); j++) {
                                if (rowItems.get(j).getProductPrice() != 0) {
                                    count++;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        // A non-empty result shows the list but does not change no_results.
                        DebugHandler.Log("loading items...s");
                        hideLoading();
                        listView.setVisibility(View.VISIBLE);

                        displayList();
                    }
                }

            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Drawing errors are logged here and do not reach the caller.
     */
    public void displayList() throws IOException {
        try {
            drawOrderHistoryLayout();

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Reads the flag newInstance stored, defaulting to false when the key is absent.
        isFirstOpening = getArguments().getBoolean("order_status_item", false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.notif_center_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        NavigationCommon.CommonActionBarInitialize(getActivity(), item);
        switch (item.getItemId()) {
            case R.id.action_sync_notif:
                // Loading views are shown before SyncOrderHistory checks login and network; it
                // hides them again when it shows a dialog instead.
                showLoading();
                SyncOrderHistory();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Login is checked before network. On either failure the loading views are hidden and the list
     * is shown again, so earlier rows stay visible behind the dialog.
     */
    public void SyncOrderHistory() {
        if (AccountCommon.IsLoggedIn(getActivity())) {
            if (NetworkCommon.IsConnected(getActivity())) {
                DebugHandler.Log("sync order history");
                showLoading();
                MyOrderStatusThread myorderstatusthread = new MyOrderStatusThread(context, eventBus, THREAD_SYNC);

                myorderstatusthread.start();
            } else {
                hideLoading();
                listView.setVisibility(View.VISIBLE);
                UICommon.ShowDialog(getActivity(), getActivity().getString(R.string.internet_connection), getActivity().getString(R.string.no_internet_connection));
            }
        } else {
            hideLoading();
            listView.setVisibility(View.VISIBLE);
            UICommon.ShowDialog(getActivity(), "", getActivity().getString(R.string.login_first));
        }
    }

    /**
     * Existing rows are removed first so a second call does not duplicate them. One row is then
     * inflated per item, in list order.
     */
    public void drawOrderHistoryLayout() {
        try {
            LayoutInflater inflator = LayoutInflater.from(getContext());

            if (listView.getChildCount() > 0) {
                listView.removeAllViews();
            }

            for (final MyOrderStatusRowItem rowItem : rowItems) {

                View v = inflator.inflate(R.layout.order_history_list_item, null);

                TextView productname_textview = (TextView) v.findViewById(R.id.product_name);
                LinearLayout order_row_layout=(LinearLayout)v.findViewById(R.id.order_row_id);
                TextView instructorname_textview = (TextView) v.findViewById(R.id.publication_house);
                TextView productprice_textview = (TextView) v.findViewById(R.id.product_price);
                TextView purchasedate_textview = (TextView) v.findViewById(R.id.purchase_date);
                TextView orderstatus_textview = (TextView) v.findViewById(R.id.order_status);

                productname_textview.setText(rowItem.getProductName());
                instructorname_textview.setText(rowItem.getInstructorName());
                purchasedate_textview.setText(rowItem.purchaseDate);

                // A price of exactly 0 shows the free label. Any other price is appended to "Rs."
                // as Java string conversion renders it.
                if (rowItem.getProductPrice() == 0) {
                    productprice_textview.setText(context.getString(R.string.free));
                } else {
                    productprice_textview.setText("Rs." + rowItem.getProductPrice());
                }
                // Status 17 gets the success label and payment_success colour, and status 1 gets
                // pending and payment_pending.
                if(rowItem.orderStatus == paymentSuccessStatus)
                {
                    orderstatus_textview.setText(context.getString(R.string.success));
                    setRoundCornerBackGround(orderstatus_textview, R.color.payment_success);
                }
                else if(rowItem.orderStatus == paymentPendingStatus)
                {
                    orderstatus_textview.setText(context.getString(R.string.pending));
                    setRoundCornerBackGround(orderstatus_textview, R.color.payment_pending);
                }

                order_row_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The product's language id comes from the local customer database. If it
                        // differs from the current language medium, a toast names the product's
                        // language and nothing opens. Products whose productType is 63 skip this
                        // check.
                        int lang_id = new LocalCustomerDatabase(context).getProductLanguageIdByProductId(context,rowItem.productId);
                        if(lang_id!=LanguageManager.getLanguageMediumType(context) && rowItem.productType!=63)
                        {
                            Toast.makeText(context,String.format(getString(R.string.change_language_text),LanguageManager.getLanguageStringById(IxsaNoApp.getCustomAppContext(), lang_id)),Toast.LENGTH_LONG).show();
                        }else
                        {
                            if(rowItem.orderStatus==paymentSuccessStatus)
                            {
                                // The whole row travels to OrderStatusActivity as a Serializable
                                // extra under "order_status_item".
                                Intent myOrderStatusIntent = new Intent(context, OrderStatusActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("order_status_item", rowItem);
                                myOrderStatusIntent.putExtras(bundle);
                                context.startActivity(myOrderStatusIntent);
                            }else {
                                // Any row not in the success status, pending or otherwise, opens
                                // the product page by id and type.
                                int product_id = rowItem.productId;
                                DebugHandler.Log("Pending");
                                LaunchProductPageCommon.launchProductPageByProductId(context,product_id, rowItem.productType);
                            }
                        }
                    }
                });

                listView.addView(v);

            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }
    /**
     * Recolours the view's existing background in place, so the status view's background must be a
     * GradientDrawable. Any other background throws ClassCastException, which
     * drawOrderHistoryLayout's outer catch logs, leaving the remaining rows undrawn.
     */
    public void setRoundCornerBackGround(View background, int color)
    {
        GradientDrawable drawable = (GradientDrawable)background.getBackground();
        drawable.setColor(context.getResources().getColor(color));
    }

}
