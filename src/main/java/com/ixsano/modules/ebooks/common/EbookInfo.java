package com.ixsano.modules.ebooks.common;

import java.util.List;

/*
    Ebook info class.
    This is to store the Ebook Information
 */
public class EbookInfo {

    public int ebookId;
    public int productId;
    public int bookCategoryId;
    public String bookCategoryName;
    public int ebookType;
    public String ebookName;
    public int authorId;
    public int manufacturerId;
    public String publicationDate;
    public String isbnNumber10;
    public String isbnNumber13;
    public String ebookUploaded;
    public int uploadStatus;
    public String ebookModified;
    public int ebookStatus;
    public String ebookPath;
    public String ebookSize;
    public int noPages;
    public double coverPrice;
    public int readerVersion;
    public String authorEmail;
    public String authorName;
    public String sEbookPath;
    public int chapterAvailable;
    /**
     * List of all ebook chapters
     */
    public List<EbookChapterInfo> ebookChapterInfo;
    private int softProductId;
    private boolean isRefundable;

    /**
     * Maps an ebook type code to its display text; unknown codes give an empty string.
     */
    public static String getEbookType(int type) {
        // Kept for any code outside 1 to 4, including 0 and negatives, so the result is never
        // null.
        String textType = "";
        // Case order does not matter; each case breaks, so no code falls through.
        switch (type) {
            case 1:
                textType = "EPUB";
                break;
            case 4:
                textType = "HTML Ebook";
                break;
            case 3:
                textType = "Scanned Ebook";
                break;
            case 2:
                textType = "PDF";
                break;
        }
        return textType;
    }

}
