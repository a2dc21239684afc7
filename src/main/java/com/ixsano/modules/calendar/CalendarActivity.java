/*
 * Shows a month calendar of the user's upcoming exam dates and All India Test Series dates, with a
 * list of cards under it for the shown month or a tapped day. On creation a background
 * CalenderDataLoadThread runs calculateDates, which fills calenderDetailDataMap from the profile's
 * exams and the active test series. The thread then posts DRAW_DAY or DRAW_CALENDER to the
 * activity's own EventBus. onEventMainThread then either jumps to one day or marks every card date
 * on the calendar and lists the current month. Day taps and month scrolls rebuild the list through
 * addCardInLayout, which builds either an AITS card with a status button and reminder link or an
 * exam card with text links. Reminder and test screens are opened for a result: onActivityResult
 * either records the reminder in SharedPreferences per customer or restarts the activity so
 * everything reloads.
 */
package com.ixsano.modules.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingActivity;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.CustomWebViewActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.AllIndiaTestStages;
import com.ixsano.model.data.livetest.OtLiveTestSeriesTimeSlots;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.profile.ExamInstanceData;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.search.SearchResultActivity;
import com.ixsano.modules.search.SearchSharedPreference;
import com.ixsano.modules.upcomingexams.FullUpcomingExamScheduleFragment;
import com.ixsano.modules.upcomingexams.UpcomingExamCommon;
import com.ixsano.modules.upcomingexams.data.FullScheduleData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.ObjectSerializer;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Registers the four URI forms the deep-link dispatcher routes to this activity: two schemes, each
 * with and without a trailing slash.
 */
@DeepLink({"inapp://examapp.example/my-calender", "https://examapp.example/my-calender",
        "inapp://examapp.example/my-calender/", "https://examapp.example/my-calender/"})
public class CalendarActivity extends CommonBaseActivity
{

    // Draws the event dots and reports day taps and month scrolls to the listener set in onCreate;
    // its first day of the current month feeds the toolbar title.
    private CompactCalendarView compactCalendarView;
    private SimpleDateFormat dateFormatForDisplaying;
    // Scratch calendar reused by both addEvents overloads; each call overwrites its time, so it
    // carries nothing from one call to the next.
    private Calendar currentCalender;
    // Toolbar title format: English short month name, a spaced hyphen, then the four-digit year.
    private SimpleDateFormat dateFormatForMonth;
    private boolean shouldShow = false;
    public EventBus eventBus;
    private ImageView mImgLeftArrow;
    private ImageView mImgRightArrow;
    public LinearLayout mLLCV;
    private ImageView imgDD;
    // CIRCLE_CLICK_MY_UPCOMING_EXAM tags the exam-card link listeners. DRAW_DAY and DRAW_CALENDER
    // are the action codes the loader posts. GOOGLE_CALENDER_RESULT_CODE and
    // UPCOMING_ACTIVITY_OPENED are request codes checked in onActivityResult. CALENDER_DATA_LOAD
    // selects the loader's only job.
    private static final int CIRCLE_CLICK_MY_UPCOMING_EXAM = 6;
    private static final int DRAW_CALENDER_UPCOMING_EXAM = 2;
    private static final int DRAW_CALENDER = 3;
    private static final int GOOGLE_CALENDER_RESULT_CODE =  4;
    public static final int CALENDER_DATA_LOAD = 1;
    private static final int UPCOMING_ACTIVITY_OPENED = 5;
    private static final int DRAW_DAY = 7;
    public UpcomingExamsList upcomingExamsList = null;
    // Holds a serialized list of AITS ids already sent to the device calendar, stored per customer
    // under "aits_id_in_google_calender_" plus the customer id; editor writes into the same file.
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    // Replaced in onCreate by the "exam_date" extra. When non-empty it must parse as "yyyy-MM-dd
    // HH:mm:ss" for DRAW_DAY; otherwise the parse exception is swallowed and no day is drawn.
    private String drawExamDate = "";
    // Set together with mTxtHideAddReminder by a reminder tap, just before the calendar insert
    // screen opens, and read back in onActivityResult; only the most recent tap is remembered.
    private int aitsIdToRemind;

    private TextView mTxtHideAddReminder;
    private ArrayList<AllIndiaTestInfo> rowItemAits;
    // Card container that both drawing methods empty and refill with freshly inflated views.
    private LinearLayout llUpcomingEvents;
    private LayoutInflater inflater;


    // Keyed by card id in insertion order. It is filled on the loader thread and read on the UI
    // thread, both while holding this activity's lock.
    private LinkedHashMap<String, CalenderDetailData> calenderDetailDataMap;
    // Full schedule per exam id, rebuilt by calculateUpcomingExamDates. It holds every dated
    // important date, including past ones, whereas the card map keeps only today's and later ones.
    private LinkedHashMap<String, List<FullScheduleData>> linkedHashMapFSD;

    // upcoming exam data
    public LinkedHashMap<String, UpcomingExamItems> upcomingExamsDatas;
    // The profile's exam instances keyed by id; only the key set is read, to keep the upcoming
    // exams the user has.
    public Map<String, ExamInstanceData> userExamInstanceData;

