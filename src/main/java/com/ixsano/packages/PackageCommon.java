/*
 * Reads package (product) data from the app's SQLite catalogue and the customer's local order
 * table, and turns it into package info objects, mock-test lists and progress counts. Product rows
 * come from the main database, and each is narrowed to the current language medium. In Marathi
 * mode the filter admits both the Marathi and English descriptions. The test type of a product
 * links it to MockTestCommon, which does the test queries. Subscription is decided from ot_order
 * rows for the current customer id. Every public method swallows exceptions and returns a default
 * value (empty object, empty list or string, 0 or false) instead of throwing.
 */
package com.ixsano.packages;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.view.rowitems.TestRowItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stateless apart from the context, so one instance can serve any number of calls. Each method
 * opens its own cursor and closes it in a finally block, including on early returns.
 */
public class PackageCommon
{
    /**
     * Passed to every DatabaseCommon, AccountCommon, LanguageManager and MockTestCommon call.
     * Language checks in the SQL filters use the application context from IxsaNoApp instead.
     */
    private Context context;

    public PackageCommon(Context context)
    {
        this.context = context;
    }

    /**
     * Builds a PackageProductInfo for one product id from the first row the product/description
     * join returns. No language filter is applied here, so with several descriptions the row order
     * decides which name and language_id are used. If no row matches or a step throws, the object
     * is returned with whatever fields were set before that point.
     */
    public PackageProductInfo getPackageInfo(int productID)
    {
        PackageProductInfo packageProductInfo = new PackageProductInfo();

        Cursor rateProductCursor = null;
        try
        {
            SQLiteDatabase main_database = DatabaseCommon.GetMainDatabase(this.context);

            // The mrp column is selected twice and p.price is not selected at all. The price set
            // below comes from physical_price.
            rateProductCursor = main_database.rawQuery("select p.product_id as product_id," +
                                                               "pd.name as product_name," +
                                                               "p.mrp as mrp," +
                                                               "p.physical_price as physical_price," +
                                                               "p.mrp as mrp," +
                                                               "pd.language_id as language_id," +
                                                               "p.package_type as package_type," +
                                                               "p.status as status from " +
                                                               "oc_product as p " +
                                                               "INNER JOIN oc_product_description as pd on pd.product_id=p.product_id" +
                                                               " Where p.product_id=" + productID, new String[]{});

            if (rateProductCursor != null && rateProductCursor.getCount() > 0)
            {
                // Only this first row is read. The later moveToNext does not feed any further
                // setter, so extra description rows are ignored.
                rateProductCursor.moveToFirst();
                packageProductInfo.setProductName(rateProductCursor.getString(rateProductCursor.getColumnIndex("product_name")));
                packageProductInfo.setProduct_id(rateProductCursor.getInt(rateProductCursor.getColumnIndex("product_id")));

                packageProductInfo.setLanguage_id(rateProductCursor.getInt(rateProductCursor.getColumnIndex("language_id")));

                packageProductInfo.setStatus(rateProductCursor.getInt(rateProductCursor.getColumnIndex("status")));
                packageProductInfo.setPrice(rateProductCursor.getDouble(rateProductCursor.getColumnIndex("physical_price")));
                packageProductInfo.setMrp(rateProductCursor.getDouble(rateProductCursor.getColumnIndex("mrp")));
                packageProductInfo.setPackageType(rateProductCursor.getString(rateProductCursor.getColumnIndex("package_type")));
                // Runs a second query against the local customer database. It counts an order with
                // status 17 or 2 as a subscription.
                packageProductInfo.setSubscribed(this.isProductSubscribed(packageProductInfo.getProduct_id()));

                // The test type is looked up with the language id of the row just read, not the
                // app's current medium. A result of 0 or less means the product has no mock tests,
                // and the mock test list stays unset.
                int testTypeID = MockTestCommon.getTestTypeIDFromProductIdAndLangId(this.context, packageProductInfo.getProduct_id(), packageProductInfo.getLanguage_id());
                if(testTypeID > 0)
                {
                    packageProductInfo.setTest_type_id(testTypeID);

                    SQLiteDatabase qb_database = DatabaseCommon.GetQBDatabase(this.context);
                    // This is the only method here that fetches the list through GetTestList with
                    // an explicit question-bank database handle. The other methods pass only the
                    // context to MockTestCommon.
                    packageProductInfo.setMockTestList(MockTestCommon.GetTestList(this.context, qb_database, testTypeID, packageProductInfo.getLanguage_id()));
                }
                rateProductCursor.moveToNext();
            }
            rateProductCursor.close();
        }
        catch (Exception ex)
        {
            // do nothing /// error while getting product info
        }
        finally
        {
            // Closes the cursor when the query succeeded but a later step threw, since the close
            // inside the try is then skipped.
            if (rateProductCursor != null)
            {
                rateProductCursor.close();
            }

        }
        return packageProductInfo;
    }

