/*
 * Shows the user's notifications as a list that can be filtered by category chips, paged on
 * scroll, swiped away with undo, and marked read all at once. Every query or write runs on a
 * LoadNotificationList background thread that calls NotificationCenterCommon. Load requests then
 * post an EventBusContext carrying their request code on the activity's own EventBus, and
 * onEventMainThread redraws the views from it. The thread and the main thread share index,
 * isMoreDataAvailable, completeList and isThreadRunning. onCreate registers the activity on the
 * bus before starting the first load, so the first result event has a receiver.
 */
package com.ixsano.modules.notificationcenter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.hinkhoj.questionbank.R;
import com.ixsano.OTNetworkLibrary.API.OTMainAPI;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.utils.SwipeUtils;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class NotificationCenterActivity extends CommonBaseActivity  {
    private LinearLayout progressLayout, noDataLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Paging cursor passed to getNotificationList. A full load resets it to 0, and the scroll
     * listener sets it to the id of the last loaded item before asking for the next page.
     */
    private int index = 0;
    /**
     * Request codes for LoadNotificationList. The three load codes also come back as the action
     * code of the posted EventBusContext, and onEventMainThread branches on them.
     */
    public static final int LOAD_DATA = 100;
    public static final int LOAD_MORE = 101;
    public static final int MARK_READ = 102;
    public static final int MARK_DELETE = 103;
    public static final int MARK_ALL_READ = 104;
    public static final int MARK_DELETE_UNDO = 105;
    public static final int LOAD_DATA_AFTER_FILTER = 106;
    /**
     * Key of the highlighted filter chip (0 all, 1 offers, 2 content, 3 personal). It picks the
     * type for paging requests and which icons the empty layout shows.
     */
    public int selectedFilter = 0;
    // used for personal ,content and offers
    private int currentType = 0;
    /**
     * Cleared when a LOAD_MORE returns no rows, which stops the scroll listener from requesting
     * more pages until the next full load sets it back to true.
     */
    private boolean isMoreDataAvailable = true;
    /**
     * Set by the scroll listener when it starts a page request and cleared in onEventMainThread
     * when that page's event arrives.
     */
    private boolean isThreadRunning = false;
    public NoticationCenterAdapter rvAdapter;
    public LinearLayout selectedFilterLyt;
    public TextView selectedFilterText;
    public ImageView selectedFilterImage;

    private RelativeLayout bottomProgressBarLyt;
    private HorizontalScrollView filterScrollView;
    private LinearLayout filterLayout;
    private LinearLayout allFilterLayout;
    private ImageView noDataIconPersonl, noDataIconContent, noDataIconOffers;
    private EventBus eventBus;
    /**
     * Items the adapter is built from. Full loads replace it on the background thread, and
     * LOAD_MORE pages are appended to it on the main thread.
     */
    private LinkedList<NotificationModelItem> completeList;
    /**
     * Filter key to chip label. Its insertion order is the left-to-right order of the chips.
     */
    private LinkedHashMap<Integer,String> filtersMap;

    /**
     * Performs one request, chosen by requestType, off the main thread. Only the three load codes
     * go on to post an event; the mark requests return right after their write.
     */
    public class LoadNotificationList extends Thread {
        private int requestType;
        private int type = 0;
        private int id = 0;

        /**
         * For loads and MARK_ALL_READ, where type is the filter key to query.
         */
        public LoadNotificationList(int requestType, int type) {
            this.requestType = requestType;
            this.type = type;

        }

        /**
         * For requests on a single notification, where id is that notification's id.
         */
        public LoadNotificationList(int requestType, int type, int id) {
            this.requestType = requestType;
            this.type = type;
            this.id = id;

        }

        @Override
        public void run() {
            super.run();

            try {
                // A fresh load restarts the cursor at 0, allows further pages again and rebuilds
                // the filter map before querying, so the list and the filter chips come from the
                // same request.
                if (this.requestType == LOAD_DATA || this.requestType == LOAD_DATA_AFTER_FILTER) {
                    index = 0;
                    isMoreDataAvailable = true;
                    initializeFilters();
                    // Replaces the list from this thread; the main thread reads the new list only
                    // after the event posted below arrives.
                    completeList = new NotificationCenterCommon(getApplicationContext()).
                            getNotificationList(index, type);
                }

                // A LOAD_MORE page goes with the event, and the main thread appends it to the list
                // the adapter shows.
                LinkedList<NotificationModelItem> page = null;
                if (this.requestType == LOAD_MORE) {
                    LinkedList<NotificationModelItem> list = new NotificationCenterCommon(getApplicationContext())
                            .getNotificationList(index, type);

                    if (list != null && list.size() > 0) {
                        page = list;
                    } else {
                        // An empty or null page means the end was reached. The event is still
                        // posted with a null page so the main thread clears isThreadRunning and
                        // hides the bottom spinner.
                        isMoreDataAvailable = false;
                    }
                }

                // The mark requests write and return without posting, so the screen is not
                // redrawn. Callers update the list on screen themselves before starting these.
                if (this.requestType == MARK_READ) {
                    new NotificationCenterCommon(getApplicationContext()).
                            markNotificationAsRead(this.id);
                    return;
                }

                if (this.requestType == MARK_ALL_READ) {
                    new NotificationCenterCommon(getApplicationContext()).markAllNotificationsAsRead();
                    return;
                }


                if (this.requestType == MARK_DELETE) {
                    new NotificationCenterCommon(getApplicationContext()).
                            markNotificationDeleted(this.id, 1);

                    return;
                }

                if (this.requestType == MARK_DELETE_UNDO) {
                    // A second argument of 0 undoes the deletion flag that 1 would set for the
                    // same id.
                    new NotificationCenterCommon(getApplicationContext()).
                            markNotificationDeleted(this.id, 0);

                    return;
                }

                // Only LOAD_DATA, LOAD_DATA_AFTER_FILTER and LOAD_MORE reach this point. For the
                // first two, page stays null because the main thread reads completeList directly.
                EventBusContext loaded = new EventBusContext(this.requestType);
                loaded.ContextHolder.put("page", page);
                eventBus.post(loaded);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Rebuilds the chip row from filtersMap. The chip with key 0 starts selected, and each chip's
     * click handler moves the selection to itself and reloads the list for its key.
     */
    private void drawFilters() {
        try {
            // Clears the chips of an earlier full load so they are not added twice.
            if (filterLayout.getChildCount() > 0) {
                filterLayout.removeAllViews();
            }

            for (final Map.Entry<Integer, String> entry : filtersMap.entrySet()) {
                View filterView = getLayoutInflater().inflate(R.layout.current_affair_filter_tags, null);
                final TextView textView = (TextView) filterView.findViewById(R.id.dynamicTextView);
                final LinearLayout selectedExamLyt = (LinearLayout) filterView.findViewById(R.id.selectedExamLyt);
                final ImageView crossImg = (ImageView) filterView.findViewById(R.id.img_remove_filter);

                // The key 0 chip is drawn selected and stored as the current selection and as
                // allFilterLayout, which onBackPressed clicks to return to the unfiltered list.
                if (entry.getKey() == 0) {
                    textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                    selectedExamLyt.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                    crossImg.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                    crossImg.setVisibility(View.VISIBLE);
                    selectedFilterImage = crossImg;
                    selectedFilterLyt = selectedExamLyt;
                    selectedFilterText = textView;
                    selectedFilter = entry.getKey();
                    allFilterLayout = selectedExamLyt;
                } else {
                    textView.setTextColor(ContextCompat.getColor(this, R.color.primaryTextColor));
                    selectedExamLyt.setBackgroundResource(R.drawable.exams_background_unselected);
                    crossImg.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 2, 10, 5); // int left, int top, int right, int bottom
                filterView.setLayoutParams(params);
                textView.setText(entry.getValue());

                // Each listener captures its own chip's views and entry, so a click knows which
                // key to load without any lookup.
                selectedExamLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //deselect the last selected
                        if (selectedFilterLyt != null) {
                            // Resets the previously selected chip to the unselected style before
                            // styling this one, so only one chip is highlighted at a time.
                            selectedFilterText.setTextColor(ContextCompat.getColor(NotificationCenterActivity.this,
                                    R.color.primaryTextColor));
                            selectedFilterLyt.setBackgroundResource(R.drawable.exams_background_unselected);
                            selectedFilterImage.setVisibility(View.GONE);
                        }

                        textView.setTextColor(ContextCompat.getColor(NotificationCenterActivity.this, R.color.white));
                        selectedExamLyt.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                        crossImg.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                        crossImg.setVisibility(View.VISIBLE);
                        selectedFilterImage = crossImg;
                        selectedFilterLyt = selectedExamLyt;
                        selectedFilterText = textView;
                        selectedFilter = entry.getKey();

                        showHideLoading(true);
                        // Reloads from the first page with this chip's key as the type. Because
                        // the event is LOAD_DATA_AFTER_FILTER, onEventMainThread does not redraw
                        // the chips, and the selection made here stays on screen.
                        new LoadNotificationList(LOAD_DATA_AFTER_FILTER, Integer.parseInt(entry.getKey().toString())).start();

                        try {
                            // Maps the key to an analytics label. For example, tapping the Content
                            // chip (key 2) sends Apply Filters with label Content.
                            int key = entry.getKey();
                            switch (key) {
                                case 0:
                                    AnalyticsManager.
                                            sendAnalyticsEvent(OTMainAPI.context, "Notification Center",
                                                    "Apply Filters", "All");
                                    break;

                                case 1:
                                    AnalyticsManager.
                                            sendAnalyticsEvent(OTMainAPI.context, "Notification Center",
                                            "Apply Filters", "Offer");

                                    break;
                                case 2:
                                    AnalyticsManager.
                                            sendAnalyticsEvent(OTMainAPI.context, "Notification Center",
                                            "Apply Filters", "Content");

                                    break;
                                case 3:
                                    AnalyticsManager.
                                            sendAnalyticsEvent(OTMainAPI.context, "Notification Center",
                                            "Apply Filters", "Personal");

                                    break;
                            }
                        } catch (Exception exc) {

                        }
                    }
                });

                filterLayout.addView(filterView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sets a fall-down layout animation, tells the adapter all its data changed, and schedules the
     * animation so the refreshed rows animate in. It throws if the RecyclerView has no adapter
     * yet.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) throws Exception {
        final Context context = recyclerView.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);

        setToolBarTitle(getString(R.string.notifications));

        try {
            // View lookups happen before any load starts, because the load's event handler and the
            // scroll listener use these fields.
            progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
            bottomProgressBarLyt = (RelativeLayout) findViewById(R.id.bottomProgressBar);
            noDataIconPersonl = (ImageView) findViewById(R.id.noDataIconPersonal);
            noDataIconContent = (ImageView) findViewById(R.id.noDataIconContent);
            noDataIconOffers = (ImageView) findViewById(R.id.noDataIconOffers);
            filterScrollView = (HorizontalScrollView) findViewById(R.id.filterScrollView);
            filterLayout = (LinearLayout) findViewById(R.id.dynamicLytFilter);

            // A private EventBus instance, so only events posted by this activity's threads reach
            // onEventMainThread.
            eventBus = new EventBus();
            eventBus.register(NotificationCenterActivity.this);

            mLayoutManager = new LinearLayoutManager(OTMainAPI.context);
            recyclerView.setLayoutManager(mLayoutManager);

            // Bottom Progress Bar
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rView, int dx, int dy) {
                    super.onScrolled(rView, dx, dy);

                    // While a page request is outstanding, further scroll callbacks do nothing.
                    if (NotificationCenterActivity.this.isThreadRunning) {
                        return;
                    }

                    int visibleItemCount = rView.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                    // Returns while more than one item lies past the visible window. For example,
                    // with 5 visible, 20 total and first visible 13, 13 + 5 + 1 = 19 is less than
                    // 20, so nothing happens.
                    if (firstVisibleItem + visibleItemCount + 1 < totalItemCount)
                        return;

                    if (dy > 0) //check for scroll down
                    {
                        // This passes only once the last item is on screen. With 5 visible and 20
                        // total, it needs first visible to be at least 15, since 20 - 5 = 15.
                        if (totalItemCount - visibleItemCount <= firstVisibleItem && isMoreDataAvailable == true) {
                            NotificationCenterActivity.this.showHideLoadingBottom(true);
                            // api call
                            index = completeList.get(completeList.size()-1).getId();
                            // Set until the page's event arrives, so scrolling on meanwhile asks
                            // for no second copy of the same page.
                            isThreadRunning = true;
                            new LoadNotificationList(NotificationCenterActivity.this.LOAD_MORE,
                                    selectedFilter).start();
                        }
                    }
                }
            });

            // Shows the full-screen spinner until the first load's event hides it.
            showHideLoading(true);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setBackgroundResource(R.color.toolbarPrimary);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationCenterActivity.this.onBackPressed();
                }
            });

            // The first load uses LOAD_DATA, so the chips are drawn when its event arrives.
            new LoadNotificationList(LOAD_DATA, currentType).start();
            NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(NOTIFICATION_SERVICE);
            // Removes this app's notifications from the status bar because they are now being
            // viewed in the list.
            notificationManager.cancelAll();
            NotificationsCommon.clearNotificationLists();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            int id = v.getId();
            // The continue button repeats the first full load, showing the spinner until the
            // result event arrives.
            if (id == R.id.continue_btn) {
                showHideLoading(true);
                new LoadNotificationList(LOAD_DATA, currentType).start();
            } else if (id == R.id.home) {
                Intent personalIntent = new Intent(this.getApplicationContext(), NewHomeActivity.class);
                // CLEAR_TOP brings back an existing home activity instead of stacking a new copy,
                // and finish removes this screen.
                personalIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(personalIntent);
                NotificationCenterActivity.this.finish();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Recreated on every full load, so drawFilters always builds the chips from a fresh map. Order
     * here gives All, Content, Personal, Offers.
     */
    public void initializeFilters() {
        try {
            filtersMap = new LinkedHashMap<Integer, String>();
            filtersMap.put(0, NotificationCenterActivity.this.getString(R.string.all));
            filtersMap.put(2, NotificationCenterActivity.this.getString(R.string.content));
            filtersMap.put(3, NotificationCenterActivity.this.getString(R.string.personal));
            filtersMap.put(1, NotificationCenterActivity.this.getString(R.string.offers));
        } catch (Exception e) {

        }
    }

    /**
     * Hides the empty layout first, so that at most one of the spinner, the list and the empty
     * message is shown afterwards.
     */
    public void showHideLoading(boolean show) {
        try {
            showHideNoDataLayout(false);

            if (show) {
                progressLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                progressLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * When shown, the selected filter picks the icons: all three for key 0, only the matching icon
     * for keys 1 to 3.
     */
    public void showHideNoDataLayout(boolean show) {
        try {
            if (show) {
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                switch (selectedFilter) {
                    case 0:
                        noDataIconPersonl.setVisibility(View.VISIBLE);
                        noDataIconOffers.setVisibility(View.VISIBLE);
                        noDataIconContent.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                        noDataIconPersonl.setVisibility(View.GONE);
                        noDataIconOffers.setVisibility(View.VISIBLE);
                        noDataIconContent.setVisibility(View.GONE);

                        break;
                    case 2:
                        noDataIconPersonl.setVisibility(View.GONE);
                        noDataIconOffers.setVisibility(View.GONE);
                        noDataIconContent.setVisibility(View.VISIBLE);

                        break;
                    case 3:
                        noDataIconPersonl.setVisibility(View.VISIBLE);
                        noDataIconOffers.setVisibility(View.GONE);
                        noDataIconContent.setVisibility(View.GONE);

                        break;
                }

            } else {
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    public void showHideLoadingBottom(boolean show) {
        try {
            if (show) {
                bottomProgressBarLyt.setVisibility(View.VISIBLE);
            } else {
                bottomProgressBarLyt.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a new adapter over completeList after each full load, sets the fall-down animation
     * for the first layout, and attaches swipe handling to the list.
     */
    public void drawList(boolean filterApplied) {
        try {
            rvAdapter = new NoticationCenterAdapter(this, completeList, currentType);
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this,
                    R.anim.layout_animation_fall_down);

            recyclerView.setLayoutAnimation(controller);
            recyclerView.setAdapter(rvAdapter);
            setSwipeForRecyclerView();
        } catch (Exception e) {

        }
    }

    /**
     * Called by EventBus on the main thread for each posted EventBusContext. Both spinners are
     * hidden first, whatever request finished.
     */
    public void onEventMainThread(EventBusContext event) {
        try {
            showHideLoading(false);
            showHideLoadingBottom(false);

            if (event.getActionCode() == LOAD_DATA || event.getActionCode() == LOAD_DATA_AFTER_FILTER) {
                // After a filter tap the chips are already styled by the click handler, so they
                // are redrawn only for LOAD_DATA.
                if (event.getActionCode() != LOAD_DATA_AFTER_FILTER) {
                    drawFilters();
                }

                // An empty or null list shows the empty layout, with icons chosen by
                // selectedFilter.
                if (completeList != null && completeList.size() > 0) {
                    showHideNoDataLayout(false);
                    drawList(false);
                } else {
                    showHideNoDataLayout(true);
                }
            }

            // LOAD_MORE's page is appended to completeList in place, so the existing adapter is
            // refreshed instead of a new adapter being built.
            if(event.getActionCode() == LOAD_MORE){
                // Cleared before the page is used, so the scroll listener can request the next
                // page after this one is shown.
                isThreadRunning = false;
                if (event.ContextHolder.get("page") != null) {
                    completeList.addAll((LinkedList<NotificationModelItem>) event.ContextHolder.get("page"));
                }
                rvAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Marks every loaded item read in memory so the list can be redrawn as read right away, while
     * MARK_ALL_READ writes the same change in the background.
     */
    public void updateCurrentListForUX() {
        try {
            for(int i = 0;i<completeList.size();i++){
                completeList.get(i).setIsRead(1);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notification_center_menu, menu);
        // The notification center menu is added to the action bar.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shared action bar handling runs for every item before the mark-all-read case below is
        // checked.
        NavigationCommon.CommonActionBarInitialize(NotificationCenterActivity.this, item);

        switch (item.getItemId()) {
            case R.id.markRea:
                // Items are flagged read before runLayoutAnimation redraws them. Both calls sit in
                // one try, so if the animation throws, the MARK_ALL_READ request is not started.
                this.updateCurrentListForUX();
                try {
                    runLayoutAnimation(recyclerView);
                    new LoadNotificationList(MARK_ALL_READ, currentType).start();
                } catch (Exception e) {
                }
                try {
                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(),"Notification Center","Mark All Read","Mark All Read");
                } catch (Exception exc) {

                }
                return  true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With a category filter active, back clicks the All chip, reloading the unfiltered list
        // instead of leaving the screen. Only with All selected, or no chips drawn, does it open
        // the home activity and finish.
        if(this.selectedFilter != 0 && allFilterLayout != null) {
            allFilterLayout.callOnClick();
        } else
        {
            Intent personalIntent = new Intent(this, NewHomeActivity.class);
            personalIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(personalIntent);
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Tracks each start of this screen under the Notification Center name.
            AnalyticsManager.AddTrackEvent(this.getApplicationContext(), "Notification Center");
        } catch (Exception e) {
        }
    }

    /**
     * Adds left-swipe-to-delete to the list, with a snackbar offering undo. It runs from drawList,
     * after each full load.
     */
    private void setSwipeForRecyclerView() {
        SwipeUtils swipeHelper = new SwipeUtils(0, ItemTouchHelper.LEFT, NotificationCenterActivity.this) {
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int itemCount = viewHolder.getAdapterPosition();
                NoticationCenterAdapter adapter = (NoticationCenterAdapter) recyclerView.getAdapter();
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Position and item are captured before removal, so undo can put the same item
                // back at the same place.
                final int position = viewHolder.getAdapterPosition();
                NoticationCenterAdapter adapter = (NoticationCenterAdapter) recyclerView.getAdapter();
                final NotificationModelItem item = completeList.get(position);
                adapter.
                        remove(position);

                Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.notification_deleted), Snackbar.LENGTH_LONG);
                View snackView = snackbar.getView();
                snackView.setBackgroundColor(ContextCompat.getColor(IxsaNoApp.getCustomAppContext(),
                        R.color.snake_bar_colour));
                TextView textView = (TextView) snackView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.setActionTextColor(Color.WHITE);

                // Undo puts the item back in the adapter and clears its deleted flag with
                // MARK_DELETE_UNDO using the item's id.
                snackbar.setAction("UNDO", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter.restoreItem(item, position);

                        new LoadNotificationList(NotificationCenterActivity.this.MARK_DELETE_UNDO, currentType, item.getId()).start();
                    }
                });

                // Three seconds after the swipe, the empty layout is shown if completeList has no
                // items left by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (completeList.size() == 0) {
                            showHideNoDataLayout(true);
                        }
                    }
                }, 3000);
                snackbar.show();
                try {
                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(),"Notification Center","Dismiss Notification","Dismiss Notification");
                } catch (Exception exc) {

                }
            }
        };

        // Attaches the swipe callback to the list. The left swipe background color is set to
        // transparent after it is attached.
        new ItemTouchHelper(swipeHelper).attachToRecyclerView(recyclerView);
        swipeHelper.setLeftcolorCode(ContextCompat.getColor(NotificationCenterActivity.this, R.color.transparent));
    }


}