    // Runs before onCreate, so only plain Java objects are built here; the English locale keeps
    // month names and AM/PM markers independent of the device language.
    public CalendarActivity() {

        currentCalender = Calendar.getInstance(Locale.ENGLISH);
        dateFormatForDisplaying = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a", Locale.ENGLISH);
        dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.ENGLISH);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is swallowed, which can leave the screen only partly wired.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_calender);
            compactCalendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);
            mImgLeftArrow = (ImageView) findViewById(R.id.left_img_arrrow);
            mImgRightArrow = (ImageView) findViewById(R.id.right_img_arrrow);
            llUpcomingEvents = (LinearLayout) findViewById(R.id.upcoming_events_lyt);
            linkedHashMapFSD = new LinkedHashMap<>();
            calenderDetailDataMap = new LinkedHashMap<>();
            // A private bus instance rather than the shared default, so events reach this activity
            // only through this object, which the loader thread and the exam-info carousel dialog
            // are handed.
            eventBus = new EventBus();
            // Registration has to happen before the loader starts below, or the thread's single
            // post could find no subscriber and be lost.
            eventBus.register(this);
            inflater = LayoutInflater.from(this);
            drawExamDate = getIntent().getStringExtra("exam_date");
            // Preferences come from the application context, so this and onActivityResult read and
            // write the same file.
            preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences("shared_prefs_file", Context.MODE_PRIVATE);
            editor = preferences.edit();
            compactCalendarView.setLocale(TimeZone.getDefault(), Locale.ENGLISH);
            // The loader fills calenderDetailDataMap off the main thread; nothing is marked or
            // listed until it posts back.
            CalenderDataLoadThread calenderDataLoadThread = new CalenderDataLoadThread(CALENDER_DATA_LOAD);
            calenderDataLoadThread.start();
            compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
                @Override
                public void onDayClick(Date dateClicked) {
                    // Replaces the list with the cards of the tapped day only.
                    drawUpcomingExam(dateClicked);
                }

                @Override
                public void onMonthScroll(Date firstDayOfNewMonth) {

                    // The library passes the first day of the newly shown month; the list is
                    // rebuilt for that whole month, replacing any earlier day selection.
                    drawAllCardsForSelectedMonth(firstDayOfNewMonth);

                    // The title follows the month the view now shows; the parent is then asked to
                    // lay out again for the new month.
                    setToolBarTitle(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
                    compactCalendarView.getParent().requestLayout();
                }

            });

            mImgLeftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    compactCalendarView.showPreviousMonth();
                }
            });

            mImgRightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    compactCalendarView.showNextMonth();
                }
            });
            AnalyticsManager.AddTrackEvent(this, "calendar");
        } catch (Exception e) {
        }
    }

    // Lists every card whose time falls in the half-open range from the given date to the same
    // date one month later, in map order after sorting. Example: given the first of a month at
    // midnight, the end is the first of the next month at midnight, so a card at 23:59 on the last
    // day is listed and one at midnight of the next first is not. Synchronized so the loader
    // cannot replace the map mid-scan.
    private synchronized void drawAllCardsForSelectedMonth(Date oldCalenderDate)
    {
        try{
            imgDD = null;
            mLLCV = null;
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(oldCalenderDate);
            long startdate = startDate.getTimeInMillis();

            Calendar endDate = Calendar.getInstance();
            endDate.setTime(oldCalenderDate);
            // Adding one month keeps the day of month, so a first-of-month start yields the first
            // of the next month.
            endDate.add(Calendar.MONTH,1);
            long endDateTimeStamp = endDate.getTimeInMillis();

            // Old cards are removed first, so the list shows only this month.
            if(llUpcomingEvents != null && llUpcomingEvents.getChildCount() > 0){
                llUpcomingEvents.removeAllViews();
            }

            // add new sorted map
            calenderDetailDataMap = CalenderUtils.calenderDetailDataMap(calenderDetailDataMap);

            if(calenderDetailDataMap != null && calenderDetailDataMap.size() > 0){

                // The default is a serialized empty list, so a customer with nothing stored gets
                // an empty list rather than null; cards whose id is in it hide their reminder
                // link.
                String aits_idd = "aits_id_in_google_calender_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
                String serializeAitsIdz = preferences.getString(aits_idd, ObjectSerializer.serialize(new ArrayList<Integer>()));
                ArrayList<Integer> aitsNewlyAdded = (ArrayList<Integer>) ObjectSerializer.deserialize(serializeAitsIdz);

                Iterator mapIterator = calenderDetailDataMap.keySet().iterator();
                int indexd = 0;
                while (mapIterator.hasNext())
                {
                    String keyValue = (String) mapIterator.next();
                    if(calenderDetailDataMap.get(keyValue).getCardDateTime() >= startdate && calenderDetailDataMap.get(keyValue).getCardDateTime() < endDateTimeStamp)
                    {
                        // The card's own time is passed as the date printed on it, whereas the day
                        // view passes the tapped date.
                        long milliseconds = calenderDetailDataMap.get(keyValue).getCardDateTime();
                        Date mdpDate = new Date();
                        mdpDate.setTime(milliseconds);
                        addCardInLayout(calenderDetailDataMap.get(keyValue),mdpDate,aitsNewlyAdded,indexd);
                        indexd = indexd + 1;
                    }
                }
            }
        }catch (Exception e){
        }
    }

    // One listener class serves the four text links of an exam card; clickIndex picks the action
    // and only CIRCLE_CLICK_MY_UPCOMING_EXAM requests do anything. All fields are set in a
    // constructor and only read on click.
    public class ClickOnListener implements View.OnClickListener {

        private int requestType;
        private int clickIndex;
        private String examNameString;
        private String urlToLoad;
        private List<FullScheduleData> mFullScheduleDataList;
        private int upcomingExamID;

        /**
         * Leaves urlToLoad null; used for the schedule and study-material links, which need no
         * URL.
         */
        public ClickOnListener(int requestType, int clickIndex, String examNameString, List<FullScheduleData> mFullScheduleDataList , int upcomingExamID) {
            this.requestType = requestType;
            this.clickIndex = clickIndex;
            this.examNameString = examNameString;
            this.mFullScheduleDataList = mFullScheduleDataList;
            this.upcomingExamID = upcomingExamID;
        }

        /**
         * Carries a URL: the cut-off link passes its page, the exam-info link passes its own value
         * even though index 4 uses only the exam id.
         */
        public ClickOnListener(int requestType, int clickIndex, String examNameString, List<FullScheduleData> mFullScheduleDataList, String urlToLoad, int upcomingExamID) {
            this.requestType = requestType;
            this.clickIndex = clickIndex;
            this.examNameString = examNameString;
            this.mFullScheduleDataList = mFullScheduleDataList;
            this.urlToLoad = urlToLoad;
            this.upcomingExamID = upcomingExamID;
        }

        /**
         * Runs the action for clickIndex 1 to 4; other values, or another requestType, do nothing,
         * and any exception is swallowed.
         */
        @Override
        public void onClick(View v)
        {
            try {

                if (this.requestType == CIRCLE_CLICK_MY_UPCOMING_EXAM) {

                    if (this.clickIndex == 1) {
                        // Index 1 opens the full-schedule overlay from the list built in
                        // calculateUpcomingExamDates.
                        showDialogForFullSchedule(mFullScheduleDataList);
                    } else if (this.clickIndex == 2) {
                        // Index 2 records the exam name in the "search_preference" list, then
                        // opens search results for it with fixed location and category extras.
                        SearchSharedPreference.addList(CalendarActivity.this, "search_preference", "SearchItems", examNameString, "");
                        Intent intent = new Intent(CalendarActivity.this, SearchResultActivity.class);
                        intent.putExtra(IntentConstants.SEARCH_QUERY, examNameString);
                        intent.putExtra("search_location", 51);
                        intent.putExtra("search_category", 100);
                        CalendarActivity.this.startActivity(intent);
                    } else if (this.clickIndex == 3) {
                        // Index 3 opens the cut-off page in the in-app web view, flagged as coming
                        // from upcoming exams.
                        Intent intent = new Intent(CalendarActivity.this, CustomWebViewActivity.class);
                        intent.putExtra(IntentConstants.LinkToLoad, this.urlToLoad);
                        intent.putExtra("from_upcoming_exams", true);
                        CalendarActivity.this.startActivity(intent);
                    } else if (this.clickIndex == 4) {
                        // show dialog with carousel
                        DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(CalendarActivity.this);
                        // The dialog gets this activity's private bus; onEventMainThread acts only
                        // on DRAW_DAY and DRAW_CALENDER, so any other action code posted on it is
                        // ignored.
                        dynamicCardsUtils.showDialogExamCarousel(upcomingExamID,eventBus);

                    }
                }
            }catch (Exception e)
            {
            }
        }
    }

    private void addEvents(int month, int year, int day) {
        currentCalender.setTime(new Date());
        currentCalender.set(Calendar.DAY_OF_MONTH, day);
        Date firstDayOfMonth = currentCalender.getTime();

        currentCalender.setTime(firstDayOfMonth);
        if (month > -1) {
            currentCalender.set(Calendar.MONTH, month);
        }
        if (year > -1) {
            currentCalender.set(Calendar.ERA, GregorianCalendar.AD);
            currentCalender.set(Calendar.YEAR, year);
        }
        currentCalender.add(Calendar.DATE, 0);
        setToMidnight(currentCalender);
        long timeInMillis = currentCalender.getTimeInMillis();

        List<Event> events = getEvents(timeInMillis, 0);
        compactCalendarView.addEvents(events);
    }

    // Marks one event dot at local midnight of the given time; addEventsInCalender sends every
    // card date through here, and passing 0 to getEvents yields a single event.
    private void addEvents(long timeInMillis) {
        currentCalender.setTimeInMillis(timeInMillis);
        setToMidnight(currentCalender);
        List<Event> events = getEvents(currentCalender.getTimeInMillis(), 0);
        compactCalendarView.addEvents(events);
    }

    // Clears the time of day in the calendar's own time zone and keeps the date, so card times can
    // be compared by day.
    private void setToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    // The number of events depends on day: below 2 gives one, 3 or 4 gives two, and 2 or 5 and
    // above give three, all at the same time in shades of one red. Callers here pass 0, so one
    // event is returned.
    private List<Event> getEvents(long timeInMillis, int day)
    {
        if (day < 2) {
            return Collections.singletonList(new Event(Color.argb(255, 169, 68, 65), timeInMillis, "Event at " + new Date(timeInMillis)));
        } else if ( day > 2 && day <= 4 ) {
            return Arrays.asList(new Event(Color.argb(255, 169, 68, 65), timeInMillis, "Event at " + new Date(timeInMillis)),
                    new Event(Color.argb(255, 100, 68, 65), timeInMillis, "Event 2 at " + new Date(timeInMillis)));
        } else {
            return Arrays.asList(new Event(Color.argb(255, 169, 68, 65), timeInMillis, "Event at " + new Date(timeInMillis)),
                    new Event(Color.argb(255, 100, 68, 65), timeInMillis, "Event 2 at " + new Date(timeInMillis)),
                    new Event(Color.argb(255,  70, 68, 65), timeInMillis, "Event 3 at " + new Date(timeInMillis)));
        }
    }

    // Adds the schedule fragment over the whole content view rather than replacing it, and puts it
    // on the back stack so onBackPressed removes it before the screen closes. The list passed in
    // is an ArrayList built in calculateUpcomingExamDates, which satisfies the Serializable cast.
    private void showDialogForFullSchedule(List<FullScheduleData> fullScheduleDataList)
    {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Bundle bundle = new Bundle();
            FragmentTransaction fragmentTransactionHome;

            Fragment fullSchlFragment = new FullUpcomingExamScheduleFragment();
            bundle.putSerializable("lstFullSchedule", (Serializable) fullScheduleDataList);
            fullSchlFragment.setArguments(bundle);
            if (null != fragmentManager)
            {
                fragmentTransactionHome = fragmentManager.beginTransaction();
                fragmentTransactionHome.add(android.R.id.content, fullSchlFragment);
                fragmentTransactionHome.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransactionHome.addToBackStack(null);
                fragmentTransactionHome.commit();
            }
        }catch (Exception e){}
    }

    // create data for All India Test Series
    public LinkedHashMap<String, CalenderDetailData> calculateAitsDates() throws Exception
    {
        // Adds one card per active series that is still in its window or registered, directly into
        // calenderDetailDataMap, and returns that same map. An exception for one series skips only
        // it through the inner catch; one outside the loop ends the scan.
        try{
            ArrayList<Integer> aitsList = AITSCommon.getActiveLiveTestSeries(this);
            rowItemAits = new ArrayList<>();
            String displayDateTime = "";
            long currentTimeDateTimeStamp ,testLaunchDateTimeStamp, durationTest;
            List<OtLiveTestSeriesTimeSlots> otLiveTestSeriesTimeSlotsList = null;

            for(int i = 0; i < aitsList.size(); i++)
            {
                try{
                AllIndiaTestInfo testInfo = AllIndiaTestInfo.getAitsInfo(CalendarActivity.this, aitsList.get(i));
                String testLaunchDate = testInfo.getTestLaunchDate();
                currentTimeDateTimeStamp = DateTimeHelper.getCurrentTimeMilliSeconds();
                // The launch time and the start offset of the last time slot together set how long
                // a series stays listed.
                testLaunchDateTimeStamp = DateTimeHelper.getMilliSecondsFromDateTime(testLaunchDate);
                otLiveTestSeriesTimeSlotsList = testInfo.getTimeslotes();
                // Reads the start of the last time slot, so the slot list must not be empty. An
                // exception here, or anywhere in the loop body, skips only this test in the catch
                // below.
                durationTest = DateTimeHelper.getMilliSecondsFormAMPM(otLiveTestSeriesTimeSlotsList.get(otLiveTestSeriesTimeSlotsList.size() - 1 ).tsStart);
                // Example: with launch L and a last-slot offset the helper turns into two hours,
                // the series is kept while now is at most L plus 2 h plus 3,600,000 ms, that is up
                // to three hours after L. A registered student keeps it regardless.
                long addSecondsForNextOneHour = 3600000;
                if(currentTimeDateTimeStamp <= testLaunchDateTimeStamp + durationTest + addSecondsForNextOneHour || (StudentAITSData.GetStudentAITSData(CalendarActivity.this, aitsList.get(i)).isRegistered()))
                {
                    rowItemAits.add(testInfo);
                    // The student's flags are copied onto testInfo so addCardInLayout and
                    // openLiveTest can read them from the card.
                    testInfo.setIsRegistered(StudentAITSData.GetStudentAITSData(CalendarActivity.this, aitsList.get(i)).isRegistered());
                    testInfo.setIsAttempted(StudentAITSData.GetStudentAITSData(CalendarActivity.this, aitsList.get(i)).isTestAttempted(getApplicationContext()));
                    testInfo.setIsDownloaded(StudentAITSData.GetStudentAITSData(CalendarActivity.this, aitsList.get(i)).isTestDownloaded(getApplicationContext()));
                    testInfo.setIsResultDownloaded(StudentAITSData.GetStudentAITSData(CalendarActivity.this, aitsList.get(i)).isTestResultDownloaded(getApplicationContext()));

                    CalenderDetailData calenderDetailData = new CalenderDetailData();
                    calenderDetailData.setAllIndiaTestInfo(testInfo);

                    StudentAITSData studentAITSData = StudentAITSData.GetStudentAITSData(CalendarActivity.this, aitsList.get(i));
                    // The card's day is the student's own start time once registered, else the
                    // series' first attempt time.
                    displayDateTime = testInfo.getFirstAttemptDateTime();

                    if(studentAITSData.isRegistered()){
                        displayDateTime = studentAITSData.getTestStartTime();
                    }
                        long millis = DateTimeHelper.getMilliSecondsFromDateTime(displayDateTime);
                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                        calendar.setTimeInMillis(millis);
                        // Normalising to local midnight lets this card's time equal the day value
                        // compared in drawUpcomingExamCardsOnRequest.
                        setToMidnight(calendar);
                        calenderDetailData.setCardDateTime(calendar.getTimeInMillis());

                    // Countdown text for this start, computed once at load time.
                    String daystoGo = DateTimeHelper.DisplayDateTimeCardViewFuture(CalendarActivity.this,displayDateTime);
                    calenderDetailData.setDaysToGoString(daystoGo);
                    calenderDetailData.setAits(true);
                    // Example: AITS id 42 gives "42_aits"; the suffix keeps these ids apart from
                    // the "_ue" exam ids in the shared map.
                    String idDefined = testInfo.getAitsId() + "_"+ "aits";
                    calenderDetailData.setCardId(idDefined);
                    // Only a future start gets a card. This compares the exact start, not the
                    // midnight card time, so a test that began earlier today drops out while exam
                    // cards from earlier today stay.
                    if(DateTimeHelper.getMilliSecondsFromDateTime(displayDateTime) > System.currentTimeMillis()){
                        calenderDetailDataMap.put(idDefined,calenderDetailData);
                    }
                }
                }catch (Exception e){
                }
            }
        }catch (Exception e){
        }
        return calenderDetailDataMap;
    }

    // Combine upcoming exam dates with All India Test Series dates
    public synchronized LinkedHashMap<String, CalenderDetailData> calculateDates() throws  Exception{
        // Both helpers put into this field and return it, so it is reset first to drop cards from
        // any earlier load; afterwards it holds exam cards followed by AITS cards.
        calenderDetailDataMap = new LinkedHashMap<>();
        calenderDetailDataMap = calculateUpcomingExamDates();
        // Because calculateAitsDates adds into the same map it returns, both branches end with the
        // same contents.
        if (calenderDetailDataMap.size() > 0) {
            calenderDetailDataMap.putAll(calculateAitsDates());
        } else {
            calenderDetailDataMap = calculateAitsDates();
        }
        return calenderDetailDataMap;
    }


    /*** Getting all data from user profile and get the dates associated with upcoming exams ***/
    public LinkedHashMap<String, CalenderDetailData> calculateUpcomingExamDates()
    {
        // Keeps only upcoming exams the profile also has and sorts them. Each dated, typed
        // important date then becomes a schedule row and, if not before today, a card in
        // calenderDetailDataMap. Any exception, such as a non-numeric important-date key or an
        // unparsable date, ends the whole method and leaves the maps holding what was added so
        // far.
        try
        {
            userExamInstanceData = new HashMap<>();
            upcomingExamsDatas = new LinkedHashMap<>();
            upcomingExamsList = UpcomingExamsList.getInstance();
            linkedHashMapFSD = new LinkedHashMap<>();

            UserData userData = new UserData();
            userData = UserProfileData.getInstance().getUserData();

            // Without profile exam data upcomingExamsDatas stays empty, and no exam cards or
            // schedules are built.
            if (userData != null && userData.getExamInstanceData() != null)
            {
                userExamInstanceData = userData.getExamInstanceData();

                // if upcoming exam list and user exam instance data both are present
                if (upcomingExamsList != null && upcomingExamsList.getUpcomingExamsData() != null && upcomingExamsList.getUpcomingExamsData().getUpcomingExams() != null)
                {
                    Set<String> userExamInstanc = userExamInstanceData.keySet();

                    Iterator<String> it = upcomingExamsList.getUpcomingExamsData().getUpcomingExams().keySet().iterator();
                    while (it.hasNext())
                    {
                        String upcomingExamId = it.next();
                        // Matching is by string key: an upcoming exam id must equal a profile exam
                        // instance id.
                        if (userExamInstanc.contains(upcomingExamId))
                        {
                            upcomingExamsDatas.put(upcomingExamId, upcomingExamsList.getUpcomingExamsData().getUpcomingExams().get(upcomingExamId));
                        }
                    }
                }
            }

            // sorting upcoming exams
            LinkedHashMap<String, UpcomingExamItems> linkedHashMap = UpcomingExamCommon.sortUpcomingExams(upcomingExamsDatas);
            // A null or empty sort result leaves the unsorted filtered map in place.
            if (linkedHashMap != null && linkedHashMap.size() > 0) {
                upcomingExamsDatas = linkedHashMap;
            }

            // create data based on what you need to show on the cards
            String examDate = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).format(new Date());
            // Today's date string turned back into milliseconds gives the cutoff used below for
            // exam cards.
            long todayDateTimeStamp = DateTimeHelper.getMilliSecondsFromDateTime(examDate,"yyyy-MM-dd");

            for (String upcomingExamId : upcomingExamsDatas.keySet())
            {
                List<FullScheduleData> lstFullSchedule = new ArrayList<>();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
                // Now, parsed from the helper's current date-time string, is compared with each
                // start to mark its schedule row active or past.
                Date currentDate = simpleDateFormat.parse(DateTimeHelper.getCurrentDateTime());
                // A TreeSet of strings orders keys as text, so "10" comes before "2" in the
                // schedule.
                TreeSet keys = new TreeSet(upcomingExamsDatas.get(upcomingExamId).getImportantDates().keySet());
                boolean isEstimated = true;
                int activeDateKey = 0;
                for( Iterator iterator = keys.iterator(); iterator.hasNext(); )
                {
                    String key = (String)iterator.next();
                    FullScheduleData fullScheduleData = new FullScheduleData();
                    String dateTime = upcomingExamsDatas.get(upcomingExamId).getImportantDates().get(key).getStartDateType();
                    // A row with no start date or a zero type id is skipped for both the schedule
                    // and the cards.
                    if(dateTime != null && !dateTime.isEmpty() && upcomingExamsDatas.get(upcomingExamId).getImportantDates().get(key).getExamDateTypeId() != 0){
                        fullScheduleData.setDateTypeId(upcomingExamsDatas.get(upcomingExamId).getImportantDates().get(key).getExamDateTypeId());
                        String dateTextF = (upcomingExamsDatas.get(upcomingExamId).getImportantDates().get(key).getStartDateType());
                        fullScheduleData.setDateString(DateTimeHelper.dateFormatter(dateTextF,"yyyy-MM-dd HH:mm:ss","dd MMM yyyy"));

                        fullScheduleData.setDateTypeName(upcomingExamsDatas.get(upcomingExamId).getImportantDates().get(key).getExamDateTypeName());

                        Date startDate = simpleDateFormat.parse(dateTime);
                        // A start at or before now is shown as an inactive schedule row; a later
                        // start is shown as active.
                        if(currentDate.compareTo(startDate) >= 0){
                            fullScheduleData.setDateActive(false);
                            int dateId = Integer.valueOf(key);
                            if(dateId > activeDateKey){
                                activeDateKey = dateId;
                            }
                        }
                        else {
                            fullScheduleData.setDateActive(true);
                            if(isEstimated){
                                activeDateKey = Integer.valueOf(key);
                                isEstimated = false;
                            }
                        }
                        lstFullSchedule.add(fullScheduleData);

                        String importantDates = upcomingExamsDatas.get(upcomingExamId).getImportantDates().get(key).getExamDateTypeName();

                        CalenderDetailData calenderDetailData = new CalenderDetailData();
                        calenderDetailData.setCardTitle(upcomingExamsDatas.get(upcomingExamId).getExamInstanceName());

                        long milliseconds = DateTimeHelper.getMilliSecondsFromDateTime(dateTime,"yyyy-MM-dd HH:mm:ss");
                        calenderDetailData.setCardDateTime(milliseconds);
                        calenderDetailData.setUpcomingExamDateTypeName(importantDates);
                        calenderDetailData.setAits(false);
                        // Example: exam "12" with date key "3" gives "12_3_ue"; each important
                        // date gets its own card, so one exam can have several.
                        String idDefined = upcomingExamId + "_"+ key + "_"+ "ue";
                        calenderDetailData.setCardId(idDefined);
                        calenderDetailData.setUpcomingExamItems(upcomingExamsDatas.get(upcomingExamId));
                        // The cutoff is today's midnight, so a date earlier today still gets a
                        // card.
                        if(DateTimeHelper.getMilliSecondsFromDateTime(dateTime,"yyyy-MM-dd HH:mm:ss") >= todayDateTimeStamp){
                            calenderDetailDataMap.put(idDefined,calenderDetailData);
                        }
                    }
                }
                // The schedule is stored even when empty; addCardInLayout shows the Schedule link
                // only for a non-empty list.
                linkedHashMapFSD.put(upcomingExamId, lstFullSchedule);
            }

        }catch (Exception e){}

        return calenderDetailDataMap;
    }

    // Inflates one card for the given entry and appends it to llUpcomingEvents. AITS cards get a
    // status button and a reminder link; exam cards get text links. addView is the last step of
    // each branch, so any exception, such as a failed lookup, drops only that card. mdpDate is
    // read only for exam cards.
    private void addCardInLayout(CalenderDetailData calenderDetailData, Date mdpDate,List<Integer> aitsNewlyAdded , int i )
    {
        try{

            if(calenderDetailData.isAits()){
                View v1 = inflater.inflate(R.layout.event_card_aits, null);
                AllIndiaTestInfo allIndiaTestInfo = calenderDetailData.getAllIndiaTestInfo();
                StudentAITSData studentAITSData = StudentAITSData.GetStudentAITSData(CalendarActivity.this, allIndiaTestInfo.getProductId());
                // Same choice as in calculateAitsDates, so the printed date matches the day the
                // card is listed under.
                String displayDateTime = studentAITSData.isRegistered() ? studentAITSData.getTestStartTime() : allIndiaTestInfo.getFirstAttemptDateTime();

                // set the html to sub desc
                TextView headerTopDc = (TextView) v1.findViewById(R.id.headerTopDc);
                headerTopDc.setText(getString(R.string.all_india_test_series));

                TextView headerDc = (TextView) v1.findViewById(R.id.headerDc);
                headerDc.setText(allIndiaTestInfo.getTestName());
                TextView subDescDc = (TextView) v1.findViewById(R.id.subDescDc);
                subDescDc.setVisibility(View.GONE);

                TextView headerText = (TextView) v1.findViewById(R.id.cta_header_dynamic_cards);
                headerText.setVisibility(View.GONE);
                // "dd MMM" gives for example "05 Mar", printed as a bold "05" above "Mar"; the
                // split relies on that single space.
                String dateLeft = DateTimeHelper.dateFormatter(displayDateTime,"yyyy-MM-dd HH:mm:ss","dd MMM");
                // Setting the Highlights
                long currentMiliseconds = DateTimeHelper.getCurrentTimeMilliSeconds();
                long testLaunchDateMilisecond = DateTimeHelper.getMilliSecondsFromDateTime(displayDateTime);
                // Relative text from now to the start time, shown in the card's alert line.
                String hoursLeft = DateTimeHelper.getRelativeTimeSpanString(this, testLaunchDateMilisecond, currentMiliseconds);
                TextView daysLeft = (TextView) v1.findViewById(R.id.alertDc);
                daysLeft.setText(hoursLeft);

                TextView dateText = (TextView) v1.findViewById(R.id.dateLeftDc);
                dateText.setText(Html.fromHtml("<b>" + dateLeft.split(" ")[0] + "</b>" + "<br>" + dateLeft.split(" ")[1]));

                // add reminder
                if(aitsNewlyAdded != null && aitsNewlyAdded.contains(calenderDetailData.getAllIndiaTestInfo().getAitsId())){
                    ((TextView) v1.findViewById(R.id.add_reminder_text)).setVisibility(View.GONE);
                } else {
                    ((TextView) v1.findViewById(R.id.add_reminder_text)).setVisibility(View.VISIBLE);
                }

                ((TextView) v1.findViewById(R.id.add_reminder_text)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reminder time is worked out at tap time from the same start string
                        // the card shows.
                        long milliSecondsCalendarEvent = DateTimeHelper.getMilliSecondsFromDateTime(displayDateTime);
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(milliSecondsCalendarEvent);
                        // The view and id are kept for onActivityResult; a later tap on another
                        // card replaces them.
                        mTxtHideAddReminder = (TextView) v1.findViewById(R.id.add_reminder_text);
                        aitsIdToRemind = calenderDetailData.getAllIndiaTestInfo().getAitsId();
                        calenderEventAdd(cal,calenderDetailData);
                    }
                });

                String statusOfButton = "";
                String testLaunchDate = allIndiaTestInfo.getTestLaunchDate();
                long currentTimeStemp =  DateTimeHelper.getCurrentTimeMilliSeconds();
                long testLaunchDateTimeStamp = DateTimeHelper.getMilliSecondsFromDateTime(testLaunchDate);
                // Results count as reachable once the result date has passed.
                long resultDateTimeStemp = DateTimeHelper.getMilliSecondsFromDateTime(allIndiaTestInfo.getResultDate());

                // A window like the one in calculateAitsDates, but from getLastAttemptTimeSlot.
                // Once it has passed, an unregistered student gets no button and a registered one
                // sees a result, closed or pending status.
                if(currentTimeStemp > testLaunchDateTimeStamp + DateTimeHelper.getMilliSecondsFormAMPM(allIndiaTestInfo.getLastAttemptTimeSlot()) + 3600000)
                {
                    if(!allIndiaTestInfo.isRegistered()){
                        statusOfButton = "";
                        ((TextView) v1.findViewById(R.id.cta_bottom_dynamic_cards)).setVisibility(View.GONE);
                    } else {
                        if(allIndiaTestInfo.getCurrentStage() == AllIndiaTestStages.ResultDeclared){
                            statusOfButton = getString(R.string.see_result);
                            ((TextView) v1.findViewById(R.id.cta_bottom_dynamic_cards)).setText(statusOfButton);
                        } else {
                            // Example: result date passed and attempted gives See result; never
                            // attempted and no result downloaded gives Closed; anything else gives
                            // Result pending.
                            if(resultDateTimeStemp < currentTimeStemp && allIndiaTestInfo.isAttempted()){
                                statusOfButton = getString(R.string.see_result);
                                ((TextView) v1.findViewById(R.id.cta_bottom_dynamic_cards)).setText(statusOfButton);
                            } else if(!allIndiaTestInfo.isAttempted() && !allIndiaTestInfo.isResultDownloaded()){
                                statusOfButton = getString(R.string.closed);
                                ((TextView) v1.findViewById(R.id.cta_bottom_dynamic_cards)).setText(statusOfButton);
                            } else {
                                statusOfButton = getString(R.string.result_pending);
                                ((TextView) v1.findViewById(R.id.cta_bottom_dynamic_cards)).setText(statusOfButton);
                            }
                        }
                    }

                } else {
                    // check registered or not
                    if(allIndiaTestInfo.isRegistered()){

                        // A non-negative value from GetTimeDifferenceNegative for the start gives
                        // Yet to start. Otherwise the first step not yet done, download and then
                        // attempt, names the button.
                        long timeHoursLeft = DateTimeHelper.GetTimeDifferenceNegative(displayDateTime);
                        if(timeHoursLeft >= 0){
                            statusOfButton = getString(R.string.yet_to_start);
                            ((TextView) v1.findViewById(R.id.cta_bottom_dynamic_cards)).setText(statusOfButton);
                        } else if(!allIndiaTestInfo.isDownloaded()){
                            statusOfButton = getString(R.string.download_now);
                            ((TextView) v1.findViewById(R.id.cta_bottom_dynamic_cards)).setText(statusOfButton);
                        } else if(!allIndiaTestInfo.isAttempted()){
                            statusOfButton = getString(R.string.attempt);
                            ((TextView) v1.findViewById(R.id.cta_bottom_dynamic_cards)).setText(statusOfButton);
                        } else if(resultDateTimeStemp < currentTimeStemp && allIndiaTestInfo.isAttempted()){
                            statusOfButton = getString(R.string.see_result);
                            ((TextView) v1.findViewById(R.id.cta_bottom_dynamic_cards)).setText(statusOfButton);
                        } else if(!allIndiaTestInfo.isAttempted()  && !allIndiaTestInfo.isResultDownloaded()){
                            statusOfButton = getString(R.string.closed);
                            ((TextView) v1.findViewById(R.id.cta_bottom_dynamic_cards)).setText(statusOfButton);
                        } else {
                            statusOfButton = getString(R.string.result_pending);
                            ((TextView) v1.findViewById(R.id.cta_bottom_dynamic_cards)).setText(statusOfButton);
                        }

                    } else{
                        // While the window is open, an unregistered student gets Register now.
                        statusOfButton = getString(R.string.register_now);
                        ((TextView) v1.findViewById(R.id.cta_bottom_dynamic_cards)).setText(statusOfButton);
                    }
                }

                ((TextView) v1.findViewById(R.id.cta_bottom_dynamic_cards)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every status leads to openLiveTest, which picks the screen itself; the
                        // label is not passed on.
                        openLiveTest(calenderDetailData,studentAITSData);
                    }
                });

                llUpcomingEvents.addView(v1);

            } else {

                // Exam cards hide the alert line and bottom button and use the text links set up
                // below instead.
                View v1 = inflater.inflate(R.layout.event_card_upconing, null);

                TextView headerDc = (TextView) v1.findViewById(R.id.headerDc);
                headerDc.setText(calenderDetailData.getCardTitle());
                TextView headerText = (TextView) v1.findViewById(R.id.cta_header_dynamic_cards);
                headerText.setVisibility(View.GONE);
                TextView subDescDc = (TextView) v1.findViewById(R.id.subDescDc);
                subDescDc.setText(calenderDetailData.getUpcomingExamDateTypeName());
                TextView daysLeft = (TextView) v1.findViewById(R.id.alertDc);
                daysLeft.setVisibility(View.GONE);
                TextView cardBtnBottom = (TextView) v1.findViewById(R.id.cta_bottom_dynamic_cards);
                cardBtnBottom.setVisibility(View.GONE);
                TextView scheduleText = (TextView) v1.findViewById(R.id.scheduleTxt);
                TextView studyMaterialText = (TextView) v1.findViewById(R.id.studyMaterialTxt);
                TextView cutOffText = (TextView) v1.findViewById(R.id.CuttOffTxt);
                TextView examInfo = (TextView) v1.findViewById(R.id.ExamInfoTxt);

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH );
                // mdpDate is the card's own time in month view and the tapped date in day view;
                // both print the card's day.
                String dateString = formatter.format(mdpDate);
                String dateLeft = DateTimeHelper.dateFormatter(dateString,"yyyy-MM-dd HH:mm:ss","dd MMM");
                TextView dateText = (TextView) v1.findViewById(R.id.dateLeftDc);
                dateText.setText(Html.fromHtml("<b>" + dateLeft.split(" ")[0] + "</b>" + "<br>" + dateLeft.split(" ")[1]));

                // Lookups use String.valueOf of the exam instance id, so they need the same keys
                // as upcomingExamsDatas and linkedHashMapFSD; a missing entry in
                // upcomingExamsDatas throws and drops the card.
                if (linkedHashMapFSD != null && linkedHashMapFSD.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())) != null && linkedHashMapFSD.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())).size() > 0)
                {
                    scheduleText.setText(getString(R.string.schedule));
                    scheduleText.setVisibility(View.VISIBLE);
                    scheduleText.setOnClickListener(new ClickOnListener(CIRCLE_CLICK_MY_UPCOMING_EXAM, 1, upcomingExamsDatas.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())).getExamInstanceName(), linkedHashMapFSD.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())),calenderDetailData.getUpcomingExamItems().getExamInstanceId()));
                }

                // Study material is offered on every exam card.
                studyMaterialText.setText(getString(R.string.study_material));
                studyMaterialText.setVisibility(View.VISIBLE);
                studyMaterialText.setOnClickListener(new ClickOnListener(CIRCLE_CLICK_MY_UPCOMING_EXAM, 2, upcomingExamsDatas.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())).getExamInstanceName(), linkedHashMapFSD.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())),calenderDetailData.getUpcomingExamItems().getExamInstanceId()));

                // The cut-off link appears only when a non-empty cut-off URL is present; the
                // exam-info link below follows the same rule.
                if (upcomingExamsDatas.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())).getCheckCutOff() != null && !upcomingExamsDatas.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())).getCheckCutOff().isEmpty())
                {
                    cutOffText.setText(getString(R.string.cut_off));
                    cutOffText.setVisibility(View.VISIBLE);
                    cutOffText.setOnClickListener(new ClickOnListener(CIRCLE_CLICK_MY_UPCOMING_EXAM, 3, upcomingExamsDatas.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())).getExamInstanceName(), linkedHashMapFSD.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())),upcomingExamsDatas.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())).getCheckCutOff(),calenderDetailData.getUpcomingExamItems().getExamInstanceId()));
                }

                if (upcomingExamsDatas.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())).getSeeExamInfo() != null && !upcomingExamsDatas.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())).getSeeExamInfo().isEmpty())
                {
                    examInfo.setText(getString(R.string.exam_info));
                    examInfo.setVisibility(View.VISIBLE);
                    examInfo.setOnClickListener(new ClickOnListener(CIRCLE_CLICK_MY_UPCOMING_EXAM, 4, upcomingExamsDatas.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())).getExamInstanceName(), linkedHashMapFSD.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())), upcomingExamsDatas.get(String.valueOf(calenderDetailData.getUpcomingExamItems().getExamInstanceId())).getSeeExamInfo() , calenderDetailData.getUpcomingExamItems().getExamInstanceId()));
                }

                // add to main layout
                llUpcomingEvents.addView(v1);
            }

        } catch (Exception e){
        }
    }

    // Picks the screen for an AITS card's button from registration, stage and attempt state, adds
    // the product id, and opens it for a result so onActivityResult restarts this screen on
    // return.
    public void openLiveTest(CalenderDetailData calenderDetailData,StudentAITSData studentAITSData)
    {
        try
        {
            Intent intent = null;

            // Unregistered according to both the card and the stored student data: the detail
            // screen opens with the roll-number and date-of-birth mandatory flags.
            if(!calenderDetailData.getAllIndiaTestInfo().isRegistered() && !studentAITSData.isRegistered())
            {
                intent = new Intent(CalendarActivity.this, AitsRevampDetailActivity.class);
                intent.putExtra("source_id",IntentConstants.SourceHome);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("is_rollnum_mandatory", calenderDetailData.getAllIndiaTestInfo().getIsRollNumberMandatory());
                intent.putExtra("is_dob_mandatory", calenderDetailData.getAllIndiaTestInfo().getIsDobMandatory());
            }
            else
            {
                // AITS stage
                calenderDetailData.getAllIndiaTestInfo().updateAitsStage();

                // Attempted and at or past the result-pending stage: the detail screen opens in
                // finished mode.
                if(calenderDetailData.getAllIndiaTestInfo().getCurrentStage() >= AllIndiaTestStages.ResultPending &&
                        (studentAITSData.isTestAttempted(getApplicationContext()) || calenderDetailData.getAllIndiaTestInfo().isAttempted()) )
                {
                    intent = new Intent(CalendarActivity.this, AitsRevampDetailActivity.class);
                    intent.putExtra(IntentConstants.MODEL_TEST_ID, calenderDetailData.getAllIndiaTestInfo().getMockTestId());
                    intent.putExtra(IntentConstants.TEST_TYPE_ID, calenderDetailData.getAllIndiaTestInfo().getTestTypeId());
                    intent.putExtra(IntentConstants.LIVE_TEST_ID, calenderDetailData.getAllIndiaTestInfo().getAitsId());
                    intent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                    intent.putExtra(IntentConstants.IS_SAMPLE, 0);
                    intent.putExtra(IntentConstants.FINISHED, 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                else if( calenderDetailData.getAllIndiaTestInfo().getCurrentStage() == AllIndiaTestStages.ResultDeclared)
                {
                    // Reached only when the previous condition fails; opens benchmarking with the
                    // same test extras plus the product id.
                    intent = new Intent(CalendarActivity.this, BenchmarkingActivity.class);
                    intent.putExtra(IntentConstants.MODEL_TEST_ID, calenderDetailData.getAllIndiaTestInfo().getMockTestId());
                    intent.putExtra(IntentConstants.PRODUCT_ID, calenderDetailData.getAllIndiaTestInfo().getProductId());
                    intent.putExtra(IntentConstants.TEST_TYPE_ID, calenderDetailData.getAllIndiaTestInfo().getTestTypeId());
                    intent.putExtra(IntentConstants.LIVE_TEST_ID, calenderDetailData.getAllIndiaTestInfo().getAitsId());
                    intent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                    intent.putExtra(IntentConstants.IS_SAMPLE, 0);
                    intent.putExtra(IntentConstants.FINISHED, 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                else if (  calenderDetailData.getAllIndiaTestInfo().getCurrentStage() <= AllIndiaTestStages.ResultPending &&
                        !studentAITSData.isTestAttempted(getApplicationContext()) )
                {
                    // Not attempted and not past result pending: the plain detail screen opens.
                    intent = new Intent(CalendarActivity.this, AitsRevampDetailActivity.class);
                }

            }

            // If no branch matched, intent is still null at this point.
            if (intent != null)
            {
                intent.putExtra(IntentConstants.PRODUCT_ID,calenderDetailData.getAllIndiaTestInfo().getProductId());
            }

            startActivityForResult(intent,UPCOMING_ACTIVITY_OPENED);
        }catch (Exception e)
        {}
    }

    // Reminder starts ten minutes before the test start time and ends at the start time
    private void calenderEventAdd(Calendar cal, CalenderDetailData calenderDetailData) {
        try{
        Calendar endCal = Calendar.getInstance();
        // Example: a start at 10:00 gives 09:50 here; despite the names, 09:50 becomes the event's
        // begin time and cal's 10:00 its end.
        long endTime = cal.getTimeInMillis()-10* 60 * 1000;
        endCal.setTimeInMillis(endTime);

        int y2 = cal.get(Calendar.YEAR);
        int m2 = cal.get(Calendar.MONTH);
        int day2 = cal.get(Calendar.DAY_OF_MONTH);
        int h2 = cal.get(Calendar.HOUR_OF_DAY);
        int min2 = cal.get(Calendar.MINUTE);

        int y1 = endCal.get(Calendar.YEAR);
        int m1 = endCal.get(Calendar.MONTH);
        int day1= endCal.get(Calendar.DAY_OF_MONTH);
        int h1 = endCal.get(Calendar.HOUR_OF_DAY);
        int min1 = endCal.get(Calendar.MINUTE);

        // Fresh instances copy only year to minute, so seconds and milliseconds keep the current
        // clock's values.
        Calendar startTime = Calendar.getInstance();
        startTime.set(y1, m1, day1, h1, min1);

        Calendar endTime1 = Calendar.getInstance();
        endTime1.set(y2, m2, day2, h2, min2);

        // ACTION_INSERT on the events URI opens the calendar app's edit screen prefilled and
        // marked busy; nothing is saved until the user saves it there.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime1.getTimeInMillis())
                .putExtra(CalendarContract.Events.TITLE, calenderDetailData.getAllIndiaTestInfo().getTestName())
                .putExtra(CalendarContract.Events.DESCRIPTION, "ExamApp All India Test Series")
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        // The request code sends the return to the reminder branch of onActivityResult.
        startActivityForResult(intent,GOOGLE_CALENDER_RESULT_CODE);
    } catch (Exception e){}
    }

    // Logs the page view each time the screen becomes visible; failures are swallowed.
    @Override
    public void onStart() {
        super.onStart();
        try {
            AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(),"Calender Page");
        } catch (Exception e) {
        }
    }

    // Resets the title to the month the calendar shows each time the screen returns to the
    // foreground.
    @Override
    public void onResume() {
        super.onResume();
        setToolBarTitle(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
    }

    // EventBus delivers this method on the main thread because of its name, so views can be
    // touched here although the loader posts from a background thread. Codes other than the two
    // below are ignored.
    public void onEventMainThread(EventBusContext eventBusContext)
    {
        try {
            switch (eventBusContext.getActionCode())
            {
                case DRAW_DAY:
                    Date showDate = null;
                    if (drawExamDate == null || drawExamDate.equalsIgnoreCase("") ) {
                        // Without an exam date the day shown is now plus 86,400,000 ms, one day
                        // ahead, so tomorrow's cards appear.
                        showDate = new Date(DateTimeHelper.getCurrentTimeMilliSeconds()+86400000);
                    } else {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        // An exam date is parsed in the same pattern as stored exam dates, and the
                        // title is set to its month.
                        showDate = simpleDateFormat.parse(drawExamDate);
                        setToolBarTitle(dateFormatForMonth.format(showDate));
                    }

                    drawUpcomingExam(showDate);
                    // The calendar is moved to the shown date after its cards are listed.
                    compactCalendarView.setCurrentDate(showDate);
                    break;

                case DRAW_CALENDER:
                    try{
                        // Marks all card dates and lists the current month's cards.
                        addEventsInCalender();
                    } catch (Exception e){}
                    break;

            }

        } catch (Exception e) {

        }
    }

    // Marks one dot per card at its day's midnight, then lists the current month's cards. It runs
    // only after the loader's post, so the map is complete. If the map is empty nothing is marked
    // and the list stays empty.
    private void addEventsInCalender()
    {
        try{
            if(calenderDetailDataMap != null && calenderDetailDataMap.size() > 0)
            {
                Iterator mapIterator = calenderDetailDataMap.keySet().iterator();
                while (mapIterator.hasNext())
                {
                    String keyValue = (String) mapIterator.next();
                    addEvents(calenderDetailDataMap.get(keyValue).getCardDateTime());
                }

                // ON CURRENT MONTH
                Calendar before = Calendar.getInstance();
                // The first of the current month at midnight, the same kind of start onMonthScroll
                // passes.
                before.set(Calendar.DAY_OF_MONTH, 1);
                setToMidnight(before);
                Date oldCalenderDate = new Date();
                oldCalenderDate.setTime(before.getTimeInMillis());

                // Draw the cards of the current month on first load
                drawAllCardsForSelectedMonth(oldCalenderDate);

            }
        } catch (Exception e){}
    }

    // The reminder branch runs whatever resultCode the calendar app returns: it appends
    // aitsIdToRemind to the stored list for this customer and hides the tapped link.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == GOOGLE_CALENDER_RESULT_CODE){
            try
            {
                String aits_idd = "aits_id_in_google_calender_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
                String serializeAitsId = preferences.getString(aits_idd, ObjectSerializer.serialize(new ArrayList<Integer>()));
                ArrayList<Integer> aitsIdTemp = (ArrayList<Integer>) ObjectSerializer.deserialize(serializeAitsId);
                aitsIdTemp.add(aitsIdToRemind);
                editor.putString("aits_id_in_google_calender_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), ObjectSerializer.serialize(aitsIdTemp));
                // commit writes synchronously, so the next redraw already reads the new list.
                editor.commit();
                mTxtHideAddReminder.setVisibility(View.GONE);
            } catch (Exception e){}

        } else if(requestCode == UPCOMING_ACTIVITY_OPENED){
            // Returning from a test screen restarts this activity with the same intent, so a new
            // loader rebuilds the cards with fresh registration and attempt state; an "exam_date"
            // extra leads to DRAW_DAY again.
            finish();
            Intent intent = getIntent();
            startActivity(intent);
        }

    }

    // onBackPressed may only remove an open schedule overlay, but finish then closes the activity
    // anyway, so Up always leaves the screen.
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return true;
    }

    // Back first removes an open schedule overlay and leaves the screen only when the back stack
    // is empty.
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    // Shared by day taps and DRAW_DAY; the selected-day indicator style value is passed as it
    // stands.
    public void drawUpcomingExam(Date dateClicked) {
        drawUpcomingExamCardsOnRequest(dateClicked);
        compactCalendarView.setCurrentSelectedDayIndicatorStyle(2);
    }


    // Clears the list and adds every card on the given day in map order, passing the given date
    // for display; an empty map leaves the list empty. Synchronized with the loader's
    // calculateDates.
    public synchronized void drawUpcomingExamCardsOnRequest(Date date)
    {
        try
        {
            imgDD = null;
            mLLCV = null;
            if(llUpcomingEvents != null && llUpcomingEvents.getChildCount() > 0){
                llUpcomingEvents.removeAllViews();
            }
            String dateString = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).format(date);
            long testLaunchDateMilisecond = DateTimeHelper.getMilliSecondsFromDateTime(dateString,"yyyy-MM-dd");

            if(calenderDetailDataMap != null && calenderDetailDataMap.size() > 0){

                // Same per-customer reminder list as in the month view, read fresh on every draw.
                String aits_idd = "aits_id_in_google_calender_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
                String serializeAitsIdz = preferences.getString(aits_idd, ObjectSerializer.serialize(new ArrayList<Integer>()));
                ArrayList<Integer> aitsNewData = (ArrayList<Integer>) ObjectSerializer.deserialize(serializeAitsIdz);

                Iterator mapIterator = calenderDetailDataMap.keySet().iterator();
                int indexd = 0;

                while (mapIterator.hasNext())
                {
                    String keyValue = (String) mapIterator.next();
                    // Matching compares the local midnight of the stored card time with the value
                    // the helper returns for the clicked day's "yyyy-MM-dd" string, so a card at
                    // any time of that day shows here.
                    Calendar cardDay = Calendar.getInstance();
                    cardDay.setTimeInMillis(calenderDetailDataMap.get(keyValue).getCardDateTime());
                    setToMidnight(cardDay);
                    if(testLaunchDateMilisecond == cardDay.getTimeInMillis())
                    {
                        addCardInLayout(calenderDetailDataMap.get(keyValue),date,aitsNewData,indexd);
                        indexd = indexd + 1;
                    }
                }
            }
        }catch (Exception e){
        }
    }


    // One-shot background loader started from onCreate. After calculateDates finishes it posts
    // exactly one action to the activity's bus. Any exception stops the load silently and nothing
    // is posted, so no cards appear.
    public class CalenderDataLoadThread extends Thread {

        private int requestType;

        public CalenderDataLoadThread(int requestType) {
            this.requestType = requestType;
        }

        /**
         * Only CALENDER_DATA_LOAD does anything; other request types end the thread at once.
         */
        @Override
        public void run() {
            super.run();
            try {

                if (this.requestType == CALENDER_DATA_LOAD) {

                    calculateDates();
                    Intent intent = getIntent();
                    // DRAW_DAY is chosen when an exam date was passed, or when "calling_activity"
                    // is "SyncCalenderService"; in the latter case, without a date, tomorrow is
                    // shown.
                    if ((drawExamDate != null && !drawExamDate.equalsIgnoreCase(""))
                            || (intent.getStringExtra("calling_activity") != null
                            && intent.getStringExtra("calling_activity").equals("SyncCalenderService"))) {
                        eventBus.post(new EventBusContext(DRAW_DAY));
                    } else {
                        eventBus.post(new EventBusContext(DRAW_CALENDER));
                    }
                }
            } catch (Exception e) {
            }

        }
    }
}