    /**
     * Returns the completed-test count for one product in the current language, or 0 if nothing
     * applies. Several rows can come back for one product id because the description join yields
     * one row per admitted language. For example, in Marathi mode a product with both Marathi and
     * English descriptions gives two rows.
     */
    public int getCompletedCountForATopic(int productID)
    {
        Cursor rateProductCursor = null;
        try
        {
            SQLiteDatabase main_database = DatabaseCommon.GetMainDatabase(this.context);
            String query = "select p.product_id"
                    + " from oc_product as p"
                    + " INNER JOIN oc_product_description as pd on pd.product_id=p.product_id "
                    + " Where p.product_id=" + productID + " and p.status='1'";

            // In Marathi mode both Marathi and English descriptions pass the filter. In any other
            // mode only the current language medium id does.
            if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext()))
            {
                query += " and pd.language_id in("
                        + MarathiLangConstants.LANG_ID
                        + ","
                        + EnglishLangConstants.LANG_ID
                        + ")";
            }
            else
            {
                query += " and pd.language_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            }
            // Sorting does nothing useful for a single product id here. It keeps the query shape
            // the same as in the upcoming-exam variants, where several products can match.
            query += " ORDER BY p.sort_order DESC";
            rateProductCursor = main_database.rawQuery(query, new String[]{});

            if (rateProductCursor != null && rateProductCursor.getCount() > 0)
            {
                rateProductCursor.moveToFirst();
                while (!rateProductCursor.isAfterLast())
                {
                    // The test type lookup uses getLanguageMediumType, while the count call below
                    // uses getDBLanguageMediumType. Both are read fresh from LanguageManager on
                    // every row.
                    int testTypeID = MockTestCommon.getTestTypeIDFromProductIdAndLangId(this.context, rateProductCursor.getInt(rateProductCursor.getColumnIndex("product_id")), LanguageManager.getLanguageMediumType(this.context));
                    if (testTypeID > 0)
                    {
                        SQLiteDatabase qb_database = DatabaseCommon.GetQBDatabase(this.context);
                        // Returns from inside the loop on the first row with a valid test type.
                        // The finally block still closes the cursor. Rows without a test type are
                        // skipped by advancing the cursor in the else branch.
                        return MockTestCommon.GetTestListCompletedCount(this.context, rateProductCursor.getInt(rateProductCursor.getColumnIndex("product_id")), LanguageManager.getDBLanguageMediumType(this.context));
                    }
                    else
                    {
                        rateProductCursor.moveToNext();
                    }
                }
            }
            rateProductCursor.close();
        }
        catch (Exception ex)
        {
            // do nothing /// error while getting product info
        }
        finally
        {
            if (rateProductCursor != null)
            {
                rateProductCursor.close();
            }
        }
        return 0;
    }

    /**
     * Same row walk as the completed-count method, but it returns MockTestCommon's started count
     * for the first product with a positive test type. It returns 0 when no row qualifies or a
     * step throws.
     */
    public int getStartedCountForATopic(int productID)
    {
        Cursor rateProductCursor = null;
        try
        {
            SQLiteDatabase main_database = DatabaseCommon.GetMainDatabase(this.context);
            String query = "select p.product_id from oc_product as p INNER JOIN oc_product_description as pd on pd.product_id=p.product_id  Where p.product_id=" + productID + " and p.status='1'";

            if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext()))
            {
                query += " and pd.language_id in("
                       + MarathiLangConstants.LANG_ID + ","
                       + EnglishLangConstants.LANG_ID + ")";
            }
            else
            {
                query += " and pd.language_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            }

            query += " ORDER BY p.sort_order DESC";

            rateProductCursor = main_database.rawQuery(query, new String[]{});

            if (rateProductCursor != null && rateProductCursor.getCount() > 0)
            {
                rateProductCursor.moveToFirst();
                while (!rateProductCursor.isAfterLast())
                {
                    int testTypeID = MockTestCommon.getTestTypeIDFromProductIdAndLangId(this.context, rateProductCursor.getInt(rateProductCursor.getColumnIndex("product_id")), LanguageManager.getLanguageMediumType(this.context));
                    if (testTypeID > 0)
                    {
                        SQLiteDatabase qb_database = DatabaseCommon.GetQBDatabase(this.context);
                        return MockTestCommon.GetTestListStartedCount(this.context, rateProductCursor.getInt(rateProductCursor.getColumnIndex("product_id")), LanguageManager.getDBLanguageMediumType(this.context));
                    }
                    else
                    {
                        rateProductCursor.moveToNext();
                    }
                }
            }
            rateProductCursor.close();
        }
        catch (Exception ex)
        {
            // do nothing /// error while getting product info
        }
        finally
        {
            if (rateProductCursor != null)
            {
                rateProductCursor.close();
            }
        }
        return 0;
    }

    /**
     * Counts completed tests for an upcoming exam through its linked products.
     * ot_upcoming_exam_product maps the exam id to product ids, and only active products of
     * package_type 'Ultimate' are kept. Rows come in descending sort_order, and the first one with
     * a positive test type supplies the count. If an exam has Ultimate products with sort_order 5
     * and 9, product 9 is tried first.
     */
    public int getCompletedCountForAnUpcoming(int UpcomingId)
    {
        Cursor rateProductCursor = null;
        try
        {
            SQLiteDatabase main_database = DatabaseCommon.GetMainDatabase(this.context);
            String query = "select p.product_id from oc_product as p" +
                    " INNER JOIN oc_product_description as pd on pd.product_id=p.product_id " +
                    " INNER JOIN ot_upcoming_exam_product as opep on opep.product_id=" +
                    "p.product_id " +
                    " Where opep.upcoming_exam_id=" + UpcomingId +
                    " and p.package_type='Ultimate'  and p.status='1'";

            if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext()))
            {
                query += " and pd.language_id in("
                        + MarathiLangConstants.LANG_ID
                        + ","
                        + EnglishLangConstants.LANG_ID
                        + ")";
            }
            else
            {
                query += " and pd.language_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            }
            // The descending sort order is what picks which Ultimate package answers for the exam
            // when more than one is linked.
            query += " ORDER BY p.sort_order DESC";
            rateProductCursor = main_database.rawQuery(query, new String[]{});

            if (rateProductCursor != null && rateProductCursor.getCount() > 0)
            {
                rateProductCursor.moveToFirst();
                while (!rateProductCursor.isAfterLast())
                {
                    int testTypeID = MockTestCommon.getTestTypeIDFromProductIdAndLangId(this.context, rateProductCursor.getInt(rateProductCursor.getColumnIndex("product_id")), LanguageManager.getLanguageMediumType(this.context));
                    if (testTypeID > 0)
                    {
                        SQLiteDatabase qb_database = DatabaseCommon.GetQBDatabase(this.context);
                        // The count is taken per product id and language medium, not per upcoming
                        // exam. Two exams sharing the same top Ultimate product therefore report
                        // the same number.
                        return MockTestCommon.GetTestListCompletedCount(this.context, rateProductCursor.getInt(rateProductCursor.getColumnIndex("product_id")), LanguageManager.getDBLanguageMediumType(this.context));
                    }
                    else
                    {
                        rateProductCursor.moveToNext();
                    }
                }
            }
            rateProductCursor.close();
        }
        catch (Exception ex)
        {
            // do nothing /// error while getting product info
        }
        finally
        {
            if (rateProductCursor != null)
            {
                rateProductCursor.close();
            }
        }
        return 0;
    }

    /**
     * Started-test counterpart of getCompletedCountForAnUpcoming. It walks the same ordered query
     * and returns the started count for the first Ultimate product that has a test type, or 0.
     */
    public int getStartedCountForAnUpcoming(int UpcomingId)
    {
        Cursor rateProductCursor = null;
        try
        {
            SQLiteDatabase main_database = DatabaseCommon.GetMainDatabase(this.context);
            String query = "select p.product_id from oc_product as p"
                    + " INNER JOIN oc_product_description as pd on pd.product_id=p.product_id "
                    + " INNER JOIN ot_upcoming_exam_product as opep on opep.product_id=p.product_id " +
                    " Where opep.upcoming_exam_id=" + UpcomingId +
                    " and p.package_type='Ultimate'  and p.status='1'";
            if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext()))
            {
                query += " and pd.language_id in("
                        + MarathiLangConstants.LANG_ID
                        + ","
                        + EnglishLangConstants.LANG_ID
                        + ")";
            }
            else
            {
                query += " and pd.language_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            }
            query += " ORDER BY p.sort_order DESC";
            rateProductCursor = main_database.rawQuery(query, new String[]{});

            if (rateProductCursor != null && rateProductCursor.getCount() > 0)
            {
                rateProductCursor.moveToFirst();
                while (!rateProductCursor.isAfterLast())
                {
                    int testTypeID = MockTestCommon.getTestTypeIDFromProductIdAndLangId(this.context, rateProductCursor.getInt(rateProductCursor.getColumnIndex("product_id")), LanguageManager.getLanguageMediumType(this.context));
                    if (testTypeID > 0)
                    {
                        SQLiteDatabase qb_database = DatabaseCommon.GetQBDatabase(this.context);
                        return MockTestCommon.GetTestListStartedCount(this.context, rateProductCursor.getInt(rateProductCursor.getColumnIndex("product_id")), LanguageManager.getDBLanguageMediumType(this.context));
                    }
                    else
                    {
                        rateProductCursor.moveToNext();
                    }
                }
            }
            rateProductCursor.close();
        }
        catch (Exception ex)
        {
            // do nothing /// error while getting product info
        }
        finally
        {
            if (rateProductCursor != null)
            {
                rateProductCursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns the package test list for one product, with freeOrBoth passed unchanged to
     * MockTestCommon.GetTestListForPackage. Unlike the count methods, the loop does not stop at
     * the first match. Each row with a positive test type overwrites testList, so the last such
     * row decides the result.
     */
    public ArrayList<TestRowItem> getTestListFreeOrBoth(int productID, int freeOrBoth)
    {
        ArrayList<TestRowItem> testList = new ArrayList<TestRowItem>();
        Cursor rateProductCursor = null;
        try
        {
            SQLiteDatabase main_database = DatabaseCommon.GetMainDatabase(this.context);
            String query = "select p.product_id from oc_product as p INNER JOIN oc_product_description as pd on pd.product_id=p.product_id  Where p.product_id=" + productID + " and p.status='1'";

            if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext()))
            {
                query += " and pd.language_id in("
                        + MarathiLangConstants.LANG_ID
                        + ","
                        + EnglishLangConstants.LANG_ID
                        + ")";
            }
            else
            {
                query += " and pd.language_id="
                        + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            }
            query += " ORDER BY p.sort_order DESC";

            rateProductCursor = main_database.rawQuery(query, new String[]{});

            if (rateProductCursor != null && rateProductCursor.getCount() > 0)
            {
                rateProductCursor.moveToFirst();
                while (!rateProductCursor.isAfterLast())
                {

                    int testTypeID = MockTestCommon.getTestTypeIDFromProductIdAndLangId(this.context, rateProductCursor.getInt(rateProductCursor.getColumnIndex("product_id")), LanguageManager.getLanguageMediumType(this.context));
                    if (testTypeID > 0)
                    {
                        SQLiteDatabase qb_database = DatabaseCommon.GetQBDatabase(this.context);
                        // This call uses getLanguageMediumType, whereas the count methods pass
                        // getDBLanguageMediumType to MockTestCommon.
                        testList = MockTestCommon.GetTestListForPackage(this.context, rateProductCursor.getInt(rateProductCursor.getColumnIndex("product_id")), LanguageManager.getLanguageMediumType(this.context), freeOrBoth);
                    }
                    rateProductCursor.moveToNext();
                }
            }
            // The list starts empty, so a product with no qualifying row or a failed query yields
            // an empty list, never null.
            rateProductCursor.close();
        }
        catch (Exception ex)
        {
            // do nothing /// error while getting product info
        }
        finally
        {
            if (rateProductCursor != null)
            {
                rateProductCursor.close();
            }
        }
        return testList;
    }


    /**
     * Returns the product id of the highest-sort_order active Ultimate package linked to the
     * upcoming exam in the current language. It returns 0 when none matches or the query throws.
     * No test type check is done, so a product without mock tests can still be returned.
     */
    public int getUltimateProductIdFromUpcoming(int upcomingExamId)
    {
        Cursor rateProductCursor = null;
        int productId = 0;
        try
        {
            SQLiteDatabase main_database = DatabaseCommon.GetMainDatabase(this.context);
            String query = "select p.product_id from oc_product as p" +
                    " INNER JOIN oc_product_description as pd on pd.product_id=p.product_id " +
                    " INNER JOIN ot_upcoming_exam_product as opep on opep.product_id=p.product_id " +
                    " Where opep.upcoming_exam_id=" + upcomingExamId +
                    " and p.package_type='Ultimate'  and p.status='1'";


            if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext()))
            {
                query += " and pd.language_id in("
                        + MarathiLangConstants.LANG_ID
                        + ","
                        + EnglishLangConstants.LANG_ID
                        + ")";
            }
            else
            {
                query += " and pd.language_id="+ LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            }
            query += " ORDER BY p.sort_order DESC";
            rateProductCursor = main_database.rawQuery(query, new String[]{});

            if (rateProductCursor != null && rateProductCursor.getCount() > 0)
            {
                rateProductCursor.moveToFirst();
                productId = rateProductCursor.getInt(rateProductCursor.getColumnIndex("product_id"));
            }
            rateProductCursor.close();
        }
        catch (Exception ex)
        {
            // do nothing /// error while getting product info
        }
        finally
        {
            if (rateProductCursor != null)
            {
                rateProductCursor.close();
            }
        }
        return productId;
    }

    /**
     * Builds a comma-separated id list from the current customer's orders with order_status_id 17,
     * keeping only products whose ProductCommon.getProductType equals currentExamTypeId. For
     * example, ordered products 5, 8 and 12 where only 5 and 12 match give "5,12". No match or an
     * exception gives the empty string. The result is pasted straight into an SQL IN(...) clause
     * by getAllSubscribedProductsEBook.
     */
    public String getAllSubscribedPackagesIds(int currentExamTypeId)
    {
        String productIdStr = "";
        Cursor allPackagesCursor = null;
        try
        {
            LocalCustomerDatabase local_customer_database = DatabaseCommon.GetLocalCustomerDatabase(context);
            SQLiteDatabase db = local_customer_database.getReadableDatabase();

            // Only status 17 is accepted here, while isProductSubscribed and
            // isAnyProductSubscribed also accept status 2. Adding status 2 here would change which
            // packages the e-book list shows.
            String query = "select DISTINCT product_id from ot_order"
                    + " where "
                    + "order_status_id IN (17)"
                    + " and "
                    + "customer_id" + "=" + AccountCommon.GetCustomerId(context);

            // Rows come newest-first by date_modified, so the id string follows that order. The
            // e-book query below does not sort, however.
            query += " order by date_modified DESC";

            allPackagesCursor = db.rawQuery(query, null);
            if (allPackagesCursor != null && allPackagesCursor.getCount() > 0)
            {
                allPackagesCursor.moveToFirst();

                int count = 0;
                while (!allPackagesCursor.isAfterLast())
                {
                    int productId = allPackagesCursor.getInt(allPackagesCursor.getColumnIndex("product_id"));
                    // Runs one product-type lookup per ordered product, so the cost grows with the
                    // number of orders.
                    int examTypeId = ProductCommon.getProductType(context, productId);
                    if (examTypeId == currentExamTypeId)
                    {
                        // The counter keeps a comma off the first id. It counts matches only, so
                        // skipped products never leave empty slots such as "5,,12".
                        if (count > 0)
                            productIdStr += ",";

                        productIdStr += productId;
                        count++;
                    }
                    allPackagesCursor.moveToNext();
                }
                allPackagesCursor.close();
            }

        }
        catch (Exception closeException1)
        {
        }
        finally
        {
            if (allPackagesCursor != null)
            {
                allPackagesCursor.close();
            }
        }

        return productIdStr;
    }

    /**
     * Lists up to 10 subscribed products in exam category examType, each carrying its full test
     * list (GetTestListForPackage with freeOrBoth 0). The category filter joins
     * oc_product_to_category, and the ot_upcoming_exam_product join keeps only products linked to
     * at least one upcoming exam. Any failure in the inner block is swallowed, and the list
     * gathered so far is returned.
     */
    public LinkedList<PackageProductInfo> getAllSubscribedProductsEBook(int examType)
    {
        LinkedList<PackageProductInfo> packageProductList = new LinkedList<PackageProductInfo>();

        try
        {
            SQLiteDatabase main_database = DatabaseCommon.GetMainDatabase(this.context);

            Cursor allsubscribedPackagesCursor = null;
            try
            {

                // DISTINCT collapses the duplicates made by several upcoming-exam links, because
                // no opep column is selected. It does not collapse different language_id rows. In
                // Marathi mode one product can therefore appear twice, once per language.
                String query = "select DISTINCT p.product_id as product_id," +
                        "pd.name as product_name," +
                        "p.price as price," +
                        "p.mrp as mrp," +
                        "p.image as image, " +
                        "p.physical_price as physical_price," +
                        "p.mrp as mrp," +
                        "pd.language_id as language_id," +
                        "p.package_type as package_type," +
                        "p.status as status," +
                        "pc.category_id from oc_product as p" +
                        " INNER JOIN oc_product_description as pd on pd.product_id=p.product_id" +
                        " INNER JOIN " +
                        "oc_product_to_category as pc on pc.product_id=p.product_id" +
                        " INNER JOIN " +
                        "ot_upcoming_exam_product as opep on opep.product_id=p.product_id" +
                        " Where pc.category_id="
                        + examType +
                        " and p.product_id IN(" +
                        getAllSubscribedPackagesIds(examType)
                        + ")" +
                        "  and p.status='1'";

                if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext()))
                {
                    query += " and pd.language_id in("
                            + MarathiLangConstants.LANG_ID + ","
                            + EnglishLangConstants.LANG_ID + ")";
                }
                else
                {
                    query += " and pd.language_id="
                            + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
                }

                // The limit is applied without an ORDER BY, so which 10 rows survive depends on
                // SQLite's row order.
                query += "  limit 10";

                allsubscribedPackagesCursor = main_database.rawQuery(query, new String[]{});
                if (allsubscribedPackagesCursor != null && allsubscribedPackagesCursor.getCount() > 0)
                {
                    allsubscribedPackagesCursor.moveToFirst();
                    while (!allsubscribedPackagesCursor.isAfterLast())
                    {
                        PackageProductInfo packageProductInfo = new PackageProductInfo();
                        packageProductInfo.setProductName(allsubscribedPackagesCursor.getString(allsubscribedPackagesCursor.getColumnIndex("product_name")));
                        packageProductInfo.setProduct_id(allsubscribedPackagesCursor.getInt(allsubscribedPackagesCursor.getColumnIndex("product_id")));
                        packageProductInfo.setCategory_id(allsubscribedPackagesCursor.getInt(allsubscribedPackagesCursor.getColumnIndex("category_id")));
                        packageProductInfo.setLanguage_id(allsubscribedPackagesCursor.getInt(allsubscribedPackagesCursor.getColumnIndex("language_id")));
                        packageProductInfo.setStatus(allsubscribedPackagesCursor.getInt(allsubscribedPackagesCursor.getColumnIndex("status")));
                        packageProductInfo.setPrice(allsubscribedPackagesCursor.getDouble(allsubscribedPackagesCursor.getColumnIndex("physical_price")));
                        packageProductInfo.setMrp(allsubscribedPackagesCursor.getDouble(allsubscribedPackagesCursor.getColumnIndex("mrp")));
                        packageProductInfo.setPackageType(allsubscribedPackagesCursor.getString(allsubscribedPackagesCursor.getColumnIndex("package_type")));
                        packageProductInfo.setProductImage(allsubscribedPackagesCursor.getString(allsubscribedPackagesCursor.getColumnIndex("image")));
                        // Subscribed is set to true without asking isProductSubscribed. The IN
                        // list already limited the rows to the customer's status-17 orders.
                        packageProductInfo.setSubscribed(true);

                        // As in getPackageInfo, the test type is resolved with the row's own
                        // language_id, not the app's medium.
                        int testTypeID = MockTestCommon.getTestTypeIDFromProductIdAndLangId(this.context, packageProductInfo.getProduct_id(), packageProductInfo.getLanguage_id());
                        if (testTypeID > 0)
                        {
                            packageProductInfo.setTest_type_id(testTypeID);

                            SQLiteDatabase qb_database = DatabaseCommon.GetQBDatabase(this.context);
                            packageProductInfo.setMockTestList(MockTestCommon.GetTestListForPackage(this.context, packageProductInfo.getProduct_id(), packageProductInfo.getLanguage_id(), 0));
                        }

                        packageProductList.add(packageProductInfo);
                        allsubscribedPackagesCursor.moveToNext();
                    }
                }
                allsubscribedPackagesCursor.close();
            }
            catch (Exception ex)
            {
                // do nothing
            }
            finally
            {
                if (allsubscribedPackagesCursor != null)
                {
                    allsubscribedPackagesCursor.close();
                }
            }
        }
        catch (Exception exception)
        {

        }
        return packageProductList;
    }

    /**
     * Reports whether any test was finished for the upcoming exams of the user's selected exam
     * type. It loads the upcoming-exam data through CommonDataWrapper when the singleton holds
     * none. It then filters the exams by exam type and passes their keys to MockTestCommon as one
     * string. It returns false on any exception, including when the data is still null after
     * loading.
     */
    public boolean checkIfAnyTestAttemptedInAllUpcoming()
    {
        try
        {
            SQLiteDatabase mainDatabase = DatabaseCommon.GetMainDatabase(this.context);

            // UpcomingExamsList is a shared singleton that CommonDataWrapper fills, so it must be
            // loaded before getUpcomingExamsData() is dereferenced in the loop.
            if(UpcomingExamsList.getInstance().getUpcomingExamsData() == null)
            {
                CommonDataWrapper.getInstance().getUpcomingExam();
            }

            // A LinkedHashMap keeps the exams in the order the source map yields them. That order
            // carries into the id string.
            Map<String, UpcomingExamItems> upcoming_list=new LinkedHashMap<>();
            CommonDataWrapper instance = CommonDataWrapper.getInstance();
            instance.getUpcomingExam();

            int selectedExamId = AccountCommon.getSelectedExamExamId(this.context);
            // keep only the upcoming exams of the selected exam type
            for (Map.Entry<String, UpcomingExamItems> entry : UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams().entrySet())
            {

                if (entry.getValue().getExamTypeId() == selectedExamId)
                {
                    upcoming_list.put(entry.getKey(), entry.getValue());
                }
            }
            // Turns the key set into a plain list by stripping the brackets from its toString
            // form. For example, keys "3" and "7" become "[3, 7]" and then "3, 7". An empty
            // selection becomes the empty string.
            String exam_instance_ids_str = upcoming_list.keySet().toString().replaceAll("\\[", "").replaceAll("\\]", "");

            boolean isAnyUpcomingExamAttempted = MockTestCommon.GetTestListFinishedSatatus(this.context, LanguageManager.getDBLanguageMediumType(this.context), exam_instance_ids_str);

            return isAnyUpcomingExamAttempted;
        }
        catch (Exception ex)
        {
        }
        return false;
    }

    /**
     * Collects one free test per upcoming exam of the selected exam type, tagged with that exam's
     * id, name and student count. The result is ordered like the filtered exam map. Each exam has
     * its own try block, so an exception for one exam drops only that exam. An error before the
     * loop returns an empty list.
     */
    public ArrayList<TestRowItem> getTestListForAllUpcomingFree()
    {
        ArrayList<TestRowItem> testList = new ArrayList<TestRowItem>();
        Map<String, UpcomingExamItems> upcoming_list = new LinkedHashMap<>();
        try
        {
            if (UpcomingExamsList.getInstance().getUpcomingExamsData() == null)
            {
                CommonDataWrapper.getInstance().getUpcomingExam();
            }
            ArrayList<String> exam_id = AccountCommon.getUpcomingExamChoice(this.context);
            int selectedExamId = AccountCommon.getSelectedExamExamId(this.context);

            for (Map.Entry<String, UpcomingExamItems> entry : UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams().entrySet())
            {

                if (entry.getValue().getExamTypeId() == selectedExamId)
                {
                    upcoming_list.put(entry.getKey(), entry.getValue());
                }
            }

            // For each exam, the query below picks the single top Ultimate package by sort_order.
            // The free test then comes from that product only.
            for (Map.Entry<String, UpcomingExamItems> upcoming_entry : upcoming_list.entrySet())
            {
                SQLiteDatabase main_database = DatabaseCommon.GetMainDatabase(this.context);
                String query = "select p.product_id from oc_product as p"
                        + " INNER JOIN oc_product_description as pd on pd.product_id=p.product_id "
                        + " INNER JOIN ot_upcoming_exam_product as opep on opep.product_id=" +
                        "p.product_id " +
                        " Where opep.upcoming_exam_id ="
                        + upcoming_entry.getKey()
                        + " and p.package_type='Ultimate'  and p.status='1'";

                Cursor rateProductCursor = null;
                try
                {
                    if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext()))
                    {
                        query += " and pd.language_id in("
                                + MarathiLangConstants.LANG_ID
                                + ","
                                + EnglishLangConstants.LANG_ID
                                + ")";
                    }
                    else
                    {
                        query += " and pd.language_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
                    }
                    // limit 1 makes the ORDER BY decide the package. It matches the choice
                    // getUltimateProductIdFromUpcoming makes for the same exam.
                    query += " ORDER BY p.sort_order DESC limit 1";

                    rateProductCursor = main_database.rawQuery(query, new String[]{});

                    if (rateProductCursor != null && rateProductCursor.getCount() > 0)
                    {
                        rateProductCursor.moveToFirst();

                        int testTypeID = MockTestCommon.getTestTypeIDFromProductIdAndLangId(this.context, rateProductCursor.getInt(rateProductCursor.getColumnIndex("product_id")), LanguageManager.getLanguageMediumType(this.context));
                        if (testTypeID > 0)
                        {
                            SQLiteDatabase qb_database = DatabaseCommon.GetQBDatabase(this.context);
                            // GetOneFreeTest may return null. The null check below then skips the
                            // exam instead of adding an empty item.
                            TestRowItem testRowItem = MockTestCommon.GetOneFreeTest(this.context, rateProductCursor.getInt(rateProductCursor.getColumnIndex("product_id")), LanguageManager.getDBLanguageMediumType(this.context));
                            if (testRowItem != null)
                            {

                                // These fields carry the upcoming-exam context on the test item;
                                // the test query itself does not supply them.
                                testRowItem.setUpcomingId(upcoming_entry.getValue().getExamInstanceId());
                                testRowItem.setUpcomingName(upcoming_entry.getValue().getExamInstanceName());
                                testRowItem.setStudentCount(upcoming_entry.getValue().getStudentsCount());
                                testList.add(testRowItem);
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    // do nothing
                }
                finally
                {
                    if (rateProductCursor != null)
                    {
                        rateProductCursor.close();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // do nothing /// error while getting product info
        }
        return testList;
    }

    /**
     * Returns one free test for each product id in the string, in the order given. The split
     * accepts spaces around commas, so "12, 15 ,20" becomes "12", "15" and "20". A token that is
     * not an integer makes parseInt throw. The loop then stops and the tests collected so far are
     * returned. An empty input gives one empty token and so an empty list, and a null input is
     * caught the same way.
     */
    public ArrayList<TestRowItem> getTestListForAllTopicsFree(String commaSeparatedProductIds)
    {
        ArrayList<TestRowItem> testList = new ArrayList<TestRowItem>();
        try
        {
            List<String> productIdList = Arrays.asList(commaSeparatedProductIds.split("\\s*,\\s*"));

            for (String productId : productIdList)
            {

                        // No product, status or language query is made here. The ids are taken as
                        // given, and only the DB language medium is applied.
                        TestRowItem testRowItem = MockTestCommon.GetOneFreeTest(this.context, Integer.parseInt(productId), LanguageManager.getDBLanguageMediumType(this.context));
                        if (testRowItem != null)
                        {
                            testList.add(testRowItem);
                        }

            }
        }
        catch (Exception ex)
        {
            // do nothing /// error while getting testList info
        }
        return testList;
    }

    /**
     * Returns true when the current customer has at least one order with status 17 or 2, whatever
     * the product. Both values and the customer id are compared as quoted strings in the SQL.
     */
    public boolean isAnyProductSubscribed()
    {
        Cursor allPackagesCursor = null;

        try
        {
            LocalCustomerDatabase local_customer_database = DatabaseCommon.GetLocalCustomerDatabase(this.context);
            SQLiteDatabase db = local_customer_database.getReadableDatabase();

            allPackagesCursor = db.rawQuery("select * from ot_order where  (order_status_id=" + "'17' or order_status_id=" + "'2') " + "and customer_id=" + "'"+AccountCommon.GetCustomerId(this.context)+"'", null);

            if (allPackagesCursor != null && allPackagesCursor.getCount() > 0)
            {
                // Returning from inside the try still runs the finally block, which closes the
                // cursor.
                return true;
            }

            allPackagesCursor.close();
        }
        catch (Exception closeException1)
        {
        }
        finally
        {
            if (allPackagesCursor != null)
            {
                allPackagesCursor.close();
            }
        }
        return false;
    }

    /**
     * Reports whether the current customer has an order with status 17 or 2 for this product.
     * getPackageInfo uses it to set the subscribed flag. It gives false when no row matches or the
     * query throws.
     */
    public boolean isProductSubscribed(int productId)
    {
        Cursor allPackagesCursor = null;

        try
        {
            LocalCustomerDatabase local_customer_database = DatabaseCommon.GetLocalCustomerDatabase(this.context);
            SQLiteDatabase db = local_customer_database.getReadableDatabase();

            allPackagesCursor = db.rawQuery("select order_id from ot_order where  (order_status_id="
                                                    + "'17' or order_status_id=" + "'2') " + "and "
                                                    + "customer_id=" + "'" + AccountCommon.GetCustomerId(this.context)
                                                    + "' and product_id=" + "'" + productId + "'", null);

            if (allPackagesCursor != null && allPackagesCursor.getCount() > 0)
            {
                // Only the row count matters. order_id is selected just to give the query a
                // column, and its value is never read.
                return true;
            }

            allPackagesCursor.close();
        }
        catch (Exception exception)
        {

        }
        finally
        {
            if (allPackagesCursor != null)
            {
                allPackagesCursor.close();
            }
        }
        return false;
    }
}
