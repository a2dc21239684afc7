package com.ixsano.modules.dynamiccards.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.model.data.upcoming.TopicsItems;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.IconMenuCardTplItem;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.utils.CommonUtils;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Builds dynamic card views. The inner adapters and timer read context, inflater and
 * dynamicCardsRow from this instance, so these must be set before they are used.
 */
public class DrawDynamicCardUI
{
    Context context;
    public DynamicCardsRow dynamicCardsRow;
    public LayoutInflater inflater;

    /**
     * Countdown for a test card. In state 1 it counts down to the start, and in state 2 to the
     * end. Any other state leaves the views untouched on tick and on finish.
     */
    public class CountDownTimerAits extends CountDownTimer
    {
        private TextView txtViewInfo;
        private int aitsState; // 1 if not started 2 if started
        private TextView actionButton;
        private TextView actionButtonGrey;

        /**
         * aitsState is unboxed here, so a null value throws.
         */
        public CountDownTimerAits(long startTime, int interval, TextView txtViewInfo, Integer aitsState, TextView actionButton, TextView actionButtonGrey)
        {
            super(startTime, interval);
            this.txtViewInfo = txtViewInfo;
            this.aitsState = aitsState;
            this.actionButton = actionButton;
            this.actionButtonGrey = actionButtonGrey;
        }

