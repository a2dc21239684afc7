/*
 * Shows a portrait grid of publishers for one product category and opens a product list filtered
 * to the tapped publisher. onCreate reads the category, view type and exam id from the launching
 * intent, shows the loading state and starts a LoadProducts thread. For a deep-link launch it
 * instead takes the category from the id extra and the exam from the account. That thread fills
 * the shared manufacturerList from stored data, falling back to PDCommon and sorting, then posts
 * an event on the activity's own EventBus. onEventMainThread hides the loading views and, for view
 * type 11 with a non-empty list, binds GridManufacturerListAdapter, which indexes manufacturerList
 * directly.
 */
package com.ixsano.modules.physicalstore;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.StoreDataWrapper;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.PDConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.model.data.physicalstore.CommonStoreHomeItem;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.PDCommon;
import com.ixsano.presenter.SearchCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the deep-link dispatcher open this screen with a path id; onCreate uses that id as the
 * product category when the is_deep_link_flag extra is set.
 */
@DeepLink("https://store.example/publishers/{id}")
public class StoreViewAllActivity extends CommonBaseActivity {
    /**
     * Action code that onCreate passes to LoadProducts and that the loader also posts on failure;
     * onEventMainThread draws the grid only for this code.
     */
    private static final int LOAD_DATA = 1;
    AppBarLayout appBarLayout;
    GridView manufac;
    MaterialProgressBar progressBar;
    TextView loadingText;
    /**
     * Assigned on the LoadProducts thread, then read on the main thread once the event arrives;
     * the adapter keeps no copy and reads this field at call time.
     */
    List<CommonStoreHomeItem> manufacturerList;
    TextView noResult;
    /**
     * Category code from the intent (default 68) or the deep-link id; it picks the header text and
     * the storage key for the list, and it is forwarded to search and ProductListActivity.
     */
    int productCategory;
    /**
     * -1 means no exam was given, in which case LoadProducts replaces it with the account's
     * selected exam before building the key.
     */
    int selectedExamId;
    EventBus eventBus;
    LinearLayout scrollView;
    /**
     * Only the value 11 (the default) leads onEventMainThread to draw the grid.
     */
    int viewType;

    /**
     * Adapter over manufacturerList; each cell shows a publisher name and a CDN image, and opens
     * the filtered product list on tap.
     */
    public class GridManufacturerListAdapter extends BaseAdapter {

        public class Holder {
            ImageView manufac_img;
            TextView manufac_name, product_count;
            RelativeLayout layout;
        }

        @Override
        public int getCount() {
            // Reads the field at call time, so the count follows whichever list LoadProducts
            // assigned last.
            return manufacturerList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView;

            // Inflates a fresh cell for every position; convertView is not used.
            rowView = StoreViewAllActivity.this.getLayoutInflater().inflate(R.layout.pd_manufacturer_item_layout, parent, false);
            holder.manufac_img = (ImageView) rowView.findViewById(R.id.productImagePd);
            holder.manufac_name = (TextView) rowView.findViewById(R.id.productNamePd);
            holder.product_count = (TextView) rowView.findViewById(R.id.productCountPd);
            holder.layout = (RelativeLayout) rowView.findViewById(R.id.pd_manuf_item_lyt);
            try {
                holder.manufac_name.setText(manufacturerList.get(position).getName());
                // The image URL is the CDN base plus images/manufacturer/ plus the item's image
                // name, e.g. base + images/manufacturer/abc.png; the placeholder shows until
                // Picasso finishes loading.
                Picasso.with(StoreViewAllActivity.this).load(AppConstants.getDownloadCdnUrl() + "images/manufacturer/" + manufacturerList.get(position).getImage()).placeholder(R.drawable.product_page_placeholder_with_text).into(holder.manufac_img);

                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(StoreViewAllActivity.this, ProductListActivity.class);
                        // Passes the exam, the category and the tapped publisher's id and name,
                        // with view type 3 under product_view_type_pd, for ProductListActivity to
                        // read.
                        intent.putExtra("exam_category", selectedExamId);
                        intent.putExtra("product_view_type_pd", 3);
                        intent.putExtra("product_type", productCategory);
                        intent.putExtra("manufacturer_id", manufacturerList.get(position).getId());
                        intent.putExtra("manufacturer_name", manufacturerList.get(position).getName());
                        // If ProductListActivity is already in the task, CLEAR_TOP removes the
                        // activities above it instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });

            } catch (Exception e) {
                // If binding fails, the inflated cell is still returned (possibly blank), so the
                // grid keeps its count.
                DebugHandler.LogException(e);
            }
            return rowView;

        }
    }

