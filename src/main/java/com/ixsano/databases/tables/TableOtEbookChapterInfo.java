/*
 * Names the ot_ebook_chapter_info table and its columns as string constants, so queries refer to
 * this schema from one place. Each chapter row carries its ebook id, its start and end, a size and
 * a path.
 */
package com.ixsano.databases.tables;

/**
 * This class contains the table structure for OtEbookChapterInfo
 */
public class TableOtEbookChapterInfo {

    /**
     * This is the table structure of OtEbookChapterInfo
     */

    public static final String OtEbookChapterInfo = "ot_ebook_chapter_info";
    public static final String ChapterId          = "chapter_id";
    public static final String ChapterName        = "chapter_name";
    public static final String ChapterDescription = "chapter_description";
    public static final String EbookId            = "ebook_id";
    public static final String ChapterSize        = "chapter_size";
    public static final String ChapterStart       = "chapter_start";
    public static final String ChapterEnd         = "chapter_end";
    public static final String ChapterPath        = "chapter_path";
}
