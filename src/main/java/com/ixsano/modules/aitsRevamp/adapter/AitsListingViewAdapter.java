/*
 * Shows a RecyclerView of test rows as cards, and every row is bound through the same path.
 * onBindViewHolder fills the title and exam date through setDataInCards, sets up the grey "view
 * details" button, and shows an attempted-student count only when it is above 200. The count is
 * fetched once per row through AITSCommon, cached in the row model and announced on the EventBus;
 * later binds reuse the cached number. Tapping the card or either button opens the detail screen
 * for logged-in users or the login screen otherwise, then logs an analytics event, while
 * ListingCountDownTimer rewrites a holder's remaining-time text and buttons as time runs down.
 */
package com.ixsano.modules.aitsRevamp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aitsRevamp.AitsListingActivity;
import com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity;
import com.ixsano.modules.aitsRevamp.model.AitsListRowItemModel;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AitsListingViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Row models backing the list, held by reference, so the flags written back during binding
     * (isCallForAttmptd, numOfRgstrn) land in the caller's own list objects.
     */
    private List<AitsListRowItemModel> rowItemModelsList;
    /**
     * View-type codes; getItemViewType only ever returns CARD_TYPE or CARD_HEADING_MISSED, and
     * onCreateViewHolder inflates the plain card for CARD_TYPE and the header layout for any other
     * value.
     */
    private int CARD_TYPE = 1;
    private int CARD_HEADING_UPCOMING = 2;
    private int CARD_HEADING_ATTEMPTED = 3;
    private boolean isMissedExamCardHeadingAdded;
    private int CARD_HEADING_MISSED = 4;
     private int CARD_TYPE_NO_UPCOMING = 5;
    /**
     * Static, so this timer map is shared by every adapter instance and keeps its entries after an
     * adapter is gone until they are removed explicitly.
     */
    public static Map<Integer, ListingCountDownTimer> integerListingCountDownTimerMap = new HashMap<Integer, ListingCountDownTimer>();
    private boolean isAttemptedExamCardHeadingAdded = false;
    private int positionForHeading = 0;
    private EventBus eventBus;
    private Context sContext;
    private boolean isUserLoggedIn = false;
    private boolean isNoUpcomingExamCard = false;

    /**
     * sContext supplies strings, colours and drawables, and it is also the context used to start
     * the detail and login activities.
     */
    public AitsListingViewAdapter(Context context, List<AitsListRowItemModel> rowItemModels, EventBus eventBus) {
        this.rowItemModelsList = rowItemModels;
        this.sContext = context;
        this.eventBus = eventBus;
        // Login state is read once at construction, while openDetailActivity checks login again on
        // each click, so a login after construction still takes effect on click.
        this.isUserLoggedIn = AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext());
    }

    @Override
    public int getItemCount() {
        // Each row model yields exactly one card and no heading rows are inserted, so adapter
        // positions map directly onto list indices.
        return rowItemModelsList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every view type is bound as a ViewHolder0, since onCreateViewHolder creates nothing
        // else; any exception, including an out-of-range position, is swallowed, so a failing row
        // leaves its card partly bound instead of crashing the list.
        try {
            int viewType = holder.getItemViewType();
            ViewHolder0 viewHolder0 = (ViewHolder0) holder;
            // Always passes CARD_HEADING_MISSED, so every card has its remaining-time text hidden,
            // whatever its view type.
            setDataInCards(viewHolder0, position, CARD_HEADING_MISSED);
            viewHolder0.txtActionButtonGrey.setText(sContext.getString(R.string.view_details));
            viewHolder0.txtActionButtonGrey.setTextColor(ContextCompat.getColor(sContext, R.color.txt_color_blue));
            viewHolder0.txtActionButtonGrey.setBackground(ContextCompat.getDrawable(sContext, R.drawable.white_background_blue_round_border));

            // findViewById returns null when the inflated layout lacks this view, so this check
            // protects cards that have no header.
            if (viewHolder0.rlHeaderLayout != null) {
                viewHolder0.rlHeaderLayout.setVisibility(View.GONE);
            }
            // The first bind of a row fetches the count and flags the row, so scrolling back later
            // neither repeats the lookup nor posts the EventBus message again.
            if (!rowItemModelsList.get(position).isCallForAttmptd) {
                callToGetLatestAttemptNumber( viewHolder0.txtTotalRegister,rowItemModelsList.get(position).ltId, position);
                rowItemModelsList.get(position).isCallForAttmptd = true;
            } else {
                // Cached path with the same threshold as callToGetLatestAttemptNumber: 250 shows
                // "250 " followed by the students-attempted text, while 200 or fewer hides the
                // line.
                int registeredUsers = rowItemModelsList.get(position).numOfRgstrn;
                if (registeredUsers > 200) {

                    String message =  registeredUsers + " ";
                    message = message.concat(sContext.getString(R.string.students_attempted));

                    viewHolder0.txtTotalRegister.setText(CommonUtils.fromHtml(message));
                    viewHolder0.txtTotalRegister.setVisibility(View.VISIBLE);
                    viewHolder0.txtTotalRegister.setTextColor(ContextCompat.getColor(sContext,R.color.new_grey));
                } else {
                    viewHolder0.txtTotalRegister.setVisibility(View.GONE);
                }
            }
            // Whenever any row is bound, the host's quick action button is hidden, but only if the
            // context is an AitsListingActivity.
            if (sContext instanceof AitsListingActivity) {
                ((AitsListingActivity) sContext).quickActionButton.setVisibility(View.GONE);
            }

            // The listeners capture the position from this bind and are replaced on every rebind,
            // so a recycled holder always opens its newest row.
            viewHolder0.txtActionButtonGrey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetailActivity(position, v);
                }
            });

            viewHolder0.txtActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetailActivity(position, v);
                }
            });
            viewHolder0.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetailActivity(position, v);
                }
            });
        } catch (Exception ex) {

        }
    }



    /**
     * Looks up the attempt count for test ltId and writes it into the row only when it is above
     * 200, then updates the text view the same way the cached path in onBindViewHolder does. It
     * then posts an EventBusContext with code 9, the test id and the position for subscribers. If
     * the lookup throws, the view is left untouched and nothing is posted.
     */
    private void callToGetLatestAttemptNumber(TextView txtTotalRegister, int ltId, int position) {

        try {
            int attemptedNumber = AITSCommon.getCountOfAttemptedUser(ltId);
            if(attemptedNumber > 200){
                rowItemModelsList.get(position).numOfRgstrn = attemptedNumber;
                String message =  rowItemModelsList.get(position).numOfRgstrn + " ";
                message = message.concat(sContext.getString(R.string.students_attempted));
                txtTotalRegister.setText(CommonUtils.fromHtml(message));
                txtTotalRegister.setVisibility(View.VISIBLE);
                txtTotalRegister.setTextColor(ContextCompat.getColor(sContext,R.color.new_grey));
            }
            else{
                txtTotalRegister.setVisibility(View.GONE);
            }
            eventBus.post(new EventBusContext(9, ltId, position));
        } catch (Exception e){

        }
    }

    /**
     * Logged-in users get the detail screen with the test id and product id as extras; everyone
     * else goes to login with no extras, so the chosen test is not carried over. The analytics
     * event is sent in both branches and labelled "Missed Aits|" plus the test name.
     */
    private void openDetailActivity(int position, View v) {
        try {
            if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                Intent intent = new Intent(sContext, AitsRevampDetailActivity.class);
                intent.putExtra(IntentConstants.LIVE_TEST_ID, rowItemModelsList.get(position).ltId);
                intent.putExtra(IntentConstants.PRODUCT_ID, rowItemModelsList.get(position).getProductId());
                sContext.startActivity(intent);
            } else {
                Intent intent = new Intent(sContext, NewLoginActivity.class);
                sContext.startActivity(intent);

            }
            AnalyticsManager.sendAnalyticsEvent(sContext, "All India Test", "View Aits Result",
                    "Missed Aits".concat("|").concat(rowItemModelsList.get(position).aitsName));
        } catch (Exception ex) {

        }
    }

    /**
     * Sets the card title and the formatted exam date. For CARD_HEADING_MISSED the remaining-time
     * view is given the view-result text and then hidden.
     */
    private void setDataInCards(final ViewHolder0 viewHolder, final int position, int cardType) {

        try {
            viewHolder.txtAitsHeader.setText(rowItemModelsList.get(position).aitsName);
            setFormattedDateForExam(position, viewHolder.txtAitsSubHeaderFirst);

            if (cardType == CARD_HEADING_MISSED) {
                viewHolder.txtRemainingTime.setText(sContext.getString(R.string.view_result));
                viewHolder.txtRemainingTime.setVisibility(View.GONE);
            }


        } catch (Exception ex) {

        }
    }

    /**
     * Appends the row's start timestamp, formatted as dd MMM yyyy, to the date label and colours
     * from the label length plus one to the end of the HTML-parsed text. For example, a
     * 14-character label starts the colour at index 15, which assumes parsing leaves the label's
     * length unchanged.
     */
    private void setFormattedDateForExam(int position, TextView textView) {
        try {
            String dateSlot = sContext.getString(R.string.date_of_exam);
            String myText = dateSlot.concat("" + DateTimeHelper.getFormattedDateFromTimestamp(rowItemModelsList.get(position).ltStartDateInMilli, "dd MMM yyyy") + "");
            Spanned sp = CommonUtils.fromHtml(myText);
            SpannableString spannableString = new SpannableString(sp);
            spannableString.setSpan(new ForegroundColorSpan(sContext.getResources().getColor(R.color.primaryTextColor)), dateSlot.length() + 1, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } catch (Exception ex) {

        }
    }

    /**
     * Only position 0 can get the header layout, and only when its aitsSubCategory is 4; every
     * other row, and any failure reading the list, gets CARD_TYPE. As a side effect it sets
     * isMissedExamCardHeadingAdded, which nothing here resets.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = CARD_TYPE;
        try {
            if (position == 0) {
                if (rowItemModelsList.get(position).aitsSubCategory == 4) {
                    viewType = CARD_HEADING_MISSED;
                    isMissedExamCardHeadingAdded = true;
                }
            }
        } catch (Exception ex) {

        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // CARD_TYPE maps to the plain card layout, and every other code maps to the header
        // variant.
        if(viewType == CARD_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aits_listing_upcoming_card, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aits_listing_upcoming_card_with_header, parent, false);
        }
        return new ViewHolder0(view);
    }

    /**
     * One holder serves both layouts; a view missing from the inflated layout comes back null, so
     * any optional view needs a null check like the one on rlHeaderLayout.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {
        public TextView txtAitsHeader;
        public CardView cardView;
        public TextView txtAitsSubHeaderFirst;
        public TextView txtAitsSubHeaderSecond;
        public TextView txtActionButton;
        public TextView txtActionButtonGrey;
        public TextView txtRemainingTime;
        public TextView txtTotalRegister;
        public TextView headingText;
        public View viewDivider;
        public TextView txtRightHeaderCTA;
        public RelativeLayout rlHeaderLayout;
        public TextView txtNoUpcomingExam;
        public ViewHolder0(View itemView) {
            super(itemView);

            txtAitsHeader = (TextView) itemView.findViewById(R.id.txtHeading);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            txtAitsSubHeaderFirst = (TextView) itemView.findViewById(R.id.txtSubHeading);
            txtAitsSubHeaderSecond = (TextView) itemView.findViewById(R.id.txtSubHeading_second);
            txtActionButton = (TextView) itemView.findViewById(R.id.txtButton);
            txtActionButtonGrey = (TextView) itemView.findViewById(R.id.txtButtonGrey);
            txtRemainingTime = (TextView) itemView.findViewById(R.id.remaining_time_info);
            txtTotalRegister = (TextView) itemView.findViewById(R.id.txtStudentInfo);
            headingText = (TextView) itemView.findViewById(R.id.header_dynamic_cards);
            viewDivider = itemView.findViewById(R.id.view_divider_subheading);
            txtRightHeaderCTA = (TextView) itemView.findViewById(R.id.cta_header_dynamic_cards);
            rlHeaderLayout = (RelativeLayout) itemView.findViewById(R.id.headerDynamicCardsLyt);
            txtNoUpcomingExam = (TextView) itemView.findViewById(R.id.txt_no_aits);

        }
    }
    /**
     * Countdown bound to one holder. listKey 1 counts down to a test start and listKey 3 to a
     * result release; any other key makes ticks and finish change nothing.
     */
    public class ListingCountDownTimer extends CountDownTimer {
        public ViewHolder0 viewHolder;
        public int position;
        public int listKey;

        /**
         * cntDwnTime is handed to CountDownTimer as the tick interval in milliseconds.
         */
        public ListingCountDownTimer(long millisInFuture, int cntDwnTime, ViewHolder0 viewHolder, int listKey) {
            super(millisInFuture, cntDwnTime);

            this.viewHolder = viewHolder;
            this.listKey = listKey;
        }

        /**
         * For key 1 it switches to the start-now text and shows the primary start button; for key
         * 3 it shows the grey see-result button and hides the primary one.
         */
        @Override
        public void onFinish() {
            if (listKey == 1) {
                viewHolder.txtRemainingTime.setText(sContext.getString(R.string.start_now));
                viewHolder.txtActionButton.setText(sContext.getString(R.string.start));
                viewHolder.txtActionButton.setVisibility(View.VISIBLE);
                viewHolder.txtActionButtonGrey.setVisibility(View.GONE);

            } else if(listKey == 3) {
                viewHolder.txtActionButtonGrey.setText(sContext.getString(R.string.see_result));
                viewHolder.txtActionButtonGrey.setVisibility(View.VISIBLE);
                viewHolder.txtActionButton.setVisibility(View.GONE);
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Splits the remaining time by taking whole days, hours and minutes in turn and
            // subtracting each before the next: 1 d 2 h 3 min 4 s gives 1, 2, 3 and 4.
            long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
            String.format(Locale.ENGLISH ,"", days);
            millisUntilFinished -= TimeUnit.DAYS.toMillis(days);

            long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
            String hoursText = String.format(Locale.ENGLISH, "", hours);
            millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);

            long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
            String minutesText = String.format(Locale.ENGLISH, "", minutes);
            millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);

            long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
            String secondsText = String.format(Locale.ENGLISH, "", seconds);

            if (listKey == 1) {
                // With a day or more left the shown count adds one, so 2 days 5 hours remaining
                // reads as 3 days.
                if (days > 0) {
                    String text = sContext.getString(R.string.test_starts_in);
                    String replacedDays = text.concat(new StringBuilder("").append(days+1).append(" ").toString());
                    replacedDays = replacedDays.concat(sContext.getString(R.string.days).concat(""));
                    SpannableString spannableString = new SpannableString(CommonUtils.fromHtml(replacedDays));
                    viewHolder.txtRemainingTime.setText(spannableString);
                } else if (days == 0) {
                    String hourText = sContext.getString(R.string.test_starts_in);
                    String min = hourText.concat(" " + hoursText + " : " + minutesText + " : " + secondsText);
                    SpannableString spannableString = new SpannableString(CommonUtils.fromHtml(min));
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), hourText.length()+1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.txtRemainingTime.setText(spannableString);
                }
            } else if (listKey == 3) {
                if (days > 0) {
                    String text = sContext.getString(R.string.test_result_in);
                    String replacedDays = text.concat(new StringBuilder("").append(days+1).append(" ").toString());
                    replacedDays = replacedDays.concat(sContext.getString(R.string.days).concat(""));
                    SpannableString spannableString = new SpannableString(CommonUtils.fromHtml(replacedDays));
                    viewHolder.txtRemainingTime.setText(spannableString);
                } else if(days == 0) {
                    String hourText = sContext.getString(R.string.test_result_in);
                    String min = hourText.concat("" + hoursText + " : " + minutesText + " : " + secondsText + "");
                    SpannableString spannableString = new SpannableString(CommonUtils.fromHtml(min));
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), hourText.length()+1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.txtRemainingTime.setText(spannableString);
                }
            }

        }
    }
}
