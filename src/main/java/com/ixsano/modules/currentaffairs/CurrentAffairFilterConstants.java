/*
 * String keys and negative integer ids for the current-affairs filters and their sub-filters.
 */
package com.ixsano.modules.currentaffairs;

public class CurrentAffairFilterConstants {


    // Types of filter
    public static final String NOTIF_TYPE  = "NOTIF_TYPE";
    public static final String MONTH = "MONTH";

    public static final String TOPICS = "TOPICS";

    // Types of sub filter
    public static final String QUE_TYPE = "QUE_TYPE";
    /**
     * This is the same string as MONTH, so the two can be told apart only by their ids, -27 and
     * -21.
     */
    public static final String NOTIF_MONTH = "MONTH";


    public static final String UNREAD = "UNREAD";
    public static final String CORRECT = "CORRECT";
    public static final String WRONG = "WRONG";
    public static final String UNATTMEPTD = "UNATTEMPTED";
    public static final String FAVOURITE = "FAVOURITE";
    public static final String READ = "READ";


    // Filter Id
    public static final int ID_NOTIF_MONTH = -27;
    public static final int ID_MONTH = -21;
    public static final int ID_TOPICS = -22;
    public static final int ID_NOTIF_TYPE = -26;
    // Subfilter Ids
    public static final int ID_QUE_TYPE = -23;

    /**
     * Sub-filter ids by question state; together with ID_QUE_TYPE they take -13 to -15 and -23 to
     * -28.
     */
    public static final int ID_UNREAD = -28;
    public static final int ID_CORRECT = -13;
    public static final int ID_WRONG = -14;
    public static final int ID_UNATTEMPT = -15;
    public static final int ID_FAVOURITE = -24;
    public static final int ID_READ = -25;


}
