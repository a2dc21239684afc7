/*
 * Builds a full-screen toolbar search dialog and answers offline searches from local SQLite
 * tables. loadToolBarSearch inflates the dialog, stores its views and the host activity in static
 * fields, and wires the listeners. When online, typing three or more characters starts a
 * SuggestionSearchThread. That thread fetches suggestions off the main thread, stores them under
 * the instance lock and posts an event, and onEventMainThread then rebuilds the list adapter from
 * that event. Clearing the text restores recent searches from shared preferences through
 * initialiseRecentSearch. Picking a row or pressing enter saves the term and opens
 * SearchResultActivity. initialiseRecentSearch relies on views that only loadToolBarSearch
 * assigns, so it must run after that setup.
 */
package com.ixsano.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.FilterContext;
import com.ixsano.view.rowitems.ProductSearchRowItems;
import com.ixsano.modules.search.NewSearchResponse;
import com.ixsano.modules.search.SearchResultActivity;
import com.ixsano.modules.search.SearchSharedPreference;
import com.ixsano.utils.CommonUtils;
import com.ixsano.view.adapters.SearchSuggestionListAdapter;
import com.ixsano.view.rowitems.NotificationSearchRowItems;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SearchCommon {
    public static final int ExamPriority = 52;
    public static final int DefaultPriority = 0; // No Priority
    public static final int UpcomingExamPriority = 51; // Upcoming Exam Priority
    public static final int ManufacturePriority = 53;// Manufacture Priority
    public static final int NOTIFICATION_LIMIT = 3;
    public static final int PRODUCT_LIMIT = 3;
    /**
     * Maps each suggestion text to its filter object. The keys become the list rows, and the first
     * key fills the edit text. Because the map is static, every instance shares it.
     */
    public static LinkedHashMap<String, Object> suggestionList;
    public static boolean trendingSearch = false;
    public static Dialog toolbarSearchDialog;
    public static SearchSuggestionListAdapter searchAdapter;
    public static ArrayList<Boolean> iconList;
    public static Integer resultType;
    public static EditText edtToolSearch;
    public static ListView listSearch;
    /**
     * Assigned in loadToolBarSearch. The suggestion thread uses it for the API call, and the event
     * handler uses it for string lookups.
     */
    public static Activity activity;
    /**
     * The recognised speech comes back to the host activity's onActivityResult under this request
     * code.
     */
    public static final int REQ_CODE_SPEECH_INPUT = 120;
    public EventBus eventBus;                   // Eventbus delivering suggestion results to the main thread
    private TextView txtEmpty;
    private ImageView imgToolMic;
    /**
     * Holds the latest trimmed text. The main thread writes it, and each suggestion thread reads
     * it once to capture its own query and again later to find out whether that query is stale.
     */
    private volatile String finalSuggestionString;
    /**
     * Set to true whenever the field is emptied, so a suggestion result that arrives late cannot
     * replace the recent-search list.
     */
    private boolean isEmpty = false;
    /**
     * Written by SuggestionSearchThread while holding the lock on this instance, and read by
     * onEventMainThread under the same lock.
     */
    private LinkedHashMap<String, Object> newSuggestionsMap;
    private NewSearchResponse searchPojo;
    /**
     * Holds the JSON form of the picked suggestion's value, or null when that value is an empty
     * string.
     */
    private String filter;


    public SearchCommon() {

    }

    /**
     * Returns up to limit notifications of the three listed types in the current language whose
     * title contains the search text, newest first. Any exception returns the rows gathered so
     * far, possibly none, and the finally block closes the cursor either way.
     */
    public static ArrayList<NotificationSearchRowItems> getOfflineNotificationSearch(Context context, FilterContext filterContext, int limit) {
        Cursor jobCursor = null;
        ArrayList<NotificationSearchRowItems> jobRowItemsArrayList = new ArrayList<NotificationSearchRowItems>();
        try {

            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            AccountCommon.getExamChoice(context);

            // Wraps each type constant in single quotes and joins them with commas, giving the
            // list used by the IN clause.
            String notificationTypeStr = "'" + NotificationConstants.JOB_NOTIFICATION + "'," + "'" + NotificationConstants.EXAM_NOTIFICATION + "'," + "'" + NotificationConstants.ARTICLE_NOTIFICATION + "'";

            // The search text is passed as a bound argument
            String query = "select DISTINCT ni.notification_id,ni.notification_title,ni.notification_type," +
                    "ni.notification_description,ni.notification_total_likes  from notification_info as ni  where ni.language_id='" + LanguageManager.getLanguageMediumType(context) + "'" +
                    " and ni.notification_type in ( " + notificationTypeStr + ")" +
                    "  and ni.notification_title LIKE ? and ni.deleted=0 order by ni.notification_added desc limit " + limit;

            // A search for "bank" is bound as "%bank%", so any title containing bank anywhere
            // matches.
            jobCursor = db.rawQuery(query, new String[]{"%" + filterContext.getSearchQuery() + "%"});
            // An empty cursor skips the loop and leaves the list empty.
            if (jobCursor.getCount() != 0) {
                jobCursor.moveToFirst();
                while (!jobCursor.isAfterLast()) {
                    NotificationSearchRowItems jobRowItems = new NotificationSearchRowItems();
                    jobRowItems.notification_title = jobCursor.getString(jobCursor.getColumnIndex("notification_title"));
                    jobRowItems.notification_id = jobCursor.getInt(jobCursor.getColumnIndex("notification_id"));
                    jobRowItems.notification_type = jobCursor.getInt(jobCursor.getColumnIndex("notification_type"));

                    // The bookmark field is filled from the total likes column.
                    jobRowItems.notification_bookmark = jobCursor.getInt(jobCursor.getColumnIndex("notification_total_likes"));

                    int likes = jobCursor.getInt(jobCursor.getColumnIndex("notification_total_likes"));

                    jobRowItemsArrayList.add(jobRowItems);
                    jobCursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (jobCursor != null) {
                jobCursor.close();
            }
        }

        return jobRowItemsArrayList;
    }


    /**
     * Puts the search string into a FilterContext and returns at most NOTIFICATION_LIMIT (3)
     * notification rows as a list of plain objects. A null search string gives an empty list.
     */
    public static ArrayList<Object> getOfflineSeachResult(Context context, String searchString) {

        ArrayList<Object> searchResult = new ArrayList<Object>();

        ArrayList<NotificationSearchRowItems> jobList = new ArrayList<NotificationSearchRowItems>();

        FilterContext filterContext = new FilterContext(context, 11);
        filterContext.setSearchQuery(searchString);


        if (filterContext.getSearchQuery() != null) {

            jobList = getOfflineNotificationSearch(context, filterContext, NOTIFICATION_LIMIT);

        }

        // Copy the notification results into the combined result list
        for (int i = 0; i < jobList.size(); i++) {
            searchResult.add(jobList.get(i));
        }

        return searchResult;
    }

    /**
     * Opens the speech recogniser with the English (India) locale and a "speak now" prompt. If no
     * recogniser activity exists, the exception is swallowed and the mic tap does nothing.
     */
    private static void startVoiceRecognitionActivity(Activity act) {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                    "en-IN");
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                    act.getResources().getString(R.string.speak_now));
            act.startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception e) {

        }
    }

    /**
     * This method fetches the list of recent search terms and fills the appropriate list with it
     * Shows the item at position 0 in edit text if the activity name is 3 and noEdtText is false
     *
     * @param searchActivity     Activity from which search cursor is opened
     * @param searchActivityName value from which toolbar search button is clicked
     */
    public void initialiseRecentSearch(Activity searchActivity, int searchActivityName, boolean noEdtText) {
        // Recent terms saved by earlier submissions; their keys become the list rows.
        suggestionList = SearchSharedPreference.loadList(searchActivity, "search_preference", "SearchItems");

        // If suggestion list doesn't exist or it contains 0 item, then create new
        // suggestionList and iconList
        if (suggestionList == null || suggestionList.size() == 0) {
            // This is the only place iconList is created, and it is reset alongside the empty map.
            suggestionList = new LinkedHashMap<String, Object>();
            iconList = new ArrayList<Boolean>();
        }

        // Autopopulate the search edit text with the most recent search
        if (searchActivityName == 3) {
            if (!noEdtText && suggestionList != null && suggestionList.size() > 0) {
                // The first key is passed through Html.fromHtml before it is shown, and the cursor
                // is moved to the end of the text.
                edtToolSearch.setText(Html.fromHtml(String.valueOf(suggestionList.keySet().toArray()[0])));
                edtToolSearch.requestFocus();
                edtToolSearch.setSelection(edtToolSearch.getText().length());
                // Shows the cross and hides the mic, the same state the text watcher sets while
                // typing.
                edtToolSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, searchActivity.getResources().getDrawable(R.drawable.cross_black), null);

                imgToolMic.setVisibility(View.GONE);
            }
        }
        // The adapter is built from a copy of the keys. Recents pass false as the third argument,
        // while live suggestions in onEventMainThread pass true.
        searchAdapter = new SearchSuggestionListAdapter(searchActivity, new ArrayList<String>(suggestionList.keySet()), false);
        listSearch.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();

        listSearch.setVisibility(View.VISIBLE);

        // When item at position 0 is set, as listSearch is visible, hide the empty list view
        txtEmpty.setVisibility(View.GONE);
    }

    /**
     * Loads the toolbar search dialog
     *
     * @param searchActivity     Activity from which search cursor is opened
     * @param searchActivityName value from which toolbar search button is clicked
     */
    public void loadToolBarSearch(final Activity searchActivity, final int searchActivityName) {
        // Any exception aborts the rest of the setup silently and can leave the dialog partly
        // wired.
        try {
            activity = searchActivity;
            LayoutInflater inflater = LayoutInflater.from(searchActivity);
            View subView = inflater.inflate(R.layout.view_toolbar_search, null);

            edtToolSearch = (EditText) subView.findViewById(R.id.edt_tool_search);
            listSearch = (ListView) subView.findViewById(R.id.list_search);
            txtEmpty = (TextView) subView.findViewById(R.id.txt_empty);
            imgToolMic = (ImageView) subView.findViewById(R.id.mic_btn);

            ImageView backButton = (ImageView) subView.findViewById(R.id.back_btn);

            //Register the event
            eventBus = new EventBus();
            // greenrobot EventBus finds onEventMainThread by its name and calls it on the main
            // thread for every posted EventBusContext.
            eventBus.register(this);

            // set dynamic height for list_view
            CommonUtils.setListViewHeightBasedOnChildren(listSearch);

            toolbarSearchDialog = new Dialog(searchActivity, R.style.MaterialSearch);

            toolbarSearchDialog.setContentView(subView);
            toolbarSearchDialog.setCancelable(true);
            toolbarSearchDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);// Position the dialog at bottom

            toolbarSearchDialog.show();
            // The soft input mode is set after show(), so the keyboard opens together with the
            // dialog.
            toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            // initialise the recent search for empty edtToolSearch
            initialiseRecentSearch(searchActivity, searchActivityName, false);

            listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Uses the row text as the key into suggestionList to fetch the row's filter
                    // value.
                    String strValue = String.valueOf(adapterView.getItemAtPosition(position));
                    // search_preference is filename, SearchItems is PREF key name
                    if (suggestionList != null) {
                        Object o = suggestionList.get(strValue);
                        // Terms saved with enter store an empty string as their value, which Gson
                        // writes as "\"\"". Those rows therefore send a null filter.
                        filter = new Gson().toJson(o);
                        if (filter.equalsIgnoreCase("\"\""))
                            filter = null;
                    }

                    // Re-saves the term with its value so that it stays in the recent list.
                    SearchSharedPreference.addList(searchActivity, "search_preference", "SearchItems", strValue, suggestionList.get(strValue));

                    edtToolSearch.setText(Html.fromHtml(strValue));
                    listSearch.setVisibility(View.GONE);
                    // Only a non-empty term opens the results screen and closes the dialog.
                    if (!strValue.equals("")) {
                        Intent searchIntent = new Intent(searchActivity, SearchResultActivity.class);
                        // CLEAR_TOP makes an existing results screen in the back stack come to the
                        // front instead of stacking a new one.
                        searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        searchIntent.putExtra(IntentConstants.SEARCH_QUERY, strValue);
                        searchIntent.putExtra("search_acivity_name", searchActivityName);
                        searchIntent.putExtra(IntentConstants.FILTER_SEARCH, filter);

                        searchActivity.startActivity(searchIntent);
                        toolbarSearchDialog.dismiss();

                        // recent search value submission
                        AnalyticsManager.sendAnalyticsEvent(activity, AnalyticsConstants.SEARCH, AnalyticsConstants.SEARCH_SUBMIT_RECENT, strValue);
                    }
                }
            });

            edtToolSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // This runs on every edit, including clearing the text. After a clear, the
                    // empty branch of onTextChanged restores the mic.
                    edtToolSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, searchActivity.getResources().getDrawable(R.drawable.cross_black), null);
                    imgToolMic.setVisibility(View.GONE);
                }

                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                    // Suggestions start at three characters: "ba" fetches nothing, while "ban"
                    // starts a fetch.
                    if (s.length() > 2) {

                        // The text is trimmed, so "ban " and "ban" count as the same query when
                        // the thread checks for staleness.
                        finalSuggestionString = s.toString().trim();

                        if (NetworkCommon.IsConnected(searchActivity)) {

                            // Each qualifying keystroke starts a new thread and none is cancelled.
                            // Only a thread whose text is still the latest sets searchPojo and
                            // newSuggestionsMap.
                            SuggestionSearchThread suggestionSearchThread = new SuggestionSearchThread();
                            suggestionSearchThread.start();
                        } else {
                            // When offline, the suggestions are emptied and a no-internet message
                            // replaces the list.
                            suggestionList.clear();
                            searchAdapter.notifyDataSetChanged();
                            listSearch.setVisibility(View.GONE);
                            txtEmpty.setText(activity.getString(R.string.no_internet_heading));
                            txtEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                    // An empty field marks any pending results as unwanted and shows the recent
                    // searches again.
                    if (s.length() == 0) {
                        isEmpty = true;
                        imgToolMic.setVisibility(View.VISIBLE);
                        edtToolSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                        listSearch.setVisibility(View.GONE);
                        txtEmpty.setVisibility(View.GONE);
                        // Passing true keeps the first recent term out of the field, so the field
                        // stays empty.
                        initialiseRecentSearch(searchActivity, searchActivityName, true);
                    } else {
                        isEmpty = false;
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // Submit the search on enter
            edtToolSearch.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of enter is handled, so each press submits once, and that
                    // down event is consumed even when the text is blank.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        String strValue = edtToolSearch.getText().toString();
                        if (strValue != null && !strValue.trim().equals("")) {

                            // saving the search in shared preference
                            SearchSharedPreference.addList(searchActivity, "search_preference", "SearchItems", strValue, "");

                            // Unlike a row click, this intent carries no FILTER_SEARCH extra.
                            Intent searchIntent = new Intent(searchActivity, SearchResultActivity.class);
                            searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            searchIntent.putExtra(IntentConstants.SEARCH_QUERY, strValue);
                            searchIntent.putExtra("search_acivity_name", searchActivityName);
                            searchActivity.startActivity(searchIntent);
                            toolbarSearchDialog.dismiss();

                            // enter value submission
                            AnalyticsManager.sendAnalyticsEvent(activity, AnalyticsConstants.SEARCH, AnalyticsConstants.SEARCH_SUBMIT, strValue);
                        }
                        return true;
                    }
                    return false;
                }
            });

            // Back button closes the dialog
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter is dropped before the dialog closes.
                    searchAdapter = null;
                    toolbarSearchDialog.dismiss();
                }
            });

            // Cross button clears the search text
            edtToolSearch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Index 2 is the right-hand drawable, which is present only while the
                        // cross is shown.
                        if (edtToolSearch.getCompoundDrawables()[2] != null) {
                            // Checks whether the touch landed on the cross. For example, with
                            // right edge 1000, a drawable width of 48 and total right padding of
                            // 72, a touch counts when raw x is at least 880.
                            if (event.getRawX() >= (edtToolSearch.getRight() - edtToolSearch.getCompoundDrawables()[2].getBounds().width() - edtToolSearch.getTotalPaddingRight())) {
                                // Clearing the text also runs the text watcher's empty branch.
                                edtToolSearch.setText("");
                                edtToolSearch.requestFocus(edtToolSearch.getText().length());
                                initialiseRecentSearch(searchActivity, searchActivityName, true);

                                // cancel button click event
                                AnalyticsManager.sendAnalyticsEvent(activity, AnalyticsConstants.SEARCH, AnalyticsConstants.CANCEL, "search cross");
                                // The event is consumed so the tap does not also move the cursor.
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

            imgToolMic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is cleared before recognition starts, so the recent searches show
                    // while the recogniser is open.
                    edtToolSearch.setText("");
                    SearchCommon.startVoiceRecognitionActivity(searchActivity);

                    // voice search click event
                    AnalyticsManager.sendAnalyticsEvent(activity, AnalyticsConstants.SEARCH, AnalyticsConstants.VOICE_SEARCH, null);
                }
            });

            // Search dialog visit event
            AnalyticsManager.sendAnalyticsEvent(searchActivity, AnalyticsConstants.SEARCH, "Search Intent", AnalyticsConstants.True);
            // Sends a tracking event for the search screen, in addition to the analytics event
            // above.
            AnalyticsManager.AddTrackEvent(activity, AnalyticsConstants.SEARCH);
        } catch (Exception e) {

        }

    }

    /**
     * Reads the latest response and map under the lock, and ignores them once the field has been
     * emptied. A success code with suggestions replaces the shared map with a copy, and a success
     * code without any shows the no-results message. Any other code leaves the current map, which
     * is then shown again. The adapter is rebuilt whenever the map is non-empty, and the list is
     * hidden otherwise.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {

        try {

            NewSearchResponse response;
            LinkedHashMap<String, Object> suggestions;
            // This lock pairs with synchronized(SearchCommon.this) in the thread, so the response
            // and its map are read as one consistent pair.
            synchronized (this) {
                response = searchPojo;
                suggestions = newSuggestionsMap;
            }

            //Search pojo call got returned
            if (response != null && !isEmpty) {

                //Successful response
                if (response.getErrorCode().equals("OT000")) {
                    // The code treats "OT000" as the success code, as the existing comment notes.
                    if (response.getNewsuggestions().size() > 0) {
                        // The clear empties the old map before the reference is replaced with a
                        // copy of the response's map.
                        suggestionList.clear();
                        suggestionList = new LinkedHashMap<String, Object>(suggestions);
                        if (suggestionList.size() > 0) {

                        }
                    } else {
                        suggestionList.clear();
                        searchAdapter.notifyDataSetChanged();
                        listSearch.setVisibility(View.GONE);
                        txtEmpty.setText(activity.getString(R.string.no_search_query_result));
                        txtEmpty.setVisibility(View.VISIBLE);
                    }
                }

                if (suggestionList != null && suggestionList.size() > 0) {
                    // A new adapter is built over a copy of the keys, so later changes to the map
                    // do not reach the list until the next rebuild.
                    searchAdapter = new SearchSuggestionListAdapter(activity, new ArrayList<String>(suggestionList.keySet()), true);
                    listSearch.setAdapter(searchAdapter);
                    searchAdapter.notifyDataSetChanged();

                    listSearch.setVisibility(View.VISIBLE);
                    txtEmpty.setVisibility(View.GONE);
                } else {
                    // An empty map hides the list, and any message set above stays visible.
                    listSearch.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * One thread is started per qualifying keystroke. It runs the network request off the main
     * thread, and only the newest query's result is kept.
     */
    public class SuggestionSearchThread extends Thread {
        public SuggestionSearchThread() {

        }

        public void run() {

            try {
                // The text is captured when run starts, not when the thread is created.
                String query = finalSuggestionString;
                SendToNewApi sendToNewApi = new SendToNewApi(activity);
                // This blocking network call is the reason the work runs on its own thread.
                NewSearchResponse response = sendToNewApi.searchCallForSuggestion(query);
                synchronized (SearchCommon.this) {
                    // Example: a thread for "ban" finishes after the user has typed "bank". The
                    // strings differ, so it returns without storing anything or posting.
                    if (!query.equals(finalSuggestionString)) {
                        return;
                    }
                    searchPojo = response;
                    // If the response or its map is null, searchPojo is still replaced, but the
                    // previous suggestion map is kept.
                    if (response != null && response.getNewsuggestions() != null) {
                        newSuggestionsMap = response.getNewsuggestions();
                    }
                }
                // The event is posted after the lock is released, so the main-thread handler can
                // take the lock and read the new fields.
                eventBus.post(new EventBusContext(0));
            } catch (Exception e) {
            }
        }
    }

    /**
     * At most limit locally stored products of the category whose name contains the search text,
     * as search rows with name, image, price and publisher.
     */
    public static ArrayList<ProductSearchRowItems> getOfflineProductResultByCategory(Context context, FilterContext filterContext, int category, int limit) {
        // Returns products matching the search, and any exception returns the rows gathered so
        // far.
        Cursor productCursor = null;
        ArrayList<ProductSearchRowItems> rowItems = new ArrayList<ProductSearchRowItems>();
        try {
            // Products come from the main database, while notifications come from the local
            // content database.
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);
            // The inner joins require a description and a category link. The left join keeps
            // products without a manufacturer, giving them a null mName. DISTINCT drops rows that
            // repeat every selected column.
            String query = "select DISTINCT op.product_id, opd.name, op.image, op.price, op.physical_price, op.mrp, oman.name as mName " +
                    "from oc_product as op INNER JOIN oc_product_description as opd on opd.product_id=op.product_id " +
                    "INNER JOIN oc_product_to_category as opc on opc.product_id=op.product_id " +
                    "LEFT JOIN oc_manufacturer as oman on oman.manufacturer_id=op.manufacturer_id " +
                    "where opc.category_id=? and opd.name LIKE ? limit ?";
            // Every value is bound, the limit included. For example, category 5 with limit 3
            // returns at most three products from that category.
            productCursor = db.rawQuery(query, new String[]{String.valueOf(category), "%" + filterContext.getSearchQuery() + "%", String.valueOf(limit)});
            // moveToFirst returns false on an empty cursor, which leaves the list empty.
            if (productCursor != null && productCursor.moveToFirst()) {
                while (!productCursor.isAfterLast()) {
                    ProductSearchRowItems item = new ProductSearchRowItems();
                    // Columns are read by position in SELECT order, from product_id at 0 to mName
                    // at 6.
                    int productId = productCursor.getInt(0);
                    item.setProduct_id(productId);
                    item.setProduct_name(productCursor.getString(1));
                    item.setProduct_image(productCursor.getString(2));
                    item.setProduct_price(productCursor.getInt(3));
                    item.setPhysicalPrice(productCursor.getInt(4));
                    item.setMrp(productCursor.getInt(5));
                    item.setPublisher_name(productCursor.getString(6));
                    // Every row is tagged with the category that was searched.
                    item.setProduct_type(category);
                    // Makes one extra lookup per row to find the product's exam category.
                    item.setExam_category(ProductCommon.getProductExamCategory(context, productId));
                    rowItems.add(item);
                    productCursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (productCursor != null) {
                productCursor.close();
            }
        }
        return rowItems;
    }
}