        @Override
        public void onFinish()
        {
            // When the start countdown ends, the active start button replaces the grey one.
            if(aitsState == 1)
            {
                // set updated message when timer is finished
                txtViewInfo.setText(context.getString(R.string.start_now));
                actionButton.setText(context.getString(R.string.start));
                actionButton.setVisibility(View.VISIBLE);
                actionButtonGrey.setVisibility(View.GONE);
            }
            else if(aitsState == 2)
            {
                actionButtonGrey.setText(context.getString(R.string.view_details));
                actionButtonGrey.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                txtViewInfo.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onTick(long millis)
        {
            try
            {
                // Each unit is taken off before the next smaller one is read. This keeps hours at
                // 0-23 and minutes and seconds at 0-59. For example, 90,061,000 ms gives 1 day,
                // then 01, 01 and 01.
                long days = TimeUnit.MILLISECONDS.toDays(millis);
                millis -= TimeUnit.DAYS.toMillis(days);
                long hour = TimeUnit.MILLISECONDS.toHours(millis);
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                String hourString = String.format(Locale.ENGLISH, "%02d", hour);
                millis -= TimeUnit.HOURS.toMillis(hour);
                long min = TimeUnit.MILLISECONDS.toMinutes(millis);
                String minString = String.format(Locale.ENGLISH, "%02d", min);
                millis -= TimeUnit.MINUTES.toMillis(min);
                long sec = TimeUnit.MILLISECONDS.toSeconds(millis);
                String secString = String.format(Locale.ENGLISH, "%02d", sec);
                String info;
                if(aitsState == 1)
                {
                    if(days > 0)
                    {
                        info = context.getString(R.string.test_starts_in);
                        // Whole days are shown one higher, so any partial day counts as a full
                        // day. For example, 90,061,000 ms left shows "2 days", not 1 day 01:01:01.
                        info = info.concat(" " + (days + 1) + " ");
                        info = info.concat(context.getString(R.string.days).concat(""));
                        SpannableString boldInfo = new SpannableString(CommonUtils.fromHtml(info));
                        txtViewInfo.setText(boldInfo);
                    }
                    else if(days == 0)
                    {
                        info = context.getString(R.string.test_starts_in);
                        info = info.concat(" " + hourString + " : " + minString + " : " + secString);
                        SpannableString boldInfo = new SpannableString(CommonUtils.fromHtml(info));
                        ForegroundColorSpan boldColor = new ForegroundColorSpan(Color.RED);
                        // The red span starts one past the raw prefix length to skip the space
                        // added before the clock. This assumes fromHtml keeps the prefix's length.
                        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                        boldInfo.setSpan(boldColor, context.getString(R.string.test_starts_in).length()+1, boldInfo.length(), 33);
                        txtViewInfo.setText(boldInfo);
                    }
                }
                else if(aitsState == 2)
                {
                    if(days > 0)
                    {
                        info = context.getString(R.string.test_ends_in);
                        info = info.concat(" " + (days + 1) + " ");
                        info = info.concat(context.getString(R.string.days).concat(" "));
                        SpannableString boldInfo = new SpannableString(CommonUtils.fromHtml(info));
                        txtViewInfo.setText(boldInfo);
                    }
                    else if(days == 0)
                    {
                        info = context.getString(R.string.test_ends_in);
                        info = info.concat(" " + hourString + " : " + minString + " : " + secString + " ");
                        SpannableString boldInfo = new SpannableString(CommonUtils.fromHtml(info));
                        ForegroundColorSpan boldColor = new ForegroundColorSpan(Color.RED);
                        boldInfo.setSpan(boldColor, context.getString(R.string.test_ends_in).length()+1, boldInfo.length(), 33);
                        txtViewInfo.setText(boldInfo);
                    }
                }
            }
            catch(Exception exp)
            {

            }
        }
    }

    /**
     * Grid adapter over an insertion-ordered map. A grid position selects the key at that index in
     * the map's iteration order.
     */
    public class GridIconDrivenMenu extends BaseAdapter
    {
        public LinkedHashMap<String,IconMenuCardTplItem> data;
        public boolean drawAll;
        public int itemCount;

        public GridIconDrivenMenu(LinkedHashMap<String, IconMenuCardTplItem> data, int itemCount,boolean drawAllArg)
        {
            this.data = data;
            this.itemCount = itemCount;
            this.drawAll = drawAllArg;
        }

        @Override
        public int getCount()
        {
            // An itemCount of 0 means no limit. Otherwise the count is capped at the map size. For
            // example, itemCount 6 with 4 entries gives 4.
            if(drawAll || itemCount == 0)
                return data.size();
            else
                return itemCount <= data.size() ? itemCount : data.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the mapped item.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View gridView;
            gridView = inflater.inflate(R.layout.icon_menu_card_tpl_item, parent, false);
            try
            {
                ImageView imageView = (ImageView)gridView.findViewById(R.id.image_view_dc);
                TextView textView = (TextView) gridView.findViewById(R.id.text_view_dc);
                TextView textViewKeyCounter = (TextView) gridView.findViewById(R.id.countKeys);
                if(dynamicCardsRow.getSubType() != null)
                {
                    // The key counter is shown only for rows with a sub type and a stored count
                    // above zero.
                    if(OTPreferenceManager.instance().getNotificationKeyCounter(data.keySet().toArray()[position].toString()) > 0)
                    {
                        new DynamicCardsUtils(context).handleKeyCounter(textViewKeyCounter,data.keySet().toArray()[position].toString());
                    }
                }
                textView.setText(data.get(data.keySet().toArray()[position]).getTitle());
                // An icon is loaded only for a non-null, non-empty URL. Otherwise the image view
                // keeps whatever the layout gives it.
                if(data.get(data.keySet().toArray()[position]).getIconUrl()  != null)
                    if(!data.get(data.keySet().toArray()[position]).getIconUrl().equalsIgnoreCase(""))
                    {
                        // The default icon, chosen by key and sub type, is both the placeholder
                        // while loading and the image shown on failure.
                        int idefaultICon = new DynamicCardsUtils(context).getIconId(data.keySet().toArray()[position].toString(),dynamicCardsRow.getSubType());
                        // Icons are scaled to fit within 70x70 without cropping.
                        Picasso.with(context).load(data.get(data.keySet().toArray()[position]).getIconUrl()).resize(70,70).centerInside()
                                .error(idefaultICon)
                                .placeholder(idefaultICon)
                                .into(imageView);
                    }
            }
            catch(Exception exp)
            {
            }
            return gridView;
        }
    }

    /**
     * RecyclerView adapter for upcoming exam or topic cards. Rows are redrawn through refreshCard
     * using holders kept by position in integerMyViewHolderMap.
     */
    public class UserUpcomingExamMockTestCardAdapter extends RecyclerView.Adapter<UserUpcomingExamMockTestCardAdapter.MyViewHolder>
    {
        private LinkedHashMap<String,UpcomingExamItems> upcomingExams;
        private Map<Integer, MyViewHolder> integerMyViewHolderMap;
        public LinkedHashMap<String,TopicsItems> topics;

        public UserUpcomingExamMockTestCardAdapter(LinkedHashMap<String,UpcomingExamItems> upcomingExams,LinkedHashMap<String,TopicsItems> topics)
        {
            this.upcomingExams = upcomingExams;
            integerMyViewHolderMap = new LinkedHashMap<>();
            this.topics = topics;
        }

        @Override
        public int getItemCount()
        {
            if(topics != null && topics.size() > 0)
                return topics.size();
            else if (upcomingExams != null && upcomingExams.size() > 0)
                return upcomingExams.size();
            else
                return 0;
        }

        public void refreshCard(int position, Map.Entry<String,UpcomingExamItems> holder, Map.Entry<String,TopicsItems> topicsEntry)
        {
            if(holder != null)
            {
                // The position comes from the key's insertion order in upcomingExams. A key that
                // is not present gives -1, and nothing is updated.
                int index = new ArrayList<String>(upcomingExams.keySet()).indexOf(holder.getKey());
                // Only holders already stored in this map under that position are refreshed. Other
                // rows keep their current state.
                if (integerMyViewHolderMap != null && integerMyViewHolderMap.containsKey(index)) {
                    MyViewHolder menu = integerMyViewHolderMap.get(index);
                    String title = holder.getValue().getExamInstanceName();
                    final int totalTests = holder.getValue().getTotalSumOfTest();
                    final int attemptCompleted = holder.getValue().getCountOfAttempt();

                    // A zero total returns before the division below. It also returns before the
                    // topicsEntry part of this method, so a topic passed in the same call is not
                    // refreshed.
                    if (holder.getValue().getTotalSumOfTest() == 0) {
                        menu.llDetails.setVisibility(View.GONE);
                        menu.llStartTest.setVisibility(View.GONE);
                        menu.attemptedRl.setVisibility(View.GONE);
                        menu.txtContinueAttempt.setVisibility(View.GONE);

                        menu.totalTestText.setText(context.getResources().getString(R.string.no_test_available));
                        return;

                    } else {
                        if (holder.getValue().getCountOfAttempt() > 0) {
                            menu.llDetails.setVisibility(View.GONE);
                            menu.llStartTest.setVisibility(View.GONE);
                            menu.attemptedRl.setVisibility(View.VISIBLE);

                            menu.totalTestText.setText(context.getResources().getQuantityString(R.plurals.test_sameline, holder.getValue().getTotalSumOfTest(), holder.getValue().getTotalSumOfTest()));

                            // The multiply and divide are done on ints before the result is
                            // widened to float, so the fraction is dropped. For example, 2 of 3
                            // attempted gives 200 / 3 = 66, shown as "66%".
                            float percent = (holder.getValue().getCountOfAttempt() * 100) / holder.getValue().getTotalSumOfTest();
                            menu.txtPercentCmplt.setText(String.valueOf((int) percent).concat("%"));

                            // All tests attempted gives green styling, otherwise orange. The sub
                            // text is the same in both cases.
                            if (holder.getValue().getTotalSumOfTest() == holder.getValue().getCountOfAttempt()) {
                                menu.btnStart.setBackgroundResource(R.drawable.green_background_rounded_corners);
                                menu.txtPercentCmplt.setTextColor(ContextCompat.getColor(context, R.color.green_shade_bright));
                                menu.upcmgSubText.setText(context.getString(R.string.complete_your_test_to_beat_topper));
                                menu.prgBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.green_shade_bright), PorterDuff.Mode.SRC_IN);
                                menu.prgBar.setProgress((int) percent);
                            } else {
                                menu.btnStart.setBackgroundResource(R.drawable.orange_background_rounded_corners);
                                menu.txtPercentCmplt.setTextColor(ContextCompat.getColor(context, R.color.orange_shade));
                                menu.upcmgSubText.setText(context.getString(R.string.complete_your_test_to_beat_topper));
                                menu.prgBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.orange_shade), PorterDuff.Mode.SRC_IN);
                                menu.prgBar.setProgress((int) percent);
                            }
                            menu.llContinue.setVisibility(View.VISIBLE);

                            menu.upcmgSubText.setVisibility(View.VISIBLE);

                        } else {
                            menu.llContinue.setVisibility(View.GONE);
                            menu.llDetails.setVisibility(View.VISIBLE);
                            menu.llStartTest.setVisibility(View.VISIBLE);
                            menu.attemptedRl.setVisibility(View.GONE);

                            // full length test
                            if (holder.getValue().getCountOfFullLength() > 0) {
                                menu.fullLengthTest.setText(context.getResources().getQuantityString(R.plurals.full_length_tests, holder.getValue().getCountOfFullLength(), holder.getValue().getCountOfFullLength()));
                                menu.fullLengthTest.setVisibility(View.VISIBLE);
                            } else {
                                menu.fullLengthTest.setVisibility(View.GONE);
                            }

                            // previous paper
                            if (holder.getValue().getCountOfpreviouspaper() > 0) {
                                menu.prevPaperCountText.setText(context.getResources().getQuantityString(R.plurals.previous_year_papers, holder.getValue().getCountOfpreviouspaper(), holder.getValue().getCountOfpreviouspaper()));
                                menu.prevPaperCountText.setVisibility(View.VISIBLE);
                            } else {
                                menu.prevPaperCountText.setVisibility(View.GONE);
                            }

                            // sectional
                            if (holder.getValue().getCountOfSectional() > 0) {
                                menu.sectionalCountText.setText(context.getResources().getQuantityString(R.plurals.sectional_tests, holder.getValue().getCountOfSectional(), holder.getValue().getCountOfSectional()));
                                menu.sectionalCountText.setVisibility(View.VISIBLE);
                            } else {
                                menu.sectionalCountText.setVisibility(View.GONE);
                            }

                            // The student count is shown only above 100.
                            if (holder.getValue().getStudentsCount() > 100) {
                                menu.txtStudentCount.setText(context.getString(R.string.n_students, holder.getValue().getStudentsCount()));
                                menu.txtStudentCount.setVisibility(View.VISIBLE);
                            } else {
                                menu.txtStudentCount.setVisibility(View.GONE);
                            }
                        }
                    }
                    // The listener is set on every refresh and replaces any earlier one. It reads
                    // the entry passed to this call.
                    menu.txtContinueAttempt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, NewTestListActivity.class);
                            Set<Map.Entry<String,UpcomingExamItems>> entry = upcomingExams.entrySet();
                            // The exam key must be a numeric string, or parseInt throws inside the
                            // click handler.
                            intent.putExtra(IntentConstants.UPCOMING_EXAM_ID, Integer.parseInt(holder.getKey()));
                            // CLEAR_TOP makes an existing NewTestListActivity in the task come to
                            // the front, dropping the activities above it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    });
                }
            }
            if(topicsEntry != null)
            {
                // Topic positions follow the insertion order of topics. This matches getItemCount,
                // which prefers topics when the map is non-empty.
                int index = new ArrayList<String>(topics.keySet()).indexOf(topicsEntry.getKey());
                if (integerMyViewHolderMap != null && integerMyViewHolderMap.containsKey(index)) {
                    MyViewHolder menu = integerMyViewHolderMap.get(index);
                    String title = topicsEntry.getValue().getSectionName();
                    final int totalTests = topicsEntry.getValue().getTotalTestCount();
                    final int attemptCompleted = topicsEntry.getValue().getCountOfAttempt();

                    if (topicsEntry.getValue().getCountOfAttempt() > 0) {
                        menu.llDetails.setVisibility(View.GONE);
                        menu.llStartTest.setVisibility(View.GONE);
                        menu.attemptedRl.setVisibility(View.VISIBLE);
                        menu.totalTestText.setText(context.getResources().getQuantityString(R.plurals.test_sameline, topicsEntry.getValue().getTotalTestCount(), topicsEntry.getValue().getTotalTestCount()));

                        // Integer division as above. The percentage drops its fraction before the
                        // cast to float.
                        float percent = (topicsEntry.getValue().getCountOfAttempt() * 100) / topicsEntry.getValue().getTotalTestCount();
                        menu.txtPercentCmplt.setText(String.valueOf((int) percent).concat("%"));

                        if (topicsEntry.getValue().getTotalTestCount() == topicsEntry.getValue().getCountOfAttempt()) {
                            menu.btnStart.setBackgroundResource(R.drawable.green_background_rounded_corners);
                            menu.txtPercentCmplt.setTextColor(ContextCompat.getColor(context, R.color.green_shade_bright));
                            menu.upcmgSubText.setText(context.getString(R.string.complete_your_test_to_beat_topper));
                            menu.prgBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.green_shade_bright), PorterDuff.Mode.SRC_IN);
                            menu.prgBar.setProgress((int) percent);
                        } else {
                            menu.btnStart.setBackgroundResource(R.drawable.orange_background_rounded_corners);
                            menu.txtPercentCmplt.setTextColor(ContextCompat.getColor(context, R.color.orange_shade));
                            menu.upcmgSubText.setText(context.getString(R.string.complete_your_test_to_beat_topper));
                            menu.prgBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.orange_shade), PorterDuff.Mode.SRC_IN);
                            menu.prgBar.setProgress((int) percent);
                        }
                        menu.llContinue.setVisibility(View.VISIBLE);
                        menu.upcmgSubText.setVisibility(View.VISIBLE);
                    } else {
                        menu.llContinue.setVisibility(View.GONE);
                        menu.llDetails.setVisibility(View.VISIBLE);
                        menu.llStartTest.setVisibility(View.VISIBLE);
                        menu.attemptedRl.setVisibility(View.GONE);

                        // full length test
                        if (topicsEntry.getValue().getCountOfFullLength() > 0) {
                            menu.fullLengthTest.setText(context.getResources().getQuantityString(R.plurals.full_length_tests, topicsEntry.getValue().getCountOfFullLength(), topicsEntry.getValue().getCountOfFullLength()));
                            menu.fullLengthTest.setVisibility(View.VISIBLE);
                        } else {
                            menu.fullLengthTest.setVisibility(View.GONE);
                        }

                        // previous paper
                        if (topicsEntry.getValue().getCountOfpreviouspaper() > 0) {
                            menu.prevPaperCountText.setText(context.getResources().getQuantityString(R.plurals.previous_year_papers, topicsEntry.getValue().getCountOfpreviouspaper(), topicsEntry.getValue().getCountOfpreviouspaper()));
                            menu.prevPaperCountText.setVisibility(View.VISIBLE);
                        } else {
                            menu.prevPaperCountText.setVisibility(View.GONE);
                        }

                        // sectional
                        if (topicsEntry.getValue().getCountOfSectional() > 0) {
                            menu.sectionalCountText.setText(context.getResources().getQuantityString(R.plurals.tests, topicsEntry.getValue().getCountOfSectional(), topicsEntry.getValue().getCountOfSectional()));
                            menu.sectionalCountText.setVisibility(View.VISIBLE);
                        } else {
                            menu.sectionalCountText.setVisibility(View.GONE);
                        }

                        if (topicsEntry.getValue().getStudentsCount() > 100) {
                            menu.txtStudentCount.setText(context.getString(R.string.n_students, topicsEntry.getValue().getStudentsCount()));
                            menu.txtStudentCount.setVisibility(View.VISIBLE);
                        } else {
                            menu.txtStudentCount.setVisibility(View.GONE);
                        }
                    }
                    menu.txtContinueAttempt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, NewTestListActivity.class);
                            Set<Map.Entry<String,TopicsItems>> entry = topics.entrySet();
                            // Unlike the exam branch, the topic key is passed as the raw string.
                            intent.putExtra(IntentConstants.TOPIC_ID, topicsEntry.getKey());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }
}
