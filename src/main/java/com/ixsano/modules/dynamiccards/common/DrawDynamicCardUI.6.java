package com.ixsano.modules.dynamiccards.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import helpers.TextBuilder;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.model.data.profile.ImportantDates;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.EventCardTemplateAITS;
import com.ixsano.modules.dynamiccards.cards.EventCardTemplateUpcoming;
import com.ixsano.modules.dynamiccards.cards.TplExamCalendar;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;

import de.greenrobot.event.EventBus;
import java.util.Map;

public class DrawDynamicCardUI
{
    public DynamicCardsRow dynamicCardsRow;
    public int rowIndex;
    Context context;
    public LayoutInflater inflater;
    public EventBus eventBus;

    public View drawEventCardTemplateAITS(final EventCardTemplateAITS _EventCardTemplateAITS) {
        LinearLayout llParent = null;
        TextView txtTestHeading = null;
        TextView txtTestSubHeading = null;
        TextView txtTestName = null;
        TextView btnStartTest;
        TextView remainingTimeInfo = null;
        TextView btnTestInProgressGrey;
        TextView txtStudentsAttempted = null;
        TextView txtInviteFriends = null;
        TextView liveTag = null;
        String examName;

        View _eventItemView = inflater.inflate(R.layout.aits_listing_upcoming_card, null);
        llParent = (LinearLayout) _eventItemView.findViewById(R.id.ll_parent);
        txtTestName = (TextView) _eventItemView.findViewById(R.id.txtHeading);
        CardView card = (CardView) _eventItemView.findViewById(R.id.card_view);
        btnStartTest = (TextView) _eventItemView.findViewById(R.id.txtButton);
        btnTestInProgressGrey = (TextView) _eventItemView.findViewById(R.id.txtButtonGrey);
        txtTestSubHeading = (TextView) _eventItemView.findViewById(R.id.txtSubHeading);
        remainingTimeInfo = (TextView) _eventItemView.findViewById(R.id.remaining_time_info);
        txtStudentsAttempted = (TextView) _eventItemView.findViewById(R.id.txtStudentInfo);
        liveTag = (TextView) _eventItemView.findViewById(R.id.liveTag);
        txtInviteFriends = (TextView) _eventItemView.findViewById(R.id.txtButtonLinkAIT);
        examName = _EventCardTemplateAITS.getTitleText();

        if (llParent != null) {
            setMargins(llParent, 0, 0, 0, 0);
            llParent.setPadding(40, 40, 40, 40);
        }
        final ProgressBar progress = (ProgressBar) _eventItemView.findViewById(R.id.prgbarActionButton);
        final TextView progressInfo = (TextView) _eventItemView.findViewById(R.id.prgTextActionButton);
        if (_EventCardTemplateAITS.getBottomButtonText() != null && !_EventCardTemplateAITS.getBottomButtonText().equals("")) {
            if (_EventCardTemplateAITS.getBottomButtonText().equals(context.getString(R.string.start_now))) {
                btnStartTest.setVisibility(View.VISIBLE);
                liveTag.setVisibility(View.VISIBLE);
                btnTestInProgressGrey.setVisibility(View.GONE);
                btnStartTest.setText(Html.fromHtml(_EventCardTemplateAITS.getBottomButtonText()));
                btnStartTest.setEnabled(true);
            } else {
                btnStartTest.setVisibility(View.GONE);
                liveTag.setVisibility(View.GONE);
                btnTestInProgressGrey.setVisibility(View.VISIBLE);
                btnTestInProgressGrey.setText(Html.fromHtml(_EventCardTemplateAITS.getBottomButtonText()));
                btnTestInProgressGrey.setEnabled(true);
            }
            card.setEnabled(true);
        } else {
            progress.setVisibility(View.VISIBLE);
            progressInfo.setVisibility(View.VISIBLE);
            btnTestInProgressGrey.setVisibility(View.GONE);
            btnStartTest.setVisibility(View.GONE);
            card.setEnabled(false);
        }

        if (_EventCardTemplateAITS.getTitleText() != null && !_EventCardTemplateAITS.getTitleText().equalsIgnoreCase("")) {
            txtTestName.setText(Html.fromHtml(_EventCardTemplateAITS.getTitleText()));
        } else {
            txtTestName.setVisibility(View.GONE);
        }

        if (_EventCardTemplateAITS.getEventStartDate() != null) {
            final long mLaunchingTimeInMillis = _EventCardTemplateAITS.getEventStartDate().getTime();
            long remaingTime = 0;
            final long mEndTimeInMillis = _EventCardTemplateAITS.getEventEndDate().getTime();
            String testdateofExamDate = DateTimeHelper.getFormattedDateFromTimestamp(mLaunchingTimeInMillis, "dd MMM yyyy");
            txtTestSubHeading.setText(context.getString(R.string.date_of_exam).concat(testdateofExamDate));
            final TextView countDownView = remainingTimeInfo;
            final int mEventState = _EventCardTemplateAITS.getEventState();
            if (mEventState == 1) {
                if (CommonDataWrapper.getInstance().needAITSTileReminder(_EventCardTemplateAITS.getLiveTestId())) {
                    txtStudentsAttempted.setVisibility(View.GONE);
                    txtInviteFriends.setText(context.getString(R.string.add_reminder));
                    txtInviteFriends.setPaintFlags(txtInviteFriends.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtInviteFriends.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent calIntent = null;
                                Uri logoUri = DeepLinkManager.getWebUrlLiveTest(context, examName, _EventCardTemplateAITS.getLiveTestId());
                                calIntent = new Intent(Intent.ACTION_INSERT)
                                        .setData(CalendarContract.Events.CONTENT_URI)
                                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, _EventCardTemplateAITS.getEventStartDate().getTime())
                                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, _EventCardTemplateAITS.getEventEndDate().getTime())
                                        .putExtra(CalendarContract.Events.TITLE, examName + " by SamplePrep")
                                        .putExtra(CalendarContract.Events.ALL_DAY, true)
                                        .putExtra(CalendarContract.Events.EVENT_LOCATION, "" + logoUri)
                                        .putExtra(CalendarContract.Events.DESCRIPTION, "All India Test by SamplePrep." + " Click here to attempt now ---> " + logoUri)
                                        .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
                                context.startActivity(calIntent);

                                try {
                                    AnalyticsManager.sendAnalyticsEvent(context, "All India Test", "AIT TILE Add To Calender", examName);
                                } catch (Exception ex) {

                                }

                                CommonDataWrapper.getInstance().setAITSReminderStatus(_EventCardTemplateAITS.getLiveTestId());
                            } catch (Exception ex) {
                            }
                        }
                    });
                    txtInviteFriends.setVisibility(View.VISIBLE);
                } else {
                    txtStudentsAttempted.setVisibility(View.GONE);
                    txtInviteFriends.setText(context.getString(R.string.invite_friends));
                    txtInviteFriends.setPaintFlags(txtInviteFriends.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtInviteFriends.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                Uri logoUri = DeepLinkManager.getWebUrlLiveTest(context, examName, _EventCardTemplateAITS.getLiveTestId());
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey ! I am inviting you to take " + examName + ".Take this FREE " + "All India Test with me on SamplePrep App. Click here to know more :  " + logoUri);
                                sendIntent.setType("text/plain");
                                context.startActivity(sendIntent);
                                AnalyticsManager.sendAnalyticsEvent(context, "All India Test", "Share Ait Tile", examName);
                            } catch (Exception ex) {
                            }
                        }
                    });
                    txtInviteFriends.setVisibility(View.VISIBLE);
                }
                btnTestInProgressGrey.setTextColor(ContextCompat.getColor(context, R.color.white));
                btnTestInProgressGrey.setBackground(ContextCompat.getDrawable(context, R.drawable.orange_background_rounded_corners));
            } else {
                btnTestInProgressGrey.setTextColor(ContextCompat.getColor(context, R.color.white));
                btnTestInProgressGrey.setBackground(ContextCompat.getDrawable(context, R.drawable.green_background_rounded_corners));
                if (mEventState == 8) {
                    txtInviteFriends.setText(context.getString(R.string.invite_friends));
                    txtInviteFriends.setPaintFlags(txtInviteFriends.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtInviteFriends.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                Uri logoUri = DeepLinkManager.getWebUrlLiveTest(context, examName, _EventCardTemplateAITS.getLiveTestId());
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey ! I am inviting you to take " + examName + ".Take this FREE " + "All India Test with me on SamplePrep App. Click here to know more :  " + logoUri);
                                sendIntent.setType("text/plain");
                                context.startActivity(sendIntent);
                                AnalyticsManager.sendAnalyticsEvent(context, "All India Test", "Share Ait Tile", examName);
                            } catch (Exception ex) {

                            }
                        }
                    });
                    txtInviteFriends.setVisibility(View.VISIBLE);
                }
            }
            long mCurrentTimeMillis = System.currentTimeMillis();
            countDownView.setVisibility(View.VISIBLE);
            if (mEventState == 2) {
                remaingTime = mEndTimeInMillis - System.currentTimeMillis();

                if (remaingTime < 0) {
                    remaingTime = 0;
                }
                final long time = remaingTime;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownView.setBackground(ContextCompat.getDrawable(context, R.drawable.light_blue_background_round_border));
                        new CountDownTimerAits(time, 1000, countDownView, mEventState, btnStartTest, btnTestInProgressGrey).start();
                    }
                });

                setFormattedDateForExam(_EventCardTemplateAITS.getEventStartDate(), _EventCardTemplateAITS.getEventEndDate(), txtTestSubHeading);
            } else if (mEventState == 1) {
                remaingTime = mLaunchingTimeInMillis - System.currentTimeMillis();


                if (remaingTime < 0) {
                    remaingTime = 0;
                }
                setFormattedDateForExam(_EventCardTemplateAITS.getEventStartDate(), _EventCardTemplateAITS.getEventEndDate(), txtTestSubHeading);
                final long time = remaingTime;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownView.setBackground(ContextCompat.getDrawable(context, R.drawable.light_blue_background_round_border));
                        new CountDownTimerAits(time, 1000, countDownView, mEventState, btnStartTest, btnTestInProgressGrey).start();
                    }
                });
            }

        } else {
            txtTestSubHeading.setVisibility(View.GONE);
        }
        if (_EventCardTemplateAITS.getNoOfAttempted() != 0 && _EventCardTemplateAITS.getNoOfAttempted() > 200) {
            txtStudentsAttempted.setText(CommonUtils.fromHtml(TextBuilder.begin("")
                    .append(_EventCardTemplateAITS.getNoOfAttempted()).append(" ").toString().concat(context.getString(R.string.students_attempted))));
            txtStudentsAttempted.setVisibility(View.VISIBLE);
            txtStudentsAttempted.setTextColor(ContextCompat.getColor(context, R.color.new_grey));
        } else {
            txtStudentsAttempted.setVisibility(View.GONE);
        }
        btnStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    handleAITSClick(_EventCardTemplateAITS.getBottomButtonCTA());
                } catch (Exception ex) {
                }
            }
        });

        btnTestInProgressGrey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    handleAITSClick(_EventCardTemplateAITS.getBottomButtonCTA());
                } catch (Exception ex) {
                }
            }
        });

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAITSClick(_EventCardTemplateAITS.getBottomButtonCTA());
            }
        });
        long maximumTime = System.currentTimeMillis();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 4, 16, 4);
        _eventItemView.setLayoutParams(params);
        return _eventItemView;
    }


    public View drawEventCardTemplateUpcoming(final EventCardTemplateUpcoming _EventCardTemplateUpcoming){
        View _eventItemView = inflater.inflate(R.layout.event_card_upconing, null);
        TextView headerTopTextView = (TextView) _eventItemView.findViewById(R.id.headerTopDc);
        TextView cta_bottom_dynamic_cards_header = (TextView) _eventItemView.findViewById(R.id.cta_header_dynamic_cards);
        TextView dateLeftTextView = (TextView) _eventItemView.findViewById(R.id.dateLeftDc);
        TextView headerTextView = (TextView) _eventItemView.findViewById(R.id.headerDc);
        TextView subDescTextView = (TextView) _eventItemView.findViewById(R.id.subDescDc);
        TextView alertTextView = (TextView) _eventItemView.findViewById(R.id.alertDc);
        TextView cta_bottom_dynamic_cards = (TextView) _eventItemView.findViewById(R.id.cta_bottom_dynamic_cards);
        TextView scheduleTxt = (TextView) _eventItemView.findViewById(R.id.scheduleTxt);
        TextView studyMaterialTxt = (TextView) _eventItemView.findViewById(R.id.studyMaterialTxt);
        TextView ExamInfoTxt = (TextView) _eventItemView.findViewById(R.id.ExamInfoTxt);
        TextView CuttOffTxt = (TextView) _eventItemView.findViewById(R.id.CuttOffTxt);
        LinearLayout bottomLayoutEvnet = (LinearLayout) _eventItemView.findViewById(R.id.bottomLayoutEventCard);
        final ImageView cancelCardButton = (ImageView) _eventItemView.findViewById(R.id.cross_btn);
        LinearLayout cardLayout = (LinearLayout) _eventItemView.findViewById(R.id.cardLayout);
        String eventDate = "";

        if (_EventCardTemplateUpcoming.getCardCTA() != null){
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(_EventCardTemplateUpcoming.getCardCTA());
                }
            });
        }

        cta_bottom_dynamic_cards_header.setVisibility(View.GONE);
        alertTextView.setVisibility(View.GONE);
        if(_EventCardTemplateUpcoming.isBottomLayoutAvailable()){
            bottomLayoutEvnet.setVisibility(View.VISIBLE);
        }
        else {
            bottomLayoutEvnet.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getHeaderText() != null && !_EventCardTemplateUpcoming.getHeaderText().equalsIgnoreCase("")) {
            headerTopTextView.setText(Html.fromHtml(_EventCardTemplateUpcoming.getHeaderText()));
        } else {
            headerTopTextView.setVisibility(View.GONE);
        }
        if (_EventCardTemplateUpcoming.getTitleText() != null && !_EventCardTemplateUpcoming.getTitleText().equalsIgnoreCase("")) {
            headerTextView.setText(Html.fromHtml(_EventCardTemplateUpcoming.getTitleText()));
        } else {
            headerTextView.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getBottomButtonText() != null && !_EventCardTemplateUpcoming.getBottomButtonText().equalsIgnoreCase("")){
            cta_bottom_dynamic_cards.setText(Html.fromHtml(_EventCardTemplateUpcoming.getBottomButtonText()));
        }
        else {
            cta_bottom_dynamic_cards.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getEventDate() != null && !_EventCardTemplateUpcoming.getEventDate().equalsIgnoreCase("")){
            eventDate = DateTimeHelper.dateFormatter(_EventCardTemplateUpcoming.getEventDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM");
            String[] eventDateSpilt = eventDate.split(" ");
            eventDate = TextBuilder.begin("")
                    .append(eventDateSpilt[0]).append("")
                    .append(eventDateSpilt[1]).toString();
            dateLeftTextView.setText(Html.fromHtml(eventDate));
        }
        else {
            dateLeftTextView.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getEventSubDescription() != null && !_EventCardTemplateUpcoming.getEventSubDescription().equalsIgnoreCase("")){
            subDescTextView.setText(Html.fromHtml(_EventCardTemplateUpcoming.getEventSubDescription()));
        }
        else {
            subDescTextView.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getCrossCTA() != null){
            cancelCardButton.setVisibility(View.VISIBLE);
        }
        else{
            cancelCardButton.setVisibility(View.GONE);
        }

        cancelCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                dynamicCardCTAPresenter.handleCTAClick(_EventCardTemplateUpcoming.getCrossCTA());
            }
        });

        if (_EventCardTemplateUpcoming.getScheduleText() != null && !_EventCardTemplateUpcoming.getScheduleText().equalsIgnoreCase("")){
            scheduleTxt.setVisibility(View.VISIBLE);
            scheduleTxt.setText(Html.fromHtml(_EventCardTemplateUpcoming.getScheduleText()));
        }
        else {
            scheduleTxt.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getStudyMaterialText() != null && !_EventCardTemplateUpcoming.getStudyMaterialText().equalsIgnoreCase("")){
            studyMaterialTxt.setVisibility(View.VISIBLE);
            studyMaterialTxt.setText(Html.fromHtml(_EventCardTemplateUpcoming.getStudyMaterialText()));
        }
        else {
            studyMaterialTxt.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getExamInfoText() != null && !_EventCardTemplateUpcoming.getExamInfoText().equalsIgnoreCase("")){
            ExamInfoTxt.setVisibility(View.VISIBLE);
            ExamInfoTxt.setText(Html.fromHtml(_EventCardTemplateUpcoming.getExamInfoText()));
        }
        else {
            ExamInfoTxt.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getCuttOffText() != null && !_EventCardTemplateUpcoming.getCuttOffText().equalsIgnoreCase("")){
            CuttOffTxt.setVisibility(View.VISIBLE);
            CuttOffTxt.setText(Html.fromHtml(_EventCardTemplateUpcoming.getCuttOffText()));
        }
        else {
            CuttOffTxt.setVisibility(View.GONE);
        }

        cta_bottom_dynamic_cards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(_EventCardTemplateUpcoming.getBottomButtonCTA());
                } catch (Exception ex) {

                }
            }
        });

        scheduleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(_EventCardTemplateUpcoming.getScheduleCTA());
                } catch (Exception ex) {

                }
            }
        });

        studyMaterialTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(_EventCardTemplateUpcoming.getStudyMaterialCTA());
                } catch (Exception ex) {

                }
            }
        });

        ExamInfoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    eventBus.post(new EventBusContext(700, Integer.parseInt((String)_EventCardTemplateUpcoming.getExamInfoCTA().getParams().get("upcoming_exam_id"))));
                } catch (Exception ex) {

                }
            }
        });

        CuttOffTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(_EventCardTemplateUpcoming.getCuttOffCTA());
                } catch (Exception ex) {

                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 4, 16, 4);
        _eventItemView.setLayoutParams(params);


        return _eventItemView;
    }

    public View drawExamCalendarCardTemplate(TplExamCalendar _TplExamCalendar)
    {
        View _CardView = inflater.inflate(R.layout.exam_calendar_tpl, null);
        TextView textViewHeader = (TextView)_CardView.findViewById(R.id.header_dynamic_cards);
        LinearLayout llDynamciCardContent = (LinearLayout)_CardView.findViewById(R.id.dynamicLyt);
        textViewHeader.setText(context.getString(R.string.exam_calendar));
        View _View = null;
        ImageView currentIcon = null;
        if (_TplExamCalendar.getDates()!=null && _TplExamCalendar.getDates().size() >0)
        {
            _View= inflater.inflate(R.layout.exam_calendar_item, null);
            TextView textEvent = (TextView) _View.findViewById(R.id.event);
            TextView textDate = (TextView) _View.findViewById(R.id.date);
            ImageView imageviewicon = (ImageView) _View.findViewById(com.razorpay.R.id.icon);
            textDate.setText(Html.fromHtml("<b>Dates</b>"));
            textEvent.setText(Html.fromHtml("<b>Events</b>"));
            llDynamciCardContent.addView(_View);
            for(Map.Entry<String,ImportantDates> entry : _TplExamCalendar.getDates().entrySet())
            {
                _View = inflater.inflate(R.layout.exam_calendar_item, null);
                TextView date = (TextView) _View.findViewById(R.id.date);
                TextView event = (TextView) _View.findViewById(R.id.event);
                ImageView icon = (ImageView) _View.findViewById(com.razorpay.R.id.icon);
                long startDateDifference = DateTimeHelper.GetTimeDifferenceinMinutes(entry.getValue().getStartDateType());

                if (startDateDifference >0 && DateTimeHelper.GetTimeDifferenceNegative(entry.getValue().getEndDateType()) < 0 )   //starting to current date
                {
                    currentIcon = icon;
                }
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.blue_circle_calendar));
                date.setText(DateTimeHelper.dateFormatter(entry.getValue().getStartDateType(), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy"));
                event.setText(entry.getValue().getExamDateTypeName());
                llDynamciCardContent.addView(_View);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(16, 4, 16, 4);
                _CardView.setLayoutParams(params);

                int h = llDynamciCardContent.getMeasuredHeight();
            }

            if(currentIcon!=null)
            {
                currentIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.orange_circle_calendar));

            }


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(16, 4, 16, 4);
            _CardView.setLayoutParams(params);

            return _CardView;
        }
        else
        {
            return null;
        }
    }

}
