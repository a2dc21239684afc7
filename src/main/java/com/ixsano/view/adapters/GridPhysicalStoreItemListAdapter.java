/*
 * Binds store products into grid cards and routes a tap on a card to the right screen for that
 * product. getView looks up each row's ProductInfo in productDataMap by the id at the same
 * position in productIds, shows its name, a price label and an image, and attaches a click
 * listener. On a tap, an unsubscribed product is counted in the StoreRecorder and opened in
 * ProductInfoActivity. A subscribed one goes to the handler for its product type, which checks
 * local download state and opens an ebook, mock test or question bank screen. getView also
 * refreshes the preferences editor that the handlers use to save open timestamps, so a row must be
 * bound before any handler runs.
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * display list based on my resources Mock test, Question Bank and Ebook
 *
 */

public class GridPhysicalStoreItemListAdapter extends BaseAdapter {
    /**
     * Static, so every adapter instance shares one inflater, and each constructor call replaces it
     * with one taken from the newest context.
     */
    private static LayoutInflater inflater = null;

    /**
     * Used for inflation, resource strings, image loading, preferences, local lookups and every
     * startActivity call, so it must be able to start activities.
     */
    Context context;
    /**
     * Replaced with a fresh loader from AskAnswerCommon on each getView call.
     */
    ImageLoader imageLoader;

    /**
     * product Ids and product names which is shown in scroll container
     */
    List<String> productIds;
    /**
     * Product details keyed by product id as a string. Its size is the row count, but rows are
     * found through productIds, so each position below that size needs an id in productIds that is
     * also a key here.
     */
    LinkedHashMap<String, ProductInfo> productDataMap;
    /**
     * Store section of this grid; the click handler maps 21, 22, 25 and 26 to analytics labels.
     */
    int categoryType;
    /**
     * Kind of product in this grid; the click handler uses it to pick the open routine, the
     * analytics category and the screen name.
     */
    int productType;
    /**
     * Label sent as the last argument of each analytics event; it is kept as it is when
     * categoryType matches none of the mapped cases.
     */
    String analyticsConstant = "Latest";
    /**
     * Analytics category for this grid's product type, set on a click; it stays empty for product
     * types the click handler does not map.
     */
    String analyticsCategory = "";
    /**
     * Shared recorder of store product views from StoreRecorder.getInstance(); the click handler
     * checks it for null before recording.
     */
    StoreRecorder storeRecorder;
    /**
     * Set per product type in the click handler.
     */
    String screenName;
    /**
     * Passed to the product page, to the subscription lookups and to the my-products screens as
     * exam_category.
     */
    int examCategory;
    /**
     * Default shared preferences and their editor, both reloaded on every getView call. The
     * handlers write open timestamps through the editor, so at least one row must have been bound
     * before they run.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;


    /**
     * constructor of GridPhysicalStoreItemListAdapter
     *
     * @param context
     * @param productDataMap
     * @param productIds
     * @param categoryType
     */

    public GridPhysicalStoreItemListAdapter(Context context,
                                            LinkedHashMap<String, ProductInfo> productDataMap,
                                            List<String> productIds, int categoryType, int productType, int examCategory) {
        this.context = context;
        this.productIds = productIds;
        this.productDataMap = productDataMap;
        // Reassigns the static inflater that all instances share.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categoryType = categoryType;
        this.productType = productType;
        this.examCategory = examCategory;
        // Kept even if null; the click handler records views only when it is not.
        storeRecorder = StoreRecorder.getInstance();
    }

    @Override
    public int getCount() {
        // The row count comes from the map, not from productIds, so both must describe the same
        // products in the same number.
        return productDataMap.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself; the row's product is reached through
        // productIds.get(position) instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids stay tied to products only while the list
        // order does not change.
        return position;
    }

    /**
     * Views of one grid card, filled once per getView call and captured by that card's click
     * listener.
     */
    public class Holder {
        TextView product_name;
        TextView product_price;
        ImageView product_img;
        CardView cardView;
    }

    /**
     * @param position view position
     * @param convertView
     * @param parent
     */

    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        // A new holder and a newly inflated row are made on every call, so each card gets its own
        // views and its own listener.
        final Holder holder = new Holder();
        // Reloaded on every bind; this also sets the editor the handlers use later.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();

