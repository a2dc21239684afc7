package com.ixsano.modules.dynamiccards.common;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.model.data.upcoming.TopicsItems;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.presenter.LanguageManager;
import java.util.LinkedHashMap;
import java.util.Map;

import views.LayoutInflaterHelper;

/**
 * Holds the adapters that draw upcoming exam and topic cards. Both inner adapters read context, so
 * it must be set before any bind.
 */
public class DrawDynamicCardUI
{
    public View view = null;
    Context context;

    /**
     * User upcoming mock test card that are category wise
     */
    public class UserUpcomingExamMockTestCardAdapter extends RecyclerView.Adapter<UserUpcomingExamMockTestCardAdapter.MyViewHolder>
    {
        private LinkedHashMap<String, UpcomingExamItems> upcomingExams;
        /**
         * Holders keyed by adapter position, filled during binding.
         */
        private Map<Integer, MyViewHolder> integerMyViewHolderMap;
        public LinkedHashMap<String, TopicsItems> topics;

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position)
        {
            if (upcomingExams != null && upcomingExams.size() > 0)
            {
                // Adapter position selects the key at that index in insertion order, so position
                // must be below the map's size. The key array is rebuilt on every bind, which
                // costs time linear in the map's size.
                final UpcomingExamItems items = upcomingExams.get(upcomingExams.keySet().toArray()[position]);
                if (items != null)
                {
                    // An empty short name falls back to the full instance name. A short name of
                    // only spaces is not empty and is shown as it is.
                    if (items.getExamInstanceShortName() != null && !items.getExamInstanceShortName().equalsIgnoreCase(""))
                    {
                        holder.upcomingExamTxtName.setText(items.getExamInstanceShortName());
                    }

                    else
                    {
                        holder.upcomingExamTxtName.setText(items.getExamInstanceName());
                    }

                    // Forced visible because a recycled holder may come from a row where this view
                    // was changed.
                    holder.upcomingExamTxtName.setVisibility(View.VISIBLE);

                    if (items.getCountOfFullLength() > 0)
                    {
                        holder.fullLengthTest.setVisibility(View.VISIBLE);
                        // The count both selects the plural form and fills the number in the
                        // string. For example, 1 gives the singular form and 3 gives the plural
                        // form with "3".
                        holder.fullLengthTest.setText(context.getResources().getQuantityString(R.plurals.full_length_tests, items.getCountOfFullLength(), items.getCountOfFullLength()));
                    }

                    else
                    {
                        holder.fullLengthTest.setVisibility(View.GONE);
                    }

                    if (items.getCountOfpreviouspaper() > 0)
                    {
                        holder.prevPaperCountText.setVisibility(View.VISIBLE);
                        holder.prevPaperCountText.setText(context.getResources().getQuantityString(R.plurals.previous_year_papers, items.getCountOfpreviouspaper(), items.getCountOfpreviouspaper()));
                    }

                    else
                    {
                        holder.prevPaperCountText.setVisibility(View.GONE);
                    }

                    if (items.getCountOfSectional() > 0)
                    {
                        holder.sectionalCountText.setVisibility(View.VISIBLE);
                        holder.sectionalCountText.setText(context.getResources().getQuantityString(R.plurals.sectional_tests, items.getCountOfSectional(), items.getCountOfSectional()));
                    }

                    else
                    {
                        holder.sectionalCountText.setVisibility(View.GONE);
                    }

                    // The strict comparison means a count of exactly 100 is hidden. Only 101 and
                    // above are shown.
                    if (items.getStudentsCount() > 100)
                    {
                        holder.txtStudentCount.setVisibility(View.VISIBLE);
                        holder.txtStudentCount.setText(context.getString(R.string.n_students, items.getStudentsCount()));
                    }
                    else
                    {
                        holder.txtStudentCount.setVisibility(View.GONE);
                    }

                    holder.btnStart.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context, NewTestListActivity.class);

                            @SuppressWarnings("unchecked")
                            Map.Entry<Object, UpcomingExamItems> mEntry = (Map.Entry<Object, UpcomingExamItems>)upcomingExams.entrySet().toArray()[position];

                            // The exam key must parse as an integer, or this throws
                            // NumberFormatException inside the click handler. Topic keys below are
                            // passed on as strings.
                            intent.putExtra(IntentConstants.UPCOMING_EXAM_ID, Integer.parseInt(mEntry.getKey().toString()));
                            // CLEAR_TOP finishes activities above an existing NewTestListActivity
                            // in the task instead of stacking another copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    });
                }

                // Only the first holder bound to each position is kept. A recycled holder rebound
                // to a position that is already stored does not replace the stored one.
                if (!integerMyViewHolderMap.containsKey(position))
                {
                    integerMyViewHolderMap.put(position, holder);
                }
            }

