/*
 * Static and instance helpers that read and write product, order and exam data in two SQLite
 * stores: the customer database from DatabaseCommon.GetLocalCustomerDatabase holds the ot_order
 * rows, and the main database holds the oc_product catalogue with its description, category and
 * exam link tables. Most lookups open a cursor, read at most the first row, close it in a finally
 * block and return a default such as null, 0 or -1 when no row exists or the query throws.
 * Order-based queries first gather the current customer's product ids from ot_order and then
 * filter or count them in the main database. Bookmark updates fetch a missing product through
 * SendToNewApi before writing its is_bookmarked flag. The home-card and exam-page builders run
 * several of these lookups for each product.
 */
package com.ixsano.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.model.data.ExamInfo;
import com.ixsano.model.data.MyExamPageData;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.common.SyncProductCommon;
import com.ixsano.tasks.threads.GetOriginalOrderIdThread;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.ProductRowItem;
import com.ixsano.view.rowitems.RecommendedUserCardListRowItem;
import com.ixsano.NoSQLDatabase.RecommendedItemsWrapper;
import com.ixsano.sync.recommendedcards.RecommendedProducts;
import com.ixsano.sync.recommendedcards.SyncRecommendedCards;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ProductCommon {

    /**
     * Stores a temporary order for the product in the customer database, builds a response with
     * order_status 1, and then starts GetOriginalOrderIdThread in the background with the same
     * product id and event bus; the result is null only when a step before the response is built
     * throws.
     */
    public static ResponseData insertFreeProductOrderHistory(Context context, int product_id, EventBus eventBus) {

        ResponseData responseData = null;

        try {
            LocalCustomerDatabase localCustomerDatabase = new LocalCustomerDatabase(context);
            localCustomerDatabase.insertTempOrderId(context, product_id);

            responseData = new ResponseData();
            responseData.order_status = 1;

            GetOriginalOrderIdThread getOriginalOrderIdThread = new GetOriginalOrderIdThread(context,product_id,eventBus);
            getOriginalOrderIdThread.start();
        } catch (Exception ex) {
        }

        return responseData;
    }

    /**
     * Counts the distinct free (price 0) products among the current customer's ot_order rows with
     * status 17, in two queries across the two databases; any failure gives 0.
     */
    public static int GetCountForFreeSubscribedProduct(Context context) {

        int subscribedProductCount = 0;

        try {
            SQLiteOpenHelper localHelper = DatabaseCommon.GetLocalCustomerDatabase(context);
            SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
            String query = "select DISTINCT product_id from ot_order where order_status_id=17 and customer_id='" + AccountCommon.GetCustomerId(context) + "'";
            Cursor localCursor = localHelper.getReadableDatabase().rawQuery(query, new String[0]);

            String subscribedProductList = "";

            if (localCursor != null && localCursor.getCount() > 0) {

                if (localCursor.getCount() > 0) {
                    localCursor.moveToFirst();

                    while (!localCursor.isAfterLast()) {
                        int subscribedProductId = localCursor.getInt(localCursor.getColumnIndex("product_id"));
                        // Builds the comma-separated id list for the IN clause: the first id is
                        // appended bare and later ones after a comma, so ids 5 then 9 give "5,9".
                        if (subscribedProductList == "") {
                            subscribedProductList = subscribedProductList + subscribedProductId;
                        } else {
                            subscribedProductList = subscribedProductList + "," + subscribedProductId;
                        }
                        localCursor.moveToNext();
                    }

                    localCursor.close();
                }
            }


            // The ids are inlined into this query because they come from the customer database,
            // while oc_product is read from the main database.
            String mQuery = "select DISTINCT product_id from oc_product where product_id in ("+subscribedProductList+") and price = 0";

            Cursor mCursor = localDatabase.rawQuery(mQuery, new String[0]);

            if (mCursor != null) {
                // The query selects DISTINCT ids, so each free product counts once however many
                // orders it has.
                subscribedProductCount = mCursor.getCount();
                mCursor.close();
            }

        } catch (Exception ex) {
        }

        return subscribedProductCount;
    }

    /**
     * Same two-step count as the free variant, but it keeps products with price > 0; an exception
     * returns 0 at once, and the finally block closes whichever cursor mCursor holds at that
     * moment.
     */
    public static int GetCountForPaidSubscribedProduct(Context context) {

        int subscribedProductCount = 0;

        Cursor mCursor = null;

        try {
            SQLiteOpenHelper localHelper = DatabaseCommon.GetLocalCustomerDatabase(context);
            SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
            String query = "select DISTINCT product_id from ot_order where order_status_id=17 and customer_id='" + AccountCommon.GetCustomerId(context) + "'";
            mCursor = localHelper.getReadableDatabase().rawQuery(query, new String[0]);

            String subscribedProductList = "";

            if (mCursor != null && mCursor.getCount() > 0) {

                if (mCursor.getCount() > 0) {
                    mCursor.moveToFirst();

                    while (!mCursor.isAfterLast()) {
                        int subscribedProductId = mCursor.getInt(mCursor.getColumnIndex("product_id"));
                        if (subscribedProductList == "") {
                            subscribedProductList = subscribedProductList + subscribedProductId;
                        } else {
                            subscribedProductList = subscribedProductList + "," + subscribedProductId;
                        }
                        mCursor.moveToNext();
                    }

                    // The first cursor is closed here because mCursor is reassigned to the second
                    // query, and the finally block only sees the last cursor assigned.
                    mCursor.close();
                }
            }


            String mQuery = "select DISTINCT product_id from oc_product where product_id in ("+subscribedProductList+") and price > 0";

            mCursor = localDatabase.rawQuery(mQuery, new String[0]);

            if (mCursor != null) {
                subscribedProductCount = mCursor.getCount();
            }

        } catch (Exception ex) {
            return 0;
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return subscribedProductCount;
    }

    /**
     * Returns the name from the product's first description row, or null when there is none or the
     * query throws; the database is fetched before the try, so a failure there reaches the caller.
     */
    public static String GetProductNameFromProductId(Context context, int product_id) {

        String product_name = null;
        SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
        String query = "select name from oc_product_description where product_id=";
        query = query + product_id;

        Cursor localCursor = null;

        try {
            localCursor = localDatabase.rawQuery(query, new String[0]);

            if (localCursor != null && localCursor.getCount() > 0) {

                localCursor.moveToFirst();

                product_name = localCursor.getString(localCursor.getColumnIndex("name"));
            }
        } catch (Exception ex) {

        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }

        return product_name;
    }

    /**
     * Fills a ProductRowItem from oc_product joined to its description and, where present, its
     * manufacturer; when no row matches, the item comes back with default fields and with neither
     * the exam id nor the product id set.
     */
    public static ProductRowItem GetProductNamePriceImageFromProductId(Context context, int product_id, int examId) {

        ProductRowItem productRowItem = new ProductRowItem();
        SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
        // The INNER JOIN drops a product that has no description row, while the LEFT JOIN keeps a
        // product without a manufacturer and leaves mName null, so the instructor name can be
        // null.
        String query = "select op.price,op.mrp, op.image,op.physical_price,opd.name as pName,op.total_likes,is_bookmarked,oman.name as mName from oc_product as op INNER JOIN oc_product_description as opd on opd.product_id=op.product_id LEFT JOIN oc_manufacturer as oman on oman.manufacturer_id=op.manufacturer_id where op.product_id=";
        query = query + product_id;

        // rawQuery runs outside the try, so a failing query reaches the caller instead of
        // returning an empty item.
        Cursor localCursor = localDatabase.rawQuery(query, new String[0]);

        try {

            if (localCursor != null && localCursor.getCount() > 0) {

                localCursor.moveToFirst();

                productRowItem.setProductName(localCursor.getString(localCursor.getColumnIndex("pName")));
                productRowItem.setPrice(localCursor.getInt(localCursor.getColumnIndex("price")));
                productRowItem.setMrp(localCursor.getInt(localCursor.getColumnIndex("mrp")));
                productRowItem.setPhysicalPrice(localCursor.getInt(localCursor.getColumnIndex("physical_price")));
                productRowItem.setImage(localCursor.getString(localCursor.getColumnIndex("image")));
                productRowItem.setIsBookmarked(localCursor.getInt(localCursor.getColumnIndex("is_bookmarked")));
                productRowItem.setTotalLikes(localCursor.getInt(localCursor.getColumnIndex("total_likes")));
                // The exam id is copied from the argument, not read from the database.
                productRowItem.setExamId(examId);
                productRowItem.setProductId(product_id);
                productRowItem.setInstructorName(localCursor.getString(localCursor.getColumnIndex("mName")));


            }
        } catch (Exception ex) {

        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }

        return productRowItem;
    }

    /**
     * True only when an oc_product row has this id; a failed query also reads as false, so callers
     * see errors as a missing product.
     */
    public static boolean isProductExist(Context context, int product_id) {

        boolean productExists = false;
        String query = "select product_id from oc_product where product_id='" + product_id + "'";

        Cursor localCursor = null;

        try {
            SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
            localCursor = localDatabase.rawQuery(query, null);

            if (localCursor != null && localCursor.getCount() > 0) {
                productExists = true;
            }
        } catch (Exception ex) {

        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }

        return productExists;
    }


    /**
     * Like isProductExist, but the row must also have package_type 'Ultimate'.
     */
    public static boolean isUltimateProductExist(Context context, int product_id) {

        boolean productExists = false;
        String query = "select product_id from oc_product where package_type='Ultimate' and product_id=" + product_id;

        Cursor localCursor = null;

        try {
            SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
            localCursor = localDatabase.rawQuery(query, null);

            if (localCursor != null && localCursor.getCount() > 0) {
                productExists = true;
            }
        } catch (Exception ex) {

        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }

        return productExists;
    }

    /**
     * Same lookup as GetProductNameFromProductId, except that opening the database is also inside
     * the try, so a failure there gives null too.
     */
    public static String getProductName(Context context, int product_id) {
        String productName = null;
        String query = "select name from oc_product_description where product_id='" + product_id + "'";

        Cursor localCursor = null;

        try {
            SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
            localCursor = localDatabase.rawQuery(query, null);

            if (localCursor != null && localCursor.getCount() > 0) {
                localCursor.moveToFirst();
                productName = localCursor.getString(localCursor.getColumnIndex("name"));
            }
        } catch (Exception ex) {

        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }

        return productName;
    }

    /**
     * Returns the product's stored description text, or null when it is absent or the query fails.
     */
    public static String getProductDescription(Context context, int product_id) {
        String productDescription = null;
        String query = "select description from oc_product_description where product_id='" + product_id + "'";

        Cursor localCursor = null;

        try {
            SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
            localCursor = localDatabase.rawQuery(query, null);

            if (localCursor != null && localCursor.getCount() > 0) {
                localCursor.moveToFirst();
                productDescription = localCursor.getString(localCursor.getColumnIndex("description"));
            }
        } catch (Exception ex) {

        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }

        return productDescription;
    }

    /**
     * Maps the product's first category row to an analytics label (61 mock test, 62 question bank,
     * 63 ebook, 64 live test); any other category, no row at all, or a failure gives null.
     */
    public static String getProductCategoryName(Context context, int product_id) {
        String productCategory = null;
        String query = "select category_id from oc_product_to_category where product_id='" + product_id + "'";

        Cursor localCursor = null;

        try {
            SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
            localCursor = localDatabase.rawQuery(query, null);

            if (localCursor != null && localCursor.getCount() > 0) {
                localCursor.moveToFirst();
                // Only the first row returned is used, so for a product linked to both 62 and 63
                // the label depends on which row SQLite yields first.
                int category_id = localCursor.getInt(0);
                localCursor.close();

                switch (category_id) {
                    case 61:
                        return AnalyticsConstants.MOCK_TEST;
                    case 62:
                        return AnalyticsConstants.QUESTION_BANK;
                    case 63:
                        return AnalyticsConstants.EBOOK;
                    case 64:
                        return AnalyticsConstants.LIVE_TEST;

                    default:
                        break;
                }

            }
        } catch (Exception ex) {

        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }

        return productCategory;
    }

    /**
     * Returns the raw category id of the first category row, using the same codes that
     * getProductCategoryName labels, or -1 when there is no row or the query fails.
     */
    public static int getProductType(Context context, int product_id) {
        int productType = -1;
        String query = "select category_id from oc_product_to_category where product_id='" + product_id + "'";

        Cursor localCursor = null;

        try {
            SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
            localCursor = localDatabase.rawQuery(query, null);

            if (localCursor != null && localCursor.getCount() > 0) {
                localCursor.moveToFirst();
                productType = localCursor.getInt(0);
                localCursor.close();
            }
        } catch (Exception ex) {

        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }

        return productType;
    }

    /**
     * Returns the upcoming_exam_id from the first ot_upcoming_exam_product row for the product, or
     * -1 when there is none or the query fails.
     */
    public static int getProductUpComingExamCategory(Context context, int product_id) {
        int examCategory = -1;
        String query = "select upcoming_exam_id from ot_upcoming_exam_product where product_id=" + product_id;

        Cursor localCursor = null;

        try {
            SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
            localCursor = localDatabase.rawQuery(query, null);

            if (localCursor != null && localCursor.getCount() > 0) {
                localCursor.moveToFirst();
                if (!localCursor.isAfterLast())
                    examCategory = localCursor.getInt(0);
            }
        } catch (Exception ex) {

        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }

        return examCategory;
    }


    /**
     * Overwrites the product's stored price with the integer part of the given value, so 99.9 is
     * saved as 99; failures are ignored and the caller is not told.
     */
    public static void changePrice(Context context,double price,int id){
        try {
            SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);

            ContentValues values = new ContentValues();
            values.put("price", (int) price);

            // Every row whose product_id matches is updated; when none matches, nothing changes.
            localDatabase.update("oc_product",values,"product_id="+id,null);
        }catch (Exception e){

        }
    }

    /**
     * Looks up the exam through SyncProductCommon and returns its ExamName; an unknown exam or a
     * thrown exception both give an empty string.
     */
    public static String getExamCategoryName(Context mContext, int examId){
        String name = "";
        try{
            ExamInfo info = SyncProductCommon.getExamInfoFromExamId(mContext, examId);

            if(info!=null){
                return info.ExamName;
            }

        }catch (Exception e){
            name = "";
        }

        return name;
    }

    /**
     * Reads language_id from the product's first description row using the application context,
     * not one passed in; the fallback after the finally covers both a missing row and a failed
     * query.
     */
    public static int getLangIdByProductId(int productId){

        Context context = IxsaNoApp.getCustomAppContext();

        Cursor mCursor = null;

        try{
            SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
            String query = "SELECT language_id from oc_product_description where product_id="+productId;

            mCursor = localDatabase.rawQuery(query, new String[0]);

            if(mCursor != null && mCursor.getCount() > 0){
                mCursor.moveToFirst();
                return mCursor.getInt(mCursor.getColumnIndex("language_id"));
            }
        }catch (Exception e){

        }finally {
            if(mCursor != null){
                mCursor.close();
            }
        }

        // no stored language for this product: fall back to the selected medium
        return LanguageManager.getLanguageMediumType(context);
    }

    /**
     * Returns the product's stored price as an int; because the catch swallows query errors, a
     * missing row and a failure both give 0.
     */
    public static int getPriceProductId(int productId) throws Exception{

        Context context = IxsaNoApp.getCustomAppContext();

        int price = 0;
        Cursor mCursor = null;

        try{
            SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
            String query = "SELECT price from oc_product where product_id="+productId;

            mCursor = localDatabase.rawQuery(query, new String[0]);

            if(mCursor != null && mCursor.getCount() > 0){
                mCursor.moveToFirst();
                price = mCursor.getInt(mCursor.getColumnIndex("price"));
            }
        }catch (Exception e){

        }finally {
            if(mCursor != null){
                mCursor.close();
            }
        }

        return price;
    }

    /**
     * Builds the URL of the 158x221 image by placing that folder between the image base URL and
     * the relative path, so "a.jpg" becomes base + "158x221/a.jpg"; an exception while getting the
     * base gives "".
     */
    public String getProductImagePath(String imagePath){
        String finalImage = "";

        try{
            finalImage = AppConstants.GetProductImageUrl()+"158x221/"+imagePath;
        }catch (Exception e){

        }

        return finalImage;
    }

    /**
     * True when the current customer has a completed order (order_status_id 17) for this product.
     * Query failures reach the caller; the cursor is still closed.
     */
    public boolean getOrderStatus(Context context, int productId) {

        boolean isOrdered = false;
        Cursor localCursor = null;

        try {
            SQLiteOpenHelper localHelper = DatabaseCommon.GetLocalCustomerDatabase(context);
            String query = "select DISTINCT product_id from ot_order where order_status_id=17 and customer_id=? and product_id=?";
            // The customer id and the product id are converted to strings and passed as bind
            // arguments.
            localCursor = localHelper.getReadableDatabase().rawQuery(query,
                    new String[]{String.valueOf(AccountCommon.GetCustomerId(context)), String.valueOf(productId)});

            if (localCursor != null && localCursor.getCount() > 0) {
                isOrdered = true;
            }

        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }

        return isOrdered;
    }

    /**
     * True when the current customer has an ot_order row with order_status_id 1 for the product;
     * there is no catch, so a database error reaches the caller after the finally closes the
     * cursor.
     */
    public boolean getIsPending(Context context, int productId) {

        boolean isPending = false;
        Cursor localCursor = null;

        try {
            SQLiteOpenHelper localHelper = DatabaseCommon.GetLocalCustomerDatabase(context);
            String query = "select DISTINCT product_id from ot_order where order_status_id=1 and customer_id='" + AccountCommon.GetCustomerId(context) + "' and product_id="+productId;
            localCursor = localHelper.getReadableDatabase().rawQuery(query, new String[0]);

            if (localCursor != null && localCursor.getCount() > 0) {
                isPending = true;
            }

        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }

        return isPending;
    }

    /**
     * Marks each product id parsed from productIds as bookmarked, and fetches ids missing from
     * oc_product through SendToNewApi first; each id has its own try, so a bad id, such as a
     * non-numeric one, skips only itself.
     */
    public void updateProductBookmarkStatus(Context context, String productIds){
        List<String> idList = new ArrayList<>();

        idList = Utils.convertStringIntoList(productIds);

        SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);

        // A null or empty parsed list leaves the database untouched.
        if(idList != null && idList.size() > 0) {

            for (String id : idList) {

                try{
                    //check in oc_product
                    ContentValues cvProduct = new ContentValues();
                    if(isProductExist(context, Integer.parseInt(id))){

                        cvProduct.put("is_bookmarked",1);

                        db.update("oc_product", cvProduct, "product_id=" + Integer.parseInt(id), null);

                    } else {
                        //if the product is not there then call new-api for syncing that product with the same id.
                        //after that it will automatically get updated to oc_product.
                        //send to new api with the id to fetch oc_product for that id.

                        ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();

                        productInfoFilterKey.setProductId(Integer.parseInt(id));

                        SendToNewApi newApi = new SendToNewApi(context);

                        newApi.syncProductInfoCloudFront(productInfoFilterKey);

                        // The existence check is repeated after the sync call, and the flag is
                        // written only if the product is stored by the time that call returns;
                        // otherwise this id stays unmarked without any error.
                        if(isProductExist(context, Integer.parseInt(id))){
                            cvProduct.put("is_bookmarked",1);
                            db.update("oc_product", cvProduct, "product_id=" + Integer.parseInt(id), null);
                        }
                    }
                } catch (Exception e){

                }

            }

        }
    }

    /**
     * Writes the given is_bookmarked value, fetching the product first when it is not stored;
     * unlike the list version, exceptions reach the caller.
     */
    public void updateSingleProductBookmarkStatus(Context context, int productId, int isBookmarked) throws Exception{

        SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);

        ContentValues cvProduct = new ContentValues();
        if(isProductExist(context, productId)){

            cvProduct.put("is_bookmarked",isBookmarked);

            db.update("oc_product", cvProduct, "product_id=" + productId, null);

        } else {
            //if the product is not there then call new-api for syncing that product with the same id.
            //after that it will automatically get updated to oc_product.
            //send to new api with the id to fetch oc_product for that id.

            ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();

            productInfoFilterKey.setProductId(productId);

            SendToNewApi newApi = new SendToNewApi(context);

            newApi.syncProductInfoCloudFront(productInfoFilterKey);

            // If the product is still missing after the sync, the flag is not stored and nothing
            // signals it.
            if(isProductExist(context, productId)){
                cvProduct.put("is_bookmarked",isBookmarked);
                db.update("oc_product", cvProduct, "product_id=" + productId, null);
            }
        }
    }


    /** the first exam the product belongs to, 0 when it has none or the query fails */
    public static int getProductExamCategory(Context context, int productId) {
        int examCategory = 0;
        Cursor localCursor = null;
        try {
            SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
            localCursor = localDatabase.rawQuery("select exam_id from ot_exam_product where product_id=?",
                    new String[]{String.valueOf(productId)});
            // moveToFirst returns false on an empty cursor, so a product with no exam keeps 0;
            // when a product has several exams, only the first row is read.
            if (localCursor != null && localCursor.moveToFirst()) {
                examCategory = localCursor.getInt(0);
            }
        } catch (Exception ex) {

        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
        return examCategory;
    }

    /** the names of every exam the product belongs to */
    public static List<String> getProductExamCategoryList(Context context, int productId) {
        List<String> examNames = new ArrayList<String>();
        Cursor localCursor = null;
        try {
            SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
            localCursor = localDatabase.rawQuery("select DISTINCT exam_id from ot_exam_product where product_id=?",
                    new String[]{String.valueOf(productId)});
            if (localCursor != null && localCursor.moveToFirst()) {
                while (!localCursor.isAfterLast()) {
                    // getExamCategoryName returns "" for an unknown exam and such names are
                    // dropped, so exams 3 and 9 with only 3 known give a one-element list.
                    String name = getExamCategoryName(context, localCursor.getInt(0));
                    if (name != null && !name.isEmpty()) {
                        examNames.add(name);
                    }
                    localCursor.moveToNext();
                }
            }
        } catch (Exception ex) {

        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
        return examNames;
    }

    /**
     * 1 when the product is stored locally under the category, 0 when it is not, -1 when the
     * query fails.
     */
    public static int GetProductStatus(Context context, int productId, int categoryId) {
        int status = 0;
        Cursor localCursor = null;
        try {
            SQLiteDatabase localDatabase = DatabaseCommon.GetMainDatabase(context);
            localCursor = localDatabase.rawQuery("select count(*) from oc_product_to_category where product_id=? and category_id=?",
                    new String[]{String.valueOf(productId), String.valueOf(categoryId)});
            // count(*) always returns one row, so only the count matters; for example, 2 matching
            // rows still give 1.
            if (localCursor != null && localCursor.moveToFirst() && localCursor.getInt(0) > 0) {
                status = 1;
            }
        } catch (Exception ex) {
            // -1 lets callers tell a failed query apart from a product that is simply not in the
            // category.
            status = -1;
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
        return status;
    }

    /** the ids of the products the current customer has completed orders for */
    public static List<Integer> SyncSubscribedProducts(Context context) {
        List<Integer> productIds = new ArrayList<Integer>();
        Cursor localCursor = null;
        try {
            SQLiteOpenHelper localHelper = DatabaseCommon.GetLocalCustomerDatabase(context);
            localCursor = localHelper.getReadableDatabase().rawQuery(
                    "select DISTINCT product_id from ot_order where order_status_id=17 and customer_id=?",
                    new String[]{String.valueOf(AccountCommon.GetCustomerId(context))});
            // Ids are added in cursor order; a failure part way returns the ids collected so far,
            // which may be none.
            if (localCursor != null && localCursor.moveToFirst()) {
                while (!localCursor.isAfterLast()) {
                    productIds.add(localCursor.getInt(0));
                    localCursor.moveToNext();
                }
            }
        } catch (Exception ex) {

        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
        return productIds;
    }

    /** the featured image URL under the product image base, "" if it cannot be built */
    public String getProductFeaturedImagePath(String imagePath) {
        String finalImage = "";
        try {
            // Unlike getProductImagePath, no size folder is inserted, so "a.jpg" becomes base +
            // "a.jpg".
            finalImage = AppConstants.GetProductImageUrl() + imagePath;
        } catch (Exception e) {

        }
        return finalImage;
    }

    /** stores the product's bookmark flag (1 bookmarked, 0 not), fetching the product if missing */
    public void bookmarkProduct(Context context, int productId, int isBookmarked) {
        try {
            // Errors from the fetch or the update are logged and not rethrown, so the caller sees
            // no exception from them.
            updateSingleProductBookmarkStatus(context, productId, isBookmarked);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * The recommended products last synced, as home cards, for those stored locally; an exam
     * category other than 0 keeps only the products of that exam.
     */
    public static ArrayList<RecommendedUserCardListRowItem> getRecommendedProductList(Context context, int examCategory) {
        ArrayList<RecommendedUserCardListRowItem> items = new ArrayList<RecommendedUserCardListRowItem>();
        try {
            // Reads the cached JSON stored under "product_category_type" and parses it with Gson;
            // null JSON, or a result without t1, returns an empty list.
            String jsonString = RecommendedItemsWrapper.getInstance().getRecommendedProduct("product_category_type", context);
            SyncRecommendedCards data = new com.google.gson.Gson().fromJson(jsonString, SyncRecommendedCards.class);
            if (data == null || data.t1 == null) {
                return items;
            }
            for (RecommendedProducts product : data.t1) {
                // Entries whose p is not an id stored in oc_product are skipped, since no name,
                // price or image can be read for them.
                if (!isProductExist(context, product.p)) {
                    continue;
                }
                // The product's first exam is used both to filter and as the card's exam:
                // examCategory 0 keeps every stored product, while examCategory 5 skips a product
                // whose first exam is 7.
                int productExam = getProductExamCategory(context, product.p);
                if (examCategory != 0 && productExam != examCategory) {
                    continue;
                }
                ProductRowItem productRowItem = GetProductNamePriceImageFromProductId(context, product.p, productExam);
                RecommendedUserCardListRowItem item = new RecommendedUserCardListRowItem();
                item.setProduct_id(product.p);
                item.setExam_category(productExam);
                item.setCard_heading_name(product.ht);
                // The cached tt wins as the card title; the stored product name is used only when
                // tt is null.
                item.setCard_title(product.tt != null ? product.tt : productRowItem.getProductName());
                item.setImage_url(productRowItem.getImage());
                item.setPublisher_name(productRowItem.getInstructorName());
                item.product_price = productRowItem.getPrice();
                item.recommended_type = product.t;
                items.add(item);
            }
        } catch (Exception e) {
            // A failure part way is logged, and the cards built up to that point are still
            // returned.
            DebugHandler.LogException(e);
        }
        return items;
    }

    /**
     * What the "my exam" page shows for the exam: its name, the other chosen exams, and how many
     * ebooks, mock tests and question banks of the exam the user has, with the saved questions.
     */
    public MyExamPageData GetExamPageData(Context context, int examId) {
        MyExamPageData pageData = new MyExamPageData();
        pageData.setSelectedExamId(examId);
        pageData.setSelectedExam(AccountCommon.getExamNameById(examId));

        // Names of every chosen exam other than examId are joined with two spaces, so choices 3, 5
        // and 7 with examId 5 give the name of 3, two spaces, then the name of 7.
        StringBuilder otherExams = new StringBuilder();
        for (Integer choice : AccountCommon.getExamChoice(context)) {
            if (choice != null && choice != examId) {
                if (otherExams.length() > 0) {
                    otherExams.append("  ");
                }
                otherExams.append(AccountCommon.getExamNameById(choice));
            }
        }
        pageData.setOtherExam(otherExams.toString());

        // The subscribed ids are read once and reused for all three counts; 63, 61 and 62 are the
        // ebook, mock test and question bank codes that getProductCategoryName maps.
        List<Integer> subscribed = SyncSubscribedProducts(context);
        pageData.setMyEbookCount(countProductsOfExam(context, subscribed, examId, 63));
        pageData.setMyMocktestCount(countProductsOfExam(context, subscribed, examId, 61));
        pageData.setMyQbCount(countProductsOfExam(context, subscribed, examId, 62));
        // The saved-question count is fetched with the context only, so no exam id is passed to
        // it.
        pageData.setMyFavQuestionCount(QuestionBankCommon.GetTotalSavedQuestionQB(context));
        return pageData;
    }

    /** how many of the products belong to the exam and the category */
    private static int countProductsOfExam(Context context, List<Integer> productIds, int examId, int categoryId) {
        // Runs one query per product and counts a product once when any joined row matches both
        // the exam and the category, so a product with duplicate rows still adds 1; a product
        // whose query fails is skipped.
        int count = 0;
        for (Integer productId : productIds) {
            Cursor localCursor = null;
            try {
                localCursor = DatabaseCommon.GetMainDatabase(context).rawQuery(
                        "select count(*) from ot_exam_product as oep INNER JOIN oc_product_to_category as opc ON opc.product_id=oep.product_id " +
                                "where oep.product_id=? and oep.exam_id=? and opc.category_id=?",
                        new String[]{String.valueOf(productId), String.valueOf(examId), String.valueOf(categoryId)});
                if (localCursor != null && localCursor.moveToFirst() && localCursor.getInt(0) > 0) {
                    count++;
                }
            } catch (Exception e) {

            } finally {
                if (localCursor != null) {
                    localCursor.close();
                }
            }
        }
        return count;
    }
}
