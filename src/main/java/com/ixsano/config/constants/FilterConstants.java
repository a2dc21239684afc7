/*
 * String keys naming the filter kinds: sub-exam, sorting, provider, payment, search and language.
 */
package com.ixsano.config.constants;

public class FilterConstants {

    public static final String SUBEXAM_FILTER = "subexam";
    public static final String SORTING_FILTER = "sorting";
    public static final String PROVIDER_FILTER = "provider";
    public static final String PAYMENT_FILTER = "payment";
    public static final String SEARCH_FILTER = "search";
    public static final String LANGUAGE_FILTER = "language";
}
