/*
 * Writes one EbookInfo into the main SQLite database as a series of upserts: the ebook row, its
 * category, its author and each of its chapters. Each upsert selects by id, then updates the
 * existing row or inserts a new one. One ContentValues object and one cursor are reused
 * throughout; the cursor is closed before each new query and the values are cleared between
 * tables. An exception logs and skips all remaining steps, and finally closes whichever cursor is
 * open at that point.
 */
package com.ixsano.sync.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.modules.ebooks.common.EbookInfo;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;

public class SyncEbookCommon {

    /*
     * This function inserts or updates the book data in the database
     */
    public static void InsertEbookInfo(Context context, EbookInfo ebookInfo) {


        // Declared outside the try so that finally can close whichever cursor is open when an
        // exception occurs.
        Cursor cursor = null;
        try {

            DebugHandler.Log("ebookInsert");

            ContentValues values = new ContentValues();


            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);

            // This query is only an existence check. Its row count decides between update and
            // insert below.
            cursor = db.rawQuery("select ebook_id from ot_ebook_info where ebook_id=" + ebookInfo.ebookId, new String[]{});

            values.put("ebook_name", ebookInfo.ebookName);
            values.put("ebook_path", ebookInfo.ebookPath);
            values.put("s_ebook_path", ebookInfo.sEbookPath);
            values.put("ebook_uploaded", ebookInfo.ebookUploaded);
            values.put("ebook_modified", ebookInfo.ebookModified);
            values.put("ebook_type", ebookInfo.ebookType);
            values.put("book_category_id", ebookInfo.bookCategoryId);
            values.put("ebook_status", ebookInfo.ebookStatus);
            values.put("cover_price", ebookInfo.coverPrice);
            values.put("upload_status", ebookInfo.uploadStatus);
            values.put("author_id", ebookInfo.authorId);
            values.put("isbn_number_10", ebookInfo.isbnNumber10);
            values.put("isbn_number_13", ebookInfo.isbnNumber13);
            values.put("manufacturer_id", ebookInfo.manufacturerId);
            values.put("no_pages", ebookInfo.noPages);
            values.put("publication_date", ebookInfo.publicationDate);
            values.put("minimum_reader_version", ebookInfo.readerVersion);
            values.put("ebook_size", ebookInfo.ebookSize);
            values.put("chapter_available", ebookInfo.chapterAvailable);


            if (cursor != null && cursor.getCount() > 0) {
                DebugHandler.Log("RFVEDC " + ebookInfo.chapterAvailable + "><" + ebookInfo.ebookId);
                db.update("ot_ebook_info", values, "ebook_id" + "=" + ebookInfo.ebookId, null);

            } else {
                // ebook_id is added only for insert, because the update already matches it in its
                // where clause.
                values.put("ebook_id", ebookInfo.ebookId);
                DebugHandler.Log("RFVEDC " + ebookInfo.chapterAvailable + "><" + ebookInfo.ebookId);
                // "save" is the nullColumnHack column, used only when values is empty. Here values
                // always holds the ebook columns.
                db.insert("ot_ebook_info", "save", values);
            }
            // Cleared so that the ebook columns are not carried into the ot_book_category write.
            values.clear();

            if (cursor != null)
                cursor.close();
            // Category upsert: inserts the id and name when the category is absent; otherwise
            // updates only the name.
            cursor = db.rawQuery("select " + "book_category_id" + " from " + "ot_book_category" + " where " + "book_category_id" + "=" + ebookInfo.bookCategoryId, new String[]{});

            if (cursor.getCount() == 0) {
                values.put("book_category_id", ebookInfo.bookCategoryId);
                values.put("book_category_name", ebookInfo.bookCategoryName);
                db.insert("ot_book_category", "save", values);
            } else {
                values.put("book_category_name", ebookInfo.bookCategoryName);
                db.update("ot_book_category", values, "book_category_id" + "=" + ebookInfo.bookCategoryId, null);
            }

            values.clear();

            cursor.close();
            // Author upsert, following the same pattern as the category: insert the id and name,
            // or update only the name.
            cursor = db.rawQuery("select " + "author_id" + " from " + "ot_author_info" + " where " + "author_id" + "=" + ebookInfo.authorId, new String[]{});


            if (cursor.getCount() == 0) {
                values.put("author_id", ebookInfo.authorId);
                values.put("author_name", ebookInfo.authorName);
                db.insert("ot_author_info", "save", values);
            } else {
                values.put("author_name", ebookInfo.authorName);
                db.update("ot_author_info", values, "author_id" + "=" + ebookInfo.authorId, null);
            }
            values.clear();


            // A null chapter list skips all chapter writes. An empty list runs no passes.
            if (ebookInfo.ebookChapterInfo != null) {

                for (int count = 0; count < ebookInfo.ebookChapterInfo.size(); count++) {

                    // Each pass starts with empty values and closes the previous cursor. On the
                    // first pass, that cursor is the author query's.
                    values.clear();
                    cursor.close();
                    // Chapters are matched on both ebook_id and chapter_id, so the same chapter id
                    // under another ebook is a separate row.
                    cursor = db.rawQuery("select " + "ebook_id" + "," + "chapter_id" + " from " + "ot_ebook_chapter_info" + " where " + "ebook_id" + "=" + ebookInfo.ebookId + " and " + "chapter_id" + "=" + ebookInfo.ebookChapterInfo.get(count).chapterId, new String[]{});

                    if (cursor.getCount() == 0) {
                        values.put("ebook_id", ebookInfo.ebookId);
                        values.put("chapter_description", ebookInfo.ebookChapterInfo.get(count).chapterDescription);
                        values.put("chapter_end", ebookInfo.ebookChapterInfo.get(count).chapterEnd);
                        values.put("chapter_id", ebookInfo.ebookChapterInfo.get(count).chapterId);
                        values.put("chapter_name", ebookInfo.ebookChapterInfo.get(count).chapterName);
                        values.put("chapter_path", ebookInfo.ebookChapterInfo.get(count).chapterPath);
                        values.put("chapter_size", ebookInfo.ebookChapterInfo.get(count).chapterSize);
                        values.put("chapter_start", ebookInfo.ebookChapterInfo.get(count).chapterStart);

                        db.insert("ot_ebook_chapter_info", "save", values);
                    } else {
                        // The update leaves out ebook_id and chapter_id, because the where clause
                        // already fixes them.
                        values.put("chapter_description", ebookInfo.ebookChapterInfo.get(count).chapterDescription);
                        values.put("chapter_end", ebookInfo.ebookChapterInfo.get(count).chapterEnd);
                        values.put("chapter_name", ebookInfo.ebookChapterInfo.get(count).chapterName);
                        values.put("chapter_path", ebookInfo.ebookChapterInfo.get(count).chapterPath);
                        values.put("chapter_size", ebookInfo.ebookChapterInfo.get(count).chapterSize);
                        values.put("chapter_start", ebookInfo.ebookChapterInfo.get(count).chapterStart);

                        db.update("ot_ebook_chapter_info", values, "chapter_id" + "=" + ebookInfo.ebookChapterInfo.get(count).chapterId + " and " + "ebook_id" + "=" + ebookInfo.ebookId, null);
                    }
                }

            }


        } catch (Exception ex) {
            // There is no transaction around these steps, so a failure partway through leaves the
            // earlier writes in place.
            DebugHandler.LogException(ex);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
