/*
 * Serializable holder of one chapter's data: ids, name, start and end, size, path, description,
 * dates, last-visited value and download flag. Fields are public, so they can be read directly,
 * and each setter only assigns its one field with no checks.
 */
package com.ixsano.modules.ebooks.common;

import java.io.Serializable;

/*
    This holds information on a particular Ebook Chapter.
    This object is used for passing information among the application
 */
public class EbookChapterInfo implements Serializable
{
    /**
     * Because the class is Serializable, adding, removing or retyping these fields changes the
     * serialized form that other code may read back.
     */
    public int ebookId;
    public int chapterId;
    public String chapterName;
    public int chapterStart;
    public int chapterEnd;
    public double chapterSize;
    public String chapterPath;
    public String chapterDescription;
    public String dateAdded;
    public String dateModified;
    public int lastVisited;
    public boolean isDownloaded;

    /**
     * All fields start at Java defaults: numbers 0, strings null and isDownloaded false, until a
     * setter runs.
     */
    public EbookChapterInfo()
    {
    }

    public void setEbookId(int ebookId) {
        this.ebookId = ebookId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterStart(int chapterStart) {
        this.chapterStart = chapterStart;
    }

    public void setChapterEnd(int chapterEnd) {
        this.chapterEnd = chapterEnd;
    }

    public void setChapterSize(double chapterSize) {
        this.chapterSize = chapterSize;
    }

    public void setChapterPath(String chapterPath) {
        this.chapterPath = chapterPath;
    }

    public void setChapterDescription(String chapterDescription) {
        this.chapterDescription = chapterDescription;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setLastVisited(int lastVisited) {
        this.lastVisited = lastVisited;
    }

    /**
     * Sets the isDownloaded field; the setter name drops the "is" prefix.
     */
    public void setDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }
}
