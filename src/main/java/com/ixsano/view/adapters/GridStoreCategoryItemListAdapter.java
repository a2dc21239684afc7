/*
 * Binds store products to grid cells and sends a tap on a cell to the right screen. getView builds
 * each cell from the product it finds by taking the id at the cell's position in productIds and
 * looking it up in productDataMap. Each cell shows the product's name, an Open, priced or Free
 * label, and an image loaded with Picasso. A tap sets the analytics list label from categoryType
 * and the category from productType. An unsubscribed product records a store impression and opens
 * the product info page, while a subscribed one goes to handleOnclickMockTest, handleOnclickQB or
 * handleOnClickEbook according to productType. Those handlers read the editor, analyticsConstant
 * and analyticsCategory fields that getView and the click listener set, so they expect to run from
 * a click after getView.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.cardview.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.MyActivityWrapper;
import com.ixsano.analytics.Localytics.LocalyticsModel.StoreRecorder;
import com.ixsano.api.OTException;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.launch.activities.HostActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.AllIndiaTestStages;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.aits.AITSTimeSlotTimerActivity;
import com.ixsano.modules.aits.RegistrationSubmitTestSeries;
import com.ixsano.modules.aits.ResultAITSTimer;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.ebooks.fragments.EbookChaptersActivity;
import com.ixsano.modules.mocktests.MockTestLaunchListActivity;
import com.ixsano.modules.performance.MockTestPerformanceActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.modules.questionbank.QBProductQueListActivity;
import com.ixsano.modules.questionbank.QBankTagGroupChildNameActivity;
import com.ixsano.modules.questionbank.QBankTagGroupNameListActivity;
import com.ixsano.modules.questionbank.QBankTagsNameActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EBookCommon;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.ShowForUpdate;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.utils.ImageLoader;
import com.ixsano.view.rowitems.EbookSubscriptionRowItem;
import com.ixsano.view.rowitems.QBTagGroupChildNameRowItem;
import com.ixsano.view.rowitems.QBTagGroupNameRowItem;
import com.ixsano.view.rowitems.QBTagNameRowItem;
import com.ixsano.view.rowitems.SubscriptionRowItem;
import com.squareup.picasso.Picasso;

import it.angrydroids.epub3reader.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Positions in this adapter are indexes into productIds, not into the map; the map is only
 * searched with the id string found at that index.
 */
public class GridStoreCategoryItemListAdapter extends BaseAdapter {
    Context context;
    /**
     * Product details keyed by product id string; every id in productIds needs an entry here,
     * because a missing key gives null and the binding or click code then throws.
     */
    LinkedHashMap<String, ProductInfo> productDataMap;
    /**
     * Ids in display order; each one must parse as a decimal int, because the click listener
     * passes it to Integer.parseInt.
     */
    List<String> productIds;
    /**
     * Set at construction with an inflater from this instance's context.
     */
    private LayoutInflater inflater = null;
    ImageLoader imageLoader;
    /**
     * Section code read on click: 21, 22, 25 and 26 each pick an analytics list label, and any
     * other value leaves analyticsConstant unchanged.
     */
    int categoryType;
    /**
     * Picks the open handler on click: 61 goes to mock tests, 62 to question banks and 63 to
     * ebooks; for other values a subscribed product opens nothing.
     */
    int productType;
    /**
     * Passed on as the exam_category extra and used to look up subscribed ebook and mock test
     * data.
     */
    int examCategory;
    /**
     * List label sent with analytics events; it starts as "Latest" and keeps the last value a
     * click set, so a categoryType outside the known codes always reports "Latest".
     */
    String analyticsConstant = "Latest";
    /**
     * Set by the productType switch before a handler runs, so the handler's product click event
     * carries this click's category; it stays empty while productType matches none of the cases.
     */
    String analyticsCategory = "";
    /**
     * Singleton fetched once at construction; clicks skip impression counting when it is null.
     */
    StoreRecorder storeRecorder;
    /**
     * Both are reassigned on every getView call from the default shared preferences; the ebook,
     * mock test and question bank handlers write last-opened timestamps through editor, so getView
     * must have run before them.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String screenName;


    /**
     * Keeps the caller's map and list objects themselves, not copies, so later changes to them are
     * seen here; the inflater is fetched once from the given context, and categoryType,
     * productType and examCategory stay fixed for the adapter's life.
     */
    public GridStoreCategoryItemListAdapter(Context context, LinkedHashMap<String, ProductInfo> productDataMap, List<String> productIds, int categoryType, int productType, int examCategory) {
        this.context = context;
        this.productIds = productIds;
        this.productDataMap = productDataMap;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categoryType = categoryType;
        this.productType = productType;
        this.examCategory = examCategory;
        storeRecorder = StoreRecorder.getInstance();
    }


