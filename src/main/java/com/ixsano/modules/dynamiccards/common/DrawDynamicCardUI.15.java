package com.ixsano.modules.dynamiccards.common;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.OTNetworkLibrary.Interfaces.UserFeedBackResponse;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.modules.dynamiccards.cards.CommonTextImageTemplate;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.TestDashUpcomingMockCard;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.premium.CAPdfData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.ui.swipedeck.SwipeDeck;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Builds views for the dynamic cards. The caller sets inflater, context and eventBus before any
 * draw method or inner adapter runs. The adapters and click handlers read rowIndex,
 * dynamicCardsRow and cardStack from this object when they run, not when they are created.
 */
@SuppressWarnings("deprecation")
public class DrawDynamicCardUI {
    public LayoutInflater inflater;
    Context context;
    public EventBus eventBus;

    public View view = null;
    public SwipeDeck cardStack;
    public int rowIndex;
    public DynamicCardsRow dynamicCardsRow;

    private ProgressDialog pDialog;

    /**
     * Lists monthly current-affairs PDFs. Plus users get every item unlocked. Other users get an
     * item unlocked only when its status is 1.
     */
    public class PdfDownloadAdapter extends RecyclerView.Adapter {

        public List<CAPdfData> pdfList;
        public Context context;

        public class PdfViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout parentLayout;
            public TextView monthText;
            public ImageView pdfIcon, downloadIcon;

            public PdfViewHolder(View view) {
                super(view);
                parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
                pdfIcon = (ImageView) view.findViewById(R.id.iv_pdf_icon);
                downloadIcon = (ImageView) view.findViewById(R.id.iv_download_icon);
                monthText = (TextView) view.findViewById(R.id.tv_month_name);

            }
        }

