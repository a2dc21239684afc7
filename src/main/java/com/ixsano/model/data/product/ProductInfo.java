/*
 * Holds one product's catalog details and keeps a per-application cache of loaded instances.
 * getProductInfo looks in a map kept in the application's CacheMap and, on a miss, builds an
 * instance and calls Load. Load fills the fields from a joined query on the main database, then
 * marks the product subscribed if the local customer database has a matching order.
 * resetProductInfo drops a cached entry so the next getProductInfo reloads it. The Comparators
 * give price, date and like-count orderings, and the natural ordering reuses the price one.
 */
package com.ixsano.model.data.product;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ixsano.api.OTException;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Responsible for product data.
 */
public class ProductInfo implements Comparable<ProductInfo>
{

    /**
     * Id of the product this instance describes; Load uses it in both of its queries.
     */
    public int product_id = 0;

    private String image;

    /**
     * Starts empty rather than null, but Load overwrites it with the joined manufacturer image,
     * which is null when no manufacturer row matches the left join.
     */
    private String instructorImage = "";

    private String productName;

    private String description;

    private String instructorName;

    private String topics;

    private String howWorks;

    private String similar_product_ids;

    private int instructorId = 0;

    private int price = 0;

    private int physicalPrice = 0;

    private int mrp = 0;

    private int deliveryPrice = 0;

    private int totalLike = 0;

    private int totalUsers = 0;

    private int languageId = 0;

    /**
     * Copied straight from the is_bookmarked column; Load does not treat it as a boolean, so any
     * stored integer passes through.
     */
    private int isBookmarked = 0;

    private int totalReview = 0;

    private int ebookId = 0;

    /**
     * Holds the category id from oc_product_to_category, not a column of the product row itself.
     */
    private int productType = 0;

    private float averageRating = 0f;

    private List<Integer> examList;

    private List<Integer> subExamList;

    /**
     * Set only by Load, and only ever to true, when the local order table has a matching row.
     */
    private boolean isSubscribed = false;

    private int upcomingExamCategory = 0;

    /**
     * Only an int value of 1 turns this on, both in Load and in setStatus(int).
     */
    private boolean status = false;

    private String date_added;

    // key->feature type, string arrays will be the feature points
    private Map<String, List<String>> keyFeatures;

    public String getSimilar_product_ids() {
        return similar_product_ids;
    }

    public void setSimilar_product_ids(String similar_product_ids) {
        this.similar_product_ids = similar_product_ids;
    }

    /**
     * Null unless Load finds a non-null image_list column that Gson can parse as a JSON string
     * array.
     */
    public List<String> imageList;



    public String getFeaturedImage() {
        return featuredImage;
    }


    /**
     * Stays null until Load reads the featured_image column.
     */
    private String featuredImage = null;
    /**
     * Kept as the raw integer from is_featured; IsFeatured turns it into a boolean.
     */
    private int isFeatured = 0;

    /**
     * Raw need_registration value from the product row, exposed as a public field with no getter.
     */
    public int NeedRegistration;

    public boolean IsFeatured() {
        // Only the value 1 counts as featured; 0, 2 or any other value gives false.
        return (isFeatured == 1) ? true : false;
    }


    public String getSyncTag() {
        return syncTag;
    }

    public void setSyncTag(String syncTag) {
        this.syncTag = syncTag;
    }

    private String syncTag;

    private String date_modified;

    /**
     * Kept so Load can open the main and local databases and read the customer id.
     */
    public Context context = null;

    public ProductInfo(Context context, int product_id) {
        this.context = context;
        this.product_id = product_id;
    }

