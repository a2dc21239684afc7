/*
 * Bean for one highlighted range, from start to end, with its id and stored index.
 */
package com.ixsano.modules.ebooks.common;

/*
stores the highlight info/object as a bean
 */
public class HighlightInfo {


    public int highlight_id;
    public int start;
    public int end;
    public int storedIndex;
    public int ebook_id;
    public String date_modified;

    /**
     * Leaves ebook_id at 0 and date_modified at null.
     */
    public HighlightInfo(int highlight_id, int start, int end, int storedIndex) {
        this.highlight_id = highlight_id;
        this.start = start;
        this.end = end;
        this.storedIndex = storedIndex;
    }


}