    /**
     * Switches between the loading state (progress bar and text shown, content hidden) and the
     * content state; noResult is hidden in both.
     */
    public void showHideLoading(boolean show) {
        try {
            if (show) {
                scrollView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                noResult.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
            } else {
                scrollView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                noResult.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_physical_store_view_all);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setToolBarTitle(getString(R.string.publishers));

            appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            loadingText = (TextView) findViewById(R.id.loadingTextHomepage);
            noResult = (TextView) findViewById(R.id.noResultsTextHomepage);
            scrollView = (LinearLayout) findViewById(R.id.scrollViewPd);

            Intent intent = getIntent();
            // Defaults are view type 11, category 68 and exam -1 when the extras are missing.
            viewType = intent.getIntExtra("view_all_type_pd", 11);
            productCategory = intent.getIntExtra("product_type", 68);
            selectedExamId = intent.getIntExtra("exam_category", -1);

            // A private bus instance, so only events posted by this activity's own loader reach
            // onEventMainThread.
            eventBus = new EventBus();
            eventBus.register(this);

            try {
                // Without a connection only a snackbar is shown; loading still goes ahead, since
                // the list may come from stored data.
                if (!NetworkCommon.IsConnected(StoreViewAllActivity.this)) {
                    UICommon.showSnakeBar(scrollView, StoreViewAllActivity.this);
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

            TextView tv = (TextView) findViewById(R.id.dynamicHeaderPd);
            Intent openIntent = getIntent();
            // A deep-link launch overrides the values read above; a missing or non-numeric id
            // makes parseInt throw, and the outer catch reports it.
            if (openIntent.getBooleanExtra("is_deep_link_flag", false)) {
                Bundle extra_data = openIntent.getExtras();
                productCategory = Integer.parseInt(extra_data.getString("id"));
                selectedExamId = AccountCommon.getSelectedExamId(getApplicationContext());
            }

            // Sets the header per category: 61, 62 and 63 fill the by_publishers format with the
            // mock tests, question bank or ebooks label, and 68 uses books_by_publisher; any other
            // code leaves the layout's own text.
            switch (productCategory) {
                case 61:
                    tv.setText(String.format(getString(R.string.by_publishers), getString(R.string.mock_tests)));
                    break;
                case 62:
                    tv.setText(String.format(getString(R.string.by_publishers), getString(R.string.question_bank)));
                    break;
                case 63:
                    tv.setText(String.format(getString(R.string.by_publishers), getString(R.string.ebooks)));
                    break;
                case 68:
                    tv.setText(getString(R.string.books_by_publisher));
                    break;
            }
            TextView viewall = (TextView) findViewById(R.id.viewAllBtnPd);
            // Hides the layout's view-all button on this screen.
            viewall.setVisibility(View.GONE);

            manufac = (GridView) findViewById(R.id.pdGridView);
            manufac.setVisibility(View.VISIBLE);

            // The loading state must be shown before the thread starts, because the thread's event
            // is what hides it.
            showHideLoading(true);
            new LoadProducts(LOAD_DATA, true).start();
        }catch (Exception e){
            DebugHandler.ReportException(StoreViewAllActivity.this, e);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_menu, menu);
        // Hides the my_store_products item of the shared store menu.
        menu.findItem(R.id.my_store_products).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){

            case R.id.search_filter_icon:
                // Search is scoped to the current category.
                new SearchCommon().loadToolBarSearch(StoreViewAllActivity.this, productCategory);
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sorts in place using CommonStoreHomeItem's natural ordering.
     */
    private void sort(List<CommonStoreHomeItem> list) {
        Collections.sort(list);
    }


    /**
     * Background loader; requestType is echoed back in the posted event so the main-thread handler
     * can tell which load finished.
     */
    public class LoadProducts extends Thread {

        private int requestType;
        private boolean examLoad = false;

        public LoadProducts(int requestType) {
            this.requestType = requestType;
        }

        public LoadProducts(int requestType, boolean examLoad) {
            this.requestType = requestType;
            this.examLoad = examLoad;
        }

        @Override
        public void run() {
            super.run();
            // Resolves the exam on the worker thread when the intent gave none.
            if (selectedExamId == -1) {
                selectedExamId = AccountCommon.getSelectedExamId(getApplicationContext());
            }

            try {

                manufacturerList = new ArrayList<>();
                // The first source is stored homepage data, under a key built from the exam,
                // manufacturer and the category.
                manufacturerList = StoreDataWrapper.getInstance().getCategoryHomepageData(PDConstants.getHomeKey(String.valueOf(selectedExamId), "manufacturer", productCategory));

                // Falls back when the stored list is null or empty; only this fallback list gets
                // sorted.
                if (manufacturerList == null || manufacturerList.size() == 0) {
                    manufacturerList = new PDCommon(StoreViewAllActivity.this).getPdHomeList(selectedExamId, "manufacturer", productCategory);
                    sort(manufacturerList);
                }

                eventBus.post(new EventBusContext(requestType));
            } catch (Exception e) {
                DebugHandler.LogException(e);
                // Posts LOAD_DATA even on failure, so the main thread still leaves the loading
                // state.
                eventBus.post(new EventBusContext(LOAD_DATA));
            }
        }
    }

    /**
     * Runs on the main thread for each event posted on this bus and hides loading first. The grid
     * is drawn only for action LOAD_DATA, view type 11 and a non-empty list; otherwise the content
     * area stays empty.
     */
    public void onEventMainThread(EventBusContext event) {
        try {
            showHideLoading(false);

            if (event.getActionCode() == LOAD_DATA) {
                switch (viewType) {

                    case 11:
                        if (manufacturerList != null && manufacturerList.size() > 0) {
                            drawManufacturersData();
                        }
                        break;
                }

            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

    }

    /**
     * Sets a new adapter each time, which reads manufacturerList again from the start.
     */
    public void drawManufacturersData() {
        try {
            GridManufacturerListAdapter mGridAdapter = new GridManufacturerListAdapter();
            manufac.setAdapter(mGridAdapter);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

}
