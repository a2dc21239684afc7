/*
 * Keeps product reviews in the local customer database and times when a review prompt may be shown
 * again. saveReviewInLocalDb writes one row per review, and isReviewAlreadyGiven looks for a row
 * matching the product and the current customer id. setDelayForHours stores the current time for
 * each product in default shared preferences. isReadyToShow measures the time elapsed since that
 * stamp against a number of hours. A product with no stamp reads 0, so it counts as ready for any
 * hour count up to the int limit described below.
 */
package com.ixsano.presenter;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.preference.PreferenceManager;

import com.ixsano.application.IxsaNoApp;

import java.util.ArrayList;
import java.util.List;

public class ReviewCommon {
    public static void saveReviewInLocalDb(int productId, int rating, String reviewText,int customerId) {

        try {
            SQLiteOpenHelper mLocalCustomerDatabase = DatabaseCommon.GetLocalCustomerDatabase(IxsaNoApp.getCustomAppContext());
            SQLiteDatabase writableDatabase = mLocalCustomerDatabase.getWritableDatabase();
            // Values bind by position, so the table's column order must match: customerId,
            // productId, rating, reviewText. When a row with a conflicting key exists, it is
            // replaced.
            String sql = "INSERT OR REPLACE into product_review_info VALUES" +
                    "(?,?,?,?)";

            // The statement is closed in finally even when execute throws. Only SQLException is
            // caught, so any other failure reaches the caller.
            SQLiteStatement statement = writableDatabase.compileStatement(sql);

            try {
                // The three int values are bound with bindDouble.
                statement.bindDouble(1, customerId);
                statement.bindDouble(2, productId);
                statement.bindDouble(3, rating);
                statement.bindString(4, reviewText);

                statement.execute();
            } finally {
                statement.close();
            }

        } catch (SQLException e) {
            DebugHandler.LogException(e);
        }
    }

    public static boolean isReviewAlreadyGiven(int productId)
    {
        Cursor myDBCursor = null;

        try
        {
            SQLiteOpenHelper mLocalCustomerDatabase = DatabaseCommon.GetLocalCustomerDatabase(IxsaNoApp.getCustomAppContext());

            // The customer id is read on each call, so a review saved under a different customer
            // id does not count for the current one.
            String selectQuery = "SELECT product_id from product_review_info where product_id=" + productId + " and customer_id=" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
            myDBCursor = mLocalCustomerDatabase.getReadableDatabase().rawQuery(selectQuery, new String[]{});

            if (myDBCursor != null)
            {
                if (myDBCursor.getCount() > 0)
                {
                    myDBCursor.close();

                    return true;
                }
            }

            myDBCursor.close();

            return false;
        }
        catch (Exception e){
            // Any exception is reported as no review given.
            return false;
        }
        finally {
            if (myDBCursor != null)
            {
                myDBCursor.close();
            }
        }
    }

    public static boolean isReadyToShow(int hours,int productId)
    {
        boolean isReadyToShow = false;

        try
        {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            // The key is made per product, such as hour_delay_in_milliseconds_12. A missing stamp
            // defaults to 0.
            long delayFromPrimitive = defaultSharedPreferences.getLong("hour_delay_in_milliseconds_" + productId,0);

            long currentMiliSeconds = System.currentTimeMillis();

            long diff = (currentMiliSeconds - delayFromPrimitive);  //diff in miliseconds

            // The product is computed in int before widening to long, so it is exact only up to
            // 596 hours. For example, 24 hours gives 86,400,000 ms, and a stamp set 25 hours
            // earlier makes the method return true.
            long diffHours  = hours * 60 * 60 * 1000;

            if (diff > diffHours)  // elapsed time is greater than the delay
            {
                isReadyToShow = true;
            }

        }
        catch (Exception e)
        {

        }

        return isReadyToShow;
    }

    public static void setDelayForHours(int productId)
    {
        try
        {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());

            SharedPreferences.Editor editor = defaultSharedPreferences.edit();

            editor.putLong("hour_delay_in_milliseconds_" + productId, System.currentTimeMillis());

            // commit writes synchronously, so the stamp is stored before this method returns.
            editor.commit();
        }
        catch (Exception e)
        {

        }
    }

    public static List<String> getFeedBackStrings()
    {
        ArrayList<String> feedBackStrings = new ArrayList<>();

        try
        {
            // The four options are fixed English strings in a fixed order. They are not read from
            // string resources.
            feedBackStrings.add("Not relevant for my exam");
            feedBackStrings.add("There are mistakes");
            feedBackStrings.add("Quality is not good");
            feedBackStrings.add("Content is missing");
        }
        catch (Exception e)
        {

        }
        return feedBackStrings;
    }
}
