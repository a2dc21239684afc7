/*
 * Extends the product record with ebook metadata read from the main SQLite database: author,
 * publication date, ISBNs, page count, type, size, reader version and file paths.
 * getEbookProductInfo validates its input and looks for an instance keyed by product id in a map
 * held in the application's cache. If none is found, it constructs one, runs Load and puts it into
 * that map. Load first runs the superclass load, then joins the product, ebook-link, ebook-info
 * and author tables for this product id and copies the first row into the fields. Failures are
 * only logged, so fields keep their defaults.
 */
package com.ixsano.modules.ebooks.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.api.OTException;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;

import java.util.HashMap;
import java.util.Map;

public class EbookProductInfo extends ProductInfo {

    private String authorName;
    private String publicationDate;
    private String ISBN10;
    private String ISBN13;
    private int numPages;
    private int ebookType;
    private String ebookSize;
    private String sePath;
    /**
     * Stays -1 when Load finds no matching row or fails before reading it.
     */
    private int ebookId = -1;
    private int totalPages;
    private int readerVersion;
    private String ebookPath;


    /**
     * Private: the only caller is getEbookProductInfo, which also runs Load.
     */
    private EbookProductInfo(Context context, int productId) {
        super(context, productId);
        numPages = 0;
    }

    // Looks the instance up in the application's cache map by product id
    public static synchronized EbookProductInfo getEbookProductInfo(
            Context context, int productId) throws OTException {
        // The class-level lock serialises lookups, so the check-then-load below runs for one
        // caller at a time.
        EbookProductInfo ebookProductInfo;

        // Rejects a null context or a negative id; product id 0 is accepted.
        if (context == null || productId < 0) {
            throw new OTException("Invalid input for creating ebookInfo");
        }

        // The key is the same for every product id; the map stored under it is keyed by id.
        String objectKey = "singleton_" + EbookProductInfo.class.getName();
        DebugHandler.Log("object key is " + objectKey);

        // The application context must be an IxsaNoApp or this cast throws ClassCastException; the
        // stored map is cast unchecked.
        Map<Integer, EbookProductInfo> data = (HashMap<Integer, EbookProductInfo>) ((IxsaNoApp) context.getApplicationContext()).CacheMap.get(objectKey);
        if (data == null) {
            data = new HashMap<>();
        }

        if (data.containsKey(productId)) {
            DebugHandler.Log("Found object for " + objectKey);
            ebookProductInfo = data.get(productId);
        } else {
            ebookProductInfo = new EbookProductInfo(context, productId);
            // Load runs before the put, and it only logs its failures, so an instance whose load
            // failed is still stored.
            ebookProductInfo.Load();

            data.put(productId, ebookProductInfo);
        }

        return ebookProductInfo;
    }

    @Override
    public void Load() {

        super.Load();

        Cursor cursor = null;

        DatabaseCommon.GetMainDatabase(context);

        try {
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);

            String query = "select oei.ebook_id as ebook_id,ebook_type,oei.author_id,oei.no_pages,publication_date,isbn_number_10,isbn_number_13,oei.minimum_reader_version as minimum_reader_version,ebook_size, " +
                    " oei.s_ebook_path as se_book_path, oei.ebook_path as ebook_path, ai.author_name as author_name from oc_product as op inner join ot_ebook_to_product as oep on op.product_id=oep.product_id " +
                    " inner join ot_ebook_info as oei on oei.ebook_id=oep.ebook_id left join ot_author_info as ai on ai.author_id=oei.author_id where op.product_id=" + product_id;

            DebugHandler.Log("query " + query);

            cursor = db.rawQuery(query, null);

            // Zero rows leave every field at its default; when several rows match, only the first
            // is read.
            if (cursor != null && cursor.getCount() > 0) {

                try {

                    cursor.moveToFirst();

                    this.ebookId = cursor.getInt(cursor.getColumnIndex("ebook_id"));
                    this.numPages = cursor.getInt(cursor.getColumnIndex("no_pages"));
                    this.publicationDate = cursor.getString(cursor.getColumnIndex("publication_date"));
                    this.ebookSize = cursor.getString(cursor.getColumnIndex("ebook_size"));
                    this.ISBN10 = cursor.getString(cursor.getColumnIndex("isbn_number_10"));
                    this.ISBN13 = cursor.getString(cursor.getColumnIndex("isbn_number_13"));
                    this.ebookType = cursor.getInt(cursor.getColumnIndex("ebook_type"));
                    this.readerVersion = cursor.getInt(cursor.getColumnIndex("minimum_reader_version"));
                    this.sePath = cursor.getString(cursor.getColumnIndex("se_book_path"));
                    this.ebookPath = cursor.getString(cursor.getColumnIndex("ebook_path"));
                    // The author table is left-joined, so authorName is null when the ebook has no
                    // author row.
                    this.authorName = cursor.getString(cursor.getColumnIndex("author_name"));
                } catch (Exception e) {
                    // A failure partway through leaves the fields read so far set and the rest at
                    // their defaults.
                    DebugHandler.LogException(e);
                }

                cursor.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
            DebugHandler.LogException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


    }

    public String getPublicationDate() {
        return this.publicationDate;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public String getISBN10() {
        return this.ISBN10;
    }

    public String getISBN13() {
        return this.ISBN13;
    }

    /**
     * Returns numPages, taken from the no_pages column, which stays 0 when nothing was loaded.
     */
    public int getTotalPages() {
        return numPages;
    }

    public int getEbookType() {
        return ebookType;
    }

    public String getEbookSize() {
        return ebookSize;
    }

    public String getSePath() {
        return sePath;
    }

    @Override
    public int getEbookId() {
        return ebookId;
    }

    public int getReaderVersion() {
        return this.readerVersion;
    }

    /**
     * Changes only this in-memory value; nothing here writes it back to the database.
     */
    public void setReaderVersion(int readerVersion) {
        this.readerVersion = readerVersion;
    }

}
