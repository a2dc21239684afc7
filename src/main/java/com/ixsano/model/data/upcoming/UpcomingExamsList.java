package com.ixsano.model.data.upcoming;

import com.ixsano.NoSQLDatabase.CommonDataWrapper;

public class UpcomingExamsList {

    private static UpcomingExamsList instance = null;
    private UpcomingExamsData upcomingExamsData;

    private UpcomingExamsList() {
        // Exists only to defeat instantiation.
    }

    public static void destroyInstance(){
        if(instance != null)
        {
            instance = null;
        }
    }

    /**
     * Creates the holder on the first call. After destroyInstance or setInstance(null), the next
     * call builds a new holder with no data.
     */
    public static UpcomingExamsList getInstance() {
        if (instance == null) {
            instance = new UpcomingExamsList();
        }
        return instance;
    }

    public static void setInstance(UpcomingExamsList instance) {
        UpcomingExamsList.instance = instance;
    }
    /**
     * When the data is null, this calls CommonDataWrapper and ignores the result. It returns
     * whatever the field holds afterwards, which is null unless that call set it.
     */
    public UpcomingExamsData getUpcomingExamsData() {
        if (this.upcomingExamsData == null)
        {
            CommonDataWrapper.getInstance().getUpcomingExam();
        }
        return this.upcomingExamsData;
    }

    public void setUpcomingExamsData(UpcomingExamsData upcomingExamsData) {
        this.upcomingExamsData = upcomingExamsData;
    }


}
