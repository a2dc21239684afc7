/*
 * Reads and updates ebook data for the app. Catalog tables such as ot_ebook_info,
 * ot_ebook_chapter_info and ot_ebook_to_product live in the main database from
 * DatabaseCommon.GetMainDatabase, while the customer's orders come from the local customer
 * database. The subscription builders merge ordered and bookmarked product ids, query their ebook
 * rows in batches and attach chapter lists to row items. Download state combines a stored status
 * flag with a check that the file exists under FileManager.GetEbookDir. The storage-path helpers
 * return the part of a stored path after "ebook_upload/", and the download-path helpers return the
 * raw stored value. Exceptions inside the try blocks are logged through DebugHandler and the
 * method returns a default such as an empty list, null, "", 0, -1, 1 or false.
 */
package com.ixsano.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.FilterContext;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.modules.ebooks.common.EbookChapterInfo;
import com.ixsano.view.rowitems.EbookRowItem;
import com.ixsano.view.rowitems.EbookSubscriptionRowItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A holder of static helpers with no fields. Each method opens its own cursors and closes them
 * before returning.
 */
public class EBookCommon
{
    /**
     * Builds the subscription list for the current customer. Product ids come from local orders
     * with order_status_id 17, newest int_order_id first, followed by bookmarked products in
     * category 63 from the main database. Each id becomes at most one EbookSubscriptionRowItem. An
     * exam_id above zero keeps only products linked to that exam, and a non-null search query in
     * fc filters by product name. The list is empty when neither source has rows or when the work
     * fails.
     */
    public static ArrayList<EbookSubscriptionRowItem> GetSubscribedData(Context context, int exam_id, FilterContext fc)
    {
        ArrayList<EbookSubscriptionRowItem> ebookRowItem = new ArrayList<EbookSubscriptionRowItem>();
        Cursor c = null;
        LocalCustomerDatabase localCustomerDb = DatabaseCommon.GetLocalCustomerDatabase(context);
        SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);
        // Maps product id to order id. Later code only tests containsKey, so it decides
        // order_status and bookmark-only products are marked false.
        Map<Integer, Integer> orderList = new HashMap<Integer, Integer>();

