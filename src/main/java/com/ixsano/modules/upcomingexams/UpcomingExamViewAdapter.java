/*
 * Supplies list rows for upcoming exams. Each row shows the month and day of the exam's first
 * important-date end date, the exam instance name, and a strip of four labelled icon circles.
 * getView reuses inflated rows through a ViewHolder kept in the view's tag, fills the text from
 * the item at that position, then rebuilds the circle strip with circleViewLayoutDraw. Clicks go
 * to ClickOnListener, which learns what was clicked from a request-type code; a circle click shows
 * that circle's label as a short toast.
 */
package com.ixsano.modules.upcomingexams;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.model.data.profile.ImportantDates;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.utils.DateTimeHelper;

import java.util.List;

public class UpcomingExamViewAdapter extends BaseAdapter{

    /**
     * Request-type codes handed to ClickOnListener and compared in its onClick; the circles use
     * CIRCLE_CLICK_MY_UPCOMING_EXAM and the details button uses ADD_TO_INTERESTED_CLICK.
     */
    private static final int ADD_TO_INTERESTED_CLICK = 4;
    private static final int RESET_JSON = 5;
    private static final int NOT_INTERESTED_CLICK = 3;
    private static final int CIRCLE_CLICK_MY_UPCOMING_EXAM = 1;

    private Context mContext;
    private List<UpcomingExamItems> upcomingExamsDatas;
    private List<String> strings;
    private LayoutInflater inflater;
    /**
     * Holder of the row being bound, reassigned on every getView call, so it refers to the current
     * row only while that call runs and listeners must not read it later.
     */
    private ViewHolder mViewHolder;

    public UpcomingExamViewAdapter(Context mContext, List<UpcomingExamItems> upcomingExamsDatas) {
        super();
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.upcomingExamsDatas = upcomingExamsDatas;
    }

    @Override
    public int getCount() {
        return upcomingExamsDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return upcomingExamsDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids stay tied to items only while the list is
        // not reordered or changed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so one is inflated and given a
        // new holder as its tag; otherwise the holder stored on the recycled row is reused, which
        // skips the findViewById lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.adapter_upcoming_exam, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Takes the first value of the item's important-dates map in that map's iteration order;
        // an empty map makes the array index throw, and nothing in getView catches it.
        String endDate = ((ImportantDates) upcomingExamsDatas.get(position).getImportantDates().values().toArray()[0]).getEndDateType();

        // The end date is converted to milliseconds and formatted twice, once with pattern "MMM"
        // and once with "dd", joined by a newline to give a two-line month-over-day label.
        mViewHolder.examDate.setText(DateTimeHelper.getFormattedDateFromTimestamp(DateTimeHelper.getMilliSecondsFromDate(endDate), "MMM")+"\n"+DateTimeHelper.getFormattedDateFromTimestamp(DateTimeHelper.getMilliSecondsFromDate(endDate), "dd"));
        mViewHolder.examName.setText(upcomingExamsDatas.get(position).getExamInstanceName());

        // Built with the int constructor, so the listener carries the row position as indexOfView
        // and leaves circleName null.
        mViewHolder.detailsButton.setOnClickListener(new ClickOnListener(ADD_TO_INTERESTED_CLICK, position));

        // Runs on every bind, including recycled rows, so the circle strip is rebuilt from scratch
        // each time a row is shown.
        circleViewLayoutDraw(mViewHolder.circleLayout);

        return convertView;
    }


    /**
     * Each constructor sets only one of indexOfView or circleName, leaving the other at its
     * default of 0 or null; onClick picks its branch from requestType alone.
     */
    public class ClickOnListener implements View.OnClickListener {
        private int indexOfView;
        private CharSequence circleName;
        private int requestType = 0;

        public ClickOnListener(int requestType, CharSequence circleName) {
            this.requestType = requestType;
            this.circleName = circleName;
        }

        public ClickOnListener(int requestType, int indexOfView) {
            this.requestType = requestType;
            this.indexOfView = indexOfView;
        }

        @Override
        public void onClick(View v) {
            try {
                // circleName is set only by the CharSequence constructor. The circles below are
                // built with that constructor and their label.
                if (requestType == CIRCLE_CLICK_MY_UPCOMING_EXAM){
                    // The toast text is the label the circle was built with, for example the
                    // full-schedule string for the first circle.
                    Toast.makeText(mContext, circleName, Toast.LENGTH_SHORT).show();
                } else if(requestType == ADD_TO_INTERESTED_CLICK) {
                }
            } catch (Exception e) {
                // Any failure while handling a click is logged and swallowed, so that click has no
                // effect.
                DebugHandler.LogException(e);
            }
        }
    }


