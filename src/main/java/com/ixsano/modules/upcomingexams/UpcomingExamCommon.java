/*
 * Static helpers for upcoming-exam data. They map date-type ids to display labels, order
 * important-date maps and exam maps by timestamps parsed as "yyyy-MM-dd HH:mm:ss", filter exams by
 * exam type, and record ids in shared preferences. The sorting helpers copy entries into a list,
 * sort it with a date comparator, and rebuild a LinkedHashMap so that iteration order carries the
 * result. sortUpcomingExams and sortUpcomingExamHomePage both reduce each exam to one
 * representative date in an UpcomingExamSortData and then share sortUpcomingExamList. Most methods
 * catch exceptions internally instead of passing them on.
 */
package com.ixsano.modules.upcomingexams;

import android.content.Context;
import android.content.SharedPreferences;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.profile.ImportantDates;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.upcomingexams.data.UpcomingExamSortData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.ObjectSerializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class UpcomingExamCommon {

    // Method to set the date type for an exam type
    public static String setExamDateTypeName(int examDateType)
    {
        // Labels are read from the application's resources at call time, so they follow its
        // current locale.
        Context context = IxsaNoApp.getCustomAppContext();
        // Stays null for any id that no branch matches, such as 9 or a negative value.
        String dateTypeName = null;

        try {

            if(examDateType == UpcomingExamConstants.EXAM_NOTIFICATION_DATE_TYPE)
            {
                dateTypeName = context.getString(R.string.notification_date);
            }
            else if(UpcomingExamConstants.EXAM_APPLICATION_DATE_TYPE == examDateType)
            {
                dateTypeName = context.getString(R.string.application_date);
            }
            else if(UpcomingExamConstants.EXAM_DOCUMENT_SUBMISSION_DATE_TYPE == examDateType)
            {
                dateTypeName = context.getString(R.string.doc_submission_date);
            }
            else if(UpcomingExamConstants.EXAM_ADMIT_DOWNLOAD_DATE_TYPE == examDateType)
            {
                dateTypeName = context.getString(R.string.admit_card_date);
            }
            else if(UpcomingExamConstants.EXAM_EXAM_START_DATE_TYPE == examDateType)
            {
                dateTypeName = context.getString(R.string.start_date);
            }
            else if(UpcomingExamConstants.EXAM_RESULT_DATE_TYPE == examDateType)
            {
                dateTypeName = context.getString(R.string.result_date);
            }
            else if(UpcomingExamConstants.EXAM_INTERVIEW_DATE_TYPE == examDateType)
            {
                dateTypeName = context.getString(R.string.interview_date);
            }
            else if(UpcomingExamConstants.EXAM_OTHER_DATE_TYPE == examDateType)
            {
                dateTypeName = context.getString(R.string.other_date);
            }
            else if(examDateType == 0)
            {
                // 0 is not a date-type constant; sortUpcomingExams stores type 0 when an exam has
                // no usable date, and this branch gives that value its own label.
                dateTypeName = context.getString(R.string.exam_expired);
            }

        }catch (Exception e){

        }
        return dateTypeName;
    }

    /**
     * Orders the map's values by start date and re-keys each one by its own getExamDateTypeId
     * rather than its original key, so two values with the same type id leave only the later one
     * in date order. A null map gives an empty result.
     */
    public static LinkedHashMap<String, ImportantDates> sortByValue(Map<String, ImportantDates> map){

        LinkedList<ImportantDates> list = new LinkedList<>();

        LinkedHashMap<String, ImportantDates> sortedHashMap = new LinkedHashMap<>();

        try {

            if(map!=null) {
                for (String key : map.keySet()) {
                    list.add(map.get(key));
                }
            }

            // sortImpDates catches its own exceptions and returns the same list object, so the
            // list is not null after this call.
            list = sortImpDates(list);

            if(list!=null) {
                for (ImportantDates aList : list) {
                    sortedHashMap.put(String.valueOf(aList.getExamDateTypeId()), aList);
                }
            }
        } catch (Exception e) {
            // Fallback: the original keys and values in the input map's iteration order, unsorted.
            for (String key : map.keySet()) {
                sortedHashMap.put(key, map.get(key));
            }
        }

        return sortedHashMap;
    }



    /**
     * Sorts the list in place by start date, oldest first. A pair in which either date fails to
     * parse compares as equal. A null date throws past the ParseException catch to the outer
     * catch, and Collections.sort then leaves the list in its incoming order.
     */
    private static LinkedList<ImportantDates> sortImpDates(LinkedList<ImportantDates> impDateList) {

        try {
            // A new formatter for each call, because SimpleDateFormat keeps internal parse state
            // and cannot be shared across threads.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Collections.sort(impDateList, new Comparator<ImportantDates>() {
                public int compare(ImportantDates o1, ImportantDates o2) {
                    int isDateBefore = 0;
                    try {
                        //For sorting ImpDates List in ascending order
                        isDateBefore = (format.parse(o1.getStartDateType())).compareTo((format.parse(o2.getStartDateType())));
                    } catch (ParseException e) {

                    }
                    return isDateBefore;
                }
            });


        } catch (Exception e) {

        }
        return impDateList;
    }

    public static List<UpcomingExamSortData> sortUpcomingExamList(List<UpcomingExamSortData> upcomingExamSortDataList) {
        try {
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // A null or empty list is returned unchanged.
            if (upcomingExamSortDataList != null && upcomingExamSortDataList.size() > 0) {
                Collections.sort(upcomingExamSortDataList, new Comparator<UpcomingExamSortData>() {
                            public int compare(UpcomingExamSortData o1, UpcomingExamSortData o2) {
                                int isDateBefore = 0;
                                try {
                                    //For sorting the list in ascending order of date
                                    if (o1.getDateTimeString().isEmpty() == false && o2.getDateTimeString().isEmpty() == false) {

                                        isDateBefore = (format.parse(o1.getDateTimeString())).compareTo((format.parse(o2.getDateTimeString())));
                                    }

                                } catch (ParseException e) {

                                }
                                return isDateBefore;
                            }
                        }
                );
            }
        }
        catch (Exception e)
        {

        }
        return upcomingExamSortDataList;
    }

    /**
     * Orders map keys by the start dates that their values hold in importantDatesMap. Every
     * compared key must be present with a non-null date, or compare throws NullPointerException. A
     * pair that fails to parse compares as 0. The formatter field belongs to this one comparator
     * instance.
     */
    public static class ValueComparator implements Comparator<String> {

        public final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        public Map<String, ImportantDates> importantDatesMap;

        public ValueComparator(
                Map<String, ImportantDates> importantDatesMap) {
            this.importantDatesMap = importantDatesMap;
        }

        // Note: this comparator imposes orderings that are inconsistent with
        // equals.
        @Override
        public int compare(String a, String b) {
            try {
                return (formatter.parse(importantDatesMap.get(a).getStartDateType())).compareTo((formatter.parse(importantDatesMap.get(b).getStartDateType())));
            } catch (ParseException e) {
            }

            return 0;
        }
    }

    /**
     * Keeps only exams whose exam type id is in the user's chosen exam list, so a null choice list
     * gives an empty result. It picks one date per exam and returns the exams in ascending order
     * of that date. An exception before the final loop leaves the result empty.
     */
    public static LinkedHashMap<String, UpcomingExamItems> sortUpcomingExams(Map<String, UpcomingExamItems> createUpComingList) {

        LinkedHashMap<String, UpcomingExamItems> sortedUpcomingExamsHashMap = new LinkedHashMap<>();

        try {
            List<Integer> chosenExamList = AccountCommon.getExamChoice(IxsaNoApp.getCustomAppContext());

            List<UpcomingExamSortData> upcomingExamSortDataList = new ArrayList<>();

            for (String instanceId : createUpComingList.keySet()) {

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                String presentDateTimeString = DateTimeHelper.getCurrentDateTime();
                Date currentDateTime = format.parse(presentDateTimeString);
                UpcomingExamSortData tempUpcomingExamSortData = new UpcomingExamSortData();

                //sort important date hash map according to date type
                TreeSet<String> sortedImpDate = new TreeSet<>();
                if (createUpComingList.get(instanceId).getImportantDates() != null) {
                    sortedImpDate.addAll(createUpComingList.get(instanceId).getImportantDates().keySet());
                }

                //initialize latest date type
                int latestDateType = 0;
                // An exam with no usable date keeps type 0 and the current time, so it sorts as
                // happening now.
                String latestImpDate = presentDateTimeString;
                boolean isAllDateOldThanCurrent = true;
                for (String dateTypeId : sortedImpDate) {

                    //get imp date start date according to date type
                    String impDate = createUpComingList.get(instanceId).getImportantDates().get(dateTypeId).getStartDateType();
                    // Dates that are empty or whose entry has type id 0 are skipped, and so are
                    // dates that fail to parse.
                    if (impDate == null || impDate.isEmpty() == true || createUpComingList.get(instanceId).getImportantDates().get(dateTypeId).getExamDateTypeId() == 0) {
                        continue;
                    }
                    // past dates keep the highest date type, otherwise the first future date is taken
                    Date impDateTime;
                    try {
                        impDateTime = format.parse(impDate);
                    } catch (ParseException e) {
                        continue;
                    }
                    // Example: types 1 and 2 are past and types 5 and 6 are in the future. Type 1
                    // sets the latest type to 1, type 2 raises it to 2, and type 5 is the first
                    // future date, so it takes over and clears the flag; type 6 is then ignored. A
                    // later past type with a higher id would still replace the result. A date
                    // equal to now counts as past.
                    if (currentDateTime.compareTo(impDateTime) >= 0) {
                        if (Integer.valueOf(dateTypeId) > latestDateType) {
                            latestDateType = Integer.valueOf(dateTypeId);
                            latestImpDate = impDate;
                        }
                    } else if (isAllDateOldThanCurrent) {
                        isAllDateOldThanCurrent = false;
                        latestDateType = Integer.valueOf(dateTypeId);
                        latestImpDate = impDate;
                    }
                }
                tempUpcomingExamSortData.setExamDateTypeId(String.valueOf(latestDateType));
                tempUpcomingExamSortData.setDateTimeString(latestImpDate);
                tempUpcomingExamSortData.setExamIntanceId(instanceId);
                tempUpcomingExamSortData.setUpcomingExamItems(createUpComingList.get(instanceId));

                // The filter runs after the date is chosen, so every exam is parsed even when it
                // gets dropped.
                if (chosenExamList != null) {
                    if (chosenExamList.contains(createUpComingList.get(instanceId).getExamTypeId())) {
                        upcomingExamSortDataList.add(tempUpcomingExamSortData);
                    }
                }
            }
            // The sort returns the same list; the map below is then filled in that order, keyed by
            // instance id.
            upcomingExamSortDataList = UpcomingExamCommon.sortUpcomingExamList(upcomingExamSortDataList);

            for (UpcomingExamSortData upcomingExamSortData : upcomingExamSortDataList) {
                sortedUpcomingExamsHashMap.put(upcomingExamSortData.getExamIntanceId(), upcomingExamSortData.getUpcomingExamItems());
            }

        } catch (Exception e) {

        }
        return sortedUpcomingExamsHashMap;
    }

    /**
     * The upcoming exams of one exam type, in the stored order; null when no list is loaded.
     */
    public static LinkedHashMap<String, UpcomingExamItems> getUpcomingExamBySelectedExam(UpcomingExamsList upcomingExamsList, int selectedExamId) {
        if (upcomingExamsList == null || upcomingExamsList.getUpcomingExamsData() == null
                || upcomingExamsList.getUpcomingExamsData().getUpcomingExams() == null) {
            return null;
        }
        LinkedHashMap<String, UpcomingExamItems> selectedExams = new LinkedHashMap<>();
        for (Map.Entry<String, UpcomingExamItems> entry : upcomingExamsList.getUpcomingExamsData().getUpcomingExams().entrySet()) {
            // Null entries are skipped; when no exam matches, the result is an empty map rather
            // than null.
            if (entry.getValue() != null && entry.getValue().getExamTypeId() == selectedExamId) {
                selectedExams.put(entry.getKey(), entry.getValue());
            }
        }
        return selectedExams;
    }

    /**
     * Orders the home page's upcoming exams by their nearest coming date, ascending: an exam with
     * no date still ahead is ranked by its latest past date. Exams with no usable date rank as now.
     */
    public static LinkedHashMap<String, UpcomingExamItems> sortUpcomingExamHomePage(Map<String, UpcomingExamItems> upcomingExams) {
        LinkedHashMap<String, UpcomingExamItems> sortedExams = new LinkedHashMap<>();
        try {
            // Unlike sortUpcomingExams, this method does not filter by the user's chosen exams,
            // and it scans every date whatever its type id.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            String now = DateTimeHelper.getCurrentDateTime();
            Date currentDateTime = format.parse(now);
            List<UpcomingExamSortData> sortDataList = new ArrayList<>();
            for (String instanceId : upcomingExams.keySet()) {
                UpcomingExamItems items = upcomingExams.get(instanceId);
                String nextDate = null;
                String lastPastDate = null;
                if (items.getImportantDates() != null) {
                    for (ImportantDates importantDate : items.getImportantDates().values()) {
                        String date = importantDate.getStartDateType();
                        if (date == null || date.isEmpty()) {
                            continue;
                        }
                        // An unparseable date throws ParseException to the outer catch; since the
                        // map is filled only at the end, that returns an empty map.
                        Date parsed = format.parse(date);
                        // For each exam, nextDate keeps the earliest date after now and
                        // lastPastDate keeps the latest date at or before now. With past dates A
                        // before B and future dates C after D, the exam ranks by D; if it had only
                        // A and B, it would rank by B.
                        if (parsed.after(currentDateTime)) {
                            if (nextDate == null || parsed.before(format.parse(nextDate))) {
                                nextDate = date;
                            }
                        } else if (lastPastDate == null || parsed.after(format.parse(lastPastDate))) {
                            lastPastDate = date;
                        }
                    }
                }
                UpcomingExamSortData sortData = new UpcomingExamSortData();
                sortData.setDateTimeString(nextDate != null ? nextDate : (lastPastDate != null ? lastPastDate : now));
                sortData.setExamIntanceId(instanceId);
                sortData.setUpcomingExamItems(items);
                sortDataList.add(sortData);
            }
            for (UpcomingExamSortData sortData : sortUpcomingExamList(sortDataList)) {
                sortedExams.put(sortData.getExamIntanceId(), sortData.getUpcomingExamItems());
            }
        } catch (Exception e) {

        }
        return sortedExams;
    }

    /**
     * Appends instanceId to a serialized Integer list stored under "stack_upcoming_exam_data" in
     * the "shared_prefs_file" preferences; a missing value is read as a serialized empty list. An
     * id already in the list causes no write. commit writes synchronously before returning.
     * IOException is declared, but IOException from serialization is caught inside.
     */
    public static void addIdInStack(int instanceId) throws IOException {
        try {
            List<String> idStringStack = new ArrayList<String>();
            Context context = IxsaNoApp.getCustomAppContext();
            SharedPreferences sharedPref = context.getSharedPreferences("shared_prefs_file", Context.MODE_PRIVATE);
            ArrayList<Integer> idStackList = (ArrayList<Integer>) ObjectSerializer.deserialize(sharedPref.getString("stack_upcoming_exam_data", ObjectSerializer.serialize(new ArrayList<Integer>())));
            SharedPreferences.Editor editor = sharedPref.edit();

            if (!idStackList.contains(instanceId)) {
                idStackList.add(instanceId);
                editor.putString("stack_upcoming_exam_data", ObjectSerializer.serialize(idStackList));
                editor.commit();
            }
        } catch (IOException e) {

        }
    }
}
