/*
 * Backs a sticky-header list of current-affairs questions whose rows are questions, ad slots or a
 * supercharge promo card, grouped under headers built from each row's date label. getItemViewType
 * picks the row kind from the row's flags, and getView inflates or reuses the matching layout,
 * then binds question text, read/correct colouring and bookmark state. Bookmark and read state
 * come from both the row item and the static QueUpdateDataSingleton maps, and the maps win
 * whenever they hold an entry, so a bookmark tap shows on every later bind. Ad views are cached
 * per position in adViewMap and reused until clearAdMap empties the cache.
 */
package com.ixsano.modules.currentaffairs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ParseException;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdParamsLocal;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.adNetwork.AdSyncCommon;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.quebankproduct.QBQuestionOptionsInfo;
import com.ixsano.modules.revamp.notification.NewNotificationActivity;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivity;
import com.ixsano.modules.revamp.notification.SuperChargeModalActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.QuestionCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.coachmarks.Tooltip;
import com.ixsano.utils.expandableListView.StickyListHeadersAdapter;
import com.ixsano.view.rowitems.QBQueRowItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CurrentAffairActivityFragmentAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Used to inflate views, read resources and start activities, and checked with instanceof to
     * rebuild the options menu of the two notification activities.
     */
    public Context activity;
    private ArrayList<QBQueRowItem> rowItems;
    private int layoutResourceId;
    private SharedPreferences sharedPreferences;
    /**
     * View type ids returned by getItemViewType; ListView needs each of them to be below
     * getViewTypeCount.
     */
    private static final int TYPE_QUESTION = 0;
    private static final int TYPE_AD = 1;
    private static final int TYPE_SUPERCHARGE = 2;
    /**
     * Ad row views keyed by adapter position; once a position is present, getView returns the
     * stored view instead of inflating a layout and loading a new ad, and it ignores convertView.
     */
    public Map<Integer, View> adViewMap;

    /**
     * Obtained through getInstance, so every adapter instance works on the same read, correct and
     * bookmark maps.
     */
    public QueUpdateDataSingleton queUpdateDataSingleton;

    public Map<Integer, AppliedFilterData> appliedFilterDataMap;

    private boolean updateRowItem = false;
    private Tooltip.Builder favIconBuilder = null;
    private final boolean isFromBookmark;


    private String notifListAdUnit;


    /**
     * The row list is stored by reference, so later changes the caller makes to it show after
     * notifyDataSetChanged; updateResults swaps in a new list.
     */
    public CurrentAffairActivityFragmentAdapter(boolean isFromBook, Context activity, int layoutResourceId,
                                                ArrayList<QBQueRowItem> rowItems, Map<Integer, AppliedFilterData> appliedFilterDataMap, String notifListAdUnit) {
        this.isFromBookmark = isFromBook;
        this.activity = activity;
        this.rowItems = rowItems;
        this.layoutResourceId = layoutResourceId;
        this.appliedFilterDataMap = appliedFilterDataMap;
        this.queUpdateDataSingleton = QueUpdateDataSingleton.getInstance();
        this.notifListAdUnit = notifListAdUnit;

        // Default shared preferences; getView reads the "user_type_ad" integer from them when
        // deciding whether to cache an ad view early.
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        adViewMap = new HashMap<>();

    }

    /**
     * This method will change favourite icon when clicked
     */
    private void clickOnFavIcon(int position, ViewHolder viewHolder) {
        // Toggles the bookmark of the row at position. The icon, the row flag, the stored
        // favourite data, the shared fav map and the bookmark counter are updated together so
        // later binds and the options menu agree. A user who is not logged in gets a login
        // snackbar and nothing changes. Any exception is swallowed, so the steps already run
        // before it stay applied.
        try {
            if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                if (rowItems.get(position).isFavourite()) {
                    viewHolder.startIcon.setImageResource(R.drawable.my_questions);
                    rowItems.get(position).setFavStatus(false);
                    try {
                        // The same call runs for both bookmarking and unbookmarking; a failure
                        // here is ignored, so the icon, map and counter still change.
                        QuestionBankCommon.setFavQueDataForQue(IxsaNoApp.getCustomAppContext(), rowItems.get(position).getQuestion_id(), rowItems.get(position).getQc_id(),
                                rowItems.get(position).getSort_order());
                    } catch (Exception e) {
                    }
                    // Storing false rather than removing the key matters: getView treats a present
                    // false as an explicit unbookmark and overrides the row's own flag.
                    this.queUpdateDataSingleton.getFavHashMap().put(rowItems.get(position).getQuestion_id(), false);
                    // Lowers the stored bookmark count by one; the bookmark branch below raises it
                    // by one.
                    OTPreferenceManager.instance().setBookmarkItemCount(true, -1, this.activity);
                    // Only these two activity types have their options menu rebuilt; any other
                    // host keeps its current menu.
                    if (this.activity instanceof NewNotificationActivity) {
                        ((NewNotificationActivity) this.activity).invalidateOptionsMenu();
                    } else if (this.activity instanceof SeparateNotificationActivity) {
                        ((SeparateNotificationActivity) this.activity).invalidateOptionsMenu();
                    }

                    AnalyticsManager.sendAnalyticsEvent(activity, AnalyticsConstants.CURRENT_AFFAIRS, AnalyticsConstants.UNBOOKMARK, AnalyticsConstants.CA_LIST);

                } else {
                    // If value for isFavourite method is false then select
                    viewHolder.startIcon.setImageResource(R.drawable.my_question_selected);
                    rowItems.get(position).setFavStatus(true);

                    try {
                        QuestionBankCommon.setFavQueDataForQue(IxsaNoApp.getCustomAppContext(), rowItems.get(position).getQuestion_id(), rowItems.get(position).getQc_id(),
                                rowItems.get(position).getSort_order());
                        new AdParamsLocal().init(2);
                    } catch (Exception e) {
                    }

                    this.queUpdateDataSingleton.getFavHashMap().put(rowItems.get(position).getQuestion_id(), true);
                    OTPreferenceManager.instance().setBookmarkItemCount(true, 1, this.activity);
                    if (this.activity instanceof NewNotificationActivity) {
                        ((NewNotificationActivity) this.activity).invalidateOptionsMenu();
                    } else if (this.activity instanceof SeparateNotificationActivity) {
                        ((SeparateNotificationActivity) this.activity).invalidateOptionsMenu();
                    }

                    AnalyticsManager.sendAnalyticsEvent(activity, AnalyticsConstants.CURRENT_AFFAIRS, AnalyticsConstants.BOOKMARK, AnalyticsConstants.CA_LIST);
                }
            } else {
                // The snackbar is anchored to the tapped bookmark icon.
                UICommon.showSnackBarForLogin(this.activity, viewHolder.startIcon);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a plain-text share message from the question looked up by id, then opens the system
     * chooser. Each question and option string loses only its first HTML tag, because the
     * non-greedy pattern matches the shortest "<...>" span. In "<p>Text</p>" only "<p>" is
     * removed, and Html.fromHtml handles what remains.
     */
    private void showShareWindow(int questionId) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "GK Question shared");

            QBQuestionOptionsInfo queInfo = QuestionCommon.GetQBQuestionOptionsById(IxsaNoApp.getCustomAppContext(), questionId, false);
            // When the lookup returns null, a fixed resource string is shared instead of the
            // question.
            if (queInfo != null) {
                String sharableString = this.activity.getString(R.string.can_you_answer_this) + "\n";

                sharableString += Html.fromHtml(queInfo.getQ_text().replaceFirst("\\<.*?\\>", "")) + "\n";

                sharableString += "(A) " + Html.fromHtml(queInfo.getQOption1().replaceFirst("\\<.*?\\>", "")) + "\n";
                sharableString += "(B) " + Html.fromHtml(queInfo.getQOption2().replaceFirst("\\<.*?\\>", "")) + "\n";
                sharableString += "(C) " + Html.fromHtml(queInfo.getQOption3().replaceFirst("\\<.*?\\>", "")) + "\n";
                sharableString += "(D) " + Html.fromHtml(queInfo.getQOption4().replaceFirst("\\<.*?\\>", "")) + "\n";

                // Fifth option only when the question has one
                if (queInfo.getTotalOption() == 5) {
                    sharableString += "(E) " + Html.fromHtml(queInfo.getQOption5().replaceFirst("\\<.*?\\>", "")) + "\n";
                }

                // Append the install prompt
                sharableString += ("\n\nGet more such questions every day. Install the ExamPrep app for Free from here.\n\n" +
                        " Install it by searching EXAMPREP on Google play store or Visit " + " https://examprep.example/install-app.php " + " to download the free App.");


                i.putExtra(Intent.EXTRA_TEXT, sharableString);
            } else {
                i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(this.activity.getString(R.string.please_check_ot_hindiapp_android)));
            }

            // The chooser offers every app that handles ACTION_SEND with text/plain.
            this.activity.startActivity(Intent.createChooser(i, this.activity.getString(R.string.share)));

            new AdParamsLocal().init(7);

        } catch (Exception e) {
            // Any failure while building the text or launching the chooser ends here, for example
            // a null option string.
            Toast.makeText(this.activity, this.activity.getString(R.string.error_while_sharing),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Drops the cached ad views, so the next getView for those positions inflates fresh layouts
     * and loads new ads.
     */
    public void clearAdMap() {
        try {
            if (adViewMap != null) {
                adViewMap.clear();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public long getHeaderId(int position) {

        // Headers are grouped by the date of the row item
        try {
            // Rows whose labels resolve to the same calendar date get the same id, and that is how
            // the list decides where a new header starts. A label equal to the localized "today"
            // or "yesterday" string is first turned into that date in "dd MMM,yy" form; any other
            // label must already use that form. The parsed value is midnight of that date in the
            // default time zone. An unparseable label or an out-of-range position gives 0, so all
            // such rows fall into one group.
            String dateStr = null;
            if (this.rowItems.get(position).getDateModified().equalsIgnoreCase(activity.getString(R.string.today))) {
                long timeStamp = (new Date()).getTime();
                dateStr = DateTimeHelper.getFormattedDateFromTimestamp(timeStamp, "dd MMM,yy");
            } else if (this.rowItems.get(position).getDateModified().equalsIgnoreCase(activity.getString(R.string.yesterday))) {
                // Calendar subtracts the day, so month and year boundaries roll back correctly.
                Calendar cal = new GregorianCalendar();
                cal.setTime(new Date());
                cal.add(Calendar.DATE, -1);
                dateStr = DateTimeHelper.getFormattedDateFromTimestamp(cal.getTime().getTime(), "dd MMM,yy");
            } else {
                dateStr = this.rowItems.get(position).getDateModified();

            }
            // Locale.ENGLISH makes month abbreviations parse the same way whatever the device
            // locale is.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM,yy", Locale.ENGLISH);
            long milliseconds = formatter.parse(dateStr).getTime();
            return milliseconds;
        } catch (ParseException e) {
        } catch (java.text.ParseException e) {
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        try {
            HeaderHolder holder = null;
            //set the header (group) item layout
            LayoutInflater inflater = LayoutInflater.from(activity);
            // A recycled header view keeps its holder in the tag, which avoids findViewById on
            // every bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_view_header, parent, false);
                holder = new HeaderHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HeaderHolder) convertView.getTag();
            }


            //set the header title string from the row item at this position
            String header = "" + this.rowItems.get(position).getDateModified();
            // The raw label is shown, so a "today" row reads as the label while its header id uses
            // the converted date.
            holder.headerText.setText(header);

        } catch (Exception e) {
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        try {
            // An out-of-range position yields null here instead of throwing.
            return this.rowItems.get(position);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the index of the first element equal to the item, which equals position unless
        // an earlier equal element exists. For a null item, indexOf gives the first null element's
        // index or -1.
        return this.rowItems.indexOf(getItem(position));
    }

    @Override
    public int getViewTypeCount() {

        // This must exceed the largest type id getItemViewType returns, which is 2.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {

        // The ad flag is checked before the supercharge flag, so a row with both flags set is
        // shown as an ad. A failed lookup falls back to a question row.
        try {
            if (this.rowItems.get(position).isAd) {
                return TYPE_AD;
            } else if (this.rowItems.get(position).isSuperCharge) {
                return TYPE_SUPERCHARGE;
            }
        } catch (Exception e) {
        }
        return TYPE_QUESTION;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Binds in two passes: first it obtains a view for the row kind, then it applies the
        // binding for that kind. Exceptions are swallowed and whatever convertView holds at that
        // point is returned.
        ViewHolder viewHolder = null;
        AdViewHolder adViewHolder = null;
        SuperChargeHolder superChargeHolder = null;
        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            int type = getItemViewType(position);

            // Ad rows either take the view cached for this exact position or inflate a layout
            // chosen by the row's character value. Any value other than _A, _B or _C gets the grey
            // small card.
            if (type == TYPE_AD) {

                // If the view is not already rendered (cached in adViewMap) then only render
                if (!adViewMap.containsKey(position)) {
                    // inflate ad views based on character Value
                    if (this.rowItems.get(position).getCharacter().equals(AdSyncCommon._A)) {
                        // With a null parent, the layout_* attributes on the inflated root are not
                        // applied.
                        convertView = inflater.inflate(R.layout.fb_native_ad_app_theme_home_card, null);

                    } else if (this.rowItems.get(position).getCharacter().equals(AdSyncCommon._B)) {
                        convertView = inflater.inflate(R.layout.fb_app_theme_home_card_small_white_bg, null);
                    } else if (this.rowItems.get(position).getCharacter().equals(AdSyncCommon._C)) {
                        convertView = inflater.inflate(R.layout.adview_dynamic_container, null);
                    } else {
                        // inflate DFPAd Item
                        convertView = inflater.inflate(R.layout.fb_app_theme_home_card_small_grey_bg, null);
                    }

                    adViewHolder = new AdViewHolder(convertView);
                    convertView.setTag(adViewHolder);
                } else {
                    convertView = adViewMap.get(position);
                }

            } else if (type == TYPE_SUPERCHARGE) {
                // ListView hands back only recycled views of the type it was told earlier, so the
                // tag cast matches the holder class.
                if (convertView == null) {
                    // inflate supercharge card
                    convertView = inflater.inflate(R.layout.supercharge_tile, null);

                    superChargeHolder = new SuperChargeHolder(convertView);
                    convertView.setTag(superChargeHolder);
                } else {
                    superChargeHolder = (SuperChargeHolder) convertView.getTag();
                }
            } else {
                if (convertView == null) {
                    convertView = inflater.inflate(layoutResourceId, null);

                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
            }

            if (type == TYPE_AD) {

                if (!adViewMap.containsKey(position)) {
                    // Render AD views for all types of character
                    if (this.notifListAdUnit != null && !this.notifListAdUnit.isEmpty() && sharedPreferences.getInt("user_type_ad", 1) > 1) {
                        adViewMap.put(position, convertView);
                    }
                    // The cast needs the inflated root to be a LinearLayout; otherwise the
                    // exception is swallowed and the view is returned with no ad and without being
                    // cached.
                    AdShowCommon.showDFPAd((LinearLayout) convertView, this.activity.getApplicationContext(), "/YOUR_NETWORK_CODE/YOUR_AD_UNIT_ID");


                    adViewMap.put(position, convertView);
                }

            } else if (type == TYPE_SUPERCHARGE) {
                // Change visibility
                superChargeHolder.llSupercharge.setVisibility(View.VISIBLE);

                // The listener is set on each bind because a recycled card keeps whatever listener
                // it had.
                superChargeHolder.llSupercharge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // open supercharge modal
                        Intent intent = new Intent(activity, SuperChargeModalActivity.class);
                        activity.startActivity(intent);

                        try {
                            AnalyticsManager.sendAnalyticsEvent(activity, "Current Affairs Supercharge Card",
                                    "Open Supercharge Card", "Current Affairs Supercharge Card");
                        } catch (Exception e) {
                        }

                    }
                });
            } else {

                // Uses the same first-tag stripping as the share text.
                viewHolder.qText.setText(Html.fromHtml(this.rowItems.get(position).getQ_text().replaceFirst("\\<.*?\\>", "")));

                // From the row's own flags, a read row gets muted regular-weight text and a red
                // bar if wrong or a green bar if correct. An unread row gets a grey bar and bold
                // primary text.
                if (rowItems.get(position).isReadStatus()) {
                    if (rowItems.get(position).isWrong()) {
                        viewHolder.colorBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.red_shade_3));
                    } else if (rowItems.get(position).isCorrect()) {
                        viewHolder.colorBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.green_shade_3));
                    }
                    viewHolder.qText.setTextColor(ContextCompat.getColor(activity, R.color.grey_shade_20));
                    viewHolder.qText.setTypeface(Typeface.DEFAULT);
                } else {
                    viewHolder.colorBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.grey_shade_17));
                    viewHolder.qText.setTextColor(ContextCompat.getColor(activity, R.color.primaryTextColor));
                    viewHolder.qText.setTypeface(Typeface.DEFAULT_BOLD);
                }

                // Sets the base bookmark icon from the row flag, before the shared map can
                // override it.
                if (rowItems.get(position).isFavourite()) {
                    viewHolder.startIcon.setImageResource(R.drawable.my_question_selected);
                } else {
                    viewHolder.startIcon.setImageResource(R.drawable.my_questions);
                }

                // If user read the question, then set the read question colorbar and other changes
                if (this.queUpdateDataSingleton.getReadHashMap().containsKey(rowItems.get(position).getQuestionId())) {
                    if (this.queUpdateDataSingleton.getCorrectHashMap().containsKey(rowItems.get(position).getQuestionId()) &&
                            this.queUpdateDataSingleton.getCorrectHashMap().get(rowItems.get(position).getQuestionId())) {
                        viewHolder.colorBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.green_shade_3));
                    } else {
                        viewHolder.colorBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.red_shade_3));
                    }
                    viewHolder.qText.setTextColor(ContextCompat.getColor(activity, R.color.grey_shade_20));
                    viewHolder.qText.setTypeface(Typeface.DEFAULT);
                }

                // If users bookmark the question then change the icon as filled bookmark icon.
                if (this.queUpdateDataSingleton.getFavHashMap().containsKey(rowItems.get(position).getQuestionId()) &&
                        this.queUpdateDataSingleton.getFavHashMap().get(rowItems.get(position).getQuestion_id())) {
                    // The shared map's true or false overrides the row, and the value is written
                    // back into the row item so clickOnFavIcon toggles from the state on screen.
                    // With no entry, the row flag stands.
                    viewHolder.startIcon.setImageResource(R.drawable.my_question_selected);
                    rowItems.get(position).setFavStatus(true);
                } else if (this.queUpdateDataSingleton.getFavHashMap().containsKey(rowItems.get(position).getQuestionId())
                        && this.queUpdateDataSingleton.getFavHashMap().get(rowItems.get(position).getQuestion_id()) == false) {
                    // If users unbookmark the question then change the icon as blank bookmark icon.
                    viewHolder.startIcon.setImageResource(R.drawable.my_questions);
                    rowItems.get(position).setFavStatus(false);
                }

                // The anonymous listener needs a final copy. Position is captured too, so the
                // listener acts on the row bound at this moment.
                final ViewHolder finalViewHolder = viewHolder;
                // Bookmark icon listener
                viewHolder.startIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A second analytics event is sent after this call, even when the user is
                        // not logged in.
                        clickOnFavIcon(position, finalViewHolder);

                        AnalyticsManager.sendAnalyticsEvent(activity, "Current Affairs", "Bookmark", "Current Affairs");

                    }
                });
            }

        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Replaces the list reference and redraws. adViewMap is not cleared here, so cached ad views
     * stay tied to their old positions until clearAdMap runs.
     */
    public void updateResults(ArrayList<QBQueRowItem> results) {
        this.rowItems = results;
        this.notifyDataSetChanged();
        this.updateRowItem = true;

    }

    /**
     * Shifts the position down by one with no bounds check: 5 gives 4 and 0 gives -1.
     */
    public int getItemPosition(int position) {
        int pos = position - 1;
        return pos;
    }

    /**
     * Caches the child views of a question row; startIcon is the bookmark toggle found by
     * R.id.arrow_img.
     */
    public class ViewHolder {
        private TextView qText;
        private View colorBar;
        private ImageView startIcon;

        public ViewHolder(View view) {
            this.qText = (TextView) view.findViewById(R.id.element_text);
            this.colorBar = view.findViewById(R.id.color_bar);
            this.startIcon = (ImageView) view.findViewById(R.id.arrow_img);
        }
    }

    public class HeaderHolder {
        public TextView headerText;

        public HeaderHolder(View headerText) {
            this.headerText = (TextView) headerText.findViewById(R.id.header_text);
        }
    }

    /**
     * Holds an ad row's root; getView sets it as the tag but looks ad views up in adViewMap
     * instead.
     */
    public class AdViewHolder {
        public View view;

        public AdViewHolder(View v) {
            this.view = v;
        }
    }


    /**
     * Holds the promo card container that getView makes visible and clickable.
     */
    public class SuperChargeHolder {
        private LinearLayout llSupercharge;

        public SuperChargeHolder(View view) {
            this.llSupercharge = (LinearLayout) view.findViewById(R.id.ll_supercharge);
        }
    }

}
