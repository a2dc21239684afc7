/*
 * Bean for one bookmark: its position in the text, page, stored index, id, status and text, all as
 * public mutable fields.
 */
package com.ixsano.modules.ebooks.common;

/*Stores current bookmark object as a bean*/
public class BookmarkInfo {

    public int ebook_id;
    public int page_number;
    public int bookmark_id;
    public int status;
    public int char_index;
    public int stored_index;
    public String date_modified;
    public String bookmarkText;

    /**
     * Leaves ebook_id at 0 and date_modified at null; note char_index comes before page_number in
     * the arguments.
     */
    public BookmarkInfo(int char_index, int page_number, int stored_index, int bookmark_id, int status, String bookmarkText) {
        this.char_index = char_index;
        this.page_number = page_number;
        this.stored_index = stored_index;
        this.bookmark_id = bookmark_id;
        this.status = status;
        this.bookmarkText = bookmarkText;
    }

    /**
     * Every field keeps its default, so callers must assign the fields afterwards.
     */
    public BookmarkInfo() {
    }


}
