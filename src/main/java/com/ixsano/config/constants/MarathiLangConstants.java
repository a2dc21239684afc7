package com.ixsano.config.constants;

import observer.ChapterQuestionCountObserver;

/**
 * Class that contains marathi language constants
 */
public class MarathiLangConstants {

    // id of marathi language
    public static int LANG_ID = 3;
    public static String DisplayNameNew = "मराठी";
    public static String MARATHI_LANGUAAGE_CODE = "mr";

    /**
     * Each base gets "/marathi" appended once at class load. The three bases differ, so WSUrl,
     * DataWSUrl and SyncWSUrl are not interchangeable.
     */
    public static String WSUrl = AppConstants.getOTHttpUrl() + "/marathi";

    public static String DataWSUrl = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/marathi");

    public static String SyncWSUrl = AppConstants.getReadPHPApiUrl() + "/marathi";

    // deep link value for marathi
    public static final String MARATHI_LANGUAGE_DEEP_LINK = "marathi";

    // Marathi Current Affairs ids
    public static int CurrentAffairsPID = 1148;
    public static int CurrentAffairsCID = 1;
    public static int CurrentAffairsQCID = 104;
}
