/*
 * Builds a store home screen for one product category and one exam: a featured image slider plus
 * section cards for upcoming exams, topics, publishers, and best-selling, recommended, latest,
 * trending and free products. onCreate reads the category and exam from the Intent, shows the
 * loading state and starts a LoadProducts thread. That thread fills shared list and map fields
 * from StoreDataWrapper, syncing over the network when connected, and posts EventBusContext codes
 * on the activity's own EventBus. onEventMainThread receives them on the UI thread and calls the
 * draw methods. Those methods read the same fields and wire clicks to list, product and cart
 * screens and to analytics.
 */
package com.ixsano.modules.physicalstore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.PDConstants;
import com.ixsano.config.constants.ProductConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkConstants;
import com.ixsano.model.data.InstructorInfo;
import com.ixsano.model.data.physicalstore.CommonStoreHomeItem;
import com.ixsano.model.data.physicalstore.ProductHomeCategoryKey;
import com.ixsano.model.data.physicalstore.ProductListFilterKey;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.PDCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.SearchCommon;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.ui.charts.CirclePageIndicator;
import com.ixsano.ui.charts.CustomScrollView;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.google.gson.Gson;

/**
 * The activity opens either normally, with product_type and exam_category extras, or through one
 * of the two deep-link patterns. In the deep-link case the {id} path segment reaches handleIntent
 * as the "id" extra. LoadProducts writes the list and map fields declared below on its worker
 * thread. The UI thread reads them only in onEventMainThread and in the draw and click code it
 * triggers, after an event has been posted.
 */
@DeepLink({"inapp://store.example/study-material/{id}", "https://store.example/study-material/{id}"})
public class StoreActivity extends CommonBaseActivity implements View.OnClickListener {

            AppBarLayout appBarLayout;


            // Holds every section. showHideLoading hides it during a load. The LOAD_DATA handler
            // hides it again when no section has content, and each single-section DRAW_* event
            // shows it again.
            CustomScrollView scrollView;

            // Target container picked by drawCategoryProductDate for the section it is drawing. It
            // is reassigned at the start of each call, so its value only means something during
            // that call.
            LinearLayout dynamicLayout;
            // Each of these containers holds at most one card for its section. The draw methods
            // remove the old card before adding a new one, so a later refresh replaces the card
            // rather than stacking a second one below it.
            LinearLayout dynamicLytUpComing;
            LinearLayout dynamicLytBestSeller;
            LinearLayout dynamicLytRecommended;
            LinearLayout dynamicLytTopics;
            LinearLayout dynamicLytPublisher;
            LinearLayout dynamicLytTrending;
            // Request codes for drawCategoryProductDate; each one selects one product map, one
            // container, one view-type tag and one analytics constant. They are a different set
            // from the DRAW_* action codes posted by LoadProducts, which onEventMainThread
            // translates into these.
            public static final int HOME_BEST_SELLER_PRODUCT = 1;
            public static final int HOME_RECOMMENDED_PRODUCT = 2;
            public static final int HOME_LATEST_PRODUCT = 3;
            public static final int HOME_FREE_PRODUCT = 4;
            public static final int HOME_TRENDING_PRODUCT = 5;
            // Wrapper around the featured slider. It is hidden whenever the featured map is empty
            // and shown again when a LOAD_DATA or DRAW_FEATURED event finds entries.
            RelativeLayout featuredLyt;
            // A private bus instance rather than the library default, so only subscribers
            // registered on it, here this activity, receive the loader's events. It is created and
            // registered in onCreate before the first LoadProducts starts, and unregistered in
            // onDestroy.
            EventBus eventBus;


            // Static, so the reference belongs to the class rather than to one activity object.
            // Each onCreate replaces it with the pager from the layout it just inflated, and
            // initImageSlider and the slide runnable use whichever pager was stored last.
            private static ViewPager mPager;
            // Page index the auto-slide runnable shows next; the runnable shows it and then
            // advances it by one. onPageSelected overwrites it with the page the user lands on, so
            // sliding continues from a manual swipe. Being static, it is not reset when a new
            // activity object is created.
            private static int currentPage = 0;
            // Timer behind the auto-slide. initImageSlider replaces it on every call and onDestroy
            // cancels it, so at most one Timer for this object drives the pager at a time.
            private Timer swipeTimer;


            // Home lists for the publisher grid, the topic card and the upcoming-exam card.
            // LoadProducts first sets each to an empty ArrayList, so a failed read leaves an empty
            // list instead of a stale one. A store lookup or fallback can still return null, which
            // the draw checks allow for.
            private List<CommonStoreHomeItem> manufacturerList, tagGroupList, upcomingExamList;

            // Codes carried by EventBusContext from LoadProducts to onEventMainThread. LOAD_DATA
            // redraws every section after the cache reads, or after the outer catch in run. Each
            // DRAW_* code redraws one section after its network sync returns non-empty data.
            private static final int LOAD_DATA = 1;
            private static final int DRAW_RECOMMENDED = 4;
            private static final int DRAW_TRENDING = 5;
            private static final int DRAW_FEATURED = 6;
            private static final int DRAW_BEST_SELLER = 7;
            private static final int DRAW_FREE = 8;
            private static final int DRAW_LATEST = 9;
// Show Hide Progress Bar

            TextView loadingText;
            // Shown only by the LOAD_DATA handler, when none of the sections it checks has
            // content; every other path hides it.
            TextView noResult;
            MaterialProgressBar progressBar;
// End Progress Bar

            CirclePageIndicator indicator;

            // Button below the sections; onCreate sets its label by category and routes its click
            // to onClick, which opens the list screen for the whole category.
            TextView exploreProducts;

            // List of All Products
            LinkedHashMap<String, ProductData> featuredProductDataMap;
            // Product maps, one per section. Each is replaced as a whole by LoadProducts rather
            // than edited. Drawing iterates in insertion order, so the first entries inserted are
            // the ones that appear in the three-row cards and on the first slider pages.
            LinkedHashMap<String, ProductData> recommendedProductDataMap;
            LinkedHashMap<String, ProductData> bestSellerProductDataMap;
            LinkedHashMap<String, ProductData> trendingProductDataMap;
            // Alias to whichever section map drawCategoryProductDate is currently drawing. It
            // never holds its own data.
            LinkedHashMap<String, ProductData> dynamicProductMap;
            LinkedHashMap<String, ProductData> latestProductDataMap;
            LinkedHashMap<String, ProductData> freeProductDataMap;

            // Card views kept across calls, so a "show more" click can append rows to the card
            // already on screen. Each initial draw inflates a new card and drops the old one.
            View viewUpComing, viewTopics;
            // Set per section in drawCategoryProductDate and stored as the card's plain tag. The
            // card's view-all click reads it back with Integer.parseInt and passes it as
            // product_view_type_pd.
            int viewType = 0;
            // String resource id chosen by category in drawCategoryProductDate and used as the key
            // for View.setTag(int, Object). It depends only on productCategory, so a click that
            // reads getTag(x) later finds the key it was stored under. View rejects 0 as a key, so
            // this works only for the four category cases that assign it.
            int x = 0;
            // analyticConstant is set per section by drawCategoryProductDate, analyticsCategory
            // per category in onCreate, and examName by LoadProducts from the account. Analytics
            // labels built before the loader reaches that line use whatever examName held before.
            String analyticConstant, analyticsCategory, examName;
            // Cart badge, bound in cartCount while the options menu is prepared. It stays null
            // until then, which is why onResume checks it before use.
            TextView tvCount;
            // productListFilterKey is changed in place between cache lookups by setFeatured,
            // setIspaid and setAlgo. The key used for each lookup therefore depends on every
            // setter called before it in run, not only the ones next to it.
            ProductHomeCategoryKey productHomeCategoryKey;
            ProductListFilterKey productListFilterKey;
            // Root for the offline snackbar shown in onCreate.
            CoordinatorLayout coordinatorLayout;

            // Category code taken from the Intent, defaulting to 68, or from the deep link.
            // Switches throughout the class use it to pick titles, analytics ids and target
            // screens; only 61, 62, 63 and 68 have cases, and any other value skips them.
            int productCategory;
            // Exam the store shows, passed on as exam_category to every screen opened from here.
            // onResume compares it with the account's selected exam to decide whether to reload.
            int selectedExamId = 0;

            // While true, onResume does not start a reload. It starts true, onResume sets it true
            // again when it starts a load, and the LOAD_DATA handler recomputes it once the load
            // is drawn.
            private boolean firstLoad = true;
            // Number of rows already appended to the upcoming-exam card and to the topic card. The
            // next "more" click continues from these counts, and an initial draw resets them to
            // zero.
            private int oldUpComingCount = 0;
            private int oldTopicsCount = 0;
            // Set by handleIntent. onBackPressed uses it to send a deep-linked user to
            // HomeActivity instead of using the default back handling.
            private boolean isFromDeepLink = false;

