/*
 * Shared constants: a six-hour span in milliseconds and a tab count.
 */
package com.ixsano.modules.performance;

public class PerformanceConstants {

    /**
     * The product 21,600,000 is computed as an int, which it fits, and then widened to long.
     */
    public static final long SIX_HOUR = 6*60*60*1000;
    public static final int NUMBER_OF_TABS = 2;
}
