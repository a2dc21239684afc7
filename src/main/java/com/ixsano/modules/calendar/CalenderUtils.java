/*
 * Counts today's calendar events and orders calendar cards by time. getCountForTodaysEvent runs
 * aitsEventCountForToday first, then passes that total into upcomingExamEventForToday, which adds
 * upcoming-exam dates falling today. Both counters read app-wide singletons and stored test-series
 * data rather than arguments. Each counter catches every exception and returns the count reached
 * so far, so one bad record ends counting early instead of failing the caller.
 * calenderDetailDataMap is independent and rebuilds a card map in ascending cardDateTime order.
 */
package com.ixsano.modules.calendar;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.OtLiveTestSeriesTimeSlots;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.profile.ExamInstanceData;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.upcomingexams.UpcomingExamCommon;
import com.ixsano.utils.DateTimeHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CalenderUtils {

    /**
     * Adds to eventCount the registered tests whose start is still ahead today. Any exception,
     * including an empty time-slot list (get(size - 1) on an empty list throws), returns the
     * count reached so far and skips the remaining series.
     */
    private static int aitsEventCountForToday(int eventCount) {
        //Aits conditions
        try {
            // Ids of the active test series; each one is then looked up again through
            // AllIndiaTestInfo.getAitsInfo.
            ArrayList<Integer> aitsInfoIdList = AITSCommon.getActiveLiveTestSeries(IxsaNoApp.getCustomAppContext());
            ArrayList<AllIndiaTestInfo> allIndiaTestInfoTestList = new ArrayList<>();

            for (int i = 0; i < aitsInfoIdList.size(); i++) {
                AllIndiaTestInfo aitsInfoResessData =
                        AllIndiaTestInfo.getAitsInfo(IxsaNoApp.getCustomAppContext(), aitsInfoIdList.get(i));
                boolean shouldShowCard = false;
                //launchDate of exam
                String dateTime = aitsInfoResessData.getTestLaunchDate();
                long currentTimeMilliSeconds = DateTimeHelper.getCurrentTimeMilliSeconds();
                long dateTimeMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(dateTime);

                List<OtLiveTestSeriesTimeSlots> otLiveTestSeriesTimeSlots = aitsInfoResessData.getTimeslotes();
                OtLiveTestSeriesTimeSlots lastOtLiveTestSeriesTimeSlots = otLiveTestSeriesTimeSlots.get(
                        otLiveTestSeriesTimeSlots.size()-1);
                String dateAITS = lastOtLiveTestSeriesTimeSlots.tsStart;
                // start of the last time slot plus one hour
                long dateEndTime = DateTimeHelper.getMilliSecondsFormAMPM(dateAITS) + 3600000L;

                // The window sums the launch timestamp and dateEndTime. For example, if the slot
                // parses to 36,000,000 ms, the series shows until 39,600,000 ms past launch.
                // Outside the window, it shows only if the student is registered.
                if(currentTimeMilliSeconds <= (dateTimeMilliSeconds + dateEndTime)) {
                    shouldShowCard = true;
                } else if(StudentAITSData.GetStudentAITSData(IxsaNoApp.getCustomAppContext(),
                        aitsInfoIdList.get(i)).isRegistered()) {
                    shouldShowCard = true;
                }

                if(shouldShowCard) {
                    allIndiaTestInfoTestList.add(aitsInfoResessData);
                    // Flags are written onto the info object returned for this id, with
                    // GetStudentAITSData called again for each flag.
                    aitsInfoResessData.setIsRegistered(StudentAITSData.GetStudentAITSData(IxsaNoApp.getCustomAppContext(),
                            aitsInfoIdList.get(i)).isRegistered());
                    aitsInfoResessData.setIsAttempted(StudentAITSData.GetStudentAITSData(IxsaNoApp.getCustomAppContext(),
                            aitsInfoIdList.get(i)).isTestAttempted(IxsaNoApp.getCustomAppContext()));
                    aitsInfoResessData.setIsDownloaded(StudentAITSData.GetStudentAITSData(IxsaNoApp.getCustomAppContext(),
                            aitsInfoIdList.get(i)).isTestDownloaded(IxsaNoApp.getCustomAppContext()));
                    aitsInfoResessData.setIsResultDownloaded(StudentAITSData.GetStudentAITSData(IxsaNoApp.getCustomAppContext(),
                            aitsInfoIdList.get(i)).isTestResultDownloaded(IxsaNoApp.getCustomAppContext()));

                    CalenderDetailData calenderDetailData = new CalenderDetailData();
                    calenderDetailData.setAllIndiaTestInfo(aitsInfoResessData);

                    // Count a registered test whose start time is later today
                    StudentAITSData studentAITSDataTemp = StudentAITSData.GetStudentAITSData(IxsaNoApp.getCustomAppContext(),aitsInfoIdList.get(i));
                    aitsInfoResessData.getFirstAttemptDateTime();

                    // Only registered series can add to the count; a series shown only because it
                    // is inside the launch window adds nothing.
                    if (studentAITSDataTemp.isRegistered()) {
                        String testDateNew = studentAITSDataTemp.getTestStartTime();

                        // Today's date and the test start both go through the same date-only
                        // pattern, so the equality below compares day values and ignores the time
                        // of day.
                        long testDateMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(
                                new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()),
                                "yyyy-MM-dd");
                        long testEndTryMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(
                                testDateNew, "yyyy-MM-dd");

                        // A registered start later today passes both checks and adds one. A start
                        // earlier today fails the second check, and a start on any other day fails
                        // the first.
                        if(testDateMilliSeconds == testEndTryMilliSeconds
                                && DateTimeHelper.getMilliSecondsFromDateTime(testDateNew) >= System.currentTimeMillis()) {
                            eventCount = eventCount+1;
                        }
                    }
                }
            }
            return eventCount;
        }catch (Exception e) {
            return eventCount;
        }
    }

    /**
     * Returns a new map holding the same cards in ascending cardDateTime order, keyed by cardId
     * rather than by their old keys; the input map is left unchanged. If anything throws, the
     * input is returned as it was, so a null argument gives null back.
     */
    public static LinkedHashMap<String, CalenderDetailData> calenderDetailDataMap(
            LinkedHashMap<String, CalenderDetailData> calenderDetailDataHashMap) {

        try {
            LinkedHashMap<String, CalenderDetailData> calenderDetailDataMap = new LinkedHashMap<>();
            ArrayList<CalenderDetailData> calenderDetailDataList = new ArrayList<>();
            calenderDetailDataList.addAll(calenderDetailDataHashMap.values());
            Collections.sort(calenderDetailDataList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    CalenderDetailData oo1 = (CalenderDetailData) o1;
                    CalenderDetailData oo2 = (CalenderDetailData) o2;
                    // Explicit branches avoid casting a long difference to int, which could flip
                    // the sign for far-apart times.
                    if ((oo1.getCardDateTime()) > (oo2.getCardDateTime())) {
                        return 1;
                    } else if ((oo1.getCardDateTime()) < (oo2.getCardDateTime())) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });

            for (CalenderDetailData calenderDetailData : calenderDetailDataList) {
                // A repeated cardId overwrites the earlier value while keeping its position, so
                // the result can be smaller than the input.
                calenderDetailDataMap.put(calenderDetailData.getCardId(), calenderDetailData);
            }
            return calenderDetailDataMap;
        }
        catch (Exception e) {
            return calenderDetailDataHashMap;
        }
    }

    /**
     * The upcoming-exam count is added on top of the test-series count. If that step fails it
     * returns the count reached so far, keeping the test-series count.
     */
    public static int getCountForTodaysEvent() {

        int count = 0;
        try {
            count = CalenderUtils.aitsEventCountForToday(0);
            count = CalenderUtils.upcomingExamEventForToday(count);
        }
        catch (Exception ignored) {
        }
        return count;

    }

    /**
     * Adds today's important dates for the upcoming exams the user holds an exam instance for. The
     * count passed in is returned unchanged when there is no user data or no upcoming-exam data,
     * because the filtered map stays empty.
     */
    private static int upcomingExamEventForToday(int eventCount)
    {
        try {
            LinkedHashMap<String, UpcomingExamItems> upcomingExamMap = new LinkedHashMap<>();
            LinkedHashMap<String, UpcomingExamItems> sortedUpcomingExamItemsList;
            UpcomingExamsList upcomingExamsList = UpcomingExamsList.getInstance();

            UserData userData = new UserData();
            UserProfileData userProfileData = UserProfileData.getInstance();
            userData = userProfileData.getUserData();
            // Only exams whose key also appears in the user's exam-instance map are copied into
            // upcomingExamMap.
            if (userData != null && userData.getExamInstanceData() != null) {
                Map<String, ExamInstanceData> customerExamInstanceMap = userData.getExamInstanceData();

                if (upcomingExamsList != null && upcomingExamsList.getUpcomingExamsData() != null) {
                    if (upcomingExamsList.getUpcomingExamsData().getUpcomingExams() != null) {

                        Set<String> keys = upcomingExamsList.getUpcomingExamsData().getUpcomingExams().keySet();
                        for (String key : keys) {
                            if (customerExamInstanceMap.containsKey(key)) {
                                upcomingExamMap.put(key, upcomingExamsList.getUpcomingExamsData().getUpcomingExams().get(key));
                            }
                        }

                    }
                }
            }

            sortedUpcomingExamItemsList = UpcomingExamCommon.sortUpcomingExams(upcomingExamMap);
            // A null or empty sorted result falls back to the unsorted filtered map, so every kept
            // exam is still visited, just in insertion order.
            if(sortedUpcomingExamItemsList == null || sortedUpcomingExamItemsList.size() <= 0) {
                sortedUpcomingExamItemsList = upcomingExamMap;
            }

            long milliSecondsFromDateTime = DateTimeHelper.getMilliSecondsFromDateTime(
                    new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()),
                    "yyyy-MM-dd");

            for (String examId : sortedUpcomingExamItemsList.keySet()) {


                // One formatter parses both the current time and each start date, so both are read
                // in the same time zone before being compared.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date currentDate = format.parse(DateTimeHelper.getCurrentDateTime());

                // tempFlag stays true until the first future date has been handled; recentDateId
                // holds the highest id handled so far.
                boolean tempFlag = true;
                int recentDateId = 0;
                String dateType = "";
                // The TreeSet orders ids by length and then as strings, so "9" comes before "10".
                // The comparison with recentDateId below is numeric.
                TreeSet<String> sortedKeys = new TreeSet<String>(new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
                    }
                });
                // A null value or a null important-dates map throws here, and the outer catch ends
                // the whole count.
                sortedKeys.addAll(sortedUpcomingExamItemsList.get(examId).getImportantDates().keySet());

                for (String id : sortedKeys) {
                    dateType = sortedUpcomingExamItemsList.get(examId).getImportantDates().get(id).getStartDateType();

                    // if startDate is empty for some exams
                    if (dateType == null || dateType.isEmpty()
                            || sortedUpcomingExamItemsList.get(examId).getImportantDates().get(id).getExamDateTypeId() == 0) {
                        continue;
                    }

                    // A start date not in "yyyy-MM-dd HH:mm:ss" throws ParseException. The outer
                    // catch then returns the count reached so far, as it does for a non-numeric id.
                    Date startDate = format.parse(dateType);
                    // True when the start time is now or already past.
                    if (currentDate.compareTo(startDate) >= 0) {
                        // For plain digit ids the TreeSet hands them over in ascending numeric
                        // order, so each started date normally passes this check and counts if it
                        // is dated today.
                        if(Integer.valueOf(id) > recentDateId) {
                            recentDateId = Integer.valueOf(id);
                            // If this event date is today, count it
                            long testDateNew = DateTimeHelper.getMilliSecondsFromDateTime(dateType, "yyyy-MM-dd");
                            if (milliSecondsFromDateTime == testDateNew) {
                                eventCount++;
                            }

                        }
                        continue;
                    }
                    // Only the first future date per exam can count. Example: id 1 started
                    // yesterday, id 2 earlier today, and ids 3 and 4 later today. Id 1 adds
                    // nothing, id 2 adds one, id 3 adds one and clears tempFlag, and id 4 is
                    // skipped, so this exam adds two.
                    if(tempFlag) {
                        // If the next event date is today, count it

                        long testDateNew = DateTimeHelper.getMilliSecondsFromDateTime(dateType, "yyyy-MM-dd");
                        recentDateId = Integer.valueOf(id);
                        if (milliSecondsFromDateTime == testDateNew) {
                            eventCount++;
                        }
                        tempFlag = false;
                    }
                }
            }
            return eventCount;
        }catch (Exception e) {
            return eventCount;
        }
    }
}