            @Override
            public void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        // Any exception during setup is reported and setup stops where it failed.
                        // If the failure comes before the last step, no LoadProducts thread is
                        // started and the loading views stay as they were.
                        try {
                                    setContentView(R.layout.activity_physical_store);
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                                    // Must run before the category switch and the loader, because
                                    // it sets productCategory and selectedExamId, which both read.
                                    // For a deep link it may also start ProductListActivity, while
                                    // this activity still completes its own setup underneath.
                                    handleIntent();

                                    appBarLayout = (AppBarLayout)findViewById(R.id.app_bar_layout);
                                    exploreProducts = (TextView)findViewById(R.id.exploreAllProducts);


                                    progressBar = (MaterialProgressBar)findViewById(R.id.progressBarHomepage);
                                    loadingText = (TextView)findViewById(R.id.loadingTextHomepage);
                                    noResult = (TextView)findViewById(R.id.noResultsTextHomepage);
                                    scrollView = (CustomScrollView)findViewById(R.id.scrollViewPd);

                                    // dynamicLytFree and dynamicLytLatest are declared further
                                    // down, next to the draw code, but they are bound here with
                                    // the other containers before any draw can use them.
                                    dynamicLytUpComing = (LinearLayout)findViewById(R.id.dynamicLytPdUpComing);
                                    dynamicLytTopics = (LinearLayout)findViewById(R.id.dynamicLytPdTopics);
                                    dynamicLytBestSeller = (LinearLayout)findViewById(R.id.dynamicLytPdBestSeller);
                                    dynamicLytRecommended = (LinearLayout)findViewById(R.id.dynamicLytPdRecommended);
                                    dynamicLytPublisher = (LinearLayout)findViewById(R.id.dynamicLytPdPublisher);
                                    dynamicLytTrending = (LinearLayout)findViewById(R.id.dynamicLytPdTrending);
                                    dynamicLytFree = (LinearLayout)findViewById(R.id.dynamicLytPdFree);
                                    dynamicLytLatest = (LinearLayout)findViewById(R.id.dynamicLytLatest);

                                    mPager  = (ViewPager)findViewById(R.id.pagerSliderPd);
                                    featuredLyt = (RelativeLayout)findViewById(R.id.featuredLytPd);
                                    indicator = (CirclePageIndicator)findViewById(R.id.indicatorSliderPd);
                                    coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinator);
                                    try {
                                                // Being offline only shows a snackbar. Loading still
                                                // goes ahead, because LoadProducts reads cached data
                                                // first and only syncs when a connection is present.
                                                if(!NetworkCommon.IsConnected(this)) {
                                                            // Show Snackbar
                                                            UICommon.showSnakeBar(coordinatorLayout, this);
                                                }
                                    }
                                    catch (Exception e) {
                                                DebugHandler.LogException(e);
                                    }
                                    exploreProducts.setOnClickListener(this);
                                    // Registered before the loader thread starts, so its first
                                    // post already finds this subscriber.
                                    eventBus = new EventBus();
                                    eventBus.register(this);
                                    // Text set over explore button
                                    switch (productCategory) {
                                                // The case that uses the mock-test strings. Each
                                                // case sets the button text, toolbar title,
                                                // analytics category and display name, and records
                                                // one store-open event. A category outside the four
                                                // cases leaves the button with its layout text and
                                                // categoryDisplayName empty.
                                                case 61: {
                                                            exploreProducts.setText(getString(R.string.explore_all_mock_test));
                                                            setToolBarTitle(getString(R.string.mock_tests));
                                                            analyticsCategory = AnalyticsConstants.MOCK_TEST;
                                                            // categoryDisplayName is later formatted into the
                                                            // upcoming-exams header by drawUpComingExamData.
                                                            categoryDisplayName = getString(R.string.mock_tests);
                                                            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.MOCK_TEST_STORE);
                                                } break;
                                                case 62: {
                                                            exploreProducts.setText(getString(R.string.explore_all_qb));
                                                            setToolBarTitle(getString(R.string.question_bank));
                                                            analyticsCategory = AnalyticsConstants.QUESTION_BANK;
                                                            categoryDisplayName = getString(R.string.question_bank);
                                                            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.QUESTION_BANK_STORE);
                                                }  break;
                                                case 63: {
                                                            exploreProducts.setText(getString(R.string.explore_all_ebooks));
                                                            setToolBarTitle(getString(R.string.ebooks));
                                                            analyticsCategory = AnalyticsConstants.EBOOK;
                                                            categoryDisplayName = getString(R.string.ebook);
                                                            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.EBOOK_STORE);
                                                } break;
                                                case 68: {
                                                            exploreProducts.setText(getString(R.string.explore_all_books));
                                                            setToolBarTitle(getString(R.string.books));
                                                            analyticsCategory = AnalyticsConstants.PHYSICAL_BOOKS;
                                                            categoryDisplayName = getString(R.string.books);
                                                            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.PD_STORE);
                                                } break;
                                    }
                                    // Hides the content until the first LOAD_DATA event arrives.
                                    // The loader posts one even when its main body fails, so the
                                    // spinner is always dismissed when run completes.
                                    showHideLoading(true);
                                    // start thread to load data from local storage and sync it
                                    new LoadProducts(LOAD_DATA, true).start();
                        }
                        catch (Exception e) {
                                    DebugHandler.ReportException(this, e);
                        }

            }

            // Reads the category and exam for this screen. For a deep link, the id is split on '-'
            // and its first part is looked up as an exam name; DeepLinkConstants derives the
            // category, a view type and a publisher id from the same id. A view type or publisher
            // id other than -1 each starts ProductListActivity straight away, so an id that yields
            // both starts two list screens.
            private void handleIntent() {
                        Intent intent = getIntent();
                        // Flag extra that the deep-link dispatcher adds to the Intent it builds.
                        // Without it, the plain extras from the launching screen are used instead.
                        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
                                    String dynamicValue = intent.getExtras().getString("id");
                                    assert dynamicValue != null;
                                    // split keeps at least one element, so an id without any '-'
                                    // is used whole as the exam name.
                                    String examName = dynamicValue.split("-")[0];
                                    selectedExamId = AccountCommon.getExamIdByName(examName);
                                    productCategory = DeepLinkConstants.getProductCategory(dynamicValue);

                                    // -1 from the name lookup means no exam matched; the exam
                                    // currently selected on the account is used instead.
                                    if (-1 == selectedExamId) {
                                                selectedExamId = AccountCommon.getSelectedExamId(this);
                                    }
                                    int type = DeepLinkConstants.getProductViewType(dynamicValue);
                                    if (-1 != type) {
                                                // Show product list for the linked view type
                                                Intent product_list_intent = new Intent(this, ProductListActivity.class);
                                                product_list_intent.putExtra("exam_category", selectedExamId);
                                                product_list_intent.putExtra("product_view_type_pd", type);
                                                product_list_intent.putExtra("product_type", productCategory);
                                                // CLEAR_TOP reuses an existing ProductListActivity
                                                // in the back stack, clearing everything above it,
                                                // instead of stacking another copy.
                                                product_list_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(product_list_intent);
                                    }

                                    int manufacturerId = DeepLinkConstants.parseID(dynamicValue);
                                    if (-1 != manufacturerId) {
                                                //result of publisher click
                                                String manufactureName = InstructorInfo.getInstructorName(this, manufacturerId);
                                                Intent product_list_intent = new Intent(this, ProductListActivity.class);
                                                product_list_intent.putExtra("exam_category", selectedExamId);
                                                // View type 3 is the same value the publisher grid
                                                // cells send, so a deep link to a publisher lands on
                                                // the same list that a grid tap opens.
                                                product_list_intent.putExtra("product_view_type_pd", 3);
                                                product_list_intent.putExtra("product_type", productCategory);
                                                product_list_intent.putExtra("manufacturer_id", manufacturerId);
                                                product_list_intent.putExtra("manufacturer_name", manufactureName);
                                                product_list_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(product_list_intent);
                                    }
                                    // Set for every deep link, including one that also opened a
                                    // list screen above this store.
                                    isFromDeepLink = true;
                        }
                        else {
                                    isFromDeepLink = false;
                                    // With no extras, category 68 and exam 0 are used.
                                    // LoadProducts then builds its keys for exam 0.
                                    productCategory = intent.getIntExtra("product_type", 68);
                                    selectedExamId = intent.getIntExtra("exam_category", 0);
                        }
            }

            // Attaches a new adapter over featuredProductDataMap, returns to page 0 and starts
            // auto-sliding. It runs on every LOAD_DATA or DRAW_FEATURED draw that finds featured
            // entries, so the pages are always rebuilt from the map that is current at that
            // moment. Exceptions are logged and leave the slider as it stood.
            private void initImageSlider() {
                        try {
                                    mPager.setAdapter(new SlidingImagePagerAdapter());
                                    indicator.setViewPager(mPager);

                                    // Jumps without animation to the first page of the new
                                    // adapter. currentPage is not reset here, so the next
                                    // auto-slide goes to whatever index currentPage holds.
                                    mPager.setCurrentItem(0);

                                    final float density = getResources().getDisplayMetrics().density;
                                    // Indicator dot radius of 5 density-independent pixels turned
                                    // into pixels; with a density of 2.0 that is 10 px.
                                    indicator.setRadius(5 * density);

                                    // Auto start of viewpager
                                    final Handler handler = new Handler();
                                    final Runnable SlideRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                            // Wraps around at the page count. With 4 featured
                                                            // items, the runnable shows pages 0, 1, 2, 3 and
                                                            // then resets to 0, because currentPage has reached
                                                            // 4.
                                                            if(currentPage == featuredProductDataMap.size()) {
                                                                        currentPage = 0;
                                                            }
                                                            // Post-increment: the page at the current index is
                                                            // shown, animated, and the index then moves on for
                                                            // the next tick.
                                                            mPager.setCurrentItem(currentPage++, true);
                                                }
                                    };
                                    // The Timer fires on its own background thread every 8000 ms
                                    // after an initial 8000 ms delay. It only posts SlideRunnable
                                    // to the Handler, because the pager may be touched only on the
                                    // UI thread. Each call to initImageSlider cancels the
                                    // previous Timer before it starts another.
                                    if (swipeTimer != null) {
                                                swipeTimer.cancel();
                                    }
                                    swipeTimer = new Timer();
                                    swipeTimer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                            handler.post(SlideRunnable);
                                                }
                                    }, 8000, 8000);

                                    // Pager listener over indicator
                                    indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                @Override
                                                public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

                                                }

                                                @Override
                                                public void onPageScrollStateChanged(int pos) {

                                                }

                                                @Override
                                                public void onPageSelected(int pos) {
                                                            // Keeps auto-sliding in step with manual swipes.
                                                            // After the user lands on page 2, the next tick
                                                            // continues from index 2.
                                                            currentPage = pos;
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    DebugHandler.LogException(e);
                        }
            }

            // One page per featured entry, in map order. Page n shows the featured image of the
            // nth key and opens that product when tapped. Each method reads featuredProductDataMap
            // at the time it is called rather than a copy taken when the adapter was built.
            public class SlidingImagePagerAdapter extends PagerAdapter {
                        SharedPreferences.Editor editor;
                        SharedPreferences sharedPreferences;

                        public SlidingImagePagerAdapter() {

                        }

                        @Override
                        public int getCount() {
                                    // Page count equals the size of the featured map at the moment
                                    // the pager asks.
                                    return featuredProductDataMap.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                                    // instantiateItem returns the page View itself as its key
                                    // object, so a view matches its key when the two are equal.
                                    return (view.equals(object));
                        }

                        @Override
                        public Parcelable saveState() {
                                    // Returns no saved state, so the pager keeps nothing about
                                    // pages across save and restore; pages are rebuilt from the
                                    // map.
                                    return null;
                        }

                        @Override
                        public void restoreState(Parcelable state, ClassLoader loader) {

                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                                    // The object is the page View returned by instantiateItem, so
                                    // removing it from the container undoes the addView done
                                    // there.
                                    container.removeView((View) object);
                        }

                        @Override
                        public Object instantiateItem(final ViewGroup container, final int position) {
                                    // Inflated without a parent; it is attached to the container
                                    // further down, before being returned.
                                    View view = getLayoutInflater().inflate(R.layout.sliding_page_store_layout, null);
                                    try {

                                                if(featuredProductDataMap.size() == 0){
                                                            featuredLyt.setVisibility(View.GONE);
                                                }


                                                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(StoreActivity.this);
                                                editor = sharedPreferences.edit();


                                                assert view != null;
                                                final ImageView productImage = (ImageView) view.findViewById(R.id.product_image);
                                                view.setId(view.getId());
                                                productImage.setId(view.getId());
                                                // keySet().toArray()[position] maps the page index
                                                // to the nth inserted key; page 2 uses the third
                                                // key. Picasso shows the placeholder drawable until
                                                // the featured image loads into the view.
                                                Picasso.with(StoreActivity.this)
                                                                    .load(new ProductCommon().getProductFeaturedImagePath(featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getFeaturedImage()))
                                                                    .placeholder(R.drawable.product_page_placeholder_with_text)
                                                                    .into(productImage);

                                                // Update Image Height programtically
                                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                                // Reads the display size in pixels to give the image
                                                // a height tied to the screen width.
                                                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                                int width = displayMetrics.widthPixels;
                                                // Height is width divided by 1.5, a 3:2 box. A
                                                // 1080-pixel-wide display gives (int)(1080 / 1.5) =
                                                // 720 pixels.
                                                int imageHeight = (int) (width / 1.50);
                                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
                                                productImage.setLayoutParams(lp);


                                                // position is final and captured here, so a tap
                                                // always opens this page's product, whatever page
                                                // the pager shows later.
                                                productImage.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                        // Go to Product Info
                                                                        Intent intent;
                                                                        // Category 68 opens PdProductInfoActivity; every
                                                                        // other category opens ProductInfoActivity. The same
                                                                        // extras are sent either way.
                                                                        if (productCategory == 68) {
                                                                                    intent = new Intent(StoreActivity.this, PdProductInfoActivity.class);
                                                                        } else {
                                                                                    intent = new Intent(StoreActivity.this, ProductInfoActivity.class);
                                                                        }
                                                                        intent.putExtra("calling_activity",
                                                                                                getClass().getName());
                                                                        intent.putExtra("exam_category", selectedExamId);
                                                                        intent.putExtra("product_type", productCategory);
                                                                        intent.putExtra(IntentConstants.PRODUCT_ID, featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getProductId());
                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                        startActivity(intent);

                                                                        // The price reported is the physical price for
                                                                        // category 68 and the MRP for the others. The slider
                                                                        // reports its 0-based position, while the three-row
                                                                        // cards report index + 1.
                                                                        if (productCategory == 68) {
                                                                                    AnalyticsManager.sendProductClick(StoreActivity.this, examName + "-" + AnalyticsConstants.FEATURED, featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getProductId(), featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getName(), featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getManufacturerName(), analyticsCategory,
                                                                                                            featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getPhysicalPrice(), position, AnalyticsConstants.PRODUCTS_LIST);
                                                                        } else {
                                                                                    AnalyticsManager.sendProductClick(StoreActivity.this, examName + "-" + AnalyticsConstants.FEATURED, featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getProductId(), featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getName(), featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getManufacturerName(), analyticsCategory,
                                                                                                            featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getMrp(), position, AnalyticsConstants.PRODUCTS_LIST);
                                                                        }
                                                                        // The label has the form "examName | position |
                                                                        // product name", for example "examName | 0 | name"
                                                                        // for the first page. A category outside the four
                                                                        // cases sends no event.
                                                                        switch (productCategory) {
                                                                                    case 61: {
                                                                                                sendEvents(AnalyticsConstants.FEATURED_MOCK_TEST, examName + " | " + position + " | " + featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getName());
                                                                                    }
                                                                                    break;
                                                                                    case 62: {
                                                                                                sendEvents(AnalyticsConstants.FEATURED_QUESTION_BANK, examName + " | " + position + " | " + featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getName());
                                                                                    }
                                                                                    break;
                                                                                    case 63: {
                                                                                                sendEvents(AnalyticsConstants.FEATURED_EBook, examName + " | " + position + " | " + featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getName());
                                                                                    }
                                                                                    break;
                                                                                    case 68: {
                                                                                                sendEvents(AnalyticsConstants.FEATURED_PHYSICAL_BOOKS, examName + " | " + position + " | " + featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getName());
                                                                                    }
                                                                                    break;
                                                                        }
                                                            }
                                                });

                                                // The page view must be in the container before it
                                                // is returned as the key, since destroyItem later
                                                // removes that same view from it.
                                                container.addView(view, 0);

                                                // Positions already reported are recorded in
                                                // featuredPositionEventSent. Paging back and forth
                                                // therefore sends one impression per position, and
                                                // because this class only ever adds to that list,
                                                // the record lasts for the activity object's
                                                // lifetime, across reloads as well.
                                                if (!featuredPositionEventSent.contains(position)) {
                                                            if (productCategory == 68) {
                                                                        AnalyticsManager.sendProductImpression(StoreActivity.this, examName + "-" + AnalyticsConstants.FEATURED, featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getProductId(), (featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getName()), featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getManufacturerName(), analyticsCategory,
                                                                                                featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getPhysicalPrice(), position, AnalyticsConstants.STORE);
                                                            }
                                                            else {
                                                                        AnalyticsManager.sendProductImpression(StoreActivity.this, examName + "-" + AnalyticsConstants.FEATURED, featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getProductId(), (featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getName()), featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getManufacturerName(), analyticsCategory,
                                                                                                featuredProductDataMap.get(featuredProductDataMap.keySet().toArray()[position]).getMrp(), position, AnalyticsConstants.STORE);
                                                            }
                                                            // Recorded only after both analytics calls above
                                                            // have been made; if either throws, the position is
                                                            // not recorded and the next instantiateItem tries
                                                            // again.
                                                            featuredPositionEventSent.add(position);
                                                }
                                    }
                                    catch (Exception e) {
                                                DebugHandler.LogException(e);
                                    }

                                    return view;
                        }
            }

            // true hides the content and the no-result text and shows the spinner with its text;
            // false shows the content and hides the other three. noResult is hidden in both cases;
            // only the LOAD_DATA handler shows it.
            public void showHideLoading(boolean loading) {
                        try {
                                    if (loading) {
                                                // progress bar status
                                                scrollView.setVisibility(View.GONE);
                                                progressBar.setVisibility(View.VISIBLE);
                                                noResult.setVisibility(View.GONE);
                                                loadingText.setVisibility(View.VISIBLE);
                                    } else {
//                progress bar status
                                                scrollView.setVisibility(View.VISIBLE);
                                                progressBar.setVisibility(View.GONE);
                                                noResult.setVisibility(View.GONE);
                                                loadingText.setVisibility(View.GONE);
                                    }
                        }
                        catch (Exception e) {
                                    DebugHandler.LogException(e);
                        }
            }

            @Override
            public void onClick(View v) {
                        try {
                                    switch (v.getId()) {
                                                case (R.id.exploreAllProducts):
                                                            // explore all products click
                                                            Intent intent = new Intent(this, ProductListActivity.class);
                                                            intent.putExtra("exam_category", selectedExamId);
                                                            intent.putExtra("product_type", productCategory);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                            // Explore All click analytics
                                                            switch (productCategory) {
                                                                        case 61: {
                                                                                    // Label is the exam name with a short category
                                                                                    // suffix: MT, QB, EB or PD, matching the four cases.
                                                                                    sendEvents(AnalyticsConstants.EXPLORE_ALL_MOCK_TEST, examName + " | MT");
                                                                        }
                                                                        break;
                                                                        case 62: {
                                                                                    sendEvents(AnalyticsConstants.EXPLORE_ALL_QUESTION_BANK, examName + " | QB");
                                                                        }
                                                                        break;
                                                                        case 63: {
                                                                                    sendEvents(AnalyticsConstants.EXPLORE_ALL_EBook, examName + " | EB");
                                                                        }
                                                                        break;
                                                                        case 68: {
                                                                                    sendEvents(AnalyticsConstants.EXPLORE_ALL_PHYSICAL_BOOKS, examName + " | PD");
                                                                        }
                                                                        break;
                                                            }
                                                            break;
                                    }
                        }
                        catch (Exception e) {
                                    DebugHandler.LogException(e);
                        }
            }

            // Convert string into list
            public static List<String> convertStringIntoList(String enabled_exam_categories) {
                        List<String> enabledExamCategoriesList = new ArrayList<>();
                        try {
                                    if (enabled_exam_categories != null && !enabled_exam_categories.equalsIgnoreCase(""))
                                                enabledExamCategoriesList = Arrays.asList(enabled_exam_categories.split("\\s*,\\s*"));
                        }
                        catch (Exception e) {
                                    DebugHandler.LogException(e);

                        }
                        return enabledExamCategoriesList;
            }

            // EventBus Draw View after data loaded
            public void onEventMainThread(EventBusContext e) {
                        try {
                                    // Runs first for every code, so the spinner goes away with the
                                    // first event of a load, whether that is LOAD_DATA or a DRAW_*
                                    // event.
                                    showHideLoading(false);
                                    boolean isViewVisible = false;
                                    // Rebuilds the slider with a new adapter after the featured
                                    // sync, replacing the pages built from the cache.
                                    if (e.getActionCode() == DRAW_FEATURED) {
                                                if (featuredProductDataMap.size() > 0) {
                                                            featuredLyt.setVisibility(View.VISIBLE);
                                                            initImageSlider();
                                                } else {
                                                            featuredLyt.setVisibility(View.GONE);
                                                }
                                    }
                                    else if (e.getActionCode() == DRAW_LATEST) {
                                                if (latestProductDataMap != null && latestProductDataMap.size() > 0) {
                                                            // The scroll view is made visible again because the
                                                            // LOAD_DATA pass may have hidden it when nothing was
                                                            // cached; this synced section now gives it content.
                                                            scrollView.setVisibility(View.VISIBLE);
                                                            dynamicLytLatest.setVisibility(View.VISIBLE);
                                                            noResult.setVisibility(View.GONE);
                                                            drawCategoryProductDate(HOME_LATEST_PRODUCT);
                                                } else {
                                                            dynamicLytLatest.setVisibility(View.GONE);
                                                }
                                    }
                                    else if (e.getActionCode() == DRAW_FREE) {
                                                if (freeProductDataMap != null && freeProductDataMap.size() > 0) {
                                                            scrollView.setVisibility(View.VISIBLE);
                                                            dynamicLytFree.setVisibility(View.VISIBLE);
                                                            noResult.setVisibility(View.GONE);
                                                            drawCategoryProductDate(HOME_FREE_PRODUCT);
                                                } else {
                                                            dynamicLytFree.setVisibility(View.GONE);
                                                }
                                    }
                                    else if (e.getActionCode() == DRAW_RECOMMENDED) {
                                                if (recommendedProductDataMap != null && recommendedProductDataMap.size() > 0) {
                                                            scrollView.setVisibility(View.VISIBLE);
                                                            dynamicLytRecommended.setVisibility(View.VISIBLE);
                                                            noResult.setVisibility(View.GONE);
                                                            drawCategoryProductDate(HOME_RECOMMENDED_PRODUCT);
                                                } else {
                                                            dynamicLytRecommended.setVisibility(View.GONE);
                                                }
                                    }
                                    else if (e.getActionCode() == DRAW_BEST_SELLER) {
                                                if (bestSellerProductDataMap != null && bestSellerProductDataMap.size() > 0) {
                                                            scrollView.setVisibility(View.VISIBLE);
                                                            dynamicLytBestSeller.setVisibility(View.VISIBLE);
                                                            noResult.setVisibility(View.GONE);
                                                            drawCategoryProductDate(HOME_BEST_SELLER_PRODUCT);
                                                } else {
                                                            dynamicLytBestSeller.setVisibility(View.GONE);
                                                }
                                    }
                                    else if (e.getActionCode() == DRAW_TRENDING) {
                                                if (trendingProductDataMap != null && trendingProductDataMap.size() > 0) {
                                                            dynamicLytTrending.setVisibility(View.VISIBLE);
                                                            scrollView.setVisibility(View.VISIBLE);
                                                            noResult.setVisibility(View.GONE);
                                                            drawCategoryProductDate(HOME_TRENDING_PRODUCT);
                                                } else {
                                                            dynamicLytTrending.setVisibility(View.GONE);
                                                }
                                    }
                                    else if (e.getActionCode() == LOAD_DATA) {
                                                // The load is drawn. A store showing the selected
                                                // exam follows it: onResume reloads once the user
                                                // picks another. One opened for another exam keeps it.
                                                firstLoad = selectedExamId != AccountCommon.getSelectedExamId(this);

                                                // The order of the blocks below does not set the
                                                // on-screen order; each section has its own
                                                // container, fixed in the layout. Each block with
                                                // content sets isViewVisible, and each empty one
                                                // hides its container.
                                                if (featuredProductDataMap != null && featuredProductDataMap.size() > 0) {
                                                            featuredLyt.setVisibility(View.VISIBLE);
                                                            initImageSlider();
                                                            isViewVisible = true;
                                                }
                                                else {
                                                            featuredLyt.setVisibility(View.GONE);
                                                }

                                                if (upcomingExamList != null && upcomingExamList.size() > 0) {
                                                            isViewVisible = true;
                                                            dynamicLytUpComing.setVisibility(View.VISIBLE);
                                                            // true restarts paging, so the card shows the first
                                                            // three exams and a fresh "more" state.
                                                            drawUpComingExamData(true);
                                                }
                                                else {
                                                            dynamicLytUpComing.setVisibility(View.GONE);
                                                }

                                                if (recommendedProductDataMap != null && recommendedProductDataMap.size() > 0) {
                                                            isViewVisible = true;
                                                            dynamicLytRecommended.setVisibility(View.VISIBLE);
                                                            drawCategoryProductDate(HOME_RECOMMENDED_PRODUCT);
                                                }
                                                else {
                                                            dynamicLytRecommended.setVisibility(View.GONE);
                                                }

                                                if (bestSellerProductDataMap != null && bestSellerProductDataMap.size() > 0) {
                                                            isViewVisible = true;
                                                            dynamicLytBestSeller.setVisibility(View.VISIBLE);
                                                            drawCategoryProductDate(HOME_BEST_SELLER_PRODUCT);
                                                }
                                                else {
                                                            dynamicLytBestSeller.setVisibility(View.GONE);
                                                }
                                                if (latestProductDataMap != null && latestProductDataMap.size() > 0) {
                                                            isViewVisible = true;
                                                            dynamicLytLatest.setVisibility(View.VISIBLE);
                                                            drawCategoryProductDate(HOME_LATEST_PRODUCT);
                                                } else {
                                                            dynamicLytLatest.setVisibility(View.GONE);
                                                }

                                                if (tagGroupList != null && tagGroupList.size() > 0) {
                                                            isViewVisible = true;
                                                            dynamicLytTopics.setVisibility(View.VISIBLE);
                                                            // true restarts paging at the first five topics.
                                                            drawTagGroupData(true);
                                                }
                                                else {
                                                            dynamicLytTopics.setVisibility(View.GONE);
                                                }
                                                if (manufacturerList != null && manufacturerList.size() > 0) {
                                                            isViewVisible = true;
                                                            dynamicLytPublisher.setVisibility(View.VISIBLE);
                                                            // Rebuilds the publisher card with a new grid
                                                            // adapter, which shows at most three publishers.
                                                            drawManufacturersData();
                                                }
                                                else {
                                                            dynamicLytPublisher.setVisibility(View.GONE);
                                                }
                                                if (trendingProductDataMap != null && trendingProductDataMap.size() > 0) {
                                                            isViewVisible = true;
                                                            dynamicLytTrending.setVisibility(View.VISIBLE);
                                                            drawCategoryProductDate(HOME_TRENDING_PRODUCT);
                                                }
                                                else {
                                                            dynamicLytTrending.setVisibility(View.GONE);
                                                }
                                                if (freeProductDataMap != null && freeProductDataMap.size() > 0) {
                                                            isViewVisible = true;
                                                            dynamicLytFree.setVisibility(View.VISIBLE);
                                                            drawCategoryProductDate(HOME_FREE_PRODUCT);
                                                }
                                                else {
                                                            dynamicLytFree.setVisibility(View.GONE);
                                                }
                                                // show the no-result text when no section was drawn
                                                if (!isViewVisible) {
                                                            scrollView.setVisibility(View.GONE);
                                                            noResult.setVisibility(View.VISIBLE);
                                                } else {
                                                            scrollView.setVisibility(View.VISIBLE);
                                                            noResult.setVisibility(View.GONE);
                                                }

                                    }
                        }
                        catch (Exception ex) {
                                    DebugHandler.LogException(ex);
                        }
            }

            // Hides the slider for an empty map and otherwise rebuilds it. Unlike the
            // DRAW_FEATURED branch, it does not make featuredLyt visible again, so a slider hidden
            // earlier stays hidden.
            public void reloadFeatured() {
                        try {
                                    if (featuredProductDataMap.size() == 0) {
                                                featuredLyt.setVisibility(View.GONE);
                                    } else {
                                                initImageSlider();
                                    }
                        }
                        catch (Exception e) {
                                    DebugHandler.LogException(e);
                        }
            }

            @Override
            public void onResume() {
                        super.onResume();
                        try {

                                    if (AccountCommon.getSelectedExamId(this) != selectedExamId && !firstLoad) {
                                                selectedExamId = AccountCommon.getSelectedExamId(this);
                                                // Set before the thread starts, so a second resume
                                                // before LOAD_DATA is drawn does not start a
                                                // duplicate load.
                                                firstLoad = true;
                                                showHideLoading(true);
                                                new LoadProducts(LOAD_DATA, true).start();
                                    }

                                    if (tvCount != null) {
                                                if (OTPreferenceManager.instance().getCartItemCount() > 0) {
                                                            tvCount.setVisibility(View.VISIBLE);
                                                            // Concatenating with "" turns the count into text;
                                                            // setText with a plain int would be taken as a
                                                            // string resource id.
                                                            tvCount.setText("" + OTPreferenceManager.instance().getCartItemCount());
                                                } else {
                                                            tvCount.setVisibility(View.GONE);
                                                }
                                    }
                        }
                        catch (Exception e) {
                                    DebugHandler.LogException(e);
                        }
            }

            // true while rows remain to be appended. The bottom button appends the next three
            // while it is true, and collapses back to the first three once it is false.
            boolean examInstanceMoreData = true;

            // Draws the upcoming-exam card in pages of three. With 7 exams: the initial call shows
            // 0-2 and the count becomes 3, arrow down; a click shows 3-5, count 6; another shows
            // 6, count 7, arrow up, more flag false; the next click redraws from scratch with 0-2.
            // With fewer than 4 exams there is no button.
            public void drawUpComingExamData(boolean isLoadInitial) {
                        try {
                                    boolean isViewAdded = false;
                                    int itemLoaded = 0;
                                    if (isLoadInitial) {
                                                examInstanceMoreData = true;
                                                // Removes the old card, so repeating an initial draw
                                                // replaces the card instead of stacking another.
                                                if (dynamicLytUpComing.getChildCount() > 0) {
                                                            dynamicLytUpComing.removeAllViews();
                                                }
                                                oldUpComingCount = 0;
                                                // A new card for each initial draw. Later "more"
                                                // calls reuse this same view, which is why
                                                // viewUpComing is a field.
                                                viewUpComing = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card, null);
                                    }
                                    /***** Header Name Dynamically ******/

                                    TextView dynamic_upComing = (TextView) viewUpComing.findViewById(R.id.dynamicHeaderPd);
                                    // categoryDisplayName fills the header's format argument. It
                                    // stays empty if onCreate matched no category.
                                    dynamic_upComing.setText(String.format(getString(R.string.upcoming_exams_store), categoryDisplayName));

                                    TextView viewAll = (TextView) viewUpComing.findViewById(R.id.viewAllBtnPd);
                                    viewAll.setVisibility(View.GONE);
                                    final ImageView bottomArrow = (ImageView) viewUpComing.findViewById(R.id.bottomArrowPd);
                                    final RelativeLayout bottomLyt = (RelativeLayout) viewUpComing.findViewById(R.id.bottomBtnLytPd);

                                    LinearLayout dynamicAboveCardViewWithBottomLayoutLytPd = (LinearLayout) viewUpComing.findViewById(R.id.dynamicLytItemPdAboveCardViewWithBottomLayout);
                                    dynamicAboveCardViewWithBottomLayoutLytPd.setVisibility(View.VISIBLE);
                                    final LinearLayout dynamicLytItemPd = (LinearLayout) viewUpComing.findViewById(R.id.dynamicLytItemLytTop);

                                    // Three or fewer exams fit on the first page, so the button is
                                    // hidden: with 3 exams it is hidden, with 4 it is shown.
                                    if (upcomingExamList.size() < 4) {
                                                bottomLyt.setVisibility(View.GONE);
                                    } else {
                                                bottomLyt.setVisibility(View.VISIBLE);
                                    }
                                    // Set again on every call; the new listener replaces the old
                                    // one and behaves the same, reading the more flag when
                                    // clicked.
                                    bottomLyt.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                            if (examInstanceMoreData) {
                                                                        drawUpComingExamData(false);
                                                            } else {
                                                                        drawUpComingExamData(true);
                                                            }
                                                }
                                    });
                                    int index = 0;
                                    /***** Upcoming Exam Dynamic Card & items ******/
                                    for (final CommonStoreHomeItem item : upcomingExamList) {
                                                // Only indices in [oldUpComingCount,
                                                // oldUpComingCount + 3) are drawn. With a count of
                                                // 3, indices 3, 4 and 5 are appended.
                                                if (index >= oldUpComingCount && index < oldUpComingCount + 3) {
                                                            View item_view = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card_item, null);
                                                            TextView dynamicTextCard = (TextView) item_view.findViewById(R.id.dynamicTextCardPd);
                                                            final RelativeLayout tagNameLyt = (RelativeLayout) item_view.findViewById(R.id.tagNameLytPd);

                                                            dynamicTextCard.setText(Html.fromHtml(item.getName()));
                                                            tagNameLyt.setId(item_view.getId());

                                                            tagNameLyt.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                                    Intent intent = new Intent(StoreActivity.this, ProductListActivity.class);
                                                                                    intent.putExtra("exam_category", selectedExamId);
                                                                                    // The list screen receives the exam instance's id
                                                                                    // and name, and filters by them on top of the exam
                                                                                    // and category.
                                                                                    intent.putExtra("exam_instance_id", item.getId());
                                                                                    intent.putExtra("exam_instance_name", item.getName());
                                                                                    intent.putExtra("product_type", productCategory);
                                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                    startActivity(intent);

                                                                                    switch (productCategory) {
                                                                                                case 61: {
                                                                                                            sendEvents(AnalyticsConstants.UPCOMING_EXAM_MOCK_TEST, examName + " | " + item.getName());
                                                                                                }
                                                                                                break;
                                                                                                case 62: {
                                                                                                            sendEvents(AnalyticsConstants.UPCOMING_EXAM_QUESTION_BANK, examName + " | " + item.getName());
                                                                                                }
                                                                                                break;
                                                                                                case 63: {
                                                                                                            sendEvents(AnalyticsConstants.UPCOMING_EXAM_EBook, examName + " | " + item.getName());
                                                                                                }
                                                                                                break;
                                                                                                case 68: {
                                                                                                            sendEvents(AnalyticsConstants.UPCOMING_EXAM_PHYSICAL_BOOKS, examName + " | " + item.getName());
                                                                                                }
                                                                                                break;
                                                                                    }
                                                                        }
                                                            });

                                                            // The last row gets the borderless background only
                                                            // when the list fits in one page, the same case in
                                                            // which the bottom button is hidden.
                                                            if (index == upcomingExamList.size() - 1 && upcomingExamList.size() < 4) {
                                                                        tagNameLyt.setBackgroundResource(R.drawable.gray_effect_without_border);
                                                            }


                                                            dynamicLytItemPd.addView(item_view);
                                                            isViewAdded = true;
                                                            itemLoaded++;
                                                }
                                                index++;
                                    }
                                    // update old count
                                    oldUpComingCount += itemLoaded;
                                    // When this call appended nothing, for example because the
                                    // count already covered the list, the arrow and the more flag
                                    // keep their values and no card is attached.
                                    if (isViewAdded) {
                                                // update arrow button
                                                if (oldUpComingCount < upcomingExamList.size()) {
                                                            // More rows remain, so the arrow points down; once
                                                            // every row is shown it points up and the next click
                                                            // collapses the card.
                                                            bottomArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_pd));
                                                } else {
                                                            bottomArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_pd));
                                                            examInstanceMoreData = false;
                                                }
                                                // Add the card only on initial load
                                                if (isLoadInitial) {
                                                            // Later calls append to the card that is already
                                                            // attached, since viewUpComing is the same view;
                                                            // adding it twice would throw.
                                                            dynamicLytUpComing.addView(viewUpComing);
                                                }
                                    }
                        }
                        catch (Exception e) {
                                    DebugHandler.LogException(e);
                        }
            }

            // Featured slider positions already reported as impressions; read and filled by
            // SlidingImagePagerAdapter.
            ArrayList<Integer> featuredPositionEventSent = new ArrayList<>();
            // Empty until onCreate matches a category; used in the upcoming-exams header.
            String categoryDisplayName = "";

            // Worker thread that fills the section fields in two phases. First each section is
            // read from StoreDataWrapper, the three home lists syncing first when needed, and one
            // event carrying requestType is posted. Then, when connected, each product section is
            // synced and read again, with its DRAW_* code posted if non-empty. Each section has
            // its own try, so one failure does not stop the others.
            public class LoadProducts extends Thread {

                        private int requestType;
                        private int productId, isBookmarked;
                        private boolean examLoad = false;

                        public LoadProducts(int requestType, int productId, int isBookmarked) {
                                    this.requestType = requestType;
                                    this.productId = productId;
                                    this.isBookmarked = isBookmarked;
                        }

                        public LoadProducts(int requestType, boolean examLoad) {
                                    this.requestType = requestType;
                                    this.examLoad = examLoad;
                        }

                        public LoadProducts(int requestType) {
                                    this.requestType = requestType;
                        }

                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                                    super.run();
                                    try {

                                                // Set here on the worker thread; analytics labels
                                                // built earlier on the UI thread use whatever value
                                                // it held before.
                                                examName = AccountCommon.getSelectedExam(StoreActivity.this);
                                                // Base filter for the featured, free and latest
                                                // lookups, built from the category and exam. The
                                                // setters below then change it step by step.
                                                productListFilterKey = ProductConstants.createProductFilterKeyObject(productCategory, selectedExamId, 0, 0, 0);

                                                // Starts empty, so an exception in the read below
                                                // leaves an empty list, and the publisher card is
                                                // hidden instead of showing old data.
                                                manufacturerList = new ArrayList<>();
                                                try {
                                                            manufacturerList = StoreDataWrapper.getInstance().getCategoryHomepageData(PDConstants.getHomeKey(String.valueOf(selectedExamId), "manufacturer", productCategory));
                                                            // Check whether have internet connections and data has been loaded or not
                                                            if (NetworkCommon.IsConnected(StoreActivity.this) && (OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), "manufacturer", productCategory)) || manufacturerList == null || manufacturerList.size() == 0)) {
                                                                        // The third argument selects which home list the
                                                                        // sync fetches; here 52, 53 and 54 go with the
                                                                        // manufacturer, tag_group and upcoming_exam keys.
                                                                        productHomeCategoryKey = ProductConstants.createProductCategoryKey(String.valueOf(selectedExamId), productCategory, 52);
                                                                        // The sync call returns before the line below reads
                                                                        // the same key from the store again, so that read
                                                                        // sees the synced list.
                                                                        new SendToNewApi(StoreActivity.this).syncHomeCategoriesCloudFront(productHomeCategoryKey);
                                                                        manufacturerList = StoreDataWrapper.getInstance().getCategoryHomepageData(PDConstants.getHomeKey(String.valueOf(selectedExamId), "manufacturer", productCategory));
                                                            }

                                                            // Still empty after the cache and the sync, so
                                                            // PDCommon is asked for a list built from other
                                                            // local data.
                                                            if (manufacturerList == null || manufacturerList.size() == 0) {
                                                                        PDCommon pdCommon = new PDCommon(StoreActivity.this);
                                                                        manufacturerList = pdCommon.getPdHomeList(selectedExamId, "manufacturer", productCategory);
                                                            }
                                                }
                                                catch (Exception e) {
                                                            DebugHandler.ReportException(StoreActivity.this, e);
                                                }

                                                tagGroupList = new ArrayList<CommonStoreHomeItem>();
                                                try {
                                                            tagGroupList = StoreDataWrapper.getInstance().getCategoryHomepageData(PDConstants.getHomeKey(String.valueOf(selectedExamId), "tag_group", productCategory));
                                                            if (NetworkCommon.IsConnected(StoreActivity.this) && (OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), "tag_group", productCategory)) || tagGroupList == null || tagGroupList.size() == 0)) {
                                                                        productHomeCategoryKey = ProductConstants.createProductCategoryKey(String.valueOf(selectedExamId), productCategory, 53);
                                                                        new SendToNewApi(StoreActivity.this).syncHomeCategoriesCloudFront(productHomeCategoryKey);
                                                                        tagGroupList = StoreDataWrapper.getInstance().getCategoryHomepageData(PDConstants.getHomeKey(String.valueOf(selectedExamId), "tag_group", productCategory));
                                                            }
                                                            if (tagGroupList == null || tagGroupList.size() == 0) {
                                                                        PDCommon pdCommon = new PDCommon(StoreActivity.this);
                                                                        tagGroupList = pdCommon.getPdHomeList(selectedExamId, "tag_group", productCategory);
                                                            }
                                                }
                                                catch (Exception e) {
                                                            DebugHandler.ReportException(StoreActivity.this, e);
                                                }

                                                upcomingExamList = new ArrayList<>();
                                                try {
                                                            // Unlike the publisher and topic lists, the
                                                            // upcoming-exam list has no fallback source when it
                                                            // comes back empty.
                                                            upcomingExamList = StoreDataWrapper.getInstance().getCategoryHomepageData(PDConstants.getHomeKey(String.valueOf(selectedExamId), "upcoming_exam", productCategory));
                                                            if (NetworkCommon.IsConnected(StoreActivity.this) && (OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), "upcoming_exam", productCategory)) || upcomingExamList == null || upcomingExamList.size() == 0)) {
                                                                        productHomeCategoryKey = ProductConstants.createProductCategoryKey(String.valueOf(selectedExamId), productCategory, 54);
                                                                        new SendToNewApi(StoreActivity.this).syncHomeCategoriesCloudFront(productHomeCategoryKey);
                                                                        upcomingExamList = StoreDataWrapper.getInstance().getCategoryHomepageData(PDConstants.getHomeKey(String.valueOf(selectedExamId), "upcoming_exam", productCategory));
                                                            }
                                                }
                                                catch (Exception e) {
                                                            DebugHandler.ReportException(StoreActivity.this, e);
                                                }

                                                try {
                                                            productListFilterKey.setFeatured(true);
                                                            featuredProductDataMap = new LinkedHashMap<>();
                                                            // The cache key is the filter object turned into
                                                            // JSON by Gson and passed through SecurityHandler.
                                                            // Changing any field of the filter therefore gives a
                                                            // different key.
                                                            featuredProductDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey)));
                                                }
                                                catch (Exception e) {
                                                            DebugHandler.ReportException(StoreActivity.this, e);
                                                }

                                                try {
                                                            recommendedProductDataMap = new LinkedHashMap<>();
                                                            // Recommended products are keyed by the
                                                            // "store_recommended" name, exam and category rather
                                                            // than by the filter object.
                                                            recommendedProductDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamId, productCategory));


                                                }
                                                catch (Exception e) {
                                                            DebugHandler.ReportException(StoreActivity.this, e);
                                                }

                                                // For category 68 this block is skipped and
                                                // freeProductDataMap keeps its earlier value, null
                                                // on the first load, so the free section is hidden
                                                // for that category.
                                                if (productCategory != 68) {

                                                            try {


                                                                        // Clears featured and sets paid to false, so the key
                                                                        // differs from the featured one above.
                                                                        productListFilterKey.setFeatured(null);
                                                                        productListFilterKey.setIspaid(false);
                                                                        freeProductDataMap = new LinkedHashMap<>();
                                                                        freeProductDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey)));
                                                            }
                                                            catch (Exception e) {
                                                                        DebugHandler.ReportException(StoreActivity.this, e);
                                                            }
                                                }

                                                try {

                                                            bestSellerProductDataMap = new LinkedHashMap<>();
                                                            bestSellerProductDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_top_paid", selectedExamId, productCategory));
                                                }
                                                catch (Exception e) {
                                                            DebugHandler.ReportException(StoreActivity.this, e);
                                                }

                                                try {
                                                            trendingProductDataMap = new LinkedHashMap<>();
                                                            trendingProductDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_trending", selectedExamId, productCategory));
                                                }
                                                catch (Exception e) {
                                                            DebugHandler.ReportException(StoreActivity.this, e);
                                                }
                                                try {
                                                            // Clears both flags and sets algo to 1 for the
                                                            // latest lookup. The later sync blocks inherit these
                                                            // values unless they set them again.
                                                            productListFilterKey.setFeatured(null);
                                                            productListFilterKey.setIspaid(null);
                                                            productListFilterKey.setAlgo(1);
                                                            latestProductDataMap = new LinkedHashMap<>();
                                                            latestProductDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey)));
                                                }
                                                catch (Exception e) {
                                                            DebugHandler.ReportException(StoreActivity.this, e);
                                                }
                                                // Posted after every cache read and before any
                                                // network call, so the screen first appears from
                                                // cached data. The DRAW_* posts below then refresh
                                                // sections one by one.
                                                eventBus.post(new EventBusContext(requestType));

                                                /************ Syncing products from the network *******************/
                                                try {
                                                            if (NetworkCommon.IsConnected(StoreActivity.this)) {
                                                                        // Syncs the recommended list when
                                                                        // getLastUpdatedTimePdHome returns true for its key
                                                                        // or nothing is cached. The call and its arguments
                                                                        // are passed through unchanged.
                                                                        if (OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.RecommendedProductKeyType, productCategory)) || recommendedProductDataMap == null || recommendedProductDataMap.size() == 0) {
                                                                                    new SyncNewApiCommon(StoreActivity.this).syncPdProductListDisplay(productCategory, selectedExamId, "DESC", 22, "");
                                                                                    recommendedProductDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamId, productCategory));
                                                                                    // Records a time for the recommended key right after
                                                                                    // its sync; this is the only
                                                                                    // setLastUpdatedTimePdHome call in run.
                                                                                    OTPreferenceManager.instance().setLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.RecommendedProductKeyType, productCategory));
                                                                        }
                                                                        // Posts only for a non-empty result, so an empty
                                                                        // sync leaves the section as the LOAD_DATA pass drew
                                                                        // it.
                                                                        if (recommendedProductDataMap != null && recommendedProductDataMap.size() > 0) {
                                                                                    eventBus.post(new EventBusContext(DRAW_RECOMMENDED));
                                                                        }
                                                            }
                                                }
                                                catch (Exception e) {
                                                            DebugHandler.ReportException(StoreActivity.this, e);
                                                }
                                                try {
                                                            if (NetworkCommon.IsConnected(StoreActivity.this)) {
                                                                        if (OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.TopPaidProductKeyType, productCategory)) || bestSellerProductDataMap == null || bestSellerProductDataMap.size() == 0) {
                                                                                    // Category key type 26 goes with the best-seller
                                                                                    // (store_top_paid) key here, as 21 does with
                                                                                    // trending below.
                                                                                    productHomeCategoryKey = ProductConstants.createProductCategoryKey(String.valueOf(selectedExamId), productCategory, 26);
                                                                                    new SendToNewApi(StoreActivity.this).syncProductListCategory(productHomeCategoryKey);
                                                                                    bestSellerProductDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_top_paid", selectedExamId, productCategory));
                                                                        }
                                                                        if (bestSellerProductDataMap != null && bestSellerProductDataMap.size() > 0) {
                                                                                    eventBus.post(new EventBusContext(DRAW_BEST_SELLER));
                                                                        }

                                                            }
                                                }
                                                catch (Exception e) {
                                                            DebugHandler.ReportException(StoreActivity.this, e);
                                                }

                                                try {
                                                            if (NetworkCommon.IsConnected(StoreActivity.this)) {
                                                                        if (OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.TrendingProductKeyType, productCategory)) || trendingProductDataMap == null || trendingProductDataMap.size() == 0) {
                                                                                    productHomeCategoryKey = ProductConstants.createProductCategoryKey(String.valueOf(selectedExamId), productCategory, 21);
                                                                                    new SendToNewApi(StoreActivity.this).syncProductListCategory(productHomeCategoryKey);
                                                                                    trendingProductDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_trending", selectedExamId, productCategory));
                                                                        }
                                                                        if (trendingProductDataMap != null && trendingProductDataMap.size() > 0) {
                                                                                    eventBus.post(new EventBusContext(DRAW_TRENDING));
                                                                        }
                                                            }
                                                }
                                                catch (Exception e) {
                                                            DebugHandler.ReportException(StoreActivity.this, e);
                                                }
                                                try {
                                                            // The latest section is synced on every connected
                                                            // load, with no check of getLastUpdatedTimePdHome or
                                                            // the cache.
                                                            if (NetworkCommon.IsConnected(StoreActivity.this)) {
                                                                        // Sets the same three values used for the cached
                                                                        // latest read, so the store read after the sync uses
                                                                        // the key that sync wrote.
                                                                        productListFilterKey.setFeatured(null);
                                                                        productListFilterKey.setIspaid(null);
                                                                        productListFilterKey.setAlgo(1);
                                                                        new SendToNewApi(StoreActivity.this).syncProductListCommon(productListFilterKey);
                                                                        latestProductDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey)));
                                                                        // If data loaded successfully
                                                                        if (latestProductDataMap != null && latestProductDataMap.size() > 0) {
                                                                                    eventBus.post(new EventBusContext(DRAW_LATEST));
                                                                        }
                                                            }
                                                }
                                                catch (Exception e) {
                                                            DebugHandler.ReportException(StoreActivity.this, e);
                                                }
                                                try {
                                                            if (NetworkCommon.IsConnected(StoreActivity.this)) {
                                                                        if (OTPreferenceManager.instance().getLastUpdatedTimeProductList(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey))) || featuredProductDataMap == null || featuredProductDataMap.size() == 0) {
                                                                                    productListFilterKey.setFeatured(true);
                                                                                    productListFilterKey.setIspaid(null);
                                                                                    new SendToNewApi(StoreActivity.this).syncProductListCommon(productListFilterKey);
                                                                                    featuredProductDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey)));
                                                                        }
                                                                        if (featuredProductDataMap != null && featuredProductDataMap.size() > 0) {
                                                                                    // DRAW_FEATURED rebuilds the slider with a new
                                                                                    // adapter over the map assigned just above.
                                                                                    eventBus.post(new EventBusContext(DRAW_FEATURED));
                                                                        }
                                                            }
                                                }
                                                catch (Exception e) {
                                                            DebugHandler.ReportException(StoreActivity.this, e);
                                                }
                                                // As in the cache phase, category 68 never syncs or
                                                // draws the free section.
                                                if (productCategory != 68) {
                                                            try {
                                                                        if (NetworkCommon.IsConnected(StoreActivity.this)) {
                                                                                    if (OTPreferenceManager.instance().getLastUpdatedTimeProductList(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey))) || freeProductDataMap == null || freeProductDataMap.size() == 0) {
                                                                                                productListFilterKey.setFeatured(null);
                                                                                                productListFilterKey.setIspaid(false);
                                                                                                new SendToNewApi(StoreActivity.this).syncProductListCommon(productListFilterKey);
                                                                                                freeProductDataMap = StoreDataWrapper.getInstance().getCategoryHomepageProductData(SecurityHandler.getBase64EncryptedKeyForCloudFront(new Gson().toJson(productListFilterKey)));
                                                                                    }
                                                                                    if (freeProductDataMap != null && freeProductDataMap.size() > 0) {
                                                                                                eventBus.post(new EventBusContext(DRAW_FREE));
                                                                                    }
                                                                        }
                                                            }
                                                            catch (Exception e) {
                                                                        DebugHandler.ReportException(StoreActivity.this, e);
                                                            }

                                                }
                                    }
                                    catch(Exception e) {
                                                // Reached only when an exception escapes the
                                                // per-section tries. LOAD_DATA is posted so the
                                                // spinner is dismissed and whatever fields are
                                                // filled get drawn.
                                                DebugHandler.LogException (e);
                                                eventBus.post (new EventBusContext (LOAD_DATA) );
                                    }
                        }

            }

            // Same role as examInstanceMoreData, for the topic card.
            boolean tagGroupMoreData = true;

            // Draws the topic card in pages of five. With 12 topics: the initial call shows 0-4,
            // then clicks show 5-9 and 10-11, at which point the arrow turns up; the next click
            // redraws from scratch. The button appears only with 6 or more topics. The structure
            // otherwise matches drawUpComingExamData.
            public void drawTagGroupData(boolean isLoadInitial) {
                        try {
                                    boolean isViewAdded = false;
                                    int itemLoaded = 0;
                                    if (isLoadInitial) {
                                                tagGroupMoreData = true;
                                                if (dynamicLytTopics.getChildCount() > 0) {
                                                            dynamicLytTopics.removeAllViews();
                                                }
                                                oldTopicsCount = 0;
                                                viewTopics = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card, null);
                                    }
                                    /***** Header Name Dynamically ******/

                                    TextView dynamicBestSeller = (TextView) viewTopics.findViewById(R.id.dynamicHeaderPd);
                                    // Category 68 uses its own fixed header string; the other
                                    // three fill the by-topics format with their category name.
                                    switch (productCategory) {
                                                case 61: {
                                                            dynamicBestSeller.setText(String.format(getString(R.string.by_topics), getString(R.string.mock_tests)));
                                                }
                                                break;
                                                case 62: {
                                                            dynamicBestSeller.setText(String.format(getString(R.string.by_topics), getString(R.string.question_bank)));
                                                }
                                                break;
                                                case 63: {
                                                            dynamicBestSeller.setText(String.format(getString(R.string.by_topics), getString(R.string.ebooks)));
                                                }
                                                break;
                                                case 68: {
                                                            dynamicBestSeller.setText(getString(R.string.books_by_topic));
                                                }
                                                break;
                                    }
                                    TextView viewAll = (TextView) viewTopics.findViewById(R.id.viewAllBtnPd);


                                    LinearLayout dynamicAboveCardViewWithBottomLayoutLytPd = (LinearLayout) viewTopics.findViewById(R.id.dynamicLytItemPdAboveCardViewWithBottomLayout);
                                    dynamicAboveCardViewWithBottomLayoutLytPd.setVisibility(View.VISIBLE);

                                    final LinearLayout dynamicLytItemPd = (LinearLayout) viewTopics.findViewById(R.id.dynamicLytItemLytTop);

                                    viewAll.setVisibility(View.GONE);
                                    final ImageView bottomArrow = (ImageView) viewTopics.findViewById(R.id.bottomArrowPd);
                                    final RelativeLayout bottomLyt = (RelativeLayout) viewTopics.findViewById(R.id.bottomBtnLytPd);

                                    // Five or fewer topics fit on the first page, so the button is
                                    // shown only from six onward.
                                    if (tagGroupList.size() < 6) {
                                                bottomLyt.setVisibility(View.GONE);
                                    } else {
                                                bottomLyt.setVisibility(View.VISIBLE);
                                    }
                                    // Preset to the down arrow, so a new card starts pointing
                                    // down; the block after the loop corrects it once rows are
                                    // added.
                                    bottomArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_pd));
                                    bottomLyt.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                            if (tagGroupMoreData) {
                                                                        drawTagGroupData(false);
                                                            } else {
                                                                        drawTagGroupData(true);
                                                            }
                                                }
                                    });

                                    int index = 0;
                                    /***** Tag Group Dynamic Card & items ******/
                                    for (final CommonStoreHomeItem item : tagGroupList) {
                                                // Only indices in [oldTopicsCount, oldTopicsCount +
                                                // 5) are drawn. With a count of 5, indices 5 to 9
                                                // are appended.
                                                if (index >= oldTopicsCount && index < oldTopicsCount + 5) {
                                                            View item_view = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card_item, null);
                                                            TextView dynamicTextCard = (TextView) item_view.findViewById(R.id.dynamicTextCardPd);
                                                            final RelativeLayout tagNameLyt = (RelativeLayout) item_view.findViewById(R.id.tagNameLytPd);

                                                            dynamicTextCard.setText(Html.fromHtml(item.getName()));
                                                            tagNameLyt.setId(item_view.getId());

                                                            tagNameLyt.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                                    Intent intent = new Intent(StoreActivity.this, ProductListActivity.class);
                                                                                    intent.putExtra("exam_category", selectedExamId);
                                                                                    // The list screen receives the topic group id and
                                                                                    // name, on top of the exam and category.
                                                                                    intent.putExtra(IntentConstants.TAG_GROUP_ID, item.getId());
                                                                                    intent.putExtra("tag_group_name", item.getName());
                                                                                    intent.putExtra("product_type",productCategory);
                                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                    startActivity(intent);
                                                                                    switch (productCategory) {
                                                                                                case 61: {
                                                                                                            sendEvents(AnalyticsConstants.TOPIC_WISE_MOCK_TEST, examName + " | MT | " + item.getName());
                                                                                                }
                                                                                                break;
                                                                                                case 62: {
                                                                                                            sendEvents(AnalyticsConstants.TOPIC_WISE_QUESTION_BANK, examName + " | QB | " + item.getName());
                                                                                                }
                                                                                                break;
                                                                                                case 63: {
                                                                                                            sendEvents(AnalyticsConstants.TOPIC_WISE_EBook, examName + " | EB | " + item.getName());
                                                                                                }
                                                                                                break;
                                                                                                case 68: {
                                                                                                            sendEvents(AnalyticsConstants.TOPIC_WISE_PHYSICAL_BOOKS, examName + " | PD | " + item.getName());
                                                                                                }
                                                                                                break;
                                                                                    }
                                                                        }
                                                            });

                                                            // The last row gets the borderless background only
                                                            // when every topic fits on one page, the same case
                                                            // that hides the button.
                                                            if (index == tagGroupList.size() - 1 && tagGroupList.size() < 6) {
                                                                        tagNameLyt.setBackgroundResource(R.drawable.gray_effect_without_border);
                                                            }


                                                            dynamicLytItemPd.addView(item_view);
                                                            isViewAdded = true;
                                                            itemLoaded++;
                                                }
                                                index++;
                                    }
                                    // update old count
                                    oldTopicsCount += itemLoaded;
                                    if (isViewAdded) {
                                                // update arrow button
                                                if (oldTopicsCount < tagGroupList.size()) {
                                                            bottomArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_pd));
                                                } else {
                                                            bottomArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_pd));
                                                            tagGroupMoreData = false;
                                                }
                                                // Add the card only on initial load
                                                if (isLoadInitial) {
                                                            // Added only on an initial draw; "more" calls append
                                                            // rows inside the card already on screen.
                                                            dynamicLytTopics.addView(viewTopics);
                                                }
                                    }
                        }
                        catch (Exception e) {
                                    DebugHandler.LogException(e);
                        }
            }

            // Adapter for the publisher grid. It shows at most three publishers and reads
            // manufacturerList each time it is called. Each getView inflates a new cell rather
            // than using convertView.
            public class GridManufacturerListAdapter extends BaseAdapter {
                        public GridManufacturerListAdapter() {
                                    super();
                        }

                        @Override
                        public int getCount() {
                                    // Caps the grid at three cells: 10 publishers give 3, 2
                                    // publishers give 2. The rest are reached through the card's
                                    // view-all button.
                                    return manufacturerList.size() <= 3 ? manufacturerList.size() : 3;
                        }

                        @Override
                        public Object getItem(int position) {
                                    // Returns the position itself, not the publisher; callers get
                                    // the data from manufacturerList by index.
                                    return position;
                        }

                        @Override
                        public long getItemId(int position) {
                                    return position;
                        }

                        @Override
                        public View getView(final int position, View convertView, ViewGroup parent) {
                                    // Holds the cell's views for this call only; it is not stored
                                    // on the row view.
                                    Holder holder = new Holder();

                                    View rowView = null;
                                    LayoutInflater inflater = getLayoutInflater();
                                    rowView = inflater.inflate(R.layout.pd_manufacturer_item_layout, parent, false);
                                    holder.manufac_img = (ImageView) rowView.findViewById(R.id.productImagePd);
                                    holder.manufac_name = (TextView) rowView.findViewById(R.id.productNamePd);
                                    holder.product_count = (TextView) rowView.findViewById(R.id.productCountPd);
                                    holder.layout = (RelativeLayout) rowView.findViewById(R.id.pd_manuf_item_lyt);

                                    try {
                                                holder.manufac_name.setText(Html.fromHtml(manufacturerList.get(position).getName()));
                                                Picasso.with(StoreActivity.this)
                                                                    .load(AppConstants.getDownloadCdnUrl() + "images/manufacturer/" + manufacturerList.get(position).getImage())
                                                                    .placeholder(R.drawable.product_page_placeholder_with_text).into(holder.manufac_img);

                                                holder.layout.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                        Intent intent;
                                                                        intent = new Intent(StoreActivity.this, ProductListActivity.class);
                                                                        intent.putExtra("exam_category", selectedExamId);
                                                                        // View type 3 with manufacturer_id and
                                                                        // manufacturer_name opens the list for one
                                                                        // publisher, the same extras a publisher deep link
                                                                        // sends.
                                                                        intent.putExtra("product_view_type_pd", 3);
                                                                        intent.putExtra("manufacturer_id", manufacturerList.get(position).getId());
                                                                        intent.putExtra("manufacturer_name", manufacturerList.get(position).getName());
                                                                        intent.putExtra("product_type", productCategory);
                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                        startActivity(intent);

                                                                        switch (productCategory) {
                                                                                    case 61: {
                                                                                                sendEvents(AnalyticsConstants.MOCK_TEST_BY_PUBLISHER, examName + " | " + manufacturerList.get(position).getName());
                                                                                    }
                                                                                    break;
                                                                                    case 62: {
                                                                                                sendEvents(AnalyticsConstants.QUESTION_BANK_BY_PUBLISHER, examName + " | " + manufacturerList.get(position).getName());
                                                                                    }
                                                                                    break;
                                                                                    case 63: {
                                                                                                sendEvents(AnalyticsConstants.EBOOK_BY_PUBLISHER, examName + " | " + manufacturerList.get(position).getName());
                                                                                    }
                                                                                    break;
                                                                                    case 68: {
                                                                                                sendEvents(AnalyticsConstants.PHYSICAL_BOOKS_BY_PUBLISHER, examName + " | " + manufacturerList.get(position).getName());
                                                                                    }
                                                                                    break;
                                                                        }
                                                            }
                                                });

                                    }
                                    catch (Exception e) {
                                                DebugHandler.LogException(e);
                                    }

                                    return rowView;
                        }

                        public class Holder {
                                    ImageView manufac_img;
                                    TextView manufac_name;
                                    TextView product_count;
                                    RelativeLayout layout;
                        }
            }

            // Bound in onCreate along with the other section containers.
            LinearLayout dynamicLytFree, dynamicLytLatest;

            // Rebuilds one product section card. It picks the map, container, view-type tag and
            // analytics constant for viewTypeRequest, clears that container and inflates a new
            // card titled with the section name and the category name, holding up to three product
            // rows. Callers pass only requests whose map is non-null and non-empty.
            public void drawCategoryProductDate(int viewTypeRequest) {

                        // Reset so a request that matches no case leaves an empty map rather than
                        // the previous section's map.
                        dynamicProductMap = new LinkedHashMap<>();
                        String addTitle = "";

                        Log.v("draw latest product",""+viewTypeRequest);
                        switch (viewTypeRequest) {
                                    case (HOME_BEST_SELLER_PRODUCT): {
                                                // Clearing first means a DRAW_* refresh after the
                                                // LOAD_DATA draw replaces the section's card instead
                                                // of adding a second one.
                                                if (dynamicLytBestSeller.getChildCount() > 0) {
                                                            dynamicLytBestSeller.removeAllViews();
                                                }
                                                addTitle = getString(R.string.best_selling);
                                                dynamicProductMap = bestSellerProductDataMap;
                                                dynamicLayout = dynamicLytBestSeller;
                                                // Each case stores its own view-type number, which
                                                // travels unchanged to the list screen as
                                                // product_view_type_pd when view-all is tapped.
                                                viewType = 6;
                                                analyticConstant = AnalyticsConstants.BEST_SELLER;
                                    }
                                    break;
                                    case (HOME_RECOMMENDED_PRODUCT): {
                                                if (dynamicLytRecommended.getChildCount() > 0) {
                                                            dynamicLytRecommended.removeAllViews();
                                                }
                                                addTitle = getString(R.string.recommended);
                                                dynamicProductMap = recommendedProductDataMap;
                                                dynamicLayout = dynamicLytRecommended;
                                                viewType = 4;
                                                analyticConstant = AnalyticsConstants.RECOMMENDED;
                                    } break;
                                    case (HOME_LATEST_PRODUCT): {
                                                if (dynamicLytLatest.getChildCount() > 0) {
                                                            dynamicLytLatest.removeAllViews();
                                                }
                                                addTitle = getString(R.string.latest);
                                                dynamicProductMap = latestProductDataMap;
                                                dynamicLayout = dynamicLytLatest;
                                                viewType = 9;
                                                analyticConstant = AnalyticsConstants.LATEST;
                                    }
                                    break;

                                    case (HOME_FREE_PRODUCT): {
                                                if (dynamicLytFree.getChildCount() > 0) {
                                                            dynamicLytFree.removeAllViews();
                                                }
                                                addTitle = getString(R.string.free);
                                                dynamicProductMap = freeProductDataMap;
                                                dynamicLayout = dynamicLytFree;
                                                viewType = 7;
                                                analyticConstant = AnalyticsConstants.FREE_PRODUCTS;
                                    }
                                    break;
                                    case (HOME_TRENDING_PRODUCT): {
                                                if (dynamicLytTrending.getChildCount() > 0) {
                                                            dynamicLytTrending.removeAllViews();
                                                }
                                                addTitle = getString(R.string.trending);
                                                dynamicProductMap = trendingProductDataMap;
                                                dynamicLayout = dynamicLytTrending;
                                                viewType = 5;
                                                analyticConstant = AnalyticsConstants.TRENDING;
                                    }
                                    break;
                                    default:break;
                        }
                        try {

                                    final View view = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card, null);
                                    TextView viewAllBtnHome = (TextView) view.findViewById(R.id.viewAllBtnPd);
                                    // Stored as an Integer tag. The view-all click reads it back
                                    // with toString and parseInt, so a later section's draw cannot
                                    // change this card's value.
                                    view.setTag(viewType);
                                    TextView dynamic_bestSeller = (TextView) view.findViewById(R.id.dynamicHeaderPd);
                                    switch (productCategory) {
                                                case 61: {
                                                            // The title joins the section word and the category
                                                            // name with a space, for example the best-selling
                                                            // text followed by the mock-tests text.
                                                            dynamic_bestSeller.setText(addTitle + " " + getString(R.string.mock_tests));
                                                            x = R.string.mock_tests;
                                                }
                                                break;
                                                case 62: {
                                                            dynamic_bestSeller.setText(addTitle + " " + getString(R.string.question_bank));
                                                            x = R.string.question_bank;
                                                }
                                                break;
                                                case 63: {
                                                            dynamic_bestSeller.setText(addTitle + " " + getString(R.string.ebooks));
                                                            x = R.string.ebooks;
                                                }
                                                break;
                                                case 68: {
                                                            dynamic_bestSeller.setText(addTitle + " " + getString(R.string.books));
                                                            x = R.string.books;
                                                }
                                                break;
                                    }

                                    // analyticConstant is a field that later draws overwrite, so
                                    // the section's own value is stored on this card under key x
                                    // for the card's click handlers.
                                    view.setTag(x, analyticConstant);
                                    viewAllBtnHome.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                            Intent intent = new Intent(StoreActivity.this, ProductListActivity.class);
                                                            intent.putExtra("exam_category", selectedExamId);
                                                            intent.putExtra("product_view_type_pd", Integer.parseInt(view.getTag().toString()));
                                                            intent.putExtra("product_type", productCategory);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                            // Action is this card's stored constant, a space and
                                                            // the category's analytics name; the label is the
                                                            // exam name and the view-all marker.
                                                            sendEvents(view.getTag(x) + " " + analyticsCategory, examName + " | " + AnalyticsConstants.VIEW_ALL);
                                                }
                                    });
                                    viewAllBtnHome.setVisibility(View.VISIBLE);
                                    LinearLayout dynamicLytItemPd = (LinearLayout) view.findViewById(R.id.dynamicLytItemPd);
                                    dynamicLytItemPd.setVisibility(View.VISIBLE);

                                    // At most three rows. A map of 5 draws 3; a map of 2 draws 2,
                                    // and the second row gets the last-row background.
                                    int product_count = dynamicProductMap.size() > 3 ? 3 : dynamicProductMap.size();

                                    /***** Product items ******/
                                    int index = 0;
                                    for (final Map.Entry<String, ProductData> entry : dynamicProductMap.entrySet()) {


                                                // Stops iterating once three rows, or all of them,
                                                // are drawn, leaving the rest of the map untouched.
                                                if (index >= product_count) {
                                                            break;
                                                }

                                                View item_view = getLayoutInflater().inflate(R.layout.physical_store_product_item_common_without_card, null);
                                                RelativeLayout productItemLyt = (RelativeLayout) item_view.findViewById(R.id.pdProductItemLyt);
                                                TextView product_name = (TextView) item_view.findViewById(R.id.product_name_ps);
                                                TextView product_duration = (TextView) item_view.findViewById(R.id.product_period_ps);
                                                TextView product_rating = (TextView) item_view.findViewById(R.id.product_rating_ps);
                                                TextView product_price_left = (TextView) item_view.findViewById(R.id.product_price_left_ps);
                                                TextView product_mrp_left = (TextView) item_view.findViewById(R.id.product_mrp_left_ps);
                                                TextView product_status_right = (TextView) item_view.findViewById(R.id.product_status_right_ps);
                                                TextView product_price_right = (TextView) item_view.findViewById(R.id.product_price_right_ps);
                                                TextView product_mrp_right = (TextView) item_view.findViewById(R.id.product_mrp_right_ps);
                                                TextView product_recommendation_left = (TextView) item_view.findViewById(R.id.product_recommendation_left_ps);
                                                ImageView product_image = (ImageView) item_view.findViewById(R.id.product_image_ps);
                                                product_name.setText(Html.fromHtml(entry.getValue().getName()));

                                                // The publisher line reads "By " plus the name, and
                                                // is hidden when the name is null or empty.
                                                if (entry.getValue().getManufacturerName() != null && !entry.getValue().getManufacturerName().equalsIgnoreCase("")) {
                                                            product_duration.setVisibility(View.VISIBLE);
                                                            product_duration.setText("By " + entry.getValue().getManufacturerName());
                                                } else {
                                                            product_duration.setVisibility(View.GONE);
                                                }
                                                product_duration.setTextColor(getResources().getColor(R.color.bannerblue));

                                                // Price display: with both MRP and price at 0 the
                                                // free text is shown. With MRP 0 and price 250, the
                                                // rupee symbol and 250. With MRP 300 and price 0,
                                                // the MRP 300 alone. The right-hand MRP field is
                                                // shown only in the last case below.
                                                if (entry.getValue().getMrp() == 0 && entry.getValue().getPhysicalPrice() == 0) {
                                                            product_mrp_right.setVisibility(View.GONE);
                                                            product_price_right.setVisibility(View.VISIBLE);
                                                            product_price_right.setText(getString(R.string.free));
                                                } else if (entry.getValue().getMrp() == 0 && entry.getValue().getPhysicalPrice() != 0) {
                                                            product_mrp_right.setVisibility(View.GONE);
                                                            product_price_right.setVisibility(View.VISIBLE);
                                                            product_price_right.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getPhysicalPrice());
                                                } else if (entry.getValue().getMrp() != 0 && entry.getValue().getPhysicalPrice() == 0) {
                                                            product_mrp_right.setVisibility(View.GONE);
                                                            product_price_right.setVisibility(View.VISIBLE);
                                                            product_price_right.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getMrp());
                                                } else if (entry.getValue().getMrp() != 0 && entry.getValue().getPhysicalPrice() != 0) {
                                                            // Both prices are non-zero. When they are equal, one
                                                            // value is shown. When they differ, for example MRP
                                                            // 300 and price 250, both are shown: MRP in its own
                                                            // field and the price beside it.
                                                            if (entry.getValue().getMrp() == entry.getValue().getPhysicalPrice()) {
                                                                        product_mrp_right.setVisibility(View.GONE);
                                                                        product_price_right.setVisibility(View.VISIBLE);
                                                                        product_price_right.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getPhysicalPrice());
                                                            } else {
                                                                        product_mrp_right.setVisibility(View.VISIBLE);
                                                                        product_price_right.setVisibility(View.VISIBLE);
                                                                        product_mrp_right.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getMrp());
                                                                        product_price_right.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getPhysicalPrice());
                                                            }
                                                }

                                                // Recommendation count line, shown only when the
                                                // product has at least one like.
                                                if (entry.getValue().getTotalLike() == 0) {
                                                            product_recommendation_left.setVisibility(View.GONE);
                                                } else {
                                                            product_recommendation_left.setVisibility(View.VISIBLE);
                                                            product_recommendation_left.setText(entry.getValue().getTotalLike() + " " + getString(R.string.recommendations));
                                                }
                                                product_status_right.setVisibility(View.GONE);
                                                product_rating.setVisibility(View.GONE);
                                                // The image path comes from ProductCommon, and
                                                // Picasso shows the placeholder drawable until the
                                                // image loads.
                                                String imageUrl = new ProductCommon().getProductImagePath(entry.getValue().getImage());
                                                Picasso.with(StoreActivity.this)
                                                                    .load(imageUrl)
                                                                    .placeholder(R.drawable.product_page_placeholder_with_text)
                                                                    .into(product_image);
                                                // Captures this row's index for the click handler;
                                                // analytics report it 1-based, as finalIndex + 1.
                                                final int finalIndex = index;
                                                productItemLyt.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                        // Go to Product Info
                                                                        Intent intent;
                                                                        if (productCategory == 68) {
                                                                                    intent = new Intent(StoreActivity.this, PdProductInfoActivity.class);
                                                                        } else {
                                                                                    intent = new Intent(StoreActivity.this, ProductInfoActivity.class);
                                                                        }
                                                                        intent.putExtra("calling_activity",
                                                                                                getClass().getName());
                                                                        intent.putExtra("exam_category", selectedExamId);
                                                                        intent.putExtra("product_type", productCategory);
                                                                        intent.putExtra(IntentConstants.PRODUCT_ID,
                                                                                                entry.getValue().getProductId());
                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                        startActivity(intent);
                                                                        if (productCategory == 68) {
                                                                                    // Category 68 reports the physical price and the
                                                                                    // others the MRP, matching the impression sent when
                                                                                    // the row was drawn.
                                                                                    sendEvents(view.getTag(x) + "-" + analyticsCategory, examName + " | " + entry.getValue().getName() + " | " + entry.getValue().getPhysicalPrice());
                                                                                    AnalyticsManager.sendProductClick(StoreActivity.this, examName + "-" + analyticConstant, entry.getValue().getProductId(), entry.getValue().getName(), entry.getValue().getManufacturerName(), analyticsCategory, entry.getValue().getPhysicalPrice(), finalIndex + 1, AnalyticsConstants.STORE);
                                                                        } else {
                                                                                    sendEvents(view.getTag(x) + "-" + analyticsCategory, examName + " | " + entry.getValue().getName() + " | " + entry.getValue().getMrp());
                                                                                    AnalyticsManager.sendProductClick(StoreActivity.this, examName + "-" + analyticConstant, entry.getValue().getProductId(), entry.getValue().getName(), entry.getValue().getManufacturerName(), analyticsCategory, entry.getValue().getMrp(), finalIndex + 1, AnalyticsConstants.STORE);
                                                                        }

                                                            }
                                                });

                                                // Only the row at product_count - 1 gets the
                                                // borderless background; with 3 rows, that is index
                                                // 2.
                                                if (index == product_count - 1)
                                                            productItemLyt.setBackgroundResource(R.drawable.gray_effect_without_border);

                                                dynamicLytItemPd.addView(item_view);
                                                // An impression is reported as each row is drawn,
                                                // with the 1-based position index + 1 and the same
                                                // price choice as the click.
                                                if (productCategory == 68) {
                                                            AnalyticsManager.sendProductImpression(StoreActivity.this, examName + "-" + view.getTag(x), entry.getValue().getProductId(), entry.getValue().getName(), entry.getValue().getManufacturerName(), analyticsCategory, entry.getValue().getPhysicalPrice(), index + 1, AnalyticsConstants.STORE);
                                                }
                                                else {
                                                            AnalyticsManager.sendProductImpression(StoreActivity.this, examName + "-" + view.getTag(x), entry.getValue().getProductId(), entry.getValue().getName(), entry.getValue().getManufacturerName(), analyticsCategory, entry.getValue().getMrp(), index + 1, AnalyticsConstants.STORE);
                                                }
                                                index++;
                                    }
                                    // The finished card goes into the container chosen in the
                                    // switch, which was emptied at the start of this call.
                                    dynamicLayout.addView(view);

                        }
                        catch (Exception e) {
                                    DebugHandler.LogException(e);
                        }
            }


            // Rebuilds the publisher card: it clears the container and, when there are publishers,
            // adds a card holding a grid of at most three and a view-all button. With a null or
            // empty list the container is left empty.
            public void drawManufacturersData() {
                        try {

                                    if (dynamicLytPublisher.getChildCount() > 0) {
                                                dynamicLytPublisher.removeAllViews();
                                    }


                                    if (manufacturerList != null && manufacturerList.size() > 0) {
                                                /***** Header Name Dynamically ******/
                                                final View view = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card, null);
                                                TextView dynamic_publisher = (TextView) view.findViewById(R.id.dynamicHeaderPd);
                                                switch (productCategory) {
                                                            case 61: {
                                                                        dynamic_publisher.setText(String.format(getString(R.string.by_publishers), getString(R.string.mock_tests)));
                                                            }
                                                            break;
                                                            case 62: {
                                                                        dynamic_publisher.setText(String.format(getString(R.string.by_publishers), getString(R.string.question_bank)));
                                                            }
                                                            break;
                                                            case 63: {
                                                                        dynamic_publisher.setText(String.format(getString(R.string.by_publishers), getString(R.string.ebooks)));
                                                            }
                                                            break;
                                                            case 68: {
                                                                        dynamic_publisher.setText(getString(R.string.books_by_publisher));
                                                            }
                                                            break;
                                                }
                                                TextView viewAllBtnHome = (TextView) view.findViewById(R.id.viewAllBtnPd);

                                                viewAllBtnHome.setVisibility(View.VISIBLE);

                                                GridView gridView = (GridView) view.findViewById(R.id.pdGridView);

                                                gridView.setVisibility(View.VISIBLE);
                                                // A new adapter each time, which reads
                                                // manufacturerList at draw time.
                                                gridView.setAdapter(new GridManufacturerListAdapter());

                                                viewAllBtnHome.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                        Intent intent = new Intent(StoreActivity.this, StoreViewAllActivity.class);
                                                                        // Opens StoreViewAllActivity with view_all_type_pd
                                                                        // 11 and the exam and category, rather than the
                                                                        // product list screen used elsewhere.
                                                                        intent.putExtra("view_all_type_pd", 11);
                                                                        intent.putExtra("exam_category", selectedExamId);
                                                                        intent.putExtra("product_type", productCategory);
                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                        startActivity(intent);
                                                                        // Send view all analytics
                                                                        switch (productCategory) {
                                                                                    case 61: {
                                                                                                sendEvents(AnalyticsConstants.MOCK_TEST_BY_PUBLISHER, examName + " | " + AnalyticsConstants.VIEW_ALL);
                                                                                    }
                                                                                    break;
                                                                                    case 62: {
                                                                                                sendEvents(AnalyticsConstants.QUESTION_BANK_BY_PUBLISHER, examName + " | " + AnalyticsConstants.VIEW_ALL);
                                                                                    }
                                                                                    break;
                                                                                    case 63: {
                                                                                                sendEvents(AnalyticsConstants.EBOOK_BY_PUBLISHER, examName + " | " + AnalyticsConstants.VIEW_ALL);
                                                                                    }
                                                                                    break;
                                                                                    case 68: {
                                                                                                sendEvents(AnalyticsConstants.PHYSICAL_BOOKS_BY_PUBLISHER, examName + " | " + AnalyticsConstants.VIEW_ALL);
                                                                                    }
                                                                                    break;
                                                                        }
                                                            }
                                                });

                                                dynamicLytPublisher.addView(view);
                                    }
                        }
                        catch (Exception e) {
                                    DebugHandler.LogException(e);
                        }
            }


            @Override
            public boolean onCreateOptionsMenu(Menu menu) {
                        getMenuInflater().inflate(R.menu.pd_menu, menu);
                        return super.onCreateOptionsMenu(menu);
            }

            // Binds tvCount to the badge inside the cart item's action view, shows the count only
            // when it is above zero, and sets the click that opens the cart. It relies on my_cart
            // having an action view; otherwise the lookup throws and is logged, and tvCount stays
            // as it was.
            public void cartCount(Menu menu) {
                        try {
                                    MenuItem item = menu.findItem(R.id.my_cart);
                                    RelativeLayout cartNotifRLyt = (RelativeLayout) MenuItemCompat.getActionView(item);
                                    tvCount = (TextView) cartNotifRLyt.findViewById(R.id.notif_count);
                                    if (OTPreferenceManager.instance().getCartItemCount() > 0) {
                                                tvCount.setVisibility(View.VISIBLE);
                                                tvCount.setText("" + OTPreferenceManager.instance().getCartItemCount());
                                    } else {
                                                tvCount.setVisibility(View.GONE);
                                    }
                                    // The click is set on the action view itself, because a menu
                                    // item with a custom action view does not deliver its taps to
                                    // onOptionsItemSelected.
                                    cartNotifRLyt.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                            // Go to cart activity
                                                            Intent intent = new Intent(StoreActivity.this, PdProductCartActivity.class);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(intent);
                                                            AnalyticsManager.sendAnalyticsEvent(StoreActivity.this, AnalyticsConstants.PD_STORE, AnalyticsConstants.MY_CART, AnalyticsConstants.MY_CART);
                                                }
                                    });
                        }
                        catch (Exception e) {
                                    DebugHandler.LogException(e);
                        }

            }

            @Override
            public boolean onPrepareOptionsMenu(Menu menu) {
                        try {
                                    if (productCategory == 68) {
                                                menu.findItem(R.id.my_cart).setVisible(true);
                                    } else {
                                                menu.findItem(R.id.my_cart).setVisible(false);
                                    }
                                    cartCount(menu);
                        }
                        catch (Exception e) {
                                    DebugHandler.LogException(e);
                        }

                        return super.onPrepareOptionsMenu(menu);
            }

            @Override
            public boolean onOptionsItemSelected(MenuItem item) {
                        boolean return_value;
                        int id = item.getItemId();

                        switch (id) {
                                    case R.id.search_filter_icon: {
                                                // Handle search.
                                                switch (productCategory) {
                                                            case 61: {
                                                                        new SearchCommon().loadToolBarSearch(this, 61);
                                                            }
                                                            break;
                                                            case 62: {
                                                                        new SearchCommon().loadToolBarSearch(this, 62);
                                                            }
                                                            break;
                                                            case 63: {
                                                                        new SearchCommon().loadToolBarSearch(this, 63);
                                                            }
                                                            break;
                                                            case 68: {
                                                                        new SearchCommon().loadToolBarSearch(this, 68);
                                                            }
                                                            break;
                                                }
                                                return_value = true;
                                    }
                                    break;
                                    default:
                                                return_value = super.onOptionsItemSelected(item);
                                                break;
                        }


                        return return_value;
            }

            @Override
            protected void onStart() {
                        super.onStart();
            }

            @Override
            protected void onDestroy() {
                        super.onDestroy();
                        // A load still running posts nothing more to this screen, and its slides stop.
                        if (eventBus != null) {
                                    eventBus.unregister(this);
                        }
                        if (swipeTimer != null) {
                                    swipeTimer.cancel();
                        }
            }

            // Builds the map that AnalyticsEventsCommon records: category_id chosen by
            // productCategory, plus action_id and label_id. A category outside the four cases
            // sends the event without a category_id entry. Failures are logged, so analytics never
            // interrupt the click that triggered them.
            public void sendEvents(String action, String label) {
                        try {
                                    AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                                    analyticsEventsData.setAnalytics(true);
                                    Map<String, String> analyticsEventsMap = new HashMap<>();
                                    switch (productCategory) {
                                                case 61: {
                                                            analyticsEventsMap.put("category_id", AnalyticsConstants.MOCK_TEST_STORE);
                                                }
                                                break;
                                                case 62: {
                                                            analyticsEventsMap.put("category_id", AnalyticsConstants.QUESTION_BANK_STORE);
                                                }
                                                break;
                                                case 63: {
                                                            analyticsEventsMap.put("category_id", AnalyticsConstants.EBOOK_STORE);
                                                }
                                                break;
                                                case 68: {
                                                            analyticsEventsMap.put("category_id", AnalyticsConstants.PD_STORE);
                                                }
                                                break;
                                    }


                                    // Action ID
                                    analyticsEventsMap.put("action_id", action);
                                    // Label ID
                                    analyticsEventsMap.put("label_id", label);
                                    analyticsEventsData.setValueAnalyticsMap(analyticsEventsMap);
                                    AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);
                        }
                        catch (Exception e) {
                                    DebugHandler.LogException(e);
                        }
            }

            @Override
            public void onBackPressed() {
                        if (isFromDeepLink) {
                                    Intent intent = new Intent(this, HomeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                        }
                        else {
                                    super.onBackPressed();
                        }
            }
}
