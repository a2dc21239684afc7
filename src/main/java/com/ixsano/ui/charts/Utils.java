package com.ixsano.ui.charts;

/**
 * Small helpers for the chart and rank views.
 */
public class Utils {

    /**
     * The English ordinal suffix of a number: 1 gives "st", 2 "nd", 3 "rd", 11 to 13 and the rest
     * "th", so 21 gives "st" and 112 gives "th".
     */
    public static String getSuffixByInt(int number) {
        int lastTwo = Math.abs(number) % 100;
        if (lastTwo >= 11 && lastTwo <= 13) {
            return "th";
        }
        switch (Math.abs(number) % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }
}