    /**
     * Fills this instance from the database; call it after construction, as getProductInfo does.
     * If no active row matches, every field keeps its default. Any exception is swallowed, so a
     * failed load leaves a partly filled object rather than an error.
     */
    public void Load() {
        SQLiteDatabase instructorDB = DatabaseCommon.GetMainDatabase(this.context);
        Cursor cursor = null;
        LocalCustomerDatabase localCustomerDatabase = null;
        try
        {

            // Only products with status '1' match, so a disabled product loads nothing. The
            // category join can return one row per category, and only the first row is read.
            String query = "select pd.name as product_name, m.manu_image as instructor_image, p.mrp as mrp, m.name as instructor_name," +
                    "m.manufacturer_id as instructor_id , p.price as price,p.physical_price as physical_price,p.mrp as mrp," +
                    "p.delivery_price as delivery_price, p.need_registration as need_registration,p.image as product_image,p.featured_image,p.is_featured, pd.description as product_description,pd.how_works as how_works," +
                    "p.topics as topics,p.similar_product_ids as similar_product_ids,p.total_likes as total_likes,pd.language_id as language_id,p.is_bookmarked as is_bookmarked,p.status as status,p.date_modified as date_modified," +
                    "p.sync_tag as sync_tag,p.total_review as total_review,p.average_rating as average_rating, p.key_feature as key_feature, p.image_list as image_list, pc.category_id " +
                    " from oc_product as p INNER JOIN oc_product_description as pd on pd.product_id=p.product_id " +
                    " INNER JOIN oc_product_to_category as pc on pc.product_id=p.product_id " +
                    "Left JOIN oc_manufacturer as m on m.manufacturer_id=p.manufacturer_id " +
                    "Left JOIN ot_manufacturers_to_users as omt on m.manufacturer_id=omt.manufacturer_id " +
                    "Left JOIN ot_partner_info as opi on opi.user_id=omt.user_id " +
                    "where p.product_id='" + this.product_id + "' and p.status='1'";

            // The product id is concatenated into the SQL, so the bind-argument array is empty.
            cursor = instructorDB.rawQuery(query, new String[] {});
            if (cursor != null) {
                // Only the first row is used; with several categories the productType depends on
                // which row the database returns first.
                if(cursor.moveToFirst()) {
                    this.productName = cursor.getString(cursor.getColumnIndex("product_name"));
                    this.instructorName = cursor.getString(cursor.getColumnIndex("instructor_name"));
                    this.instructorId = cursor.getInt(cursor.getColumnIndex("instructor_id"));
                    // Prices are read as doubles and truncated toward zero, so a stored 499.99
                    // becomes 499.
                    this.price = (int)cursor.getDouble(cursor.getColumnIndex("price"));
                    this.physicalPrice = (int)cursor.getDouble(cursor.getColumnIndex("physical_price"));
                    this.deliveryPrice = (int)cursor.getDouble(cursor.getColumnIndex("delivery_price"));
                    this.mrp = (int)cursor.getDouble(cursor.getColumnIndex("mrp"));
                    this.NeedRegistration = cursor.getInt(cursor.getColumnIndex("need_registration"));
                    this.image = cursor.getString(cursor.getColumnIndex("product_image"));
                    this.instructorImage = cursor.getString(cursor.getColumnIndex("instructor_image"));
                    this.description = cursor.getString(cursor.getColumnIndex("product_description"));
                    this.howWorks = cursor.getString(cursor.getColumnIndex("how_works"));
                    this.topics = cursor.getString(cursor.getColumnIndex("topics"));
                    this.similar_product_ids = cursor.getString(cursor.getColumnIndex("similar_product_ids"));
                    this.totalLike = cursor.getInt(cursor.getColumnIndex("total_likes"));
                    this.languageId = cursor.getInt(cursor.getColumnIndex("language_id"));
                    this.isBookmarked = cursor.getInt(cursor.getColumnIndex("is_bookmarked"));

                    // Any status other than 1 maps to false, though the where clause already
                    // limits rows to status '1'.
                    if(cursor.getInt(cursor.getColumnIndex("status")) == 1){
                        this.status = true;
                    } else {
                        this.status = false;
                    }

                    this.date_modified = cursor.getString(cursor.getColumnIndex("date_modified"));
                    this.syncTag = cursor.getString(cursor.getColumnIndex("sync_tag"));

                    this.featuredImage = cursor.getString(cursor.getColumnIndex("featured_image"));
                    // The category id doubles as the product type returned by getProductType.
                    this.productType = cursor.getInt(cursor.getColumnIndex("category_id"));
                    this.isFeatured = cursor.getInt(cursor.getColumnIndex("is_featured"));

                    this.totalReview =  cursor.getInt(cursor.getColumnIndex("total_review"));
                    this.averageRating = cursor.getFloat(cursor.getColumnIndex("average_rating"));

                    // The column is fetched twice, once for the null check and once for parsing. A
                    // parse failure is silently ignored, leaving keyFeatures null.
                    if(cursor.getString(cursor.getColumnIndex("key_feature"))!=null){
                        // parse the JSON feature map with gson
                        try{
                            // The TypeToken subclass keeps the generic Map<String, List<String>>
                            // type, which a plain class literal would erase, so Gson builds lists
                            // of strings.
                            Type stringStringType = new TypeToken<Map<String, List<String>>>() {}.getType();
                            Gson gson = new Gson();
                            this.keyFeatures = gson.fromJson(cursor.getString(cursor.getColumnIndex("key_feature")),stringStringType);
                        }catch (Exception e){

                        }
                    }

                    if(cursor.getString(cursor.getColumnIndex("image_list"))!=null){
                        // parse the JSON image list with gson
                        try{
                            Type stringStringType = new TypeToken<List<String>>() {}.getType();
                            Gson gson = new Gson();
                            // Same pattern as key_feature: a null column or malformed JSON leaves
                            // imageList null without any error.
                            this.imageList = gson.fromJson(cursor.getString(cursor.getColumnIndex("image_list")),stringStringType);
                        }catch (Exception e){

                        }
                    }

                }
            }
            cursor.close();


            // The subscription check runs against a separate local database that belongs to the
            // signed-in customer.
            localCustomerDatabase = new LocalCustomerDatabase(context);

            SQLiteDatabase productDb = localCustomerDatabase.getReadableDatabase();

            // Matches orders with order_status_id '17' for the current customer and this product;
            // only whether a row exists matters, not its contents.
            cursor = productDb.rawQuery("select order_id from ot_order where  order_status_id='17' and customer_id='"+ AccountCommon.GetCustomerId(this.context)+"' and product_id='"+product_id+"'", null);
            // One or more rows set the flag. Zero rows leave it unchanged, so it stays false on a
            // fresh instance.
            if (cursor != null && cursor.getCount() > 0) {
                this.isSubscribed = true;
            }



            cursor.close();

        }
        catch (Exception e) {

        }
        finally {
            // Releases whichever cursor is still referenced and the local database helper,
            // including when an exception cut the method short.
            if (cursor != null) {
                cursor.close();
            }
            if (localCustomerDatabase != null) {
                localCustomerDatabase.close();
            }
        }
    }

