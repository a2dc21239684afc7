/*
 * Pairs a long t, which starts at zero, with an array of rd_pages. The constructor sets both
 * fields, and the setters replace them.
 */
package com.ixsano.modules.performance.data;

public class EbookTimeTracker {
    private long t = 0;
    private int[] rd_pages;

    public int[] getRd_pages() {
        return rd_pages;
    }

    public void setRd_pages(int[] rd_pages) {
        this.rd_pages = rd_pages;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    /**
     * The array is stored by reference, so later changes to the caller's array show through
     * getRd_pages.
     */
    public EbookTimeTracker(long t, int[] rd_pages) {
        this.t = t;
        this.rd_pages = rd_pages;
    }

}
