/*
 * String constants that FilterContext uses as keys in its flag map. The values themselves are what
 * gets stored, so some contain spaces, such as "Not Answered", and the casing differs from
 * constant to constant.
 */
package com.ixsano.model.data;

public class FilterNames
{
    public static final String Free = "Free";
    public static final String Paid = "Paid";
    public static final String Answered = "Answered";
    public static final String Marked = "Marked";
    /**
     * Used by both the question and the solution-status filters, so both seed the same key.
     */
    public static final String NotAnswered = "Not Answered";
    public static final String MarkedAnswered = "Marked And Answered";
    public static final String My_Asked = "my_asked";
    public static final String My_Answered = "my_answered";
    public static final String All_Answered = "all_answered";
    public static final String My_Following = "my_following";
    public static final String LastMonth = "last_month";
    public static final String LastThreeMonths = "last_three_months";
    public static final String LastSixMonths = "last_six_months";
    public static final String price = "Price";
    public static final String Review = "Review";
    public static final String Date = "Date";
    public static final String READ = "read";
    public static final String UNREAD = "unread";
    public static final String SAVED = "saved";
    public static final String IndicLang = "IndicLang";
    public static final String English = "English";
    public static final String Correct = "Correct";
    public static final String Wrong = "Wrong";
    public static final String NotVisted = "Not Visited";


    /**
     * Declared as Object, but its value is the String "search_query", so as a map key it equals
     * and hashes like that string.
     */
    public static final Object SEARCH_QUERY = "search_query";
}
