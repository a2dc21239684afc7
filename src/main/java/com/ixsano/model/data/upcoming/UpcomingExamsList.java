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
     * When the data is null, this reloads it through CommonDataWrapper. The reload stores the list
     * in a new holder, so this one takes the list from the holder that is current after it; both
     * steps run under the wrapper's lock, so no other reload empties that holder in between.
     */
    public UpcomingExamsData getUpcomingExamsData() {
        if (this.upcomingExamsData == null)
        {
            synchronized (CommonDataWrapper.getInstance()) {
                CommonDataWrapper.getInstance().getUpcomingExam();
                this.upcomingExamsData = getInstance().upcomingExamsData;
            }
        }
        return this.upcomingExamsData;
    }

    public void setUpcomingExamsData(UpcomingExamsData upcomingExamsData) {
        this.upcomingExamsData = upcomingExamsData;
    }


}
