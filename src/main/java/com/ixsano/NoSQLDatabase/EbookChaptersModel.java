/*
 * Holds one stored ebook chapter record: its page count, an int array of visited pages and the
 * owning ebook id, through plain getters and setters. Gson maps these records by field name, so
 * renaming a field changes the stored JSON keys.
 */
package com.ixsano.NoSQLDatabase;

public class EbookChaptersModel {

    private int chapter_pages;
    private int[] pages_visited;
    private int ebookId;

    public int getChapter_pages() {
        return chapter_pages;
    }

    public int getEbookId() {
        return ebookId;
    }

    public void setEbookId(int ebookId) {
        this.ebookId = ebookId;
    }

    public void setChapterPages(int chapter_pages) {
        this.chapter_pages = chapter_pages;
    }

    public int[] getPagesVisited() {
        return pages_visited;
    }

    public void setPagesVisited(int[] pages_visited) {
        this.pages_visited = pages_visited;
    }
}