    public void LoadReviews() {
    }

    public String getInstructorName() {
        return this.instructorName;
    }

    public String getTopics() {
        return this.topics;
    }

    public String getDate_added()
    {
        return date_added;
    }

    public String getProductDescription() {
        return this.description;
    }

    public String getProductImage() {
        return this.image;
    }

    public String getImage() {
        return image;
    }

    public String getProductName() {
        return this.productName;
    }

    /**
     * Returns one shared instance per product id for the whole application. The first call pays
     * for a database load, and later calls return the cached object even if the database has since
     * changed. A null context or a negative id throws OTException; an id of 0 is accepted.
     */
    public static synchronized ProductInfo getProductInfo(Context context, int productId) throws OTException {
        if (context == null || productId < 0) {
            throw new OTException("Invalid input for creating product Info");
        }

        // The cache key is the same string that resetProductInfo builds, which is how a reset
        // finds this map.
        String singletonName = "singleton_" + ProductInfo.class.getName();
        // The cache lives in the application object, so it outlives any single screen; the map is
        // created and stored on first use.
        HashMap map = (HashMap) ((IxsaNoApp) context.getApplicationContext()).CacheMap.get(singletonName);
        if(map == null)
        {
            map = new HashMap();
            ((IxsaNoApp) context.getApplicationContext()).CacheMap.put(singletonName, map);
        }

        // The int product id is autoboxed to Integer, so lookups match on product id value.
        if (map.containsKey(productId)) {
            ProductInfo obj = (ProductInfo) map.get(productId);
            return obj;
        }
        else {
            // A cache miss loads synchronously on the calling thread before storing and returning
            // the new object.
            ProductInfo obj =  new ProductInfo(context, productId);
            obj.Load();
            map.put(productId, obj);
            return obj;
        }
    }

    /**
     * Removes a product from the cache map whose key combines the AllIndiaTestInfo class name with
     * the current language medium type. If no such map exists, the freshly created empty map is
     * not stored and the call has no effect.
     */
    public static synchronized void resetAitsProductInfo(Context context, int productId) throws OTException {

        String singletonName = "singleton_" + AllIndiaTestInfo.class.getName() + LanguageManager.getLanguageMediumType(context);

        HashMap map = (HashMap) ((IxsaNoApp) context.getApplicationContext()).CacheMap.get(singletonName);
        if(map == null)
        {
            map = new HashMap();
        }

        if (map.containsKey(productId))
        {
            map.remove(productId);
        }
    }