        SQLiteDatabase localDB = localCustomerDb.getReadableDatabase();
        // Keyed by product id, this map removes duplicates across both sources. A value stays null
        // until the product query returns a row for that id, and null entries are dropped at the
        // end.
        LinkedHashMap<Integer,EbookSubscriptionRowItem> customMap = new LinkedHashMap<Integer, EbookSubscriptionRowItem>();
        // Holds the comma-separated chunk of ids being built, and listResult collects finished
        // chunks, each of which becomes one IN (...) clause.
        String product_id_list = "";
        ArrayList<String> listResult = new ArrayList<String>();
        // The customer id from AccountCommon is placed into the text as a quoted literal. DISTINCT
        // applies to the product and order pair, so a product bought in several orders still
        // returns several rows here.
        String query = "select DISTINCT product_id,int_order_id  from ot_order where order_status_id=17 and customer_id='" + AccountCommon.GetCustomerId(context) + "' order by int_order_id DESC";
        String bookmark_query = "select DISTINCT op.product_id from oc_product as op Inner Join oc_product_description as opd on opd.product_id=op.product_id  Inner Join oc_product_to_category as opc on opc.product_id=op.product_id where op.is_bookmarked='1'" +
                " and opc.category_id=63";
        // This bookmark cursor is opened before the try block, and the finally block closes it.
        Cursor b = db.rawQuery(bookmark_query,null);
        try
        {
            c = localDB.rawQuery(query, new String[]{});
            // The block runs when either source has rows. With no orders and no bookmarks, the
            // empty list is returned unchanged.
            if (c != null && c.getCount() > 0 || b  != null && b.getCount() > 0)
            {
                if(c.getCount() > 0)
                {
                    c.moveToFirst();

                    while (c.isAfterLast() == false)
                    {
                        int product_id = c.getInt(c.getColumnIndex("product_id"));
                        int order_id = c.getInt(c.getColumnIndex("int_order_id"));
                        orderList.put(product_id, order_id);
                        // A product seen in an earlier order row is skipped, so each id enters a
                        // chunk once.
                        if(!customMap.containsKey(product_id))
                        {
                            customMap.put(product_id,null);
                            if(product_id_list == ""){
                                product_id_list = ""+product_id;
                            }
                            else {
                                product_id_list += ","+product_id;
                            }

                            // The boundary test uses customMap's size, which is the count of
                            // distinct ids collected so far. For example, with 20 distinct order
                            // ids, the 15th id closes the chunk "p1,...,p15" and the text
                            // restarts. The last five ids are added by the flush after the loop.
                            if (customMap.keySet().size() % 15 == 0 && product_id_list != "") {

                                listResult.add(product_id_list);
                                DebugHandler.Log("adding pd id list" + product_id_list);
                                product_id_list = "";
                            }

                        }

                        c.moveToNext();
                    }
                    c.close();
                }

                // Adds the partial chunk left over after the order rows.
                if (product_id_list != "") {
                    listResult.add(product_id_list);
                }

                if(b.getCount() > 0)
                {
                    b.moveToFirst();

                    while (b.isAfterLast() == false)
                    {
                        int product_id = b.getInt(b.getColumnIndex("product_id"));
                        // A bookmarked product that was already collected from an order is not
                        // added again, so it is looked up once and keeps order_status true.
                        if(!customMap.containsKey(product_id))
                        {
                            customMap.put(product_id,null);
                            if(product_id_list == ""){
                                product_id_list = ""+product_id;
                            }
                            else {
                                product_id_list += ","+product_id;
                            }

                            // Counting goes on from the same map, so chunk boundaries here depend
                            // on how many order ids came first.
                            if (customMap.keySet().size() % 15 == 0 && product_id_list != "") {

                                listResult.add(product_id_list);
                                product_id_list = "";
                            }

                        }

                        b.moveToNext();
                    }
                    b.close();
                }
                c.close();


                // Adds whatever remains after the bookmark rows.
                if (product_id_list != "") {
                    listResult.add(product_id_list);
                }


                // Runs one product query per chunk, so the IN clause never grows beyond the
                // chunk's ids.
                for(String dlist : listResult)
                {
                    // The manufacturer name is read as instructor_name. Because every join below
                    // is an inner join, a product with no ebook link, ebook info, manufacturer,
                    // description or category 63 row, or with app_enabled not 1, returns no row,
                    // and its map value stays null.
                    String product_query = "select DISTINCT oetp.product_id as product_id,oetp.ebook_id as ebook_id,opd.name as product_name,oei.ebook_path as ebook_path,oei.chapter_available as chapter_available,oei.ebook_type as ebook_type,op.image as image, om.name as instructor_name,op.price as price from ot_ebook_to_product as oetp";

                    if (exam_id > 0)
                    {
                        product_query += " inner join ot_exam_product as oep on oep.product_id=oetp.product_id";
                    }

                    product_query += " inner join ot_ebook_info as oei on oetp.ebook_id=oei.ebook_id inner join oc_product as op on op.product_id=oetp.product_id inner join oc_manufacturer as om on om.manufacturer_id=op.manufacturer_id " +
                            "inner join oc_product_description as opd on op.product_id=opd.product_id inner join oc_product_to_category as optcnew on optcnew.product_id=op.product_id and optcnew.category_id=63 where op.app_enabled=1 and op.product_id in (" + dlist + ") ";

                    if (exam_id > 0)
                    {
                        product_query += " and oep.exam_id=" + exam_id + " ";
                    }

                    String[] search_args = new String[]{};
                    if (fc != null && fc.getSearchQuery() != null)
                    {
                        product_query += " and opd.name like ? ";
                        // The search text is bound as a parameter and wrapped in %, so LIKE
                        // matches it anywhere in the name. For example, "bio" becomes "%bio%".
                        search_args = new String[]{"%" + fc.getSearchQuery() + "%"};
                    }

                    DebugHandler.Log("subscribe product list query:" + product_query);

                    // c may still hold the order cursor or the previous chunk's cursor, so it is
                    // closed before being reassigned.
                    if (c != null)
                    {
                        c.close();
                    }
                    c = db.rawQuery(product_query, search_args);
                    DebugHandler.Log("RFVEDC size1=" + c.getCount());
                    String pp = "";

                    if (c != null && c.getCount() > 0)
                    {
                        c.moveToFirst();

                        while (c.isAfterLast() == false)
                        {
                            int product_id = c.getInt(c.getColumnIndex("product_id"));

                            if(customMap.containsKey(product_id)) {
                                EbookSubscriptionRowItem mEbookSubscriptionRowItem = new EbookSubscriptionRowItem();
                                List<EbookChapterInfo> mEbookChapterInfoList = new ArrayList<EbookChapterInfo>();

                                int ebook_id = c.getInt(c.getColumnIndex("ebook_id"));
                                String ebook_name = c.getString(c.getColumnIndex("product_name"));
                                String author_name = c.getString(c.getColumnIndex("instructor_name"));
                                int book_type = c.getInt(c.getColumnIndex("ebook_type"));
                                String image = c.getString(c.getColumnIndex("image"));
                                pp = pp + ", " + product_id;

                                // true for products found among the customer's orders, false for
                                // bookmark-only products.
                                if (orderList.containsKey(product_id))
                                    mEbookSubscriptionRowItem.setOrder_status(true);
                                else
                                    mEbookSubscriptionRowItem.setOrder_status(false);

                                mEbookSubscriptionRowItem.setEbook_id(ebook_id);
                                mEbookSubscriptionRowItem.setEbook_name(ebook_name);
                                mEbookSubscriptionRowItem.setInstructor_name(author_name);
                                mEbookSubscriptionRowItem.setBook_type(book_type);
                                mEbookSubscriptionRowItem.setImage(image);
                                mEbookSubscriptionRowItem.setExamCategory(exam_id);
                                mEbookSubscriptionRowItem.setProductId(product_id);
                                mEbookSubscriptionRowItem.setPrice(c.getInt(c.getColumnIndex("price")));
                                int chapter_available = c.getInt(c.getColumnIndex("chapter_available"));

                                DebugHandler.Log("RFVEDC6 " + ebook_id + "><" + ebook_name + "><" + author_name + "><" + book_type + "><" + image + "><" + chapter_available);

                                // Chapters are loaded only when chapter_available is 1.
                                // setChapterAvailable and setEbookChapterInfo are called only when
                                // at least one chapter row exists, so otherwise the item keeps its
                                // defaults.
                                if (chapter_available == 1) {
                                    Cursor mEbookCursor = db.rawQuery("select ebook_id,chapter_id,chapter_name,chapter_start,chapter_end,chapter_size,chapter_path,chapter_description,date_added,date_modified from ot_ebook_chapter_info where ebook_id=" + ebook_id, new String[]{});
                                    DebugHandler.Log("RFVEDC size2=" + mEbookCursor.getCount());

                                    if (mEbookCursor != null & mEbookCursor.getCount() > 0) {
                                        mEbookCursor.moveToFirst();

                                        while (mEbookCursor.isAfterLast() == false) {
                                            EbookChapterInfo mEbookChapterInfo = new EbookChapterInfo();

                                            int ebook_id2 = mEbookCursor.getInt(mEbookCursor.getColumnIndex("ebook_id"));
                                            int chapter_id = mEbookCursor.getInt(mEbookCursor.getColumnIndex("chapter_id"));
                                            String ebook_name2 = mEbookCursor.getString(mEbookCursor.getColumnIndex("chapter_name"));

                                            int chapter_start = mEbookCursor.getInt(mEbookCursor.getColumnIndex("chapter_start"));
                                            int chapter_end = mEbookCursor.getInt(mEbookCursor.getColumnIndex("chapter_end"));
                                            double chapter_size = mEbookCursor.getDouble(mEbookCursor.getColumnIndex("chapter_size"));
                                            String chapter_path = mEbookCursor.getString(mEbookCursor.getColumnIndex("chapter_path"));
                                            String chapter_description = mEbookCursor.getString(mEbookCursor.getColumnIndex("chapter_description"));
                                            String date_added = mEbookCursor.getString(mEbookCursor.getColumnIndex("date_added"));
                                            String date_modified = mEbookCursor.getString(mEbookCursor.getColumnIndex("date_modified"));

                                            mEbookChapterInfo.ebookId = ebook_id2;
                                            mEbookChapterInfo.chapterStart = chapter_start;
                                            mEbookChapterInfo.chapterEnd = chapter_end;
                                            mEbookChapterInfo.chapterSize = chapter_size;
                                            mEbookChapterInfo.chapterDescription = chapter_description;
                                            mEbookChapterInfo.chapterPath = chapter_path;
                                            mEbookChapterInfo.chapterId = chapter_id;
                                            mEbookChapterInfo.chapterName = ebook_name2;
                                            mEbookChapterInfo.dateAdded = date_added;
                                            mEbookChapterInfo.dateModified = date_modified;

                                            mEbookChapterInfoList.add(mEbookChapterInfo);
                                            mEbookCursor.moveToNext();
                                        }

                                        mEbookSubscriptionRowItem.setChapterAvailable(chapter_available);
                                        mEbookSubscriptionRowItem.setEbookChapterInfo(mEbookChapterInfoList);
                                    }
                                    mEbookCursor.close();
                                }

                                // Removing the key before putting it back moves it to the end of
                                // the LinkedHashMap's order, because a plain put on an existing
                                // key keeps its place. The final list therefore follows the order
                                // in which product rows were read, chunk by chunk. When a product
                                // links to several ebooks, the last row's item replaces the
                                // earlier ones.
                                customMap.remove(product_id);
                                customMap.put(product_id, mEbookSubscriptionRowItem);
                            }

                            c.moveToNext();
                        }

                        DebugHandler.Log("PPPPRoductid " + pp);
                        c.close();

                    }
                }

                // Skips ids that got no product row, so they do not appear in the result.
                for(int key : customMap.keySet()) {
                    if(customMap.get(key)!=null){
                        ebookRowItem.add(customMap.get(key));
                        DebugHandler.Log("putting final order for id:"+key);
                    }
                }

            }
        }
        catch(Exception ex)
        {
            DebugHandler.LogException(ex);
        }
        finally {
            // Closes both cursors on every path, including after an exception.
            if (c != null)
            {
                c.close();
            }
            if (b != null)
            {
                b.close();
            }
        }

