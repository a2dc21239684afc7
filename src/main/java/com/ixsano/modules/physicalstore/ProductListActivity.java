/*
 * Shows a scrollable, filterable list of store products for the category, exam, tag group or
 * manufacturer passed in the launching intent. onCreate reads the extras, sets the toolbar title
 * and header, wires the drawer, scroll and click listeners, and then starts a LoadProducts thread.
 * LoadProducts reads product maps from the StoreDataWrapper cache and syncs from the network when
 * the cache is empty or stale. It writes the results into the shared fields productDataMap,
 * filterList and productListFilterKey, then posts its request code on a private EventBus.
 * onEventMainThread receives that code and toggles the loading views. It calls drawProductData to
 * render rows, and on the first load it builds the filter drawer with drawFilters. Filter
 * checkboxes edit productListFilterKey directly, applyFilter and resetFilter reload the list, and
 * reaching the bottom of the scroll view runs a LOAD_MORE_DATA page that is appended after the
 * rows already drawn.
 */
package com.ixsano.modules.physicalstore;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.StoreDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.PDConstants;
import com.ixsano.config.constants.ProductConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.physicalstore.CommonStoreHomeItem;
import com.ixsano.model.data.physicalstore.FilterItems;
import com.ixsano.model.data.physicalstore.ProductHomeCategoryKey;
import com.ixsano.model.data.physicalstore.ProductListFilterKey;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.SearchCommon;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.ui.charts.CustomScrollView;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.ixsano.utils.FullDrawerWidth;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

/**
 * Acts as the click listener for the filter FAB, the scroll-to-top icon, the apply button and the
 * try-again button, and dispatches them by view id in onClick.
 */