    /**
     * Evicts one product from the getProductInfo cache so the next request reloads it from the
     * database; an absent map or id leaves everything unchanged.
     */
    public static synchronized void resetProductInfo(Context context, int productId) throws OTException {

        String singletonName = "singleton_" + ProductInfo.class.getName();

        HashMap map = (HashMap) ((IxsaNoApp) context.getApplicationContext()).CacheMap.get(singletonName);
        if(map == null)
        {
            map = new HashMap();
        }

        if (map.containsKey(productId))
        {
            map.remove(productId);
        }
    }

    /**
     * The order date is not loaded from the database; only this setter supplies it.
     */
    public void setOrder_date(String date) {
        this.order_date = date;
    }

    private String order_date;

    public String getOrder_date() {
        return order_date;
    }

    public int getTotalLikes() {
        return totalLike;
    }

    public void setTotalLikes(int totalLike) {
        this.totalLike = totalLike;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getMrp() {
        return mrp;
    }

    public void setMrp(int mrp) {
        this.mrp = mrp;
    }

    public int getTotalReview() {
        return totalReview;
    }

    public void setTotalReview(int totalReview) {
        this.totalReview = totalReview;
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public int getEbookId() {
        return ebookId;
    }

    public void setEbookId(int ebookId) {
        this.ebookId = ebookId;
    }

    public int getExamCategory() {
        return upcomingExamCategory;
    }

    public void setExamCategory(int upcomingExamCategory) {
        this.upcomingExamCategory = upcomingExamCategory;
    }

    public int getPhysicalPrice() {
        return physicalPrice;
    }

    public void setPhysicalPrice(int physicalPrice) {
        this.physicalPrice = physicalPrice;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getPrice() {
        return price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInstructorImage(String instructorImage) {
        this.instructorImage = instructorImage;
    }

    public void setInstructorName(String instructorName) {
        this.instructorName = instructorName;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getHowWorks() {
        return howWorks;
    }

    public int getInstructorId() {
        return instructorId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(int deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setDate_added(String date) {
        this.date_added = date;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public void setDate_modified(String date) {
        this.date_modified = date;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public int getIsBookmarked() {
        return isBookmarked;
    }

    public void setIsBookmarked(int isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public String getInstructorImage() {
        return instructorImage;
    }

    /**
     * Natural ordering is by physical price, not by the price field.
     */
    @Override
    public int compareTo(@NonNull ProductInfo o) {
        return Comparators.price.compare(this, o);
    }

    public static class Comparators {

        /**
         * Ascending by physical price: 300 against 500 yields -200, so the cheaper product sorts
         * first.
         */
        public static Comparator<ProductInfo> price = new Comparator<ProductInfo>() {

            @Override
            public int compare(ProductInfo exam1, ProductInfo exam2) {
                return exam1.getPhysicalPrice() - exam2.getPhysicalPrice();
            }
        };

        /**
         * Compares date_added strings lexicographically. Load never sets date_added, so sorting
         * relies on setDate_added having been called on every element.
         */
        public static Comparator<ProductInfo> date = new Comparator<ProductInfo>() {

            @Override
            public int compare(ProductInfo exam1, ProductInfo exam2) {
                return exam1.getDate_added().compareTo(exam2.getDate_added());
            }
        };

        /**
         * Descending by like count despite the name: 10 likes against 4 yields -6, so the
         * more-liked product sorts first.
         */
        public static Comparator<ProductInfo> reviews = new Comparator<ProductInfo>() {

            @Override
            public int compare(ProductInfo exam1, ProductInfo exam2) {
                return exam2.getTotalLikes() - exam1.getTotalLikes();
            }
        };
    }

    public List<Integer> getExamList() {
        return examList;
    }

    public boolean getStatusBoolean() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Maps the boolean status back to the 1/0 form used by the status column.
     */
    public int getStatus() {
        if(status==false){
            return 0;
        } else{
            return 1;
        }
    }

    /**
     * Only 1 means active; any other value, including 2 or -1, sets the status to false.
     */
    public void setStatus(int status) {
        if(status==1){
            this.status = true;
        } else{
            this.status = false;
        }
    }

    public List<Integer> getSubExamList() {
        return subExamList;
    }

    public void setSubExamList(List<Integer> subExamList) {
        this.subExamList = subExamList;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    /**
     * Null when Load found no key_feature column value or could not parse it.
     */
    public Map<String, List<String>> getKeyFeatures() {
        return keyFeatures;
    }

    public void setKeyFeatures(Map<String, List<String>> keyFeatures) {
        this.keyFeatures = keyFeatures;
    }
}