        return ebookRowItem;
    }

    /**
     * Builds one row item for ebook_product_id. The order state comes from
     * ProductCommon.getOrderStatus, and chapters are queried for each matching row whatever
     * chapter_available holds. Returns null when no row matches, the product is filtered out, or
     * the work fails.
     */
    public static EbookSubscriptionRowItem GetSubscribedData(Context context, int exam_id, FilterContext fc, int ebook_product_id)
    {
        EbookSubscriptionRowItem ebookRowItem = null;

        ProductCommon mProductCommon;
        boolean order_status;

        Cursor c = null;
        Cursor mEbookCursor = null;

        try
        {
            mProductCommon = new ProductCommon();
            order_status = mProductCommon.getOrderStatus(context, ebook_product_id);

            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);

            c = db.rawQuery("select ebook_id from ot_ebook_info", new String[]{});
            c.close();

            String product_query = "";

            if (exam_id > 0)
            {
                // With an exam filter, the exam id is part of the join condition, so products not
                // linked to that exam give no row.
                product_query += "select oetp.product_id as product_id,oetp.ebook_id as ebook_id,opd.name as product_name,oei.ebook_path as ebook_path,oei.chapter_available as chapter_available,oei.ebook_type as ebook_type,op.image as image, om.name as instructor_name" +
                        " from ot_ebook_to_product as oetp inner join ot_exam_product as oep on oep.exam_id=" + exam_id + " and oep.product_id=oetp.product_id";
            }
            else
            {
                product_query += "select oetp.product_id as product_id,oetp.ebook_id as ebook_id,opd.name as product_name,oei.ebook_path as ebook_path,oei.chapter_available as chapter_available,oei.ebook_type as ebook_type,op.image as image, om.name as instructor_name" +
                        " from ot_ebook_to_product as oetp";
            }

            // The remaining joins match the list method. The product is then selected by equality
            // with ebook_product_id.
            product_query += " " +
                    "inner join ot_ebook_info as oei on oetp.ebook_id=oei.ebook_id inner join oc_product as op on op.product_id=oetp.product_id inner join oc_manufacturer as om on om.manufacturer_id=op.manufacturer_id " +
                    "inner join oc_product_description as opd on op.product_id=opd.product_id inner join oc_product_to_category as optcnew on optcnew.product_id=op.product_id and optcnew.category_id=63 where op.app_enabled=1 and op.product_id = (" + ebook_product_id + ")";


            String[] search_args = new String[]{};
            if (fc != null && fc.getSearchQuery() != null)
            {
                product_query += " and opd.name like ? ";
                // The search text is bound as a parameter and wrapped in % wildcards, the same as
                // in the list method.
                search_args = new String[]{"%" + fc.getSearchQuery() + "%"};
            }

            DebugHandler.Log("subscribe product list query:" + product_query);

            c = db.rawQuery(product_query, search_args);

            if (c != null)
            {
                if (c.getCount() > 0)
                {
                    c.moveToFirst();

                    // If several ebooks link to the product, each row builds a new item and only
                    // the last one is returned.
                    while (c.isAfterLast() == false)
                    {
                        List<EbookChapterInfo> mEbookChapterInfoList = new ArrayList<EbookChapterInfo>();

                        int ebook_id = c.getInt(c.getColumnIndex("ebook_id"));
                        String ebook_name = c.getString(c.getColumnIndex("product_name"));
                        String author_name = c.getString(c.getColumnIndex("instructor_name"));
                        int book_type = c.getInt(c.getColumnIndex("ebook_type"));
                        String image = c.getString(c.getColumnIndex("image"));
                        int chapter_available = c.getInt(c.getColumnIndex("chapter_available"));

                        DebugHandler.Log("RFVEDC7 " + ebook_id + "><" + ebook_name + "><" + author_name + "><" + book_type + "><" + image + "><" + chapter_available);

                        {
                            mEbookCursor = db.rawQuery("select ebook_id,chapter_id,chapter_name,chapter_start,chapter_end,chapter_size,chapter_path,chapter_description,date_added,date_modified from ot_ebook_chapter_info where ebook_id=" + ebook_id, new String[]{});

                            // This inner try lets a failure while reading chapters be logged, and
                            // the item is still built with the chapters read so far.
                            try
                            {
                                if (mEbookCursor != null & mEbookCursor.getCount() > 0)
                                {
                                    DebugHandler.Log("RFVEDC size7=" + c.getCount());
                                    mEbookCursor.moveToFirst();

                                    while (mEbookCursor.isAfterLast() == false)
                                    {
                                        EbookChapterInfo mEbookChapterInfo = new EbookChapterInfo();

                                        int ebook_id2 = mEbookCursor.getInt(mEbookCursor.getColumnIndex("ebook_id"));
                                        int chapter_id = mEbookCursor.getInt(mEbookCursor.getColumnIndex("chapter_id"));
                                        String ebook_name2 = mEbookCursor.getString(mEbookCursor.getColumnIndex("chapter_name"));

                                        int chapter_start = mEbookCursor.getInt(mEbookCursor.getColumnIndex("chapter_start"));
                                        int chapter_end = mEbookCursor.getInt(mEbookCursor.getColumnIndex("chapter_end"));
                                        double chapter_size = mEbookCursor.getDouble(mEbookCursor.getColumnIndex("chapter_size"));
                                        String chapter_path = mEbookCursor.getString(mEbookCursor.getColumnIndex("chapter_path"));
                                        String chapter_description = mEbookCursor.getString(mEbookCursor.getColumnIndex("chapter_description"));
                                        String date_added = mEbookCursor.getString(mEbookCursor.getColumnIndex("date_added"));
                                        String date_modified = mEbookCursor.getString(mEbookCursor.getColumnIndex("date_modified"));

                                        DebugHandler.Log("RFVEDC8 " + ebook_id2 + "><" + chapter_start + "><" + chapter_size + "><" + chapter_path + "><" + chapter_id);

                                        mEbookChapterInfo.ebookId = ebook_id2;
                                        mEbookChapterInfo.chapterStart = chapter_start;
                                        mEbookChapterInfo.chapterEnd = chapter_end;
                                        mEbookChapterInfo.chapterSize = chapter_size;
                                        mEbookChapterInfo.chapterDescription = chapter_description;
                                        mEbookChapterInfo.chapterPath = chapter_path;
                                        mEbookChapterInfo.chapterId = chapter_id;
                                        mEbookChapterInfo.chapterName = ebook_name2;
                                        mEbookChapterInfo.dateAdded = date_added;
                                        mEbookChapterInfo.dateModified = date_modified;

                                        mEbookChapterInfoList.add(mEbookChapterInfo);
                                        DebugHandler.Log("RFVEDC8 list:" + mEbookChapterInfoList.size());
                                        DebugHandler.Log("RFVEDCo6 " + ebook_id2 + "><" + chapter_id + "><" + chapter_path + "><" + ebook_name2 + "><" + chapter_size + "><");
                                        mEbookCursor.moveToNext();
                                    }
                                }

                                if (mEbookChapterInfoList != null)
                                {
                                    DebugHandler.Log("RFVEDC8 list:" + mEbookChapterInfoList.size());
                                }
                            }
                            catch (Exception ex)
                            {
                                DebugHandler.LogException(ex);
                            }
                        }

                        // The author name is wrapped in parentheses, so "name" becomes "(name)".
                        // The price column is not selected in this query.
                        ebookRowItem = new EbookSubscriptionRowItem(ebook_id, ebook_name, "(" + author_name + ")", image, book_type, chapter_available, mEbookChapterInfoList,ebook_product_id,order_status);

                        c.moveToNext();
                    }
                }
                else
                {
                    ebookRowItem = null;
                }
            }
            else
            {
                ebookRowItem = null;
            }
        }
        catch(Exception ex)
        {
            DebugHandler.LogException(ex);
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }

            if (mEbookCursor != null)
            {
                mEbookCursor.close();
            }
        }

        return ebookRowItem;
    }

    /**
     * Returns every chapter of one ebook with its download state. The result is empty when there
     * are no chapters or on failure. Each chapter costs extra queries through
     * GetEbookChapterStoragePath and EbookDownloadStatus and one file check.
     */
    public static ArrayList<EbookChapterInfo> GetEbookChaptersData(Context context, int ebook_id)
    {
        ArrayList<EbookChapterInfo> mEbookChapterInfoList = new ArrayList<EbookChapterInfo>();

        Cursor mEbookCursor = null;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);

            // There is no ORDER BY, so chapters come back in the order SQLite returns them.
            mEbookCursor = db.rawQuery("select ebook_id,chapter_id,chapter_name,chapter_start,chapter_end,chapter_size,chapter_path,chapter_description,date_added,date_modified from ot_ebook_chapter_info where ebook_id=" + ebook_id, new String[]{});

            try
            {
                if (mEbookCursor != null & mEbookCursor.getCount() > 0)
                {
                    DebugHandler.Log("RFVEDC size7=" + mEbookCursor.getCount());
                    mEbookCursor.moveToFirst();

                    while (mEbookCursor.isAfterLast() == false)
                    {
                        EbookChapterInfo mEbookChapterInfo = new EbookChapterInfo();

                        int ebook_id2 = mEbookCursor.getInt(mEbookCursor.getColumnIndex("ebook_id"));
                        int chapter_id = mEbookCursor.getInt(mEbookCursor.getColumnIndex("chapter_id"));
                        String ebook_name2 = mEbookCursor.getString(mEbookCursor.getColumnIndex("chapter_name"));

                        int chapter_start = mEbookCursor.getInt(mEbookCursor.getColumnIndex("chapter_start"));
                        int chapter_end = mEbookCursor.getInt(mEbookCursor.getColumnIndex("chapter_end"));
                        double chapter_size = mEbookCursor.getDouble(mEbookCursor.getColumnIndex("chapter_size"));
                        String chapter_path = mEbookCursor.getString(mEbookCursor.getColumnIndex("chapter_path"));
                        String chapter_description = mEbookCursor.getString(mEbookCursor.getColumnIndex("chapter_description"));
                        String date_added = mEbookCursor.getString(mEbookCursor.getColumnIndex("date_added"));
                        String date_modified = mEbookCursor.getString(mEbookCursor.getColumnIndex("date_modified"));

                        DebugHandler.Log("RFVEDC8 " + ebook_id2 + "><" + chapter_start + "><" + chapter_size + "><" + chapter_path + "><" + chapter_id);

                        mEbookChapterInfo.ebookId = ebook_id2;
                        mEbookChapterInfo.chapterStart = chapter_start;
                        mEbookChapterInfo.chapterEnd = chapter_end;
                        mEbookChapterInfo.chapterSize = chapter_size;
                        mEbookChapterInfo.chapterDescription = chapter_description;
                        mEbookChapterInfo.chapterPath = chapter_path;
                        mEbookChapterInfo.chapterId = chapter_id;
                        mEbookChapterInfo.chapterName = ebook_name2;
                        mEbookChapterInfo.dateAdded = date_added;
                        mEbookChapterInfo.dateModified = date_modified;
                        // The chapter's relative path comes from GetEbookChapterStoragePath, and
                        // the status is read with sample false. isDownloaded is therefore true
                        // only when the chapter row's download_status is nonzero and that file
                        // exists.
                        mEbookChapterInfo.isDownloaded = EBookCommon.EbookDownloadStatus(context, GetEbookChapterStoragePath(context, ebook_id2, chapter_id), false, ebook_id2, chapter_id);
                        mEbookChapterInfoList.add(mEbookChapterInfo);
                        DebugHandler.Log("RFVEDC8 list:" + mEbookChapterInfoList.size());
                        DebugHandler.Log("RFVEDCo6 " + ebook_id2 + "><" + chapter_id + "><" + chapter_path + "><" + ebook_name2 + "><" + chapter_size + "><");
                        mEbookCursor.moveToNext();
                    }
                }

                if (mEbookChapterInfoList != null)
                {
                    DebugHandler.Log("RFVEDC8 list:" + mEbookChapterInfoList.size());
                }
            }
            catch (Exception ex)
            {
                DebugHandler.LogException(ex);
            }

            mEbookCursor.moveToNext();
        }
        catch(Exception ex)
        {
            DebugHandler.LogException(ex);
        }
        finally {
            if (mEbookCursor != null)
            {
                mEbookCursor.close();
            }
        }

        return mEbookChapterInfoList;
    }

    /**
     * Builds an EbookRowItem from the first row of the ebook's joined data, or returns null when
     * there is no row or the read fails. The manufacturer and partner tables use left joins, so a
     * book without them still returns a row. The product link, product and description must all
     * exist.
     */
    public static EbookRowItem GetEbookInfo(Context context,int book_id)
    {
        Cursor cursor = null;
        Cursor cursor1 = null;
        SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);
        try
        {
            SQLiteDatabase db1 = DatabaseCommon.GetMainDatabase(context);

            String query = "select oei.ebook_id,oei.ebook_name,oei.author_id,oei.manufacturer_id,oei.no_pages,oei.publication_date,oei.s_ebook_path,op.product_id,op.price,opd.language_id,oei.ebook_path,opd.description,opd.how_works,om.name,oei.ebook_type,oei.isbn_number_10,oei.isbn_number_13,oei.cover_price,oei.ebook_size ,op.image,opti.logo" +
                    " from ot_ebook_info as oei inner join ot_ebook_to_product as oep on oei.ebook_id=oep.ebook_id" +
                    " left join oc_manufacturer as om on oei.manufacturer_id=om.manufacturer_id" +
                    " Left JOIN ot_manufacturers_to_users as omt on om.manufacturer_id=omt.manufacturer_id " +
                    " Left JOIN ot_partner_info as opti on opti.user_id=omt.user_id " +
                    " inner join oc_product as op on oep.product_id=op.product_id" +
                    " inner join oc_product_description as opd on op.product_id=opd.product_id" +
                    " where oei.ebook_id=" + book_id;

            DebugHandler.Log("query "+query);

            cursor = db1.rawQuery(query,null);

            EbookRowItem mEbookRowItem = null;

            if (cursor.getCount() > 0)
            {
                String ebook_name = "";
                try
                {
                    cursor.moveToFirst();

                    //Get Author name

                    String query1 = "select author_name from ot_author_info where author_id=" + cursor.getInt(2);

                    DebugHandler.Log("Query1 for author name is:"+query1);
                    cursor1 = db.rawQuery(query1,null);

                    cursor1.moveToFirst();

                    // If no author row exists, the empty string is passed on.
                    if (cursor1.getCount() > 0)
                    {
                        ebook_name = cursor1.getString(0);
                    }

                    cursor.getString(19);

                    // The sixth argument is the author name from ot_author_info, held in the local
                    // named ebook_name. The price is read as a string.
                    mEbookRowItem = new EbookRowItem(cursor.getInt(cursor.getColumnIndex("product_id")),
                                                            cursor.getString(cursor.getColumnIndex("ebook_name")),
                                                            cursor.getInt(cursor.getColumnIndex("ebook_type")),
                                                            cursor.getInt(cursor.getColumnIndex("ebook_id")),
                                                            cursor.getString(cursor.getColumnIndex("price")),
                                                            ebook_name,
                                                            cursor.getInt(cursor.getColumnIndex("no_pages")));
                }
                catch(Exception ex)
                {
                    DebugHandler.LogException(ex);
                    ex.printStackTrace();
                    mEbookRowItem = null;
                }
            }
            else
            {
                cursor1  = null;
                mEbookRowItem = null;
            }


            return mEbookRowItem;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            DebugHandler.LogException(ex);
            return null;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }

            if (cursor1 != null)
            {
                cursor1.close();
            }
        }
    }

    /**
     * Reports whether a book, sample or chapter counts as downloaded. The stored status must be
     * nonzero and the file must exist at GetEbookDir(context, sample) plus path. sample reads the
     * book's sample_download_status whatever chapter_id is, chapter_id 0 reads the book's
     * download_status, and any other chapter_id reads that chapter row's download_status. Returns
     * false when there is no row, the status is zero, the file is missing, or the read fails.
     */
    public static boolean EbookDownloadStatus(Context context, String path, boolean sample, int ebook_id,int chapter_id)
    {
        Cursor cursor = null;

        boolean check = false;
        try
        {
            String query;

            if (sample)
            {
                query = "select sample_download_status from ot_ebook_info where ebook_id=" + ebook_id;
            }
            else
            {
                if (chapter_id == 0)
                {
                    query = "select download_status from ot_ebook_info where ebook_id=" + ebook_id;
                }
                else {
                    query = "select download_status from ot_ebook_chapter_info where ebook_id=" + ebook_id +" and chapter_id="+chapter_id;
                }

            }

            cursor = DatabaseCommon.GetMainDatabase(context).rawQuery(query, null);
            if (cursor != null && cursor.getCount() != 0)
            {
                cursor.moveToFirst();

                if (cursor.getInt(0) != 0)
                {
                    String folder_path = FileManager.GetEbookDir(context,sample);

                    DebugHandler.Log("folder path "+folder_path);

                    // The path is appended directly, with no separator added, so it must be
                    // relative in the form GetEbookStoragePath or GetEbookChapterStoragePath
                    // returns.
                    String path1 = folder_path + path;
                    DebugHandler.Log("Path=" + path1);
                    File file = new File(path1);
                    if (file.exists()) {
                        DebugHandler.Log("In if");
                        return true;
                    }
                }
                else
                {
                    return check;
                }
            }
            else
            {
                DebugHandler.Log("ebook Query Check second return");
                return check;
            }

        }
        catch(Exception ex)
        {
            DebugHandler.LogException(ex);
        }
        finally {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        // Reached when the status is nonzero but the file is missing, or after an exception.
        DebugHandler.Log("ebook Query Check third return");
        return check;
    }

    /**
     * Returns the stored ebook_path, or s_ebook_path when sample is true, trimmed to the text
     * after "ebook_upload/". For example, "files/ebook_upload/12/book.pdf" gives "12/book.pdf".
     * Element 1 of the split is the text between the first and any second marker. A value without
     * the marker throws, and that is caught, so "" is returned, as it is when no row exists.
     */
    public static String GetEbookStoragePath(Context context, int ebook_id, boolean sample)
    {
        String ebook_path = "";
        Cursor cursor = null;
        try
        {
            String query;

            if (sample )
            {
                query = "select s_ebook_path from ot_ebook_info where ebook_id = " + ebook_id;
            }
            else
            {
                query = "select ebook_path from ot_ebook_info where ebook_id = " + ebook_id;
            }

            cursor = DatabaseCommon.GetMainDatabase(context).rawQuery(query,null);

            if (cursor !=  null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                ebook_path = cursor.getString(0).split("ebook_upload/")[1];
            }
        }
        catch(Exception ex)
        {
            DebugHandler.LogException(ex);
        }
        finally {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return ebook_path;
    }

    /**
     * Trims the chapter's chapter_path the same way, giving the relative form that
     * EbookDownloadStatus appends to the ebook folder.
     */
    public static String GetEbookChapterStoragePath(Context context, int ebook_id, int chapter_id)
    {
        String ebook_path = "";
        Cursor cursor = null;
        try
        {
            String query;

            query = "select chapter_path from ot_ebook_chapter_info where ebook_id = " + ebook_id +" and chapter_id = "+chapter_id;
            cursor = DatabaseCommon.GetMainDatabase(context).rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                ebook_path = cursor.getString(0).split("ebook_upload/")[1];
            }
        }
        catch(Exception ex)
        {
            DebugHandler.LogException(ex);
        }
        finally {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return ebook_path;
    }

    /**
     * Reads the same columns as GetEbookStoragePath but returns the stored value untrimmed, or ""
     * when there is no row or the read fails.
     */
    public static String GetEbookDownloadPath(Context context, int ebook_id, boolean sample)
    {
        String ebook_path_downnload = "";
        Cursor cursor = null;
        try
        {
            String query;

            if (sample)
            {
                query = "select s_ebook_path from ot_ebook_info where ebook_id = " + ebook_id;
            }
            else
            {
                query = "select ebook_path from ot_ebook_info where ebook_id = " + ebook_id;
            }

            cursor = DatabaseCommon.GetMainDatabase(context).rawQuery(query,null);

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                ebook_path_downnload = cursor.getString(0);

                DebugHandler.Log("path "+ebook_path_downnload);
            }
        }
        catch(Exception ex)
        {
            DebugHandler.LogException(ex);
        }
        finally {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return ebook_path_downnload;
    }

    /**
     * Returns the chapter's stored chapter_path untrimmed, the full value that
     * GetEbookChapterStoragePath trims.
     */
    public static String GetEbookChapterDownloadPath(Context context, int ebook_id,int chapter_id)
    {
        String ebook_path_downnload = "";
        Cursor cursor = null;
        try
        {
            String query;
            query = "select chapter_path from ot_ebook_chapter_info where ebook_id = " + ebook_id +" and chapter_id = "+chapter_id;

            cursor = DatabaseCommon.GetMainDatabase(context).rawQuery(query,null);

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();

                ebook_path_downnload = cursor.getString(0);

                DebugHandler.Log("path "+ebook_path_downnload);
            }
        }
        catch(Exception ex)
        {
            DebugHandler.LogException(ex);
        }
        finally {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return ebook_path_downnload;
    }

    /**
     * Returns the product id from the first mapping row, or 0 when the ebook has no mapping or the
     * read fails. The returns inside the try still run the finally block, which closes the cursor.
     */
    public static int GetProductIdFromEbookId(Context context, int ebook_id)
    {
        int product_id = 0;
        Cursor cursor = null;

        try
        {
            String query = "select product_id from ot_ebook_to_product where ebook_id='" + ebook_id + "'";
            cursor = DatabaseCommon.GetMainDatabase(context).rawQuery(query, null);

            if (cursor.getCount() <= 0)
            {
                return product_id;
            }

            try
            {
                cursor.moveToFirst();
                product_id = cursor.getInt(0);
            }
            catch(Exception ex)
            {
                // We don't have the product id, so just return 0
                DebugHandler.LogException(ex);
            }

            return product_id;

        }
        catch(Exception ex)
        {
            DebugHandler.LogException(ex);
        }
        finally {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return product_id;
    }

    /**
     * Returns -1, not 0, when no mapping exists or the read fails, so callers test a different
     * missing value than with GetProductIdFromEbookId.
     */
    public static int GetEbokIdFromProductId(Context context, int product_id)
    {
        int ebook_id = -1;
        Cursor cursor = null;

        try
        {
            String query = "select ebook_id from ot_ebook_to_product where product_id='" + product_id + "'";
            cursor = DatabaseCommon.GetMainDatabase(context).rawQuery(query, null);
            if (cursor.getCount() <= 0)
            {
               return ebook_id;
            }

            try
            {
                cursor.moveToFirst();

                ebook_id = cursor.getInt(0);
                DebugHandler.Log("Download direct EBookCommonId:"+ebook_id);
            }
            catch(Exception ex)
            {
                // We don't have the ebook id, so just return -1
                DebugHandler.LogException(ex);
            }

        }
        catch(Exception ex)
        {
            DebugHandler.LogException(ex);
        }
        finally {
            if (cursor != null)
            {
                // The close has its own try, so a failure while closing is logged instead of
                // escaping the method.
                try {
                    cursor.close();
                }
                catch (Exception ex)
                {
                    DebugHandler.LogException(ex);
                }
            }
        }

        return ebook_id;
    }

    /**
     * Deletes the downloaded full-book file, using sample false and chapter 0, and then the
     * ebook's ot_ebook_info row. The path and status are read first because both come from the row
     * being deleted. The two steps are in separate try blocks, so a failure in the file step still
     * lets the row be deleted.
     */
    public static void DeleteEbookInfo(Context context, int ebook_id)
    {
        try {
                String ebook_path = GetEbookStoragePath(context, ebook_id,false);
                DebugHandler.Log("ebook path "+ebook_path);

                boolean download_status = EbookDownloadStatus(context, ebook_path, false, ebook_id, 0);

                // The file is removed only when the stored status is nonzero and the file exists.
                if (download_status) {
                    String ebook_full_path = FileManager.GetEbookDir(context, false) + ebook_path;
                    File file = new File(ebook_full_path);
                    file.delete();
                }
            }
        catch(Exception ex)
        {
           DebugHandler.LogException(ex);
        }

        try {
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);
            db.execSQL("delete from ot_ebook_info where ebook_id=" + ebook_id);
        }
        catch(Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Writes a download status. With chapter_id 0 it updates ot_ebook_info, using
     * sample_download_status when sample is true and download_status otherwise. Any other
     * chapter_id updates that chapter row's download_status, and sample is not used.
     */
    public static void UpdateEbookDownloadStatus(Context context, int status, int ebook_id, boolean sample,int chapter_id)
    {
        try {

            SQLiteDatabase db1 = DatabaseCommon.GetMainDatabase(context);
            ContentValues obj = new ContentValues();
            if (chapter_id == 0) {
                if (sample) {
                    obj.put("sample_download_status", status);
                } else {
                    obj.put("download_status", status);
                }

                db1.update("ot_ebook_info", obj, "ebook_id=" + ebook_id, null);
            }else{

                obj.put("download_status", status);
                db1.update("ot_ebook_chapter_info", obj, "ebook_id=" + ebook_id +" and chapter_id="+chapter_id, null);
            }
        }
        catch(Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Returns the ebook_type column, or 1 when there is no row or the read fails.
     */
    public static int GetBookType(Context context, int ebook_id)
    {
        int book_type = 1;
        Cursor cursor = null;

        try {
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);

            String query = "select ebook_type from ot_ebook_info where ebook_id=" + ebook_id;
            DebugHandler.Log("sql "+query);
            cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                book_type = cursor.getInt(0);
                DebugHandler.Log("ebook type "+book_type);
            }
        }
        catch(Exception ex)
        {
            DebugHandler.LogException(ex);
        }
        finally {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return book_type;
    }

    /**
     * Returns null when the ebook has no row or the read fails.
     */
    public static String getEbookNameFromEbookID(Context context, Integer ebookID) {
        String ebookName = null;

        SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);
        String query = "select ebook_name from ot_ebook_info where ebook_id = '" + ebookID + "'";

        Cursor cursor = null;

        try {
            cursor = db.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ebookName = cursor.getString(cursor.getColumnIndex("ebook_name"));
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ebookName;
    }

    /**
     * Uses the application context from IxsaNoApp.getCustomAppContext() instead of a caller's
     * context. Returns true only when chapter_available is exactly 1, and false for other values,
     * a missing row or a failure.
     */
    public static boolean isChapterAvailable(int mEbookId)
    {
        boolean is_chapter_available = false;

        try {
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext());
            Cursor mCursor = db.rawQuery("select chapter_available from ot_ebook_info where ebook_id=" + mEbookId, new String[]{});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                int chapter_available = mCursor.getInt(mCursor.getColumnIndex("chapter_available"));
                if (chapter_available == 1) {
                    is_chapter_available = true;
                } else {
                    is_chapter_available = false;
                }
            }
            if (mCursor != null) {
                mCursor.close();
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }

        return is_chapter_available;
    }
}