public class ProductListActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * Products in display order, keyed by string. LOAD_DATA and LOAD_DATA_AFTER_FILTER replace the
     * whole map, while LOAD_MORE_DATA appends to it. The last key's sync tag is the paging cursor
     * for the next page.
     */
    LinkedHashMap<String, ProductData> productDataMap;
    LinearLayout dynamicItemLyt;
    ProductHomeCategoryKey productHomeCategoryKey;
    LinearLayout filterRightBtn;
    FloatingActionButton fab;
    ImageView listLoading;
    RadioGroup radioGroup;
    /**
     * Filter groups keyed by their display title, such as "Sort by". The map is filled only while
     * firstLoad is true, and each entry becomes one radio button in the drawer.
     */
    LinkedHashMap<String, FilterItems> filterList;
    FullDrawerWidth filterLayoutRight;
    RelativeLayout filter_scroll_view;
    /**
     * Collects the checkboxes of the "Sort by" group so that checking one can uncheck the others.
     * Entries are appended each time that group is shown.
     */
    List<CheckBox> sortFilterIds = new ArrayList<>();
    /**
     * Comes from the intent. Values 4, 5 and 6 read fixed lists and disable paging and the
     * scroll-to-top icon, 8 reads the recently viewed list without paging, and 7 marks the filter
     * key as not paid.
     */
    int productViewType;
    TextView tvCount;
    LocalCustomerDatabase lcd;
    RelativeLayout bottomProgress;
    private ImageView scrollToTopIcon;
    /**
     * Stays true until a LOAD_DATA result arrives with at least one filter group. It gates filter
     * loading and hides the reset menu item until then.
     */
    private boolean firstLoad = true;
    int selectedExamId = 0;
    int tagGroupId = 0;
    int manufacturerId = 0;
    int examInstanceId = 0;
    String tagGroupName = "";
    String manufacturerName = "";
    String examName = "";
    /**
     * Count of products already rendered in dynamicItemLyt. drawProductData skips indices below it
     * and resets it to 0 when it clears the list.
     */
    int oldListSize = 0;
    AppBarLayout appBarLayout;
    /**
     * Read by onPrepareOptionsMenu to choose between the search and reset menu items.
     */
    public boolean isDrawerOpen = false;
    TextView sub_exam_heading_text;

    TextView noResult;
    LinearLayout dynamicValuLyt;
    LinearLayout filter_tags;
    Button apply_btn_filter;
    /**
     * Id of the filter-group radio button checked last, or 0 for none. It is used to uncheck the
     * previous group by hand when another is checked.
     */
    int lastBtnCheckedId = 0;
    CustomScrollView scrollView;

    LinearLayout no_internet_lyt;
    Button tryAgain;
    /**
     * Keeps a second LOAD_MORE_DATA thread from starting. The UI thread sets it before starting
     * the thread, and the loader clears it when the page is merged or fails.
     */
    boolean isThreadRunning;
    /**
     * Private bus instance, not the default one, so only this activity receives the loader's
     * completion events.
     */
    EventBus eventBus;
    /**
     * Passed to the recently viewed lookup. A nonzero value keeps the filter FAB hidden, and 2
     * routes clicks in category 59 to PdProductInfoActivity.
     */
    private int showRecentlyViewedType;
    /**
     * Defaults to 68 when the extra is missing. It selects the toolbar title, the analytics
     * category, the detail screen and whether the cart menu item is shown.
     */
    int productCategory;
    /**
     * Created afresh by every LOAD_DATA run and mutated afterwards by the filter checkboxes,
     * applyFilter and paging. Its Gson JSON, once encoded, is the cache key for the product list
     * and filters.
     */
    ProductListFilterKey productListFilterKey;
    String analyticsCategory;
    MaterialProgressBar progressBar;
    TextView loadingText;

    /**
     * Request codes that choose the branch in LoadProducts.run and come back in EventBusContext so
     * onEventMainThread knows how to redraw.
     */
    private static final int LOAD_DATA = 1;
    private static final int LOAD_MORE_DATA = 4;
    private static final int LOAD_DATA_AFTER_FILTER = 3;
    String categoryName = "";

    /**
     * The whole setup is inside one try, so a failure is passed to DebugHandler.ReportException
     * instead of crashing the screen. The first load is started only after every view and listener
     * it touches has been wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_physical_store_product_list);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setToolBarTitle("");
            Intent intent = getIntent();

            // Numeric extras default to 0, meaning "not restricted by this"; string extras are
            // null when absent.
            productViewType = intent.getIntExtra("product_view_type_pd", 0);
            selectedExamId = intent.getIntExtra("exam_category", 0);
            tagGroupId = intent.getIntExtra(IntentConstants.TAG_GROUP_ID, 0);
            examInstanceId = intent.getIntExtra("exam_instance_id", 0);
            manufacturerId = intent.getIntExtra("manufacturer_id", 0);
            manufacturerName = intent.getStringExtra("manufacturer_name");
            tagGroupName = intent.getStringExtra("tag_group_name");
            examName = intent.getStringExtra("exam_instance_name");
            productCategory = intent.getIntExtra("product_type", 68);
            showRecentlyViewedType = intent.getIntExtra("show_recently_viewed_type", 0);

            fab = (FloatingActionButton) findViewById(R.id.filter_pd);
            listLoading = (ImageView) findViewById(R.id.list_loading);
            no_internet_lyt = (LinearLayout) findViewById(R.id.no_internet_layout);
            tryAgain = (Button) findViewById(R.id.try_again_btn);
            tryAgain.setOnClickListener(this);
            fab.setOnClickListener(this);
            fab.setVisibility(View.GONE);
            // categoryName feeds the header when no tag group, manufacturer or exam is given, and
            // it is also the fallback analytics label on product clicks.
            switch (productViewType) {
                case 4:
                    categoryName = getString(R.string.recommended);
                    break;
                case 5:
                    categoryName = getString(R.string.trending);
                    break;
                case 6:
                    categoryName = getString(R.string.best_selling);
                    break;
                case 7:
                    categoryName = getString(R.string.free);
                    break;
                case 8:
                    categoryName = setToolBarTitleByRecentlyViewed();
                    break;
                case 9:
                    categoryName = getString(R.string.latest);
                    break;
                default:
                    categoryName = getString(R.string.all);
                    break;
            }

            // Categories without a case here, such as 59, keep the empty title set above and leave
            // analyticsCategory null.
            switch (productCategory) {
                case 61:
                    setToolBarTitle(getString(R.string.mock_tests));
                    analyticsCategory = AnalyticsConstants.MOCK_TEST;
                    break;
                case 62:
                    setToolBarTitle(getString(R.string.question_bank));
                    analyticsCategory = AnalyticsConstants.QUESTION_BANK;
                    break;
                case 63:
                    setToolBarTitle(getString(R.string.ebooks));
                    analyticsCategory = AnalyticsConstants.EBOOK;
                    break;
                case 68:
                    setToolBarTitle(getString(R.string.books));
                    analyticsCategory = AnalyticsConstants.PHYSICAL_BOOKS;
                    break;
                default:
                    break;
            }

            TextView dynamicHeader = (TextView) findViewById(R.id.dynamicHeaderPd);
            String dynamicHeaderStringContent = "";

            // Header precedence is tag group, then manufacturer, then exam instance, then the
            // category name. For example, tagGroupId 3 with manufacturerId 5 still produces the
            // tag-group "for" text. Each format string takes the single name as its argument.
            if (tagGroupId > 0) {
                switch (productCategory) {
                    case 61:
                        dynamicHeaderStringContent = String.format(getString(R.string.mocktest_for),tagGroupName);
                        break;
                    case 62:
                        dynamicHeaderStringContent = String.format(getString(R.string.qb_for), tagGroupName);
                        break;
                    case 63:
                        dynamicHeaderStringContent = String.format(getString(R.string.ebooks_for), tagGroupName);
                        break;
                    case 68:
                        dynamicHeaderStringContent = String.format(getString(R.string.products_for), tagGroupName);
                        break;
                    default:
                        break;
                }
            } else if (manufacturerId > 0) {
                switch (productCategory) {
                    case 61:
                        dynamicHeaderStringContent = String.format(getString(R.string.mocktest_by),manufacturerName);
                        break;
                    case 62:
                        dynamicHeaderStringContent = String.format(getString(R.string.qb_by), manufacturerName);
                        break;
                    case 63:
                        dynamicHeaderStringContent = String.format(getString(R.string.ebook_by), manufacturerName);
                        break;
                    case 68:
                        dynamicHeaderStringContent = String.format(getString(R.string.books_by), manufacturerName);
                        break;
                    default:
                        break;
                }
            } else if(examInstanceId > 0){
                switch (productCategory) {
                    case 61:
                        dynamicHeaderStringContent = String.format(getString(R.string.mocktest_for),examName);
                        break;
                    case 62:
                        dynamicHeaderStringContent = String.format(getString(R.string.qb_for), examName);
                        break;
                    case 63:
                        dynamicHeaderStringContent = String.format(getString(R.string.ebooks_for), examName);
                        break;
                    case 68:
                        dynamicHeaderStringContent = String.format(getString(R.string.products_for), examName);
                        break;
                    default:
                        break;
                }
            } else {
                // Example: productViewType 5 with category 62 gives the trending string, a space,
                // then the question-bank string.
                dynamicHeaderStringContent = categoryName+" ";
                switch (productCategory) {
                    case 61:
                        dynamicHeaderStringContent = dynamicHeaderStringContent+getString(R.string.mock_tests);
                        break;
                    case 62:
                        dynamicHeaderStringContent = dynamicHeaderStringContent+getString(R.string.question_bank);
                        break;
                    case 63:
                        dynamicHeaderStringContent = dynamicHeaderStringContent+getString(R.string.ebooks);
                        break;
                    case 68:
                        dynamicHeaderStringContent = dynamicHeaderStringContent+getString(R.string.books);
                        break;
                    case 59:
                        dynamicHeaderStringContent = dynamicHeaderStringContent+getString(R.string.recently_viewed);
                        break;
                    default:
                        break;
                }
            }

            // Parsed as HTML so the header strings can carry markup or entities.
            dynamicHeader.setText(Html.fromHtml(dynamicHeaderStringContent));
            TextView viewAllBtn = (TextView) findViewById(R.id.viewAllBtnPd);
            viewAllBtn.setVisibility(View.GONE);

            dynamicItemLyt = (LinearLayout) findViewById(R.id.dynamicLytItemPd);
            dynamicItemLyt.setVisibility(View.VISIBLE);
            bottomProgress = (RelativeLayout) findViewById(R.id.bottomProgressBar);
            scrollToTopIcon = (ImageView) findViewById(R.id.scroll_to_top);
            scrollToTopIcon.setOnClickListener(this);
            appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            loadingText = (TextView) findViewById(R.id.loadingTextHomepage);
            noResult = (TextView) findViewById(R.id.noResultsTextHomepage);
            scrollView = (CustomScrollView) findViewById(R.id.scrollViewPd);
            // Registered before the first LoadProducts starts, so that thread's first post is
            // delivered to onEventMainThread.
            eventBus = new EventBus();
            eventBus.register(this);

            showHideLoading(true);
            try {
                // Being offline only shows a snackbar; loading still goes ahead and may be served
                // from the local cache.
                if (!NetworkCommon.IsConnected(ProductListActivity.this)) {
                    UICommon.showSnakeBar(scrollView, ProductListActivity.this);
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
            filterLayoutRight = (FullDrawerWidth) findViewById(R.id.drawer_layout);
            filter_scroll_view = (RelativeLayout) findViewById(R.id.filter_rl_view);

            // onDrawerClosed runs on every close, whether from back, apply, reset or a swipe. It
            // refreshes the FAB icon from the filter state, restores the title and invalidates the
            // menu so the search and reset items swap back.
            filterLayoutRight.setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {

                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    if (checkIfFilterApplied()) {
                        fab.setImageDrawable(getResources().getDrawable(R.drawable.filter_floating_applied));
                    } else {
                        fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
                    }
                    isDrawerOpen = false;
                    // Unlike onCreate, this switch also gives category 59 a recently viewed title.
                    switch (productCategory) {
                        case 61:
                            setToolBarTitle(getString(R.string.mock_tests));
                            break;
                        case 62:
                            setToolBarTitle(getString(R.string.question_bank));
                            break;
                        case 63:
                            setToolBarTitle(getString(R.string.ebooks));
                            break;
                        case 68:
                            setToolBarTitle(getString(R.string.books));
                            break;
                        case 59:
                            setToolBarTitle(getString(R.string.recently_viewed));
                            break;
                        default:
                            break;
                    }
                    invalidateOptionsMenu();
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });
            try {
                // Returns false so the scroll view still handles the touch; on ACTION_UP it starts
                // the custom view's stop detection, which later calls onScrollStopped.
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            scrollView.startScrollerTask();
                        }
                        return false;
                    }
                });
                scrollView.setOnScrollStoppedListener(new CustomScrollView.OnScrollStoppedListener() {
                    @Override
                    public void onScrollStopped() {
                        if (productViewType != 4 &&
                                productViewType != 6 &&
                                productViewType != 5) {

                            boolean isScrollVieBottom = false;
                            // Bottom test: visible height plus scroll offset minus bottom padding
                            // must exactly equal the list's bottom edge. Example: height 1000,
                            // scrollY 2400 and padding 0 give 3400, so a list bottom of 3400
                            // counts as the end.
                            int scrollViewBottom = scrollView.getHeight() + scrollView.getScrollY() - scrollView.getPaddingBottom();
                            if ((dynamicItemLyt.getBottom() - scrollViewBottom) == 0) {
                                isScrollVieBottom = true;
                            }
                            boolean isScollViewTop = scrollView.getScrollY() == 0;
                            if (!isScollViewTop) {
                                scrollToTopIcon.setVisibility(View.VISIBLE);
                            } else {
                                scrollToTopIcon.setVisibility(View.GONE);

                            }
                            // The flag is set here on the UI thread before the thread starts, so
                            // repeated scroll stops during a page load cannot launch parallel
                            // pages. Recently viewed (8) never pages.
                            if (isScrollVieBottom && !isThreadRunning && productViewType != 8){
                                isThreadRunning = true;
                                showHideBottomProgress(true);
                                new LoadProducts(LOAD_MORE_DATA).start();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            dynamicValuLyt = (LinearLayout) findViewById(R.id.filter_dynamic_ll);
            radioGroup = (RadioGroup) findViewById(R.id.radio_group_dynamic);
            filterRightBtn = (LinearLayout) findViewById(R.id.filter_right_btn);
            apply_btn_filter = (Button) findViewById(R.id.apply_btn_filter);
            filter_tags = (LinearLayout) findViewById(R.id.filter_tags_ll);
            apply_btn_filter.setOnClickListener(this);
            // The tag strip is hidden unless the layout already holds tag views.
            if (filter_tags.getChildCount() > 0) {
                filter_tags.setVisibility(View.VISIBLE);
            } else {
                filter_tags.setVisibility(View.GONE);
            }
            filterBtn(false);
            // First load: LOAD_DATA builds the filter key from the intent ids and, because
            // firstLoad is still true, also fetches the filter groups.
            new LoadProducts(LOAD_DATA, true).start();

        } catch (Exception e) {
            DebugHandler.ReportException(ProductListActivity.this, e);
        }
    }

    /**
     * Returns the label used as categoryName for view type 8 and does not touch the toolbar. Only
     * the Hindi medium with categories 63 or 68 gets the combined ebooks and books text; every
     * other case gets the plain recently viewed string.
     */
    private String setToolBarTitleByRecentlyViewed() {
        int mediumId = LanguageManager.getLanguageMediumType(getApplicationContext());
        if (mediumId == HindiLangConstants.LANG_ID) {
            if (productCategory == 63 ||
                    productCategory == 68) {
                return getString(R.string.recently_viewed_ebooks_books);
            }
            else {
                return getString(R.string.recently_viewed);
            }
        }
        return getString(R.string.recently_viewed);
    }

    public void showHideBottomProgress(boolean showProgress){
        try {
            if (showProgress) {
                bottomProgress.setVisibility(View.VISIBLE);
            } else {
                bottomProgress.setVisibility(View.GONE);
            }
        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    public void filterBtn(boolean status) {
    }

    /**
     * Mirrors a checkbox as a removable chip in filter_tags. The chip takes the checkbox's id, and
     * the findViewById check on filter_tags keeps a second chip from being added for the same box.
     */
    public void addTagsInFilters(final CheckBox checkBox, String name, boolean isChecked) {
        try{
            if (isChecked) {
                if (filter_tags.findViewById(checkBox.getId()) == null) {
                    // Inflated with a null parent, which is why layout params and margins are set
                    // by hand before adding.
                    final View tagView = LayoutInflater.from(ProductListActivity.this).inflate(R.layout.filters_tags_item_layout, null);
                    TextView tags = (TextView) tagView.findViewById(R.id.tags_text);
                    tags.setText(name);
                    tagView.setId(checkBox.getId());
                    tagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The chip is removed first and the box unchecked second. Unchecking
                            // fires the box's own listener, which edits productListFilterKey.
                            filter_tags.removeView(tagView);
                            checkBox.setChecked(false);
                        }
                    });
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 5, 0);
                    tagView.setLayoutParams(layoutParams);
                    filter_tags.addView(tagView);

                }
            } else {
                View view = ProductListActivity.this.findViewById(checkBox.getId());
                filter_tags.removeView(view);
            }

            // Hides the strip whenever the last chip is gone, so an empty row takes no space.
            if (filter_tags.getChildCount() == 0) {
                filter_tags.setVisibility(View.GONE);
            } else {
                filter_tags.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * FOCUS_BLOCK_DESCENDANTS stops children of the drawer layout from taking focus while the
     * panel is shown. The menu is invalidated so onPrepareOptionsMenu sees isDrawerOpen and shows
     * reset instead of search.
     */
    public void showFilter() {
        try{
            filterLayoutRight.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            filterLayoutRight.openDrawer(filter_scroll_view);
            setToolBarTitle(getString(R.string.filter_));
            isDrawerOpen = true;
            invalidateOptionsMenu();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * The FAB icon shows whether a filter is applied. Closing the drawer also runs onDrawerClosed.
     * The reload uses LOAD_DATA_AFTER_FILTER so the current filter key is kept, with the paging
     * cursor cleared so the list starts from its first page.
     */
    public void applyFilter() {
        try{
            if (checkIfFilterApplied()) {
                fab.setImageDrawable(getResources().getDrawable(R.drawable.filter_floating_applied));
            } else {
                fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
            }
            if (filterLayoutRight.isDrawerOpen(filter_scroll_view)) {
                filterLayoutRight.closeDrawer(filter_scroll_view);
            }
            showHideLoading(true);
            productListFilterKey.setSyncTag(null);
            productListFilterKey.setSort("");
            // This request takes the else branch of run, so the filter key is not rebuilt. It
            // replaces productDataMap and syncs only when the cache is empty; it neither fetches
            // filter groups nor runs the freshness refreshes.
            new LoadProducts(LOAD_DATA_AFTER_FILTER).start();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Clears every chip at once; the checkboxes behind them are left as they are.
     */
    public void removeAllTags() {
        filter_tags.removeAllViews();
        filter_tags.setVisibility(View.GONE);
    }

    /**
     * True only when the filter map has at least one group; a sort choice alone does not count. If
     * productListFilterKey is still null before the first load, the exception is logged and false
     * is returned.
     */
    public boolean checkIfFilterApplied() {
        boolean applied = false;
        try {
            if (productListFilterKey.getFilter() != null && productListFilterKey.getFilter().size() > 0) {
                applied = true;
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        return applied;
    }

    /**
     * Rebuilds the drawer with one radio button per filter group. Checking a radio button fills
     * dynamicValuLyt with that group's checkboxes, pre-checked from productListFilterKey, and the
     * first button is checked at the end so the first group shows at once.
     */
    private void drawFilters(boolean removePartialFilter) {

        try {
            // Chips are cleared because they are re-added as checkboxes are recreated pre-checked.
            // After this, only groups that have been shown get chips.
            removeAllTags();
            if (radioGroup.getChildCount() > 0) {
                radioGroup.removeAllViews();
            }
            int j = 0;
            for (final Map.Entry<String, FilterItems> filterEntry : filterList.entrySet()) {
                View view = LayoutInflater.from(ProductListActivity.this).inflate(R.layout.radio_button_filter, null);
                final RadioButton dynamic = (RadioButton) view.findViewById(R.id.rb_dynamic);
                // Each group row has a fixed height of 100 pixels and fills the width.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 100);
                dynamic.setText(filterEntry.getKey());
                // Ids are the inflated root's id plus the loop index j, so sibling buttons differ
                // by one. That keeps lastBtnCheckedId lookups distinct between groups.
                dynamic.setId(view.getId() + j);

                dynamic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            // The previous selection is unchecked through lastBtnCheckedId, then
                            // this button is recorded as the current one.
                            if (lastBtnCheckedId != 0 && lastBtnCheckedId != dynamic.getId()) {
                                RadioButton uncheck = (RadioButton) findViewById(lastBtnCheckedId);
                                uncheck.setChecked(false);
                            }
                            dynamic.setChecked(true);
                            lastBtnCheckedId = dynamic.getId();

                            if (dynamicValuLyt.getChildCount() > 0) {
                                dynamicValuLyt.removeAllViews();
                            }
                            // A group with a null or empty data map leaves the value pane empty.
                            if (filterEntry.getValue() != null && filterEntry.getValue().getData() != null && filterEntry.getValue().getData().size() > 0) {
                                for (final Map.Entry<String, CommonStoreHomeItem> entryEntry : filterEntry.getValue().getData().entrySet()) {
                                    View checkInnerView = LayoutInflater.from(ProductListActivity.this).inflate(R.layout.filter_layout_item_new, null);
                                    final CheckBox checkBox = (CheckBox) checkInnerView.findViewById(R.id.filter_cb_items);
                                    checkBox.setText(entryEntry.getValue().getName());
                                    // The checkbox id is the item's id, so chip ids and sort-type
                                    // comparisons all use the item id.
                                    checkBox.setId(entryEntry.getValue().getId());
                                    // The "Sort by" group, matched ignoring case, is treated as
                                    // single choice and stored in sortType, not in the filter map.
                                    if (filterEntry.getKey().equalsIgnoreCase("Sort by")) {
                                        sortFilterIds.add(checkBox);
                                    }
                                    // Because && binds tighter than ||, the box is checked when
                                    // its id string is in this group's list or when it equals
                                    // sortType. For example, filter {"Language": ["12"]}
                                    // pre-checks item 12 in Language. It is checked before the
                                    // listener is attached, so this does not edit the key.
                                    if (productListFilterKey.getFilter() != null && productListFilterKey.getFilter().size() > 0 && productListFilterKey.getFilter().get(filterEntry.getKey()) != null && productListFilterKey.getFilter().get(filterEntry.getKey()).size() > 0 && productListFilterKey.getFilter().get(filterEntry.getKey()).contains(String.valueOf(entryEntry.getValue().getId())) ||
                                            productListFilterKey.getSortType() == entryEntry.getValue().getId()) {
                                        checkBox.setChecked(true);
                                        addTagsInFilters(checkBox, entryEntry.getValue().getName(), true);
                                    }

                                    // Each toggle updates the chip first and then the key, keeping
                                    // the chip strip and productListFilterKey in step.
                                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                            addTagsInFilters(checkBox, entryEntry.getValue().getName(), isChecked);

                                            if (isChecked) {
                                                if (filterEntry.getKey().equalsIgnoreCase("Sort by")) {
                                                    // Unchecking the other sort boxes fires their own
                                                    // listeners too. The name argument only matters when
                                                    // a chip is added, so passing this entry's name is
                                                    // harmless here.
                                                    for (CheckBox chk : sortFilterIds) {
                                                        if (chk.getId() != compoundButton.getId()) {
                                                            chk.setChecked(false);
                                                            addTagsInFilters(chk, entryEntry.getValue().getName(), false);
                                                        }
                                                    }
                                                    productListFilterKey.setSortType(entryEntry.getValue().getId());
                                                } else {
                                                    // The map is created on first use and ids are stored
                                                    // as strings. Example: checking ids 7 and then 9
                                                    // under "Publisher" gives {"Publisher": ["7", "9"]}.
                                                    LinkedHashMap<String, List<String>> filterValue;
                                                    filterValue = productListFilterKey.getFilter();
                                                    if (productListFilterKey.getFilter() == null) {
                                                        filterValue = new LinkedHashMap<>();
                                                    }

                                                    if (filterValue.get(filterEntry.getKey()) == null || filterValue.get(filterEntry.getKey()).size() == 0) {
                                                        List<String> item = new ArrayList<>();
                                                        item.add(String.valueOf(entryEntry.getValue().getId()));
                                                        filterValue.put(filterEntry.getKey(), item);
                                                        productListFilterKey.setFilter(filterValue);
                                                    } else {
                                                        List<String> filterLists = filterValue.get(filterEntry.getKey());
                                                        filterLists.add(String.valueOf(entryEntry.getValue().getId()));
                                                        filterValue.put(filterEntry.getKey(), filterLists);
                                                        productListFilterKey.setFilter(filterValue);
                                                    }
                                                }
                                            } else {
                                                // Unchecking a sort box, or any box whose id is not
                                                // in this group's list, resets sortType to 0.
                                                // Otherwise the first occurrence of the id is
                                                // removed by index through remove(int).
                                                if ((filterEntry.getKey().equalsIgnoreCase("Sort by"))
                                                        || (productListFilterKey.getFilter() == null || productListFilterKey.getFilter().size() == 0)
                                                        || productListFilterKey.getFilter().get(filterEntry.getKey()) == null ||
                                                        productListFilterKey.getFilter().get(filterEntry.getKey()).size() == 0 || !productListFilterKey.getFilter().get(filterEntry.getKey()).contains(String.valueOf(entryEntry.getValue().getId()))) {
                                                    productListFilterKey.setSortType(0);
                                                } else {
                                                    productListFilterKey.getFilter().get(filterEntry.getKey()).remove(productListFilterKey.getFilter().get(filterEntry.getKey()).indexOf(String.valueOf(entryEntry.getValue().getId())));
                                                }
                                            }
                                            // Empty groups are pruned so checkIfFilterApplied
                                            // turns false once everything is unchecked. Example:
                                            // {"Publisher": ["7"]} with 7 unchecked becomes an
                                            // empty map.
                                            if (productListFilterKey.getFilter() != null && productListFilterKey.getFilter().get(filterEntry.getKey()) != null) {
                                                if (productListFilterKey.getFilter().get(filterEntry.getKey()).size() == 0) {
                                                    productListFilterKey.getFilter().remove(filterEntry.getKey());
                                                }
                                            }
                                        }
                                    });
                                    dynamicValuLyt.addView(checkInnerView);
                                }
                            }
                        }
                    }
                });

                // Checking the first button fires its listener, which populates the value pane
                // with the first group's options.
                if (j == 0) {
                    dynamic.setChecked(true);
                }
                radioGroup.addView(dynamic, params);
                j++;
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
            UICommon.ShowToast(ProductListActivity.this, "Unable to load filter settings");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter_pd:
                try {
                    showFilter();
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
                break;
            case R.id.scroll_to_top:
                scrollView.fullScroll(View.FOCUS_UP);
                scrollToTopIcon.setVisibility(View.GONE);
                break;
            case R.id.apply_btn_filter:
                applyFilter();
                break;
            // Try again clears the filter and does a full LOAD_DATA, which rebuilds the key from
            // the intent ids anyway.
            case R.id.try_again_btn:
                showHideLoading(true);
                productListFilterKey.setFilter(null);
                new LoadProducts(LOAD_DATA).start();
                break;
            default:
                break;
        }
    }

    /**
     * True shows the list spinner and hides the no-result and offline panels. False hides all the
     * spinners and chooses between the list and the offline panel.
     */
    public void showHideLoading(boolean isLoading) {
        try {
            if (isLoading) {
                showHideBottomProgress(true);
                listLoading.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                noResult.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                no_internet_lyt.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            } else {
                showHideBottomProgress(false);
                progressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                listLoading.setVisibility(View.GONE);
                noResult.setVisibility(View.GONE);
                // Precedence is (map non-null and non-empty) or connected. The offline panel
                // appears only when nothing is loaded and there is no network; for example, an
                // empty map while online still shows the scroll view.
                if (productDataMap != null && productDataMap.size() != 0 || NetworkCommon.IsConnected(ProductListActivity.this)) {
                    no_internet_lyt.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    no_internet_lyt.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Splits on commas and trims whitespace around each one, so "a, b ,c" gives [a, b, c]. Null or
     * "" gives an empty ArrayList; otherwise the result comes from Arrays.asList, which is
     * fixed-size, so add and remove are not supported on it.
     */
    public static List<String> convertStringIntoList(String stringToBeConverted) {
        List<String> itemsList = new ArrayList<>();
        if (stringToBeConverted != null) {
            try {
                if (!stringToBeConverted.equalsIgnoreCase("")) {
                    itemsList = Arrays.asList(stringToBeConverted.split("\\s*,\\s*"));
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
        return itemsList;
    }

    /**
     * greenrobot EventBus delivers onEventMainThread methods on the main thread, so every post
     * from LoadProducts is handled here. The loader posts LOAD_DATA after any exception, so a
     * failed load still leaves the loading state and redraws from the current map.
     */
    public synchronized void onEventMainThread(EventBusContext eventBusContextObject) {
        try {
            showHideLoading(false);
            // Appends without clearing, then records the new size so the next page draws only its
            // own rows. Example: 20 rows shown and a page adds 20 more, so indices 20 to 39 are
            // drawn and oldListSize becomes 40.
            if (eventBusContextObject.getActionCode() == LOAD_MORE_DATA) {
                showHideBottomProgress(false);
                drawProductData(productDataMap, false);
                oldListSize = productDataMap.size();
            }
            if (eventBusContextObject.getActionCode() == LOAD_DATA_AFTER_FILTER) {
                showHideBottomProgress(false);
                if (productDataMap != null && productDataMap.size() > 0) {
                    drawProductData(productDataMap, true);
                    oldListSize = productDataMap.size();
                } else {
                    noResult.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }
            // An empty or null result swaps the list for the no-result text.
            if (eventBusContextObject.getActionCode() == LOAD_DATA) {
                if (productDataMap != null && productDataMap.size() > 0) {
                    noResult.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    drawProductData(productDataMap, true);
                    oldListSize = productDataMap.size();
                } else {
                    noResult.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }

                // firstLoad is cleared only when filter groups arrived, so later LOAD_DATA runs
                // keep fetching filters until some exist. With none, the drawer is locked closed;
                // the FAB and the filter pane appear only when showRecentlyViewedType is 0.
                if (eventBusContextObject.getActionCode() == LOAD_DATA && firstLoad) {
                    if (filterList != null && filterList.size() > 0) {
                        if (showRecentlyViewedType == 0) {
                            fab.setVisibility(View.VISIBLE);
                            drawFilters(true);
                        }
                        firstLoad = false;
                        filterLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    } else {
                        filterLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Builds one row for each product whose position is at or beyond oldListSize. needRemove
     * clears the container and resets oldListSize to 0, so every product is redrawn. Impressions
     * are sent for the first four positions on every call, including rows drawn earlier.
     */
    public synchronized void drawProductData(Map<String,ProductData> productDataMap, boolean needRemove) {
        try {
            if (dynamicItemLyt.getChildCount() > 0 && needRemove) {
                oldListSize = 0;
                dynamicItemLyt.removeAllViews();
            }
            int itemsIndex = 0;
            // Iterates the activity's own map, not the parameter
            for (final Map.Entry<String, ProductData> productDataColumEntry : this.productDataMap.entrySet()) {
                if (itemsIndex >= oldListSize) {
                    View productLayout = getLayoutInflater().inflate(R.layout.physical_store_product_item_common_without_card, null);
                    RelativeLayout productLyt = (RelativeLayout) productLayout.findViewById(R.id.pdProductItemLyt);
                    TextView productName = (TextView) productLayout.findViewById(R.id.product_name_ps);
                    TextView productPeriod = (TextView) productLayout.findViewById(R.id.product_period_ps);

                    TextView productRating = (TextView) productLayout.findViewById(R.id.product_rating_ps);
                    TextView productPriceLeft = (TextView) productLayout.findViewById(R.id.product_price_left_ps);
                    TextView productMRPLeft = (TextView) productLayout.findViewById(R.id.product_mrp_left_ps);
                    TextView productStatusRight = (TextView) productLayout.findViewById(R.id.product_status_right_ps);
                    TextView productPriceRight = (TextView) productLayout.findViewById(R.id.product_price_right_ps);
                    TextView productMRPRight = (TextView) productLayout.findViewById(R.id.product_mrp_right_ps);
                    TextView productRecommendationRight = (TextView) productLayout.findViewById(R.id.product_recommendation_left_ps);
                    ImageView productImage = (ImageView) productLayout.findViewById(R.id.product_image_ps);

                    // The name is parsed as HTML so entities or markup in it render as text
                    // styling.
                    productName.setText(Html.fromHtml(productDataColumEntry.getValue().getName()));
                    if (productDataColumEntry.getValue().getManufacturerName() != null && !productDataColumEntry.getValue().getManufacturerName().equalsIgnoreCase("")) {
                        productPeriod.setVisibility(View.VISIBLE);
                        productPeriod.setText( "By "+productDataColumEntry.getValue().getManufacturerName());
                    } else {
                        productPeriod.setVisibility(View.GONE);
                    }
                    productPeriod.setTextColor(getResources().getColor(R.color.bannerblue));

                    // Price rules: both zero shows the free label; only the physical price shows
                    // it alone; only the MRP shows it as the price; equal values show one price;
                    // different values show both. For example, MRP 300 and price 250 show the
                    // symbol with 300 in the MRP view and 250 in the price view.
                    if (!(productDataColumEntry.getValue().getMrp() == 0 && productDataColumEntry.getValue().getPhysicalPrice() == 0)) {
                        if (productDataColumEntry.getValue().getMrp() == 0 && productDataColumEntry.getValue().getPhysicalPrice() != 0) {
                            productMRPRight.setVisibility(View.GONE);
                            productPriceRight.setVisibility(View.VISIBLE);
                            productPriceRight.setText(getString(R.string.rupees_symbol) + " " + productDataColumEntry.getValue().getPhysicalPrice());
                        } else {
                            if (productDataColumEntry.getValue().getMrp() != 0 && productDataColumEntry.getValue().getPhysicalPrice() == 0) {
                                productMRPRight.setVisibility(View.GONE);
                                productPriceRight.setVisibility(View.VISIBLE);
                                productPriceRight.setText(getString(R.string.rupees_symbol) + " " + productDataColumEntry.getValue().getMrp());
                            } else {
                                if (productDataColumEntry.getValue().getMrp() == productDataColumEntry.getValue().getPhysicalPrice()) {
                                    productMRPRight.setVisibility(View.GONE);
                                    productPriceRight.setVisibility(View.VISIBLE);
                                    productPriceRight.setText(getString(R.string.rupees_symbol) + " " + productDataColumEntry.getValue().getPhysicalPrice());
                                } else {
                                    productMRPRight.setVisibility(View.VISIBLE);
                                    productPriceRight.setVisibility(View.VISIBLE);
                                    productMRPRight.setText(getString(R.string.rupees_symbol) + " " + productDataColumEntry.getValue().getMrp());
                                    productPriceRight.setText(getString(R.string.rupees_symbol) + " " + productDataColumEntry.getValue().getPhysicalPrice());
                                }
                            }
                        }
                    } else {
                        productMRPRight.setVisibility(View.GONE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productPriceRight.setText(getString(R.string.free));
                    }

                    // A like count of 0 hides the recommendations line.
                    if (productDataColumEntry.getValue().getTotalLike() == 0) {
                        productRecommendationRight.setVisibility(View.GONE);
                    } else {
                        productRecommendationRight.setVisibility(View.VISIBLE);
                        productRecommendationRight.setText(productDataColumEntry.getValue().getTotalLike() + " " + getString(R.string.recommendations));
                    }

                    productStatusRight.setVisibility(View.GONE);
                    // Captured as final so the click listener reports a 1-based list position to
                    // analytics.
                    final int position = itemsIndex;
                    productRating.setVisibility(View.GONE);
                    productLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent;
                            // Category 59 with showRecentlyViewedType 2, or category 68, opens
                            // PdProductInfoActivity; every other case opens ProductInfoActivity.
                            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task.
                            if (productCategory == 59) {
                                if (showRecentlyViewedType == 2) {
                                    intent = new Intent(ProductListActivity.this, PdProductInfoActivity.class);
                                } else {
                                    intent = new Intent(ProductListActivity.this, ProductInfoActivity.class);
                                }
                            } else if(productCategory == 68){
                                intent = new Intent(ProductListActivity.this, PdProductInfoActivity.class);
                            }else {
                                intent = new Intent(ProductListActivity.this, ProductInfoActivity.class);
                            }
                            intent.putExtra("calling_activity", getClass().getName());
                            intent.putExtra("exam_category", selectedExamId);
                            intent.putExtra(IntentConstants.PRODUCT_ID, productDataColumEntry.getValue().getProductId());
                            intent.putExtra("product_type", productCategory);
                            intent.putExtra(IntentConstants.PRODUCT_DATE_MODIFIED, productDataColumEntry.getValue().getDateModified());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                            // The analytics label is examName, "-", then the tag group,
                            // manufacturer or category name, by the same precedence as the header
                            // without the exam branch.
                            String categoryVars = "";
                            if (tagGroupId > 0) {
                                categoryVars = tagGroupName;
                            } else if (manufacturerId > 0) {
                                categoryVars = manufacturerName;
                            } else {
                                categoryVars = categoryName;
                            }

                            // Category 68 reports the physical price; every other category reports
                            // the MRP.
                            if (productCategory == 68) {
                                AnalyticsManager.sendProductClick(ProductListActivity.this, examName + "-" + categoryVars, productDataColumEntry.getValue().getProductId(), productDataColumEntry.getValue().getName(), productDataColumEntry.getValue().getManufacturerName(), analyticsCategory, productDataColumEntry.getValue().getPhysicalPrice(), position + 1, AnalyticsConstants.PRODUCTS_LIST);
                            } else {
                                AnalyticsManager.sendProductClick(ProductListActivity.this, examName + "-" + categoryVars, productDataColumEntry.getValue().getProductId(), productDataColumEntry.getValue().getName(), productDataColumEntry.getValue().getManufacturerName(), analyticsCategory, productDataColumEntry.getValue().getMrp(), position + 1, AnalyticsConstants.PRODUCTS_LIST);
                            }
                        }
                    });
                    // Picasso loads the image asynchronously, showing the placeholder until the
                    // image arrives.
                    Picasso.with(ProductListActivity.this)
                            .load(new ProductCommon().getProductImagePath(productDataColumEntry.getValue().getImage()))
                            .placeholder(R.drawable.product_page_placeholder_with_text)
                            .into(productImage);
                    dynamicItemLyt.addView(productLayout);
                }
                // Impressions cover only list positions 0 to 3 and are reported 1-based.
                if (itemsIndex < 4) {
                    String categoryVars = "";
                    if (tagGroupId > 0) {
                        categoryVars = tagGroupName;
                    } else if (manufacturerId > 0) {
                        categoryVars = manufacturerName;
                    } else {
                        categoryVars = categoryName;
                    }

                    if (productCategory == 68) {
                        AnalyticsManager.sendProductImpression(ProductListActivity.this, examName + "-" + categoryVars, productDataColumEntry.getValue().getProductId(), productDataColumEntry.getValue().getName(), productDataColumEntry.getValue().getManufacturerName(), analyticsCategory, productDataColumEntry.getValue().getPhysicalPrice(), itemsIndex + 1, AnalyticsConstants.STORE);
                    } else {
                        AnalyticsManager.sendProductImpression(ProductListActivity.this, examName + "-" + categoryVars, productDataColumEntry.getValue().getProductId(), productDataColumEntry.getValue().getName(), productDataColumEntry.getValue().getManufacturerName(), analyticsCategory, productDataColumEntry.getValue().getMrp(), itemsIndex + 1, AnalyticsConstants.STORE);
                    }
                }
                itemsIndex += 1;
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Each instance handles one request on its own thread. It writes the activity's shared fields,
     * then posts an EventBusContext so the UI thread redraws.
     */
    public class LoadProducts extends Thread {
        private int requestType;
        private int productId;
        private int isBookmarked;
        private boolean examLoad = false;

        public LoadProducts(int requestType) {
            this.requestType = requestType;
        }

        public LoadProducts(int requestType, int productId, int isBookmarked) {
            this.requestType = requestType;
            this.productId = productId;
            this.isBookmarked = isBookmarked;
        }

        public LoadProducts(int requestType, boolean examLoad) {
            this.requestType = requestType;
            this.examLoad = examLoad;
        }

        @Override
        public void run() {
            super.run();
            try {
                // LOAD_DATA discards any filter and sort by rebuilding the key from the intent
                // ids. filterList is reset to an empty map only while firstLoad is true.
                if (requestType == LOAD_DATA) {
                    if (firstLoad) {
                        filterList = new LinkedHashMap<>();
                    }
                    productListFilterKey = ProductConstants.createProductFilterKeyObject(productCategory, selectedExamId, manufacturerId, tagGroupId, examInstanceId);
                    if(productViewType == 7){
                        productListFilterKey.setIspaid(false);
                    }

                }
                // Paging cursor: the sync tag of the last product in insertion order, with sort
                // DESC; 20 loaded products means keys[19] is used. An empty productDataMap makes
                // index -1 throw, which the catch turns into a LOAD_DATA post.
                if (requestType == LOAD_MORE_DATA) {
                    String[] keys = productDataMap.keySet().toArray(new String[productDataMap.size()]);
                    String lastProductKey = keys[productDataMap.size()-1];
                    productListFilterKey.setSyncTag(productDataMap.get(lastProductKey).getSyncTag());//sync tag
                    productListFilterKey.setSort("DESC");
                    // The cache key is the Gson JSON of the filter key, encoded by
                    // SecurityHandler. Any change to the sync tag, sort or filters therefore reads
                    // a different cache entry.
                    LinkedHashMap<String, ProductData> moreProductDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey)));
                    // The network is used only when online and the cached page is empty or
                    // reported stale by the preferences timestamp check; the cache is read again
                    // after the sync call.
                    if ((moreProductDataMap == null || moreProductDataMap.size() == 0 || OTPreferenceManager.instance().getLastUpdatedTimeProductList(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey)))) && NetworkCommon.IsConnected(ProductListActivity.this)) {
                        new SendToNewApi(ProductListActivity.this).syncProductListCommon(productListFilterKey);
                        moreProductDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey)));
                    }
                    if (moreProductDataMap != null && moreProductDataMap.size() > 0) {
                        // LinkedHashMap.putAll appends new keys at the end, while keys already
                        // present keep their position and take the new value.
                        productDataMap.putAll(moreProductDataMap);
                    }
                    // Cleared before posting, so the next bottom-of-list stop can start another
                    // page.
                    isThreadRunning = false;
                    eventBus.post(new EventBusContext(requestType));
                } else {
                    // Shared path for LOAD_DATA and LOAD_DATA_AFTER_FILTER. Types 4, 5 and 6 read
                    // fixed home-list keys, 8 reads recently viewed, and every other type reads by
                    // the encoded filter key.
                    productDataMap = new LinkedHashMap<>();
                    if (productViewType == 4){
                        productDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamId, productCategory));
                    } else if (productViewType == 5) {
                        productDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_trending", selectedExamId, productCategory));
                    } else if (productViewType == 6) {
                        productDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_top_paid", selectedExamId, productCategory));
                    } else if (productViewType == 8) {
                        productDataMap = StoreDataWrapper.getInstance().getRecentlyViewedProductdata(showRecentlyViewedType);
                    } else {
                        productDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey)));
                    }
                    // The fallback sync runs only for an empty result while online, then reads the
                    // same key again. Recently viewed (8) falls into the general branch here.
                    if ((productDataMap == null || productDataMap.size() == 0) && NetworkCommon.IsConnected(ProductListActivity.this)) {
                        if (productViewType == 4) {
                            new SyncNewApiCommon(ProductListActivity.this).syncPdProductListDisplay(productCategory,selectedExamId,"DESC",22,"");
                            productDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamId, productCategory));
                        } else if (productViewType == 5) {
                            productHomeCategoryKey = ProductConstants.createProductCategoryKey(String.valueOf(selectedExamId), productCategory, 21);
                            new SendToNewApi(ProductListActivity.this).syncProductListCategory(productHomeCategoryKey);
                            productDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_trending", selectedExamId, productCategory));
                        } else if (productViewType == 6) {
                            productHomeCategoryKey = ProductConstants.createProductCategoryKey(String.valueOf(selectedExamId), productCategory, 26);
                            new SendToNewApi(ProductListActivity.this).syncProductListCategory(productHomeCategoryKey);
                            productDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_top_paid", selectedExamId, productCategory));
                        } else {
                            new SendToNewApi(ProductListActivity.this).syncProductListCommon(productListFilterKey);
                            productDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey)));
                        }
                    }
                    // Filter groups are fetched only on the first LOAD_DATA for non-fixed view
                    // types, using the same encoded-key scheme and the same empty-then-sync
                    // fallback.
                    if (productViewType != 4 && productViewType != 5 && productViewType != 6 && requestType == LOAD_DATA && firstLoad) {
                        filterList = StoreDataWrapper.getInstance().getCategoryHomepageProductFilter(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey)));
                        if ((filterList == null || filterList.size() == 0) && NetworkCommon.IsConnected(ProductListActivity.this)) {
                            new SendToNewApi(ProductListActivity.this).syncProductFiltersCloudFront(productListFilterKey);
                            filterList = StoreDataWrapper.getInstance().getCategoryHomepageProductFilter(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey)));
                        }
                    }
                    // Posted before the freshness refresh below, so the UI shows cached data
                    // without waiting. The later syncs only update the cache for future loads.
                    eventBus.post(new EventBusContext(requestType));
                    if (requestType == LOAD_DATA) {
                        if (NetworkCommon.IsConnected(ProductListActivity.this)) {
                            // At most one of the recommended, trending, top-paid or general-list
                            // refreshes runs per load: the first whose timestamp check passes or
                            // whose view type matches. The filter refresh is checked on its own
                            // afterwards.
                            if (OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.RecommendedProductKeyType, productCategory)) || productViewType == 4) {
                                new SyncNewApiCommon(ProductListActivity.this).syncPdProductListDisplay(productCategory, selectedExamId, "DESC", 22, "");
                                OTPreferenceManager.instance().setLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.RecommendedProductKeyType, productCategory));
                            } else {
                                if (OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.TrendingProductKeyType, productCategory)) || productViewType == 5) {
                                    productHomeCategoryKey = ProductConstants.createProductCategoryKey(String.valueOf(selectedExamId), productCategory, 21);
                                    new SendToNewApi(ProductListActivity.this).syncProductListCategory(productHomeCategoryKey);
                                    OTPreferenceManager.instance().setLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.TrendingProductKeyType, productCategory));
                                } else {
                                    if (OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.TopPaidProductKeyType, productCategory)) || productViewType == 6) {
                                        productHomeCategoryKey = ProductConstants.createProductCategoryKey(String.valueOf(selectedExamId), productCategory, 26);
                                        new SendToNewApi(ProductListActivity.this).syncProductListCategory(productHomeCategoryKey);
                                        OTPreferenceManager.instance().setLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.TopPaidProductKeyType, productCategory));
                                    } else {
                                        if (OTPreferenceManager.instance().getLastUpdatedTimeProductList(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey)))) {
                                            new SendToNewApi(ProductListActivity.this).syncProductListCommon(productListFilterKey);
                                        }
                                    }
                                }
                            }
                            if (OTPreferenceManager.instance().getLastUpdatedTimeProductFilter(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey)))) {
                                new SendToNewApi(ProductListActivity.this).syncProductFiltersCloudFront(productListFilterKey);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Clears the paging guard so scrolling can retry, and posts LOAD_DATA so
                // onEventMainThread hides the spinners and redraws from whatever map is held.
                DebugHandler.LogException(e);
                if (requestType == LOAD_MORE_DATA) {
                    isThreadRunning = false;
                }
                eventBus.post(new EventBusContext(LOAD_DATA));
            }
        }
    }

    /**
     * Before the first load with filters, only the reset item is hidden and the search item keeps
     * its menu default. The cart item is shown only for category 68, and cartCount refreshes the
     * badge on every invalidate.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            if (!firstLoad) {
                if (isDrawerOpen) {
                    menu.findItem(R.id.search_filter_icon).setVisible(false);
                    menu.findItem(R.id.reset_store_filter).setVisible(true);
                } else {
                    menu.findItem(R.id.search_filter_icon).setVisible(true);
                    menu.findItem(R.id.reset_store_filter).setVisible(false);
                }
            } else {
                menu.findItem(R.id.reset_store_filter).setVisible(false);
            }

            if (productCategory == 68) {
                menu.findItem(R.id.my_cart).setVisible(true);
            } else {
                menu.findItem(R.id.my_cart).setVisible(false);
            }
            cartCount(menu);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_reset_filter_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * NavigationCommon sees every selected item before this switch. Search opens only for
     * categories 61, 62, 63 and 68, but the item is reported as handled in every category.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        NavigationCommon.CommonActionBarInitialize(this, item);
        switch (item.getItemId()) {
            case R.id.search_filter_icon:
                try {
                    switch (productCategory) {
                        case 61:
                            new SearchCommon().loadToolBarSearch(ProductListActivity.this, 61);
                            break;
                        case 62:
                            new SearchCommon().loadToolBarSearch(ProductListActivity.this, 62);
                            break;
                        case 63:
                            new SearchCommon().loadToolBarSearch(ProductListActivity.this, 63);
                            break;
                        case 68:
                            new SearchCommon().loadToolBarSearch(ProductListActivity.this, 68);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
                returnValue = true;
                break;
            case R.id.reset_store_filter:
                try{
                    resetFilter();
                }catch (Exception e){
                    DebugHandler.LogException(e);
                }
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    /**
     * Clears the radio tracking and chips and closes the drawer, which triggers onDrawerClosed. It
     * resets the FAB icon and the filter map, reloads with LOAD_DATA, which also resets the sort,
     * and redraws the filter pane from the filterList already held.
     */
    public void resetFilter() {
        try {
            lastBtnCheckedId = 0;
            if (filter_tags.getChildCount() > 0) {
                filter_tags.removeAllViews();
            }
            if (filterLayoutRight.isDrawerOpen(filter_scroll_view)) {
                filterLayoutRight.closeDrawer(filter_scroll_view);
            }
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
            showHideLoading(true);
            productListFilterKey.setFilter(null);
            new LoadProducts(LOAD_DATA).start();
            drawFilters(true);
        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    /**
     * Uses the cart item's action view as a badge and stores tvCount so onResume can refresh the
     * count later. Tapping the badge opens the cart and logs an analytics event.
     */
    public void cartCount(Menu menu) {
        try {
            RelativeLayout rl = (RelativeLayout) MenuItemCompat.getActionView(menu.findItem(R.id.my_cart));
            tvCount = (TextView) rl.findViewById(R.id.notif_count);
            if(OTPreferenceManager.instance().getCartItemCount()>0){
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText("" + OTPreferenceManager.instance().getCartItemCount());
            } else {
                tvCount.setVisibility(View.GONE);
            }

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myCart = new Intent(ProductListActivity.this, PdProductCartActivity.class);
                    myCart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myCart);
                    AnalyticsManager.sendAnalyticsEvent(ProductListActivity.this, AnalyticsConstants.PD_STORE, AnalyticsConstants.MY_CART, AnalyticsConstants.MY_CART);
                }
            });
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // tvCount stays null until the menu has been prepared once, so the first resume skips
            // the badge update.
            if(tvCount != null ) {
                if(OTPreferenceManager.instance().getCartItemCount()>0){
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText("" + OTPreferenceManager.instance().getCartItemCount());
                } else {
                    tvCount.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Back works in three stages: close the open drawer; otherwise, if a filter is applied, reset
     * it and stay on the screen; only an unfiltered, closed list leaves the activity.
     */
    @Override
    public void onBackPressed() {
        try{
            if (filterLayoutRight.isDrawerOpen(filter_scroll_view)) {
                filterLayoutRight.closeDrawer(filter_scroll_view);
            } else {
                if (checkIfFilterApplied()) {
                    resetFilter();
                } else {
                    super.onBackPressed();
                }
            }
        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }
}