    @Override
    public int getCount() {
        // The cell count is the map's size while getView indexes productIds by position, so
        // productIds must hold at least as many ids as the map has entries.
        return productDataMap.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the product; callers who need
        // product data must look it up through productIds.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the four views of one cell; getView creates a new one on each call and does not store
     * it on the row.
     */
    public class Holder {
        TextView product_name, product_price;
        ImageView product_img;
        CardView cardView;
    }

    /**
     * Inflates a new row on every call without reusing convertView, binds the product's name,
     * label and image, then sets the click listener; the listener keeps position and looks the
     * product up again at tap time.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final Holder holder = new Holder();
        View rowView;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();

        // Inflating with the parent and attachToRoot false gives the row layout params from the
        // grid without adding it there; the grid adds the returned view itself.
        rowView = inflater.inflate(R.layout.store_page_category_item_layout, parent, false);
        holder.product_img = (ImageView) rowView.findViewById(R.id.product_image);
        holder.product_name = (TextView) rowView.findViewById(R.id.product_name);
        holder.product_price = (TextView) rowView.findViewById(R.id.product_price);
        holder.cardView = (CardView) rowView.findViewById(R.id.storeCategoryItemLyt);

        imageLoader = AskAnswerCommon.GetImageLoader(context);

        // Any exception while binding, such as a null product for an id, is logged and the partly
        // bound row is still returned; this try ends before any tap, so errors raised inside
        // onClick are not caught here.
        try {
            // Html.fromHtml renders markup in the product name as styled text instead of showing
            // the tags.
            holder.product_name.setText(Html.fromHtml(productDataMap.get(productIds.get(position)).getProductName()));
            // Subscribed products show the open string whatever their price; only unsubscribed
            // products show a price or the free string.
            if(productDataMap.get(productIds.get(position)).isSubscribed()) {
                holder.product_price.setText(Html.fromHtml(context.getString(R.string.open)));
            } else {
                // A price above zero shows the rupees symbol, a space and the price; zero or less
                // shows the free string, so a price of 0 takes the free branch and 150 the priced
                // one.
                if (productDataMap.get(productIds.get(position)).getPrice() > 0) {
                    holder.product_price.setText(Html.fromHtml(context.getString(R.string.rupees_symbol) + " " + productDataMap.get(productIds.get(position)).getPrice()));
                } else {
                    holder.product_price.setText(Html.fromHtml(context.getString(R.string.free)));
                }
            }

            // Picasso shows the placeholder drawable until the image at the product's image path
            // loads into the cell's ImageView.
            Picasso.with(context)
                    .load(new ProductCommon().getProductImagePath(productDataMap.get(productIds.get(position)).getProductImage()))
                    .placeholder(R.drawable.product_page_placeholder_with_text)
                    .into(holder.product_img);

            // The listener sits on the card view, so a tap anywhere on the card opens the product.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Throws NumberFormatException if the id is not a decimal integer string; the
                    // original string is still used as the map key below.
                    int productId = Integer.parseInt(productIds.get(position));

                    String productName = productDataMap.get(productIds.get(position)).getProductName();
                    boolean isSubscribed = productDataMap.get(productIds.get(position)).isSubscribed();

                    // Only the four listed codes change the label; the empty default keeps
                    // whatever value was there before.
                    switch (categoryType) {
                        case 21:
                            analyticsConstant = AnalyticsConstants.TRENDING;
                            break;
                        case 22:
                            analyticsConstant = AnalyticsConstants.RECOMMENDED;
                            break;
                        case 25:
                            analyticsConstant = AnalyticsConstants.LATEST;
                            break;
                        case 26:
                            analyticsConstant = AnalyticsConstants.TOP_PAID;
                            break;
                        default:
                    }

                    // analyticsCategory is set before each handler call because the handler reads
                    // it for its own product click event; a subscribed product of another type
                    // opens nothing and only sends the open event below.
                    switch (productType) {
                        case 61:
                            analyticsCategory = AnalyticsConstants.MOCK_TEST;
                            if(isSubscribed) {
                                handleOnclickMockTest(position, productId, productName);
                            }
                            screenName = "my_mock_test_screen";
                            break;
                        case 62:
                            analyticsCategory = AnalyticsConstants.QUESTION_BANK;
                            if(isSubscribed) {
                                handleOnclickQB(position, productId, productName);
                            }
                            screenName = "my_question_bank";
                            break;
                        case 63:
                            analyticsCategory = AnalyticsConstants.EBOOK;
                            if(isSubscribed) {
                                handleOnClickEbook(position, productId, productName);
                            }
                            screenName = "my_ebook_screen";
                            break;
                        default:
                    }

                    // Unsubscribed products of any productType, including types with no handler,
                    // go to the product info page.
                    if(!isSubscribed) {
                        /*
                            Measuring impression
                         */
                        if(storeRecorder!=null) {
                            // Counts one paid view when the price is above zero and one free view
                            // otherwise, the same rule the price label uses in getView.
                            if (productDataMap.get(productIds.get(position)).getPrice() > 0) {
                                storeRecorder.setPaidProductViews(1);
                            } else {
                                storeRecorder.setFreeProductViews(1);
                            }
                            // Records the product as viewed with the id taken from ProductInfo,
                            // not the parsed productId.
                            storeRecorder.addInViewedProduct(productDataMap.get(productIds.get(position)).getProduct_id());
                        }

                        // The product info page receives the parsed id, the exam category and the
                        // list label as list_attribute.
                        Intent productInfoIntent = new Intent(context, ProductInfoActivity.class);
                        productInfoIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
                        productInfoIntent.putExtra("exam_category", examCategory);
                        productInfoIntent.putExtra("list_attribute", analyticsConstant);
                        context.startActivity(productInfoIntent);

                        // Sends a product page event and a product click event; position + 1 gives
                        // a 1-based rank, so the third cell, at position 2, is reported as 3.
                        AnalyticsManager.sendAnalyticsEvent(context, analyticsCategory, AnalyticsConstants.PRODUCT_PAGE, analyticsConstant);
                        AnalyticsManager.sendProductClick(context, analyticsConstant, productId, productName, productDataMap.get(productIds.get(position)).getInstructorName(), analyticsCategory, productDataMap.get(productIds.get(position)).getPrice(), position + 1, "Store");
                    } else {
                        // Subscribed taps only send the open event here; the handler called above
                        // has already sent the product click.
                        AnalyticsManager.sendAnalyticsEvent(context, analyticsCategory, AnalyticsConstants.OPEN_PRODUCT, analyticsConstant);
                    }
                }
            });
        }
        catch (Exception e) {
            DebugHandler.LogException(e);
        }


        return rowView;
    }

    /**
     * Opens a subscribed ebook: a chapter list when chapter data is available, a reader when the
     * file is downloaded and the book type is 1 to 3, an update prompt for other book types, or
     * HostActivity's ebook screen when it is not downloaded; each path that finishes then sends a
     * product click, and any exception is logged instead of thrown.
     */
    public void handleOnClickEbook(int position, int productId, String productName) {
        try {
            Intent ebookIntent;

            int languageId = 0;
            // The product id maps to an ebook id, and the ebook id to a book type that is sent
            // with the chapter list and picks the reader.
            int ebookId = EBookCommon.GetEbokIdFromProductId(context, productId);
            int downloadEbookId = EBookCommon.GetBookType(context, ebookId);
            // Subscribed data for this product under examCategory; a null result skips the chapter
            // branch, and the name falls back to productName further down.
            EbookSubscriptionRowItem rowItem = EBookCommon.GetSubscribedData(context, examCategory, null, productId);

            // chapterAvailable equal to 1 opens the chapter list with its chapter info, and
            // download state is not checked on this path.
            if (rowItem != null && rowItem.chapterAvailable == 1) {
                ebookIntent = new Intent(context, EbookChaptersActivity.class);
                ebookIntent.putExtra("list", (ArrayList) rowItem.ebookChapterInfo);
                ebookIntent.putExtra(IntentConstants.EBOOK_ID, ebookId);
                ebookIntent.putExtra(IntentConstants.EBOOK, rowItem.getEbookName());
                ebookIntent.putExtra(IntentConstants.EBOOK_TYPE, downloadEbookId);
                context.startActivity(ebookIntent);
                AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_PRODUCT, AnalyticsConstants.EBOOK);
            } else {
                // The download check uses the same relative storage path that is later appended to
                // the ebook directory.
                String ebookFile = EBookCommon.GetEbookStoragePath(context, ebookId, false);
                boolean isDownloaded = EBookCommon.EbookDownloadStatus(context, ebookFile, false, ebookId, 0);

                if (isDownloaded) {
                    DebugHandler.Log("WSAXZQ0 downloaded.");

                    // The full file path is the ebook directory followed by the relative storage
                    // path, and it is passed to the reader as the ebook_name extra.
                    String epubFile = FileManager.GetEbookDir(context, false) + EBookCommon.GetEbookStoragePath(context, ebookId, false);
                    DebugHandler.Log("WSAXZQ0 file=" + epubFile);

                    /*
                        Updating the Shared Preferences
                     */
                    editor.putLong(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_EBOOK_STORE + "_" + ebookId, System.currentTimeMillis());
                    // The open time was stored under the store constant, an underscore and the
                    // ebook id, so ebook 42 gets a key ending in _42; commit writes it
                    // synchronously before the reader starts.
                    editor.commit();

                    DebugHandler.Log("RowItem.getPosition.getEbookType():" + downloadEbookId);

                    // book types 1, 2 and 3 open in a reader, others need an app update
                    if (downloadEbookId == 1 || downloadEbookId == 2 || downloadEbookId == 3) {
                        DebugHandler.Log("WSAXZQ0 epub.");

                        // If the product info lookup throws OTException, languageId keeps its
                        // initial 0 and is passed to the reader as it is.
                        try {
                            languageId = ProductInfo.getProductInfo(context, productId).getLanguageId();
                        } catch (OTException e) {
                            e.printStackTrace();
                        }

                        // Only a Hindi book of type 1 opens in MainActivity; types 2 and 3, and
                        // type 1 in other languages, open in MuPDFActivity.
                        if (languageId == HindiLangConstants.LANG_ID && downloadEbookId == 1) {
                            ebookIntent = new Intent(context, MainActivity.class);
                        } else {
                            ebookIntent = new Intent(context, MuPDFActivity.class);
                        }

                        ebookIntent.setAction(Intent.ACTION_VIEW);
                        ebookIntent.putExtra(IntentConstants.EBOOK_ID, ebookId);
                        ebookIntent.putExtra(IntentConstants.LANG_ID, languageId);
                        ebookIntent.putExtra("app_language_id", LanguageManager.getLocalAppLanguageType(context));
                        ebookIntent.putExtra(IntentConstants.OpenFromGridStorePage, true);
                        ebookIntent.putExtra("ebook_name", epubFile);
                        context.startActivity(ebookIntent);
                        try {
                            // Logs the open in the activity store and sends a My Ebooks event
                            // named after the subscribed ebook, or after productName when no
                            // subscribed data was found; failures here are only printed, and the
                            // reader stays open.
                            String ebookName = rowItem != null ? rowItem.getEbookName() : productName;
                            MyActivityWrapper.getInstance().createDocument(1, "1", ebookId, ebookName, System.currentTimeMillis());
                            AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_PRODUCT, AnalyticsConstants.MY_EBOOKS, ebookName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_PRODUCT, "Ebook Reader");
                    } else {
                        new ShowForUpdate(context).DisplayUpdate();
                    }
                } else {
                    // An ebook that is not downloaded opens HostActivity's my_ebook_screen with
                    // the product id; FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                    // HostActivity in the task.
                    ebookIntent = new Intent(context, HostActivity.class);
                    ebookIntent.putExtra("screen_name", "my_ebook_screen");
                    ebookIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ebookIntent.putExtra("exam_category", examCategory);
                    ebookIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
                    context.startActivity(ebookIntent);
                }
            }
            // Runs after each branch above, so every path that gets this far sends exactly one
            // product click; an exception thrown earlier skips it.
            AnalyticsManager.sendProductClick(context, analyticsConstant, productId, productName, productDataMap.get(productIds.get(position)).getInstructorName(), analyticsCategory, productDataMap.get(productIds.get(position)).getPrice(),position+1,"Store");
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Opens a subscribed mock test: a downloaded regular test opens its launch list, a downloaded
     * live test picks a screen from its registration, attempt and stage, and a test not yet
     * downloaded opens the launch list with only the product and exam category; each path ends
     * with a product click event.
     */
    public void handleOnclickMockTest(int position, int productId, String productName) {
        try {
            AllIndiaTestInfo allIndiaTestInfo = null;
            StudentAITSData studentAITSData = null;
            // Download status is checked for the test type id together with this product's
            // language id.
            int downloadMockTestId = MockTestCommon.getTestTypeIDFromProductId(context, productId); // productId will be converted to test_type_id
            // The subscribed row supplies the live test flag, the test name and the product id
            // used in the downloaded branches.
            SubscriptionRowItem rowItem = MockTestCommon.GetSubscribedDataProduct(context, examCategory,null, productId);
            boolean isTestDownloaded = MockTestCommon.isTestDownloaded(context, downloadMockTestId, ProductCommon.getLangIdByProductId(productId));

            Intent mockTestIntent;

            if (isTestDownloaded) {
                // isLiveTest separates regular mock tests from live tests; only regular ones store
                // a last-opened time and log an activity document.
                if (!rowItem.isLiveTest) {
                    // The key is the constant, an underscore and the product id, so product 15
                    // writes under a key ending in _15.
                    editor.putLong(SharedPreferenceConstants.LAST_OPENED_TIME_MOCK_TEST + "_" + productId, System.currentTimeMillis());
                    editor.commit();
                    mockTestIntent = new Intent(context, MockTestLaunchListActivity.class);
                    mockTestIntent.putExtra(IntentConstants.TEST_TYPE_ID, downloadMockTestId);
                    mockTestIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
                    mockTestIntent.putExtra("mock_test_name", rowItem.getTestName());
                    mockTestIntent.putExtra(IntentConstants.DOWNLOAD_MOCK_TEST_ID, downloadMockTestId);
                    context.startActivity(mockTestIntent);
                    try {
                        // Logs the open in the activity store with the test name; a failure here
                        // is logged and does not undo the launch.
                        MyActivityWrapper.getInstance().createDocument(7, "3", productId, rowItem.getTestName(), System.currentTimeMillis());
                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_PRODUCT, AnalyticsConstants.MOCK_TEST);
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                } else {
                    // A lookup failure leaves the test info or the student data null and is only
                    // printed; null student data sends the user to registration.
                    try {
                        allIndiaTestInfo = AllIndiaTestInfo.getAitsInfo(context, rowItem.product_id);
                        studentAITSData = StudentAITSData.GetStudentAITSData(context, rowItem.product_id);
                    } catch (OTException e) {
                        e.printStackTrace();
                    }
                    mockTestIntent = new Intent();
                    DebugHandler.Log("AITSInfo" + (allIndiaTestInfo != null ? allIndiaTestInfo.getCurrentStage() : null));

                    // The user counts as registered when student data exists and either the test
                    // info or the student data marks them registered.
                    if (studentAITSData != null && (allIndiaTestInfo.isRegistered() || studentAITSData.isRegistered())) {
                        // The checks run in order: an attempted test at or past ResultPending goes
                        // to the result timer first, so the ResultDeclared check below only sees
                        // cases the first test did not take.
                        if (allIndiaTestInfo.getCurrentStage() >= AllIndiaTestStages.ResultPending && (studentAITSData.isTestAttempted() || allIndiaTestInfo.isAttempted())) {
                            mockTestIntent = new Intent(context, ResultAITSTimer.class);
                            mockTestIntent.putExtra(IntentConstants.MODEL_TEST_ID, allIndiaTestInfo.getMockTestId());
                            mockTestIntent.putExtra(IntentConstants.TEST_TYPE_ID, allIndiaTestInfo.getTestTypeId());
                            mockTestIntent.putExtra(IntentConstants.LIVE_TEST_ID, allIndiaTestInfo.getAitsId());
                            mockTestIntent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                            mockTestIntent.putExtra(IntentConstants.IS_SAMPLE, 0);
                            mockTestIntent.putExtra(IntentConstants.FINISHED, 1);
                            mockTestIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        } else if (allIndiaTestInfo.getCurrentStage() == AllIndiaTestStages.ResultDeclared) {
                            mockTestIntent = new Intent(context, MockTestPerformanceActivity.class);
                            mockTestIntent.putExtra(IntentConstants.MODEL_TEST_ID, allIndiaTestInfo.getMockTestId());
                            mockTestIntent.putExtra(IntentConstants.TEST_TYPE_ID, allIndiaTestInfo.getTestTypeId());
                            mockTestIntent.putExtra(IntentConstants.LIVE_TEST_ID, allIndiaTestInfo.getAitsId());
                            mockTestIntent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                            mockTestIntent.putExtra(IntentConstants.IS_SAMPLE, 0);
                            mockTestIntent.putExtra(IntentConstants.FINISHED, 1);
                        } else if (allIndiaTestInfo.getCurrentStage() <= AllIndiaTestStages.TestToStart || !studentAITSData.isTestAttempted()) {
                            mockTestIntent = new Intent(context, AITSTimeSlotTimerActivity.class);
                        }
                    } else {
                        // Unregistered users go to registration, with the My Mock Test source id
                        // telling it where they came from.
                        mockTestIntent = new Intent(context, RegistrationSubmitTestSeries.class);
                        mockTestIntent.putExtra("source_id", IntentConstants.SourceMyMockTest);
                        mockTestIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    // Each live test branch gets the subscribed row's product id before it starts.
                    mockTestIntent.putExtra(IntentConstants.PRODUCT_ID, rowItem.product_id);
                    context.startActivity(mockTestIntent);
                    AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_PRODUCT, "AITS");
                }
            } else {
                // A test not yet downloaded opens the launch list with the exam category and
                // product id but no test type id.
                mockTestIntent = new Intent(context, MockTestLaunchListActivity.class);
                mockTestIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mockTestIntent.putExtra("exam_category", examCategory);
                mockTestIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
                context.startActivity(mockTestIntent);
            }
            // Reached after every branch, so each path that finishes sends one product click with
            // this click's label and category.
            AnalyticsManager.sendProductClick(context, analyticsConstant, productId, productName, productDataMap.get(productIds.get(position)).getInstructorName(), analyticsCategory, productDataMap.get(productIds.get(position)).getPrice(),position+1,"Store");
        } catch(Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Opens a subscribed question bank. When its download is complete, the tag group structure
     * picks the first screen that still needs a choice: the question list when nothing is left to
     * choose, a tag list, a child group list, or the full group list. When the download is not
     * complete, HostActivity's question bank screen opens instead.
     */
    public void handleOnclickQB(int position, int productId, String productName) {
        try {
            // The product id maps to the qc id used for the download check, the tag group lookups
            // and the timestamp key.
            int downloadQbankId = QuestionBankCommon.GetQcIdFromProductId(context, productId);

            // Only the DownloadComplete status counts as downloaded; any other status opens
            // HostActivity below.
            boolean isQBankProductDownloaded = QuestionBankCommon.QBankProductDownloadStatus(context, downloadQbankId, 0) == SyncApiConstants.DownloadComplete? true : false;
            if(isQBankProductDownloaded) {
                DebugHandler.Log("In subscription when downloaded");
                try {
                    Intent qbankTgnListIntent;
                    ArrayList<QBTagGroupNameRowItem> tgnRi = new ArrayList<>();
                    // tgnRi holds the top-level tag groups, and its size of zero, one or more
                    // picks the branch below.
                    tgnRi = QuestionBankCommon.GetQuestionBankTagGroupNameList(context, downloadQbankId);
                    if (tgnRi != null && tgnRi.size() == 0) {
                        // When the first lookup finds no groups, a second lookup is tried, and its
                        // result goes through the same zero, one or many choice.
                        tgnRi = QuestionBankCommon.GetQuestionBankTagGroupNameList1(context, downloadQbankId);
                        // No groups from either lookup opens the question list for the whole qc
                        // id.
                        if (tgnRi != null && tgnRi.size() == 0) {
                            DebugHandler.Log("subscription click no tags available tgnnRi.size==0");
                            //go to qBprodQuesList activity with qcid downloadQbankId
                            DebugHandler.Log("Subscription List click:1");
                            qbankTgnListIntent = new Intent(context, QBProductQueListActivity.class);
                            qbankTgnListIntent.putExtra(IntentConstants.QC_ID, downloadQbankId);
                            qbankTgnListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(qbankTgnListIntent);
                        } else if (tgnRi.size() == 1) {
                            ArrayList<QBTagNameRowItem> isTagAvailable = QuestionBankCommon.GetQuestionBankTagsList(context, tgnRi.get(0).getQuestionBankId(), tgnRi.get(0).getTag_group_id());
                            // Zero tags open the question list by the group's question bank id;
                            // sizes of one and more fall to the next branches.
                            if (isTagAvailable != null && isTagAvailable.size() == 0) {
                                DebugHandler.Log("Subscription List click:2");
                                DebugHandler.Log(" 1 tgnRI!=null and tgnRI.size()==0");
                                qbankTgnListIntent = new Intent(context, QBProductQueListActivity.class);
                                qbankTgnListIntent.putExtra(IntentConstants.QC_ID, tgnRi.get(0).getQuestionBankId());
                                qbankTgnListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(qbankTgnListIntent);
                            } else if (isTagAvailable.size() == 1) {
                                DebugHandler.Log("Subscription List click:3");
                                DebugHandler.Log(" 1 tgnRI!=null and tgnRI.size()==1"); // go direct to question bank activity after getting qid and tag id
                                qbankTgnListIntent = new Intent(context, QBProductQueListActivity.class);
                                qbankTgnListIntent.putExtra(IntentConstants.QC_ID, isTagAvailable.get(0).getQuestionBankId());
                                qbankTgnListIntent.putExtra(IntentConstants.TAG_ID, isTagAvailable.get(0).getTag_id());
                                qbankTgnListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(qbankTgnListIntent);
                            } else {
                                // Two or more tags open the tag name list for the group.
                                DebugHandler.Log("Subscription List click:4");
                                DebugHandler.Log("2 tgnRI!=null and tgnRI.size()>1"); // go to tag name list
                                qbankTgnListIntent = new Intent(context, QBankTagsNameActivity.class);
                                qbankTgnListIntent.putExtra(IntentConstants.QC_ID, tgnRi.get(0).getQuestionBankId());
                                qbankTgnListIntent.putExtra(IntentConstants.TAG_GROUP_ID, tgnRi.get(0).getTag_group_id());
                                qbankTgnListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(qbankTgnListIntent);
                            }


                        } else {
                            // Several groups from the second lookup open the child group list,
                            // using the first group's question bank id.
                            DebugHandler.Log("Subscription List click:5");
                            qbankTgnListIntent = new Intent(context, QBankTagGroupChildNameActivity.class);
                            qbankTgnListIntent.putExtra(IntentConstants.QC_ID, tgnRi.get(0).getQuestionBankId());
                            qbankTgnListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(qbankTgnListIntent);
                        }
                    } else if (tgnRi.size() == 1) {
                        ArrayList<QBTagGroupChildNameRowItem> isChildTagGroupDataAvailable = new ArrayList<>();
                        // The child group lookup uses the single group's question bank id and tag
                        // group id.
                        isChildTagGroupDataAvailable = QuestionBankCommon.GetQuestionBankTagGroupChildNameList(context, tgnRi.get(0).getQuestionBankId(), tgnRi.get(0).getTag_group_id());
                        if (isChildTagGroupDataAvailable != null && isChildTagGroupDataAvailable.size() == 0) {
                            // qbank has one parent tag group without child tag groups, so look at its tags
                            ArrayList<QBTagNameRowItem> isTagAvailable = new ArrayList<>();
                            isTagAvailable = QuestionBankCommon.GetQuestionBankTagsList(context, tgnRi.get(0).getQuestionBankId(), tgnRi.get(0).getTag_group_id());
                            if (isTagAvailable != null && isTagAvailable.size() == 0) {
                                DebugHandler.Log("Subscription List click:6");
                                DebugHandler.Log("3 tgnRI!=null and tgnRI.size()==0");
                                qbankTgnListIntent = new Intent(context, QBProductQueListActivity.class);
                                qbankTgnListIntent.putExtra(IntentConstants.QC_ID, tgnRi.get(0).getQuestionBankId());
                                qbankTgnListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(qbankTgnListIntent);
                            } else if (isTagAvailable.size() == 1) {
                                DebugHandler.Log("Subscription List click:7");
                                DebugHandler.Log("4 tgnRI!=null and tgnRI.size()==1"); // go direct to question bank activity after getting qid and tag id
                                qbankTgnListIntent = new Intent(context, QBProductQueListActivity.class);
                                qbankTgnListIntent.putExtra(IntentConstants.QC_ID, isTagAvailable.get(0).getQuestionBankId());
                                qbankTgnListIntent.putExtra(IntentConstants.TAG_ID, isTagAvailable.get(0).getTag_id());
                                qbankTgnListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(qbankTgnListIntent);
                            } else {
                                DebugHandler.Log("Subscription List click:8");
                                DebugHandler.Log("5 tgnRI!=null and tgnRI.size()>1"); // go to tag name list
                                qbankTgnListIntent = new Intent(context, QBankTagsNameActivity.class);
                                qbankTgnListIntent.putExtra(IntentConstants.QC_ID, tgnRi.get(0).getQuestionBankId());
                                qbankTgnListIntent.putExtra(IntentConstants.TAG_GROUP_ID, tgnRi.get(0).getTag_group_id());
                                context.startActivity(qbankTgnListIntent);
                            }

                        } else if (isChildTagGroupDataAvailable.size() == 1) {
                            // qbank has one parent tag group with a single child tag group, so look at the child's tags
                            ArrayList<QBTagNameRowItem> isTagAvailable = new ArrayList<>();
                            // Tags are looked up under the child group, so the ids passed on in
                            // this branch come from the child, not the parent.
                            isTagAvailable = QuestionBankCommon.GetQuestionBankTagsList(context, isChildTagGroupDataAvailable.get(0).getQuestionBankId(), isChildTagGroupDataAvailable.get(0).getTag_group_id());
                            if (isTagAvailable != null && isTagAvailable.size() == 0) {
                                DebugHandler.Log("Subscription List click:9");
                                DebugHandler.Log("6 tgnRI!=null and tgnRI.size()==0");
                                qbankTgnListIntent = new Intent(context, QBProductQueListActivity.class);
                                qbankTgnListIntent.putExtra(IntentConstants.QC_ID, isChildTagGroupDataAvailable.get(0).getQuestionBankId());
                                qbankTgnListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(qbankTgnListIntent);
                            } else if (isTagAvailable.size() == 1) {
                                DebugHandler.Log("Subscription List click:10");
                                qbankTgnListIntent = new Intent(context, QBProductQueListActivity.class);
                                qbankTgnListIntent.putExtra(IntentConstants.QC_ID, isTagAvailable.get(0).getQuestionBankId());
                                qbankTgnListIntent.putExtra(IntentConstants.TAG_ID, isTagAvailable.get(0).getTag_id());
                                qbankTgnListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(qbankTgnListIntent);
                            } else {
                                DebugHandler.Log("Subscription List click:11");
                                qbankTgnListIntent = new Intent(context, QBankTagsNameActivity.class);
                                // the tag group to show is the child tag group
                                qbankTgnListIntent.putExtra(IntentConstants.QC_ID, isChildTagGroupDataAvailable.get(0).getQuestionBankId());
                                qbankTgnListIntent.putExtra(IntentConstants.TAG_GROUP_ID, isChildTagGroupDataAvailable.get(0).getTag_group_id());
                                qbankTgnListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(qbankTgnListIntent);
                            }

                        } else {
                            // qbank has one parent tag group with more than one child tag group
                            DebugHandler.Log("Subscription List click:12");
                            // Several child groups open the child group list for the parent's
                            // question bank id.
                            qbankTgnListIntent = new Intent(context, QBankTagGroupChildNameActivity.class);
                            qbankTgnListIntent.putExtra(IntentConstants.QC_ID, tgnRi.get(0).getQuestionBankId());
                            qbankTgnListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(qbankTgnListIntent);
                        }
                    } else {
                        // Two or more top-level groups open the full tag group list for the qc id.
                        DebugHandler.Log("Subscription List click:13");
                        qbankTgnListIntent = new Intent(context, QBankTagGroupNameListActivity.class);
                        qbankTgnListIntent.putExtra(IntentConstants.QC_ID, downloadQbankId);
                        qbankTgnListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(qbankTgnListIntent);
                    }

                    // Runs after any of the branches above; the key ends with an underscore and
                    // the qc id, so qc id 7 writes under a key ending in _7, and the open event
                    // follows.
                    editor.putLong(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_QBANK_STORE + "_" + downloadQbankId, System.currentTimeMillis());
                    editor.commit();
                    AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_PRODUCT, AnalyticsConstants.QUESTION_BANK);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
            } else {
                // A question bank whose download is not complete opens HostActivity's
                // my_question_bank screen with the product id and exam category.
                Intent intent = new Intent(context, HostActivity.class);
                intent.putExtra("screen_name", "my_question_bank");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("exam_category", examCategory);
                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                context.startActivity(intent);
            }
            // Sent after both the downloaded and not-downloaded paths, so each finished path sends
            // one product click with this click's label and category.
            AnalyticsManager.sendProductClick(context, analyticsConstant, productId, productName, productDataMap.get(productIds.get(position)).getInstructorName(), analyticsCategory, productDataMap.get(productIds.get(position)).getPrice(), position + 1, "Store");
        } catch(Exception e) {
            DebugHandler.LogException(e);
        }
    }
}