            // This is not an else branch. When both maps hold entries, this block runs after the
            // exam block on the same holder and its text, counts and click listener replace the
            // exam values.
            if (topics != null && topics.size() > 0)
            {
                final TopicsItems items = topics.get(topics.keySet().toArray()[position]);

                if (items != null)
                {
                    holder.upcomingExamTxtName.setText(items.getSectionName());

                    holder.upcomingExamTxtName.setVisibility(View.VISIBLE);

                    if (items.getCountOfFullLength() > 0)
                    {
                        holder.fullLengthTest.setVisibility(View.VISIBLE);
                        holder.fullLengthTest.setText(context.getResources().getQuantityString(R.plurals.full_length_tests, items.getCountOfFullLength(), items.getCountOfFullLength()));
                    }

                    else
                    {
                        holder.fullLengthTest.setVisibility(View.GONE);
                    }

                    if (items.getCountOfpreviouspaper() > 0)
                    {
                        holder.prevPaperCountText.setVisibility(View.VISIBLE);
                        holder.prevPaperCountText.setText(context.getResources().getQuantityString(R.plurals.previous_year_papers, items.getCountOfpreviouspaper(), items.getCountOfpreviouspaper()));
                    }

                    else
                    {
                        holder.prevPaperCountText.setVisibility(View.GONE);
                    }

                    if (items.getCountOfSectional() > 0)
                    {
                        holder.sectionalCountText.setVisibility(View.VISIBLE);
                        // Topic sectional counts use the plurals.tests resource, not
                        // sectional_tests as exams do.
                        holder.sectionalCountText.setText(context.getResources().getQuantityString(R.plurals.tests, items.getCountOfSectional(), items.getCountOfSectional()));
                    }

                    else
                    {
                        holder.sectionalCountText.setVisibility(View.GONE);
                    }

                    if (items.getStudentsCount() > 100)
                    {
                        holder.txtStudentCount.setVisibility(View.VISIBLE);
                        holder.txtStudentCount.setText(context.getString(R.string.n_students, items.getStudentsCount()));
                    }

                    else
                    {
                        holder.txtStudentCount.setVisibility(View.GONE);
                    }

                    holder.btnStart.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context, NewTestListActivity.class);

                            @SuppressWarnings("unchecked")
                            Map.Entry<Object, TopicsItems> mEntry = (Map.Entry<Object, TopicsItems>) topics.entrySet().toArray()[position];

                            // Topic ids travel as strings under TOPIC_ID, unlike exam ids, which
                            // are sent as int.
                            intent.putExtra(IntentConstants.TOPIC_ID, mEntry.getKey().toString());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    });
                }

                if (!integerMyViewHolderMap.containsKey(position))
                {
                    integerMyViewHolderMap.put(position, holder);
                }
            }
        }


        @Override
        @NonNull
        public UserUpcomingExamMockTestCardAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View itemView = null;
            // attachToRoot is false because RecyclerView attaches the item view itself.
            itemView = LayoutInflaterHelper.inflate(parent, R.layout.user_upcoming_mocktest_not_attempted_card, parent, false);

            return new UserUpcomingExamMockTestCardAdapter.MyViewHolder(itemView);
        }

        /**
         * Binds the views of the mock test card layout. Lookups that find no matching id leave the
         * field null.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            public TextView upcomingExamTxtName, upcmgSubText;
            public TextView fullLengthTest, prevPaperCountText;
            public TextView sectionalCountText, txtStudentCount;
            public TextView btnStart;

            // Views for already attempted exams
            public RelativeLayout attemptedRl;
            public LinearLayout llDetails, llStartTest, llContinue;
            public TextView totalTestText, txtPercentCmplt;
            public ProgressBar prgBar;
            public TextView txtContinueAttempt;

            private View view;

            public MyViewHolder(View view)
            {
                super(view);

                this.view = view;
                upcomingExamTxtName = (TextView) view.findViewById(R.id.upcoming_exam_text);
                upcmgSubText = (TextView) view.findViewById(R.id.upcoming_exam_subtext);

                fullLengthTest = (TextView)view.findViewById(R.id.txt_full_length);
                prevPaperCountText = (TextView)view.findViewById(R.id.txt_prev_paper);

                sectionalCountText = (TextView)view.findViewById(R.id.txt_sectional_count);

                txtStudentCount = (TextView)view.findViewById(R.id.txt_attempt_count);
                btnStart = (TextView) view.findViewById(R.id.button_start);

                attemptedRl = (RelativeLayout)view.findViewById(R.id.attempted_rl);
                totalTestText = (TextView)view.findViewById(R.id.no_of_test);
                txtPercentCmplt = (TextView)view.findViewById(R.id.percent_complete);
                prgBar = (ProgressBar)view.findViewById(R.id.progressbar);

                txtContinueAttempt = (TextView)view.findViewById(R.id.btn_continue);

                llDetails = (LinearLayout)view.findViewById(R.id.llDetails);
                llStartTest = (LinearLayout)view.findViewById(R.id.ll_start_test);
                llContinue = (LinearLayout)view.findViewById(R.id.continue_ll);
            }

            /**
             * GONE removes the row from layout, not only from sight, so it takes no space.
             */
            public void hideView()
            {
                if (view != null)
                {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One header card per exam, or per topic when there are no exams. Both maps are shared by
     * reference with the caller.
     */
    public class UpcomingHeaderAdapter extends RecyclerView.Adapter
    {
        public LinkedHashMap<String, UpcomingExamItems> upcomingExams;
        public LinkedHashMap<String, TopicsItems> topics;

        public UpcomingHeaderAdapter(LinkedHashMap<String, UpcomingExamItems> upcomingExams, LinkedHashMap<String, TopicsItems> topics)
        {
            this.upcomingExams = upcomingExams;
            this.topics = topics;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflaterHelper.inflate(parent, R.layout.upcoming_header_card, parent, false);
            return new UpcomingHeaderViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            UpcomingHeaderViewHolder viewHolder = (UpcomingHeaderViewHolder) holder;

            // Any failure while binding leaves the card as it was, including text left from a
            // recycled row.
            try
            {
                // Exams take priority over topics, which matches getItemCount. Topics are bound
                // only when no exam is present.
                if (upcomingExams != null && upcomingExams.size() > 0)
                {
                    final UpcomingExamItems items = upcomingExams.get(upcomingExams.keySet().toArray()[position]);

                    try
                    {
                        // With Marathi selected, the count is read under the English language id.
                        // Every other language reads it under its own medium type. If that key is
                        // absent, the title and count views are not touched.
                        if (LanguageManager.isMarathiLanguage(context))
                        {
                            if (items != null && items.getTotalTestCountMap() != null && items.getTotalTestCountMap().size() > 0 &&
                                    items.getTotalTestCountMap().containsKey(String.valueOf(EnglishLangConstants.LANG_ID)))
                            {
                                if (items.getExamInstanceShortName() != null && !items.getExamInstanceShortName().equalsIgnoreCase(""))
                                {
                                    viewHolder.titleText.setText(items.getExamInstanceShortName());
                                } else
                                {
                                    viewHolder.titleText.setText(items.getExamInstanceName());
                                }
                                // The map value is unboxed twice: once to choose the plural form
                                // and once as the number shown. A null value throws, and the inner
                                // catch absorbs it.
                                viewHolder.testCountText.setText(context.getResources().getQuantityString(R.plurals.test_sameline, items.getTotalTestCountMap().get(String.valueOf(EnglishLangConstants.LANG_ID)), items.getTotalTestCountMap().get(String.valueOf(EnglishLangConstants.LANG_ID))));
                            }
                        }
                        else
                        {
                            if (items != null && items.getTotalTestCountMap() != null && items.getTotalTestCountMap().size() > 0 &&
                                    items.getTotalTestCountMap().containsKey(String.valueOf(LanguageManager.getLanguageMediumType(context))))
                            {
                                if (items.getExamInstanceShortName() != null && !items.getExamInstanceShortName().equalsIgnoreCase(""))
                                {
                                    viewHolder.titleText.setText(items.getExamInstanceShortName());
                                } else
                                {
                                    viewHolder.titleText.setText(items.getExamInstanceName());
                                }
                                viewHolder.testCountText.setText(context.getResources().getQuantityString(R.plurals.test_sameline, items.getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context))), items.getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context)))));
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        // Ignored: the click listener is still set below
                    }
                    // This is set after the inner try, so the card stays clickable even when the
                    // title or count could not be filled.
                    viewHolder.cardView.setOnClickListener(new UpcomingExamClickListener(this, position));
                }

                else if (topics != null && topics.size() > 0)
                {
                    // A null entry still gets a click listener, while its text is left unchanged.
                    final TopicsItems topicsItems = topics.get(topics.keySet().toArray()[position]);

                    if (topicsItems != null)
                    {
                        viewHolder.titleText.setText(topicsItems.getSectionName());
                        viewHolder.testCountText.setText(context.getResources().getQuantityString(R.plurals.test_sameline,
                                topicsItems.getTotalTestCount(), topicsItems.getTotalTestCount()));
                    }

                    viewHolder.cardView.setOnClickListener(new TopicClickListener(this, position));
                }
            }
            catch (Exception ex)
            {
                // Ignored: the card is left as it is
            }
        }

        @Override
        public int getItemCount()
        {
            // Must follow the same priority as onBindViewHolder. Otherwise positions would index
            // into the wrong map.
            if (upcomingExams != null && upcomingExams.size() > 0)
            {
                return upcomingExams.size();
            }

            else if (topics != null && topics.size() > 0)
            {
                return topics.size();
            }

            return 0;
        }

        public class UpcomingHeaderViewHolder extends RecyclerView.ViewHolder
        {
            public TextView titleText, testCountText;
            public CardView cardView;

            public UpcomingHeaderViewHolder(View itemView)
            {
                super(itemView);
                titleText = (TextView)itemView.findViewById(R.id.upcoming_exam_text);
                testCountText = (TextView)itemView.findViewById(R.id.no_of_test_text);
                cardView = (CardView)itemView.findViewById(R.id.card_view);
            }
        }
    }

}