        // attachToRoot is false because an adapter must return the row unattached for the grid to
        // add it.
        vi = inflater.inflate(R.layout.store_page_category_item_layout, parent, false);
        holder.product_img = (ImageView) vi.findViewById(R.id.product_image);
        holder.product_name = (TextView) vi.findViewById(R.id.product_name);
        holder.product_price = (TextView) vi.findViewById(R.id.product_price);
        holder.cardView = (CardView) vi.findViewById(R.id.storeCategoryItemLyt);
        imageLoader = AskAnswerCommon.GetImageLoader(context);
        // A failure while binding, such as an id with no map entry, is logged below, and the
        // partly filled row is still returned.
        try {

            /**
             * productName and productPrice according to position of productIds List
             */

            holder.product_name.setText(Html.fromHtml(productDataMap.get(productIds.get(position)).getProductName()));
            // A subscribed product shows the open label whatever its price. Otherwise a positive
            // price is shown after the rupees_symbol string and a space, so a price of 199 yields
            // that symbol, a space and 199. A price of zero or less shows the free label.
            if(productDataMap.get(productIds.get(position)).isSubscribed()){
                holder.product_price.setText(Html.fromHtml(context.getString(R.string.open)));
            }else if (productDataMap.get(productIds.get(position)).getPrice() > 0) {
                holder.product_price.setText(Html.fromHtml(context.getString(R.string.rupees_symbol)
                        + " " + productDataMap.get(productIds.get(position)).getPrice()));
            } else {
                holder.product_price.setText(Html.fromHtml(context.getString(R.string.free)));
            }

            /**
             * load product image with Picasso
             */
            Picasso.with(context)
                    .load(
                            new ProductCommon().getProductImagePath(productDataMap.get(productIds.get(position)).getProductImage()))
                    .placeholder(R.drawable.product_page_placeholder_with_text)
                    .into(holder.product_img);

            // The listener captures the final position and reads the product from productIds and
            // productDataMap again at tap time, so it acts on whatever sits at that position when
            // the card is tapped.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // parseInt needs the id string to be a decimal integer.
                    int productId = Integer.parseInt(productIds.get(position));
                    String productName = (productDataMap.get(productIds.get(position)).getProductName());
                    boolean subscribed = (productDataMap.get(productIds.get(position)).isSubscribed());
                    // category type decides the analytics label
                    switch (categoryType) {
                        // Example: a grid built with categoryType 22 sends RECOMMENDED as the
                        // label on every tap, while a type such as 23 leaves the label unchanged.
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
                            break;
                    }
                    // product type: 61 mock test, 62 question bank, 63 ebook
                    switch (productType) {
                        // A subscribed product opens straight away. In every case only the
                        // analytics category and screen name are set here, and an unsubscribed
                        // product reaches its product page further down.
                        case 61:
                            if(subscribed){
                                handleOnclickMockTest(position, productId);
                            }

                            analyticsCategory = AnalyticsConstants.MOCK_TEST;
                            screenName = "my_mock_test_screen";
                            break;

                        // Same pattern for question banks: open only when subscribed, then set the
                        // category and screen name.
                        case 62:
                            if(subscribed){
                                handleOnclickQB(position,productId);
                            }

                            analyticsCategory = AnalyticsConstants.QUESTION_BANK;
                            screenName = "my_question_bank";
                            break;

                        case 63:
                            if(subscribed){
                                handleOnClickEbook(position,productId);
                            }

                            analyticsCategory = AnalyticsConstants.EBOOK;
                            screenName = "my_ebook_screen";
                            break;

                        default:
                            break;
                    }

                    // The handler has returned by this point and has caught its own failures, so
                    // the open event is sent even when the handler logged an error.
                    if (subscribed) {
                        AnalyticsManager.sendAnalyticsEvent(context,analyticsCategory, AnalyticsConstants.OPEN_PRODUCT, analyticsConstant);
                    } else {
                        // An unsubscribed tap counts one view, as paid when the price is above
                        // zero and as free otherwise, and adds the product id to the recorder's
                        // viewed products before the product page opens.
                        if (storeRecorder != null) {
                            if (productDataMap.get(productIds.get(position)).getPrice() > 0) {
                                storeRecorder.setPaidProductViews(1);
                            } else {
                                storeRecorder.setFreeProductViews(1);
                            }
                            storeRecorder.addInViewedProduct(productDataMap.get(productIds.get(position)).getProduct_id());
                        }
                        // The product page receives the numeric product id and the grid's exam
                        // category.
                        Intent intent = new Intent(context, ProductInfoActivity.class);
                        intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                        intent.putExtra("exam_category", examCategory);
                        context.startActivity(intent);
                        AnalyticsManager.sendAnalyticsEvent(context, analyticsCategory, AnalyticsConstants.PRODUCT_PAGE, analyticsConstant);

                    }
                }
            });

        } catch (Exception e) {
            // Logged only; the row view is still returned so the grid keeps its slot.
            DebugHandler.LogException(e);
        }
        return vi;
    }

    /**
     * Opens a subscribed ebook in one of four ways, checked in order. It opens the chapter list
     * when the subscription row says chapters are available. Otherwise, if the book file is
     * downloaded, it opens the reader for types 1 to 3 or an update prompt for other types. If
     * neither holds, it opens the my-ebook screen of HostActivity.
     */
    public void handleOnClickEbook(int position, int product_id) {

        try {
            // The ebook id and book type both come from local lookups keyed by the product id; the
            // type only matters on the downloaded branch.
            int ebook_id = EBookCommon.GetEbokIdFromProductId(context, product_id);
            int bookType = EBookCommon.GetBookType(context, ebook_id);

            // May be null. The chapter branch checks for that, and the downloaded branch uses it
            // only after the reader has been started.
            EbookSubscriptionRowItem rowItem = EBookCommon.GetSubscribedData(context, examCategory, null, product_id);

            if (rowItem != null && rowItem.chapterAvailable == 1) {
                Intent intent = new Intent(context, EbookChaptersActivity.class);
                // Cast so the chapter list goes in as a serializable ArrayList, so
                // ebookChapterInfo must be an ArrayList whose items can be serialized.
                intent.putExtra("list", (ArrayList) rowItem.ebookChapterInfo);
                intent.putExtra(IntentConstants.EBOOK_ID, ebook_id);
                intent.putExtra(IntentConstants.EBOOK, rowItem.getEbookName());
                context.startActivity(intent);
                AnalyticsManager.sendAnalyticsEvent(context,
                        AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_PRODUCT,
                        AnalyticsConstants.EBOOK);


            } else if (EBookCommon.EbookDownloadStatus(context, EBookCommon.GetEbookStoragePath(context, ebook_id, false), false, ebook_id, 0) == true) {
                DebugHandler.Log("WSAXZQ0 downloaded.");
                // Full path of the book: the ebook directory followed by the relative storage
                // path. It reaches the reader as ebook_name.
                String file = FileManager.GetEbookDir(context, false) + "" + EBookCommon.GetEbookStoragePath(context, ebook_id, false);
                DebugHandler.Log("WSAXZQ0 file=" + file);
                // Saves when this ebook was last opened from the store, under a key suffixed with
                // the ebook id, so id 42 gives the constant followed by _42. commit writes it
                // synchronously, before any screen is chosen.
                editor.putLong(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_EBOOK_STORE
                        + "_" + ebook_id, System.currentTimeMillis());
                editor.commit();
                DebugHandler.Log("RowItem.getPosition.getEbookType():" + bookType);
                // book types 1, 2 and 3 open in the reader, others need an app update
                if (bookType == 2 || bookType == 1 || bookType == 3)
                {
                    DebugHandler.Log("WSAXZQ0 epub.");
                    // Stays 0 when the product info lookup throws, and the reader is then launched
                    // with language id 0.
                    int languageId = 0;
                    try {
                        languageId = ProductInfo.getProductInfo(context, product_id)
                                .getLanguageId();
                    } catch (OTException e) {
                        e.printStackTrace();
                    }
                    // The reader gets the ebook id, the product's language id, the app language, a
                    // flag marking the grid store page as the source, and the file path.
                    Intent intent = new Intent(context, MuPDFActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra(IntentConstants.EBOOK_ID, ebook_id);
                    intent.putExtra(IntentConstants.LANG_ID, languageId);
                    intent.putExtra("app_language_id", LanguageManager
                            .getLocalAppLanguageType(context));
                    intent.putExtra(IntentConstants.OpenFromGridStorePage, true);
                    intent.putExtra("ebook_name", file);
                    context.startActivity(intent);
                    try
                    {
                        // Recording the opened document and sending the my-product event share one
                        // inner catch. A failure here, including a null rowItem, is printed and
                        // skipped after the reader has already been started, and the event below
                        // still goes out.
                        MyActivityWrapper.getInstance().createDocument(
                                1, "1", ebook_id
                                , rowItem.getEbookName(), System.currentTimeMillis());
                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_PRODUCT,
                                AnalyticsConstants.MY_EBOOKS, rowItem.getEbookName());
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                    AnalyticsManager.sendAnalyticsEvent(context,
                            AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_PRODUCT, "Ebook Reader");
                } else {
                    // The open time above has already been saved for every downloaded book,
                    // including those sent to this prompt.
                    new ShowForUpdate(context).DisplayUpdate();
                }
            } else {
                // The book is neither downloaded nor has a chapter list, so the my-ebook screen is
                // brought forward with CLEAR_TOP, carrying the exam category and product id.
                Intent intent = new Intent(context, HostActivity.class);
                intent.putExtra("screen_name", "my_ebook_screen");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("exam_category", examCategory);
                intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                context.startActivity(intent);
            }

        } catch (Exception e) {
            // Any lookup or launch failure is logged and nothing further opens.
            DebugHandler.LogException(e);
        }
    }

    /**
     * Opens a subscribed mock test. A test not downloaded for the product's language goes to
     * MockTestLaunchListActivity with only the exam category and product id. A downloaded regular
     * test opens the same screen with its test type id and name. A downloaded live test is routed
     * by its AITS stage and registration.
     */
    public void handleOnclickMockTest(int position, int product_id) {

        try {
            int testTypeId = MockTestCommon.getTestTypeIDFromProductId(context, product_id);
            // Read only on the downloaded branch, where it must be non-null; a null row there
            // throws and the outer catch logs it.
            SubscriptionRowItem rowItem = MockTestCommon.GetSubscribedDataProduct(context, examCategory, null, product_id);
            // The download check uses the test type id and the language id looked up for this
            // product.
            if (!MockTestCommon.isTestDownloaded(context, testTypeId, ProductCommon.getLangIdByProductId(product_id))) {
                Intent intent = new Intent(context, MockTestLaunchListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("exam_category", examCategory);
                intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                context.startActivity(intent);
            } else {
                if(!rowItem.isLiveTest) {
                    // Saves the last-opened time per product before the launch, so product 1001 is
                    // stored under the constant followed by _1001.
                    editor.putLong(SharedPreferenceConstants.LAST_OPENED_TIME_MOCK_TEST
                            + "_" + product_id, System.currentTimeMillis());
                    editor.commit();
                    Intent intent = new Intent(context, MockTestLaunchListActivity.class);
                    intent.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);
                    intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                    intent.putExtra("mock_test_name", rowItem.getTestName());
                    // The test type id is sent both as the type and as the download id.
                    intent.putExtra(IntentConstants.DOWNLOAD_MOCK_TEST_ID, testTypeId);
                    context.startActivity(intent);
                    try
                    {
                        // A failure while recording the activity or sending the event is logged
                        // and does not undo the launch above.
                        MyActivityWrapper.getInstance().createDocument(
                                7, "3", product_id
                                , rowItem.getTestName(), System.currentTimeMillis());
                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_EXAM,
                                AnalyticsConstants.OPEN_PRODUCT, AnalyticsConstants.MOCK_TEST);
                    }
                    catch(Exception e) {
                        DebugHandler.LogException(e);
                    }
                }else{
                    // Both stay null if the lookup throws. Without student data the user goes
                    // to registration below; with it, info must be non-null, otherwise the outer
                    // catch logs the error and nothing opens.
                    AllIndiaTestInfo info = null;
                    StudentAITSData studentAITSData = null;

                    try {
                        // These lookups use rowItem.product_id rather than the product_id
                        // argument.
                        info = AllIndiaTestInfo.getAitsInfo(context, rowItem.product_id);
                        studentAITSData = StudentAITSData.GetStudentAITSData(context,rowItem.product_id);
                    } catch (OTException e) {
                        e.printStackTrace();
                    }

                    // Placeholder intent, replaced by whichever branch below matches.
                    Intent intent = new Intent();
                    DebugHandler.Log("AITSInfo"+(info != null ? info.getCurrentStage() : null));
                    // Registration counts if either the test info or the student data reports it.
                    // When neither does, or there is no student data, the registration screen
                    // opens.
                    if (studentAITSData != null && (info.isRegistered() || studentAITSData.isRegistered())) {
                        // Branches are checked in order. A stage at or past ResultPending with an
                        // attempt recorded in either source opens the result timer. Otherwise
                        // ResultDeclared opens the performance screen. Otherwise a stage no later
                        // than TestToStart, or no attempt by the student, opens the time-slot
                        // timer.
                        if (info.getCurrentStage() >= AllIndiaTestStages.ResultPending && (studentAITSData.isTestAttempted() || info.isAttempted())) {
                            intent = new Intent(context, ResultAITSTimer.class);
                            intent.putExtra(IntentConstants.MODEL_TEST_ID, info.getMockTestId());
                            intent.putExtra(IntentConstants.TEST_TYPE_ID, info.getTestTypeId());
                            intent.putExtra(IntentConstants.LIVE_TEST_ID, info.getAitsId());
                            intent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                            intent.putExtra(IntentConstants.IS_SAMPLE, 0);
                            intent.putExtra(IntentConstants.FINISHED, 1);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        } else if (info.getCurrentStage() == AllIndiaTestStages.ResultDeclared) {
                            intent = new Intent(context, MockTestPerformanceActivity.class);
                            intent.putExtra(IntentConstants.MODEL_TEST_ID, info.getMockTestId());
                            intent.putExtra(IntentConstants.TEST_TYPE_ID, info.getTestTypeId());
                            intent.putExtra(IntentConstants.LIVE_TEST_ID, info.getAitsId());
                            intent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                            intent.putExtra(IntentConstants.IS_SAMPLE, 0);
                            intent.putExtra(IntentConstants.FINISHED, 1);
                        } else if (info.getCurrentStage() <= AllIndiaTestStages.TestToStart || !studentAITSData.isTestAttempted()) {
                            // The time-slot timer gets only the product id that is added below.
                            intent = new Intent(context, AITSTimeSlotTimerActivity.class);
                        }
                    } else {
                        // Registration opens with SourceMyMockTest as source_id and CLEAR_TOP.
                        intent = new Intent(context, RegistrationSubmitTestSeries.class);
                        intent.putExtra("source_id", IntentConstants.SourceMyMockTest);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    // Every live-test route receives the product id from rowItem. If no stage
                    // branch matched, the placeholder intent carries only this extra.
                    intent.putExtra(IntentConstants.PRODUCT_ID, rowItem.product_id);
                    context.startActivity(intent);
                    AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_EXAM,
                            AnalyticsConstants.OPEN_PRODUCT, "AITS");
                }
            }
        } catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    /**
     * Opens a subscribed question bank by walking its tag hierarchy. With the download complete,
     * it skips levels that have zero or one entry and opens the first screen that still offers a
     * choice, then saves the open time and sends the open event. Without a complete download it
     * shows the my-question-bank screen.
     */
    public void handleOnclickQB(int position, int product_id) {

        try {
            // Bank id looked up from the product; the download status and every list below are
            // keyed by it.
            final int qbankId = QuestionBankCommon.GetQcIdFromProductId(context, product_id);

            // Only a status equal to DownloadComplete counts as downloaded; any other status goes
            // to the else branch.
            if (QuestionBankCommon.QBankProductDownloadStatus(context, qbankId, 0) == SyncApiConstants.DownloadComplete) {
                DebugHandler.Log("In subscription when downloaded");
                try {
                    ArrayList<QBTagGroupNameRowItem> tgnRI = new ArrayList<QBTagGroupNameRowItem>();
                    // Tag groups are read first with GetQuestionBankTagGroupNameList. An empty
                    // result falls back to GetQuestionBankTagGroupNameList1, and the routing below
                    // repeats on that list.
                    tgnRI = QuestionBankCommon.GetQuestionBankTagGroupNameList(context, qbankId);
                    if ((tgnRI != null) && (tgnRI.size() == 0)) {
                        tgnRI = new ArrayList<QBTagGroupNameRowItem>();
                        tgnRI = QuestionBankCommon.GetQuestionBankTagGroupNameList1(context, qbankId);
                        if ((tgnRI != null) && (tgnRI.size() == 0)) {
                            DebugHandler.Log("subscription click no tags available tgnnRi.size==0");
                            DebugHandler.Log("Subscription List click:1");
                            // With no tag groups at all, the question list opens for the whole
                            // bank.
                            Intent intent = new Intent(context, QBProductQueListActivity.class);
                            intent.putExtra(IntentConstants.QC_ID, qbankId);

                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                        else if (tgnRI.size() == 1) {
                            // With one group in the fallback list, its tags decide the target:
                            // none gives the bank's question list, one gives that tag's questions,
                            // and more give the group's tag list.
                            ArrayList<QBTagNameRowItem> tRI = new ArrayList<QBTagNameRowItem>();
                            tRI = QuestionBankCommon.GetQuestionBankTagsList(context, tgnRI.get(0).getQuestionBankId(), tgnRI.get(0).getTag_group_id());
                            if ((tRI != null) && (tRI.size() == 0)) {
                                DebugHandler.Log("Subscription List click:2");
                                DebugHandler.Log(" 1 tgnRI!=null and tgnRI.size()==0");
                                Intent intent = new Intent(context, QBProductQueListActivity.class);
                                intent.putExtra(IntentConstants.QC_ID, tgnRI.get(0).getQuestionBankId());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                            else if (tRI.size() == 1) {
                                DebugHandler.Log("Subscription List click:3");
                                DebugHandler.Log(" 1 tgnRI!=null and tgnRI.size()==1");
                                Intent intent = new Intent(context, QBProductQueListActivity.class);
                                intent.putExtra(IntentConstants.QC_ID, tRI.get(0).getQuestionBankId());
                                intent.putExtra(IntentConstants.TAG_ID, tRI.get(0).getTag_id());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                            else {
                                DebugHandler.Log("Subscription List click:4");
                                DebugHandler.Log("2 tgnRI!=null and tgnRI.size()>1");
                                Intent intent = new Intent(context, QBankTagsNameActivity.class);
                                intent.putExtra(IntentConstants.QC_ID, tgnRI.get(0).getQuestionBankId());
                                intent.putExtra(IntentConstants.TAG_GROUP_ID, tgnRI.get(0).getTag_group_id());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }

                        }
                        else {
                            DebugHandler.Log("Subscription List click:5");
                            // Several groups in the fallback list open the group child name screen
                            // for the bank.
                            Intent intent = new Intent(context, QBankTagGroupChildNameActivity.class);
                            intent.putExtra(IntentConstants.QC_ID, tgnRI.get(0).getQuestionBankId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    }
                    else if (tgnRI.size() == 1) {
                        // With one group in the first list, its child groups are checked before
                        // its tags.
                        ArrayList<QBTagGroupChildNameRowItem> tgcnRI = new ArrayList<QBTagGroupChildNameRowItem>();
                        tgcnRI = QuestionBankCommon.GetQuestionBankTagGroupChildNameList(context, tgnRI.get(0).getQuestionBankId(), tgnRI.get(0).getTag_group_id());
                        if ((tgcnRI != null) && (tgcnRI.size() == 0)) {
                            tgcnRI = new ArrayList<QBTagGroupChildNameRowItem>();
                            ArrayList<QBTagNameRowItem> tRI = new ArrayList<QBTagNameRowItem>();
                            // With no child groups, the group's own tags decide in the same way as
                            // in the fallback branch; for example, exactly one tag opens the
                            // question list filtered by that tag's id.
                            tRI = QuestionBankCommon.GetQuestionBankTagsList(context, tgnRI.get(0).getQuestionBankId(), tgnRI.get(0).getTag_group_id());
                            if ((tRI != null) && (tRI.size() == 0)) {
                                DebugHandler.Log("Subscription List click:6");
                                DebugHandler.Log("3 tgnRI!=null and tgnRI.size()==0");
                                Intent intent = new Intent(context, QBProductQueListActivity.class);
                                intent.putExtra(IntentConstants.QC_ID, tgnRI.get(0).getQuestionBankId());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                            else if (tRI.size() == 1) {
                                DebugHandler.Log("Subscription List click:7");
                                DebugHandler.Log("4 tgnRI!=null and tgnRI.size()==1");
                                Intent intent = new Intent(context, QBProductQueListActivity.class);
                                intent.putExtra(IntentConstants.QC_ID, tRI.get(0).getQuestionBankId());
                                intent.putExtra(IntentConstants.TAG_ID, tRI.get(0).getTag_id());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                            else {
                                DebugHandler.Log("Subscription List click:8");
                                DebugHandler.Log("5 tgnRI!=null and tgnRI.size()>1");
                                Intent intent = new Intent(context, QBankTagsNameActivity.class);
                                intent.putExtra(IntentConstants.QC_ID, tgnRI.get(0).getQuestionBankId());
                                intent.putExtra(IntentConstants.TAG_GROUP_ID, tgnRI.get(0).getTag_group_id());
                                context.startActivity(intent);
                            }
                        }
                        else if (tgcnRI.size() == 1) {
                            ArrayList<QBTagNameRowItem> tRI = new ArrayList<QBTagNameRowItem>();
                            // A single child group is treated like a group: its tags are fetched
                            // with the child's bank and group ids.
                            tRI = QuestionBankCommon.GetQuestionBankTagsList(context, tgcnRI.get(0).getQuestionBankId(), tgcnRI.get(0).getTag_group_id());
                            if ((tRI != null) && (tRI.size() == 0)) {
                                DebugHandler.Log("Subscription List click:9");
                                DebugHandler.Log("6 tgnRI!=null and tgnRI.size()==0");
                                Intent intent = new Intent(context, QBProductQueListActivity.class);
                                intent.putExtra(IntentConstants.QC_ID, tgcnRI.get(0).getQuestionBankId());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                            else if (tRI.size() == 1) {
                                DebugHandler.Log("Subscription List click:10");
                                Intent intent = new Intent(context, QBProductQueListActivity.class);
                                intent.putExtra(IntentConstants.QC_ID, tRI.get(0).getQuestionBankId());
                                intent.putExtra(IntentConstants.TAG_ID, tRI.get(0).getTag_id());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                            else {
                                DebugHandler.Log("Subscription List click:11");
                                Intent intent = new Intent(context, QBankTagsNameActivity.class);
                                intent.putExtra(IntentConstants.QC_ID, tgcnRI.get(0).getQuestionBankId());
                                intent.putExtra(IntentConstants.TAG_GROUP_ID, tgcnRI.get(0).getTag_group_id());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                        }
                        else {
                            DebugHandler.Log("Subscription List click:12");
                            // Several child groups open the child name screen for the bank.
                            Intent intent = new Intent(context, QBankTagGroupChildNameActivity.class);
                            intent.putExtra(IntentConstants.QC_ID, tgnRI.get(0).getQuestionBankId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    }
                    else {
                        DebugHandler.Log("Subscription List click:13");
                        // Two or more top-level groups open the group name list for the bank.
                        Intent intent = new Intent(context, QBankTagGroupNameListActivity.class);
                        intent.putExtra(IntentConstants.QC_ID, qbankId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                    // Runs after whichever branch above launched a screen. The key is suffixed
                    // with the bank id, so bank 7 is stored under the constant followed by _7. A
                    // failure anywhere in this try skips both the timestamp and the event.
                    editor.putLong(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_QBANK_STORE
                            + "_" + qbankId, System.currentTimeMillis());
                    editor.commit();
                    AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_EXAM,
                            AnalyticsConstants.OPEN_PRODUCT, AnalyticsConstants.QUESTION_BANK);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
            } else {
                // Without a complete download, the my-question-bank screen of HostActivity opens
                // with CLEAR_TOP, the exam category and the product id.
                Intent intent = new Intent(context, HostActivity.class);
                intent.putExtra("screen_name", "my_question_bank");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("exam_category", examCategory);
                intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Failures of the bank id lookup or the status check are logged here.
            DebugHandler.LogException(e);
        }
    }
}