    /*
    Circular information layout
     */
    @SuppressWarnings("deprecation")
    private void circleViewLayoutDraw(LinearLayout circleLinearLayout) {

        // Scratch arrays sized to the four loop passes; index i holds the label and icon of circle
        // i.
        String moreInforText[] = new String[4];
        int moreInfoImage[] = new int[4];
        try {
            LayoutInflater inflater = (LayoutInflater) circleLinearLayout
                    .getContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);

            // The typeface is created from assets on each call, so once per bound row.
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_light.ttf");

            circleLinearLayout.setGravity(4);
            circleLinearLayout.removeAllViews();

            // Each call replaces any children circleLinearLayout already has with exactly four
            // circles.
            for (int i = 0; i < 4; i++) {
                View childLayout = null;

                // Inflating with a null parent drops any layout params from the inflated layout's
                // root, which is why params are set explicitly below before the child is added.
                childLayout = inflater.inflate(
                        R.layout.circle_view_upcoming_exam, null);

                ImageView imgCircle = (ImageView) childLayout.findViewById(R.id.img_inside_circle);
                TextView textView = (TextView) childLayout.findViewById(R.id.txt_circle);

                RelativeLayout relativeLayout = (RelativeLayout) childLayout.findViewById(R.id.relative_circle_text);
                relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                // The index chooses the circle: 0 full schedule, 1 study material, 2 cut-off, 3
                // exam info, each with its own drawable.
                if(i==0){
                    moreInforText[i]=mContext.getString(R.string.full_schedule);
                    moreInfoImage[i]= R.drawable.inspection;
                    imgCircle.setImageResource(moreInfoImage[i]);
                }else if (i==1){
                    moreInforText[i]=mContext.getString(R.string.study_material_upcoming);
                    moreInfoImage[i]= R.drawable.book_shelf;
                    imgCircle.setImageResource(moreInfoImage[i]);
                }else if (i==2){
                    moreInforText[i]=mContext.getString(R.string.check_cut_off);
                    moreInfoImage[i]= R.drawable.report_card;
                    imgCircle.setImageResource(moreInfoImage[i]);
                }else if (i==3){
                    moreInforText[i]=mContext.getString(R.string.see_exam_info);
                    moreInfoImage[i]= R.drawable.info;
                    imgCircle.setImageResource(moreInfoImage[i]);
                }

                textView.setText(moreInforText[i]);
                textView.setTypeface(tf);
                // Each circle's listener carries its label.
                relativeLayout.setOnClickListener(new ClickOnListener(CIRCLE_CLICK_MY_UPCOMING_EXAM, moreInforText[i]));

                // Width and height wrap content with weight 1f on every child, so the four circles
                // share any spare space in the LinearLayout equally; the margins are one pixel
                // above and below.
                TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.WRAP_CONTENT,
                        TableLayout.LayoutParams.WRAP_CONTENT, 1f);
                tableRowParams.setMargins(0, 1, 0, 1);
                childLayout.setLayoutParams(tableRowParams);

                circleLinearLayout.addView(childLayout);
            }
        }catch (Exception e){
            // An exception part-way through leaves only the circles added so far in the layout; it
            // is logged, not rethrown.
            DebugHandler.LogException(e);
        }
    }

    /**
     * Looks up a row's child views once per inflated row so that recycled rows reuse them.
     */
    class ViewHolder{

        private TextView examName;
        private TextView detailsButton;
        private TextView applicationDateType;
        private TextView examDate;
        private LinearLayout circleLayout;

        public ViewHolder(View root){
            // A failed lookup or cast is logged rather than thrown, leaving that field and every
            // one after it null, and getView would then fail on them.
            try {

                examName = (TextView) root.findViewById(R.id.txt_exam_name_header);
                detailsButton = (TextView) root.findViewById(R.id.img_favourite);
                applicationDateType = (TextView) root.findViewById(R.id.txt_application_date_type);
                examDate = (TextView) root.findViewById(R.id.card_time_exam);
                circleLayout = (LinearLayout) root.findViewById(R.id.linear_layout_circle_view);

            }catch(Exception e){
                DebugHandler.LogException(e);
            }
        }
    }
}