        public PdfDownloadAdapter(Context context, List<CAPdfData> pdfList) {
            this.context = context;
            this.pdfList = pdfList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ca_pdf_download_card_child_view, parent, false);
            return new PdfViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            PdfViewHolder pdfViewHolder = (PdfViewHolder) holder;
            // Any exception while binding is swallowed. The row keeps whatever was set before the
            // failure, possibly without a click listener.
            try {
                if (pdfList.size() > 0) {
                    IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();

                    // Plus status overrides the per-item status. Locked and unlocked icons differ
                    // only for non-plus users.
                    if (ixsaNoPlus.isUserPlus()) {
                        Picasso.with(context).load(R.drawable.pdf_unlocked_icon).
                                placeholder(R.drawable.pdf_unlocked_icon).into(pdfViewHolder.pdfIcon);

                        Picasso.with(context).load(R.drawable.download_pdf_icon).
                                placeholder(R.drawable.download_pdf_icon).into(pdfViewHolder.downloadIcon);
                    } else {

                        // Any status other than 1, including 0 or negative values, shows the
                        // locked icons.
                        if (pdfList.get(position).getStatus() != 1) {

                            Picasso.with(context).load(R.drawable.pdf_locked_icon).
                                    placeholder(R.drawable.pdf_locked_icon).into(pdfViewHolder.pdfIcon);

                            Picasso.with(context).load(R.drawable.pdf_lock_icon).
                                    placeholder(R.drawable.pdf_lock_icon).into(pdfViewHolder.downloadIcon);
                        } else {

                            Picasso.with(context).load(R.drawable.pdf_unlocked_icon).
                                    placeholder(R.drawable.pdf_unlocked_icon).into(pdfViewHolder.pdfIcon);

                            Picasso.with(context).load(R.drawable.download_pdf_icon).
                                    placeholder(R.drawable.download_pdf_icon).into(pdfViewHolder.downloadIcon);
                        }
                    }

                    String pdfName = "";
                    // Months 1 to 12 map to a short month name followed by the year, for example
                    // month 3 of year 2020 gives the MAR string plus " 2020". Any other month
                    // leaves pdfName empty, so the row shows no text.
                    switch (pdfList.get(position).getMonth()) {

                        case 1:
                            pdfName = context.getString(R.string.JAN) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                        case 2:
                            pdfName = context.getString(R.string.FEB) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                        case 3:
                            pdfName = context.getString(R.string.MAR) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;

                        case 4:
                            pdfName = context.getString(R.string.APR) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                        case 5:
                            pdfName = context.getString(R.string.MAY) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;

                        case 6:
                            pdfName = context.getString(R.string.JUN) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                        case 7:
                            pdfName = context.getString(R.string.JUL) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;

                        case 8:
                            pdfName = context.getString(R.string.AUG) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                        case 9:
                            pdfName = context.getString(R.string.SEP) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                        case 10:
                            pdfName = context.getString(R.string.OCT) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;

                        case 11:
                            pdfName = context.getString(R.string.NOV) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                        case 12:
                            pdfName = context.getString(R.string.DEC) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                    }

                    pdfViewHolder.monthText.setText(pdfName);


                    // The listener keeps the position captured at bind time and checks plus status
                    // again on click. A user who became plus after binding can open a PDF that
                    // still shows locked icons.
                    pdfViewHolder.parentLayout.setOnClickListener(new LinearLayout.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();
                            if (ixsaNoPlus.isUserPlus()) {

                                String pdfUrl = pdfList.get(position).getUrl();
                                openInChrome(PdfDownloadAdapter.this, pdfUrl);
                            } else {

                                if (pdfList.get(position).getStatus() != 1) {

                                    String subTitle = context.getString(R.string.unlock_this_pdf_);
                                    String titles = context.getString(R.string.unlock_us_to_get_p);
                                    String hint = context.getString(R.string.you_can_get_updated_pdfs_on_every_month_st);

                                    // A locked PDF opens the unlock popup instead of its URL.
                                    PopupMaker.showPopUpDialog(context, subTitle, titles, hint, DrawDynamicCardUI.this.eventBus, ixsaNoPlus.FROM_CA_PDF_MONTH_CLICK, false);
                                } else {
                                    String pdfUrl = pdfList.get(position).getUrl();
                                    openInChrome(PdfDownloadAdapter.this, pdfUrl);
                                }
                            }
                        }

                    });
                }
            } catch (Exception w) {

            }
        }

        @Override
        public int getItemCount() {
            return pdfList.size();
        }

        /**
         * Opens the URL in Chrome when it is installed, otherwise in any app that handles
         * ACTION_VIEW. With no network it only shows a toast and starts nothing.
         */
        public static void openInChrome(PdfDownloadAdapter adapter, String pdfUrl) {
            try {

                if (!NetworkCommon.IsConnected(adapter.context)) {
                    Toast.makeText(adapter.context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                } else {

                    Intent intentPdf = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
                    // NEW_TASK is needed because adapter.context may not be an Activity.
                    intentPdf.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentPdf.setPackage("com.android.chrome");
                    try {
                        adapter.context.startActivity(intentPdf);

                    } catch (ActivityNotFoundException ex) {

                        // Chrome is not installed, let any browser handle it
                        intentPdf.setPackage(null);
                        // If no app can handle the URL, this throws again. The outer catch
                        // swallows it, so the click does nothing.
                        adapter.context.startActivity(intentPdf);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null when the card has no upcoming exams. If every exam has zero tests in the
     * current language, it returns the card view with no rows. On an exception it returns the
     * partly filled view.
     */
    public View drawTestDashUpcomingMockCard(TestDashUpcomingMockCard testDashUpcomingMockCard) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.test_dash_upcoming_topic_mock_card, null);
            LinearLayout dynamicLayoutUpcoming = (LinearLayout) view.findViewById(R.id.dynamicLayoutUpcoming);
            String header = "";
            if (testDashUpcomingMockCard.getUpcomingExams() != null && testDashUpcomingMockCard.getUpcomingExams().size() != 0) {
                for (final Map.Entry<String, UpcomingExamItems> entry : testDashUpcomingMockCard.getUpcomingExams().entrySet()) {
                    // Exams without tests in the current language are not drawn.
                    int currentTestCount = 0;

                    if (entry.getValue().getTotalTestCountMap() != null && entry.getValue().getTotalTestCountMap().size() > 0) {

                        // A Marathi-medium user also counts English tests, since keys are language
                        // ids as strings. For example, 3 Marathi plus 5 English tests gives 8. A
                        // missing key counts as 0.
                        if (LanguageManager.getLanguageMediumType(context) == MarathiLangConstants.LANG_ID) {
                            currentTestCount = (entry.getValue().getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context))) == null) ? 0 : entry.getValue().getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));
                            currentTestCount += (entry.getValue().getTotalTestCountMap().get(String.valueOf(EnglishLangConstants.LANG_ID)) == null) ? 0 : entry.getValue().getTotalTestCountMap().get(String.valueOf(EnglishLangConstants.LANG_ID));
                        } else {
                            currentTestCount = (entry.getValue().getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context))) != null) ? entry.getValue().getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context))) : 0;
                        }
                    }

                    // Exams with zero tests for the current language, or with no count map at all,
                    // are skipped.
                    if (currentTestCount > 0) {
                        View testDashUpcomingMockItemView = inflater.inflate(R.layout.testdash_upcoming_topic_item, null);

                        TextView examNameTV = (TextView) testDashUpcomingMockItemView.findViewById(R.id.headerName);
                        TextView mockCountTV = (TextView) testDashUpcomingMockItemView.findViewById(R.id.subHeaderName);

                        final RelativeLayout upcomingItemLyt = (RelativeLayout) testDashUpcomingMockItemView.findViewById(R.id.upcomingItemLyt);

                        // The short name is used unless it is null or empty. Otherwise the full
                        // name is used, which may itself be null.
                        if (entry.getValue().getExamInstanceShortName() != null
                                && !entry.getValue().getExamInstanceShortName().equalsIgnoreCase("")) {
                            header = entry.getValue().getExamInstanceShortName();
                        } else {

                            header = entry.getValue().getExamInstanceName();
                        }

                        examNameTV.setText(header);

                        String tempHeader = "";

                        // The "N tests" text needs an entry for the user's own language. A Marathi
                        // user with only English tests gets a row but no test count text.
                        if (entry.getValue().getTotalTestCountMap() != null && entry.getValue().getTotalTestCountMap().size() > 0
                                && entry.getValue().getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context))) != null) {

                            tempHeader = tempHeader + currentTestCount + " " + context.getString(R.string.tests);
                        }

                        String langAvailable = "";
                        if (entry.getValue().getLanguagesAvailable() != null
                                && entry.getValue().getLanguagesAvailable().size() > 0) {

                            Iterator it = entry.getValue().getLanguagesAvailable().iterator();

                            int index = 0;
                            while (it.hasNext()) {
                                Integer langId = (Integer) it.next();

                                // Any id that is neither Hindi nor English is labelled Marathi.
                                String lang = (langId == HindiLangConstants.LANG_ID) ? context.getString(R.string.hindi_)
                                        : (langId == EnglishLangConstants.LANG_ID) ? context.getString(R.string.english_)
                                        : context.getString(R.string.marathi_);

                                langAvailable += lang;

                                // " & " goes between labels but not after the last one. For
                                // example, [Hindi, English] gives "Hindi & English", and a single
                                // language gives just its label.
                                if (index < entry.getValue().getLanguagesAvailable().size() - 1) {
                                    langAvailable += " & ";
                                }
                                index++;
                            }
                        }

                        // langAvailable starts as "" and is never null. Only the empty check
                        // matters.
                        if (langAvailable != null && !langAvailable.equalsIgnoreCase("")) {

                            // The " | " separator is added only when the test count text was
                            // added, so the line never starts with a separator.
                            if (entry.getValue().getTotalTestCountMap() != null && entry.getValue().getTotalTestCountMap().size() > 0
                                    && entry.getValue().getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context))) != null) {

                                tempHeader += " | ";
                            }

                            tempHeader += langAvailable;
                        }

                        // Segments are joined with " | ". For example, 12 tests, Hindi and
                        // English, and 340 students give "12 tests | Hindi & English | 340
                        // students" (labels come from string resources).
                        if (entry.getValue().getStudentsCount() > 0) {

                            if (!tempHeader.equalsIgnoreCase("")) {
                                tempHeader += " | ";
                            }
                            tempHeader += entry.getValue().getStudentsCount() + " " + context.getString(R.string.students);
                        }

                        mockCountTV.setText(tempHeader);

                        upcomingItemLyt.setOnClickListener(
                                new RelativeLayout.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(context, NewTestListActivity.class);
                                        // The map key is the upcoming exam id as a decimal string.
                                        // It is parsed only when the row is clicked.
                                        intent.putExtra(IntentConstants.UPCOMING_EXAM_ID, Integer.parseInt(entry.getKey()));
                                        // CLEAR_TOP removes activities above an existing
                                        // NewTestListActivity in the task instead of stacking a
                                        // second one on top.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);

                                        try {
                                            // An analytics failure is ignored so it cannot affect
                                            // navigation, which has already started.
                                            AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page",
                                                    "View Available Tests", entry.getValue().getExamInstanceName());
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                        );

                        dynamicLayoutUpcoming.addView(testDashUpcomingMockItemView);

                    }
                }

                // setMargins takes pixels, so these margins are not scaled by screen density.
                LinearLayout.LayoutParams row_params = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                row_params.setMargins(16, 4, 16, 4);
                view.setLayoutParams(row_params);
            } else {
                view = null;
            }
        } catch (Exception e) {

            // The same layout params are applied after a failure so a partly built card keeps the
            // card spacing.
            LinearLayout.LayoutParams row_params = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            row_params.setMargins(16, 4, 16, 4);
            if (view != null) {
                view.setLayoutParams(row_params);
            }
        }
        return view;
    }

    /**
     * Grid of template items, showing at most itemCount entries.
     */
    public class GridListAdapter extends BaseAdapter {

        public LinkedList<CommonTextImageTemplate> list;
        public int itemCount;


        public GridListAdapter(LinkedList<CommonTextImageTemplate> list, int itemCount) {
            this.list = list;
            this.itemCount = itemCount;
        }


        @Override
        public int getCount() {
            // Shows the smaller of itemCount and the list size. For example, 10 items with
            // itemCount 6 shows 6, and 4 items with itemCount 6 shows 4.
            return itemCount > list.size() ? list.size() : itemCount;
        }

        @Override
        public Object getItem(int position) {

            // Returns the position as an Integer, not the template object.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is not reused. Each call inflates a new item view.
            View view1 = inflater.inflate(R.layout.pd_manufacturer_item_layout, parent, false);

            ImageView productImage = (ImageView) view1.findViewById(R.id.productImagePd);
            TextView productNameTxt = (TextView) view1.findViewById(R.id.productNamePd);
            TextView productCountTxt = (TextView) view1.findViewById(R.id.productCountPd);
            RelativeLayout itemLyt = (RelativeLayout) view1.findViewById(R.id.pd_manuf_item_lyt);

            try {
                // The name is parsed as HTML, so markup in it is rendered rather than shown as
                // text.
                productNameTxt.setText(Html.fromHtml(list.get(position).getName()));

                Picasso.with(context).load(list.get(position).getImageUrl())
                        .placeholder(R.drawable.product_placeholder)
                        .into(productImage);


                itemLyt.setOnClickListener(new RelativeLayout.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A new presenter is created on each click, using the row index and row at
                        // click time.
                        DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                        dynamicCardCTAPresenter.handleCTAClick(list.get(position).getClickCTA());
                    }

                });
            } catch (Exception w) {

            }
            return view1;
        }
    }

    /**
     * One swipeable follow card per map entry. The key is an exam id string and the value is the
     * card heading. Positions follow the map's insertion order.
     */
    public class SwipeDeckAdapter extends BaseAdapter {

        private LinkedHashMap<String, String> map;
        private int examId;
        private Context context;

        public SwipeDeckAdapter(Context context, LinkedHashMap<String, String> map, int examId) {
            this.map = map;
            this.examId = examId;
            this.context = context;
        }

        @Override
        public int getCount() {
            return map.size();
        }

        @Override
        public Object getItem(int position) {
            // Converts the key set to an array on every call to reach the key at this position.
            return map.get(map.keySet().toArray()[position]);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // Only a fresh view is built here. A non-null convertView is returned as is, with the
            // heading and listeners from its earlier position.
            if (convertView == null) {

                try {
                    // Only numeric keys are valid; anything else drops the card
                    Integer.parseInt(map.keySet().toArray()[position].toString());
                    final String header = map.get(map.keySet().toArray()[position]);
                    convertView = inflater.inflate(R.layout.follow_upcoming_exam_card, null);
                    final TextView noBTN = (TextView) convertView.findViewById(R.id.noBtn);
                    final TextView yesBTN = (TextView) convertView.findViewById(R.id.yesBtn);

                    TextView topHeader = (TextView) convertView.findViewById(R.id.topHeader);
                    TextView heading = (TextView) convertView.findViewById(R.id.header_dynamic_cards);
                    heading.setMinLines(2);
                    heading.setText(header);
                    topHeader.setText(String.format(context.getString(R.string.your_selected_exam_), AccountCommon.getExamNameById(this.examId)));

                    noBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignore swipes the top card left. Follow swipes it right. Both log
                            // analytics afterwards and ignore analytics failures.
                            cardStack.swipeTopCardLeft(180);

                            try {
                                AnalyticsManager.sendAnalyticsEvent(SwipeDeckAdapter.this.context, "Upcoming Exam Follow Card",
                                        "Ignore Upcoming Exam", header);
                            } catch (Exception e) {

                            }
                        }
                    });

                    yesBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardStack.swipeTopCardRight(180);

                            try {
                                AnalyticsManager.sendAnalyticsEvent(SwipeDeckAdapter.this.context, "Upcoming Exam Follow Card",
                                        "Follow Upcoming Exam", header);
                            } catch (Exception e) {

                            }
                        }
                    });
                    LinearLayout.LayoutParams row_params = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    row_params.setMargins(16, 4, 16, 4);
                    convertView.setLayoutParams(row_params);

                } catch (Exception e) {
                    // On failure the cart drop timer is reset and event 200 is posted for this
                    // row. convertView may still be null when returned.
                    AccountCommon.setCartDropTimer(context, 0);
                    eventBus.post(new EventBusContext(200, rowIndex, null));

                }
            }
            return convertView;
        }
    }

    private AlertDialog feedBackDialog;

    /**
     * Sends user feedback off the main thread, then posts all dialog, toast and event work to the
     * main looper.
     */
    public class SaveResponseThread extends Thread {
        public Context context;
        public String feedBackText;
        public int feedBackType;

        public SaveResponseThread(Context context, String feedBackText, int feedBackType) {
            this.context = context;
            this.feedBackText = feedBackText;
            this.feedBackType = feedBackType;
        }

        public void run() {
            super.run();
            try {
                SendToNewApi sendToNewApi = new SendToNewApi(this.context);
                final String result = sendToNewApi.saveUserFeedBackData(context, feedBackText, feedBackType);

                // Toasts, dialog dismissal and event posting run on the main thread through this
                // handler.
                Handler handler = new Handler(context.getMainLooper());

                handler.post(new Runnable() {
                    public void run() {

                        try {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                            // A null or blank response closes only the progress dialog. The
                            // feedback dialog stays open with a generic error toast.
                            if (result == null || result.trim().isEmpty()) {
                                Toast.makeText(context, context.getString(R.string.something_went_wrong_), Toast.LENGTH_SHORT).show();
                            } else {

                                Gson gson = new Gson();
                                UserFeedBackResponse userFeedBackResponse = gson.fromJson(result, UserFeedBackResponse.class);

                                // OT000 marks success. The feedback dialog is closed, the cancel
                                // time is recorded, the cart drop timer is reset, and event 200 is
                                // posted for this row.
                                if (userFeedBackResponse.getErrorCode().equalsIgnoreCase(SyncApiConstants.OT000)) {

                                    try {
                                        // feedBackDialog may not be set. The failure is swallowed
                                        // so the remaining success steps still run.
                                        feedBackDialog.dismiss();
                                    } catch (Exception e) {

                                    }
                                    AccountCommon.setlastTimeCardCancelled(context);
                                    AccountCommon.setCartDropTimer(context, 0);
                                    EventBusContext ebtc = new EventBusContext(200, rowIndex, null);
                                    eventBus.post(ebtc);

                                } else {
                                    // Any other error code shows the server's message and leaves
                                    // the feedback dialog open.
                                    Toast.makeText(context, userFeedBackResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (Exception e) {


                        }
                    }
                });
            } catch (Exception e) {

            }

        }
    }
}
