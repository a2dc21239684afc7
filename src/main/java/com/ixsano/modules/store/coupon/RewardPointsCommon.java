/*
 * Stores and reads the customer's reward point balance and the invite offers in the local customer
 * SQLite database. The customer is taken from AccountCommon.GetCustomerId, so every balance read
 * and write is scoped to the id that call returns. InsertCustomerRewards and
 * InsertInviteResfreshData unpack sync payloads into the upserts InsertRewardPoints and
 * InsertOfferInfo, and GetCurrentShareOffer reads the offers back. Errors are swallowed
 * throughout, so readers fall back to 0 or null.
 */
package com.ixsano.modules.store.coupon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.model.data.rewardsystem.OfferInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.sync.CustomerRewardPointsRefreshData;
import com.ixsano.sync.InviteOfferRefreshData;
import com.ixsano.utils.DateTimeHelper;

public class RewardPointsCommon {
    /**
     * Returns the first column of the first matching row, or 0 when there is no row or any step
     * fails, so a missing balance and a zero balance look the same.
     */
    public static int GetRewardPoints(Context context) {
        int points = 0;

        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(context).getReadableDatabase();
            String Query = "select reward_points from reward_points_info where customer_id="+ AccountCommon.GetCustomerId(context);
            Cursor c = db.rawQuery(Query, null);
            if(c != null && c.getCount()>0){
                c.moveToFirst();
                points = c.getInt(0);
            }

            if(c != null)
                c.close();

        } catch (Exception e) {
        }
        return points;
    }

    /**
     * Only reward_points is taken from the payload; a null payload is ignored.
     */
    public static void InsertCustomerRewards(Context context, CustomerRewardPointsRefreshData ocDataObj) {
        try {
            if (ocDataObj != null) {

                InsertRewardPoints(context,ocDataObj.reward_points);
            }
        } catch (Exception ex) {

        }
    }

    public static void InsertInviteResfreshData(Context context, InviteOfferRefreshData ocDataObj) {
        try {
            if (ocDataObj != null) {

                if (ocDataObj.offer_info != null && ocDataObj.offer_info.size() > 0) {
                    // Each map value is upserted by its own offer_id; the map keys are not stored.
                    for (String key : ocDataObj.offer_info.keySet()) {
                        InsertOfferInfo(context, ocDataObj.offer_info.get(key));
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Upsert keyed by offer_id: offer_id goes into cv only on the insert path, so an update
     * rewrites the other columns but never the key.
     */
    public static void InsertOfferInfo(Context context, OfferInfo offObj) {
        Cursor cursor = null;
        try {

            ContentValues cv = new ContentValues();

            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(context).getWritableDatabase();
            cursor = db.rawQuery("select offer_id from ot_offer_info where offer_id=" + offObj.offer_id, null);

            cv.put("date_added", offObj.date_added);
            cv.put("date_end", offObj.date_end);
            cv.put("date_modified", offObj.date_modified);
            cv.put("date_start", offObj.date_start);
            cv.put("description", offObj.description);
            cv.put("discount", offObj.discount);
            cv.put("discount_type", offObj.discount_type);
            cv.put("name", offObj.name);
            cv.put("required_installation", offObj.required_installation);
            cv.put("status", offObj.status);
            cv.put(" installer_discount", offObj.installer_discount);
            cv.put("installer_message", offObj.installer_message);
            cv.put("uses_customer", offObj.uses_customer);
            cv.put("uses_total", offObj.uses_total);

            DateTimeHelper.GetCurrentDate();

            if (cursor != null && cursor.getCount() > 0) {

                db.update("ot_offer_info", cv, "offer_id=" + offObj.offer_id, null);

            } else {

                cv.put("offer_id", offObj.offer_id);
                db.insert("ot_offer_info", "save", cv);
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Replaces the stored balance rather than adding to it: with 120 stored, a call with 50 leaves
     * 50. The existence check and the write each read the customer id afresh.
     */
    public static void InsertRewardPoints(Context context, int points) {
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(context).getWritableDatabase();
            Cursor c = db.rawQuery("select reward_points from reward_points_info where customer_id = "+AccountCommon.GetCustomerId(context),null);

            // The count is captured and the cursor closed before writing, so no cursor stays open
            // during the update or insert.
            boolean exists = c!= null && c.getCount()>0;
            if(c != null)
                c.close();

            ContentValues cv = new ContentValues();
            cv.put("reward_points", points);
            if(exists){
                db.update("reward_points_info",cv,"customer_id="+AccountCommon.GetCustomerId(context),null);
            }else{
                // customer_id is set only when inserting; an update matches the row by its where
                // clause instead.
                cv.put("customer_id",AccountCommon.GetCustomerId(context));
                db.insert("reward_points_info","save",cv);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The share offer in force today: the newest offer with status 1 whose start date is not after
     * today and whose end date, when set, is not before today (dates compared as "yyyy-MM-dd"
     * text). Its code is the customer's own code from ot_offer_customer_code when one is stored,
     * else the customer's referral code. Returns null when no offer is in force or the read fails.
     */
    public static OfferInfo GetCurrentShareOffer(Context context) {
        OfferInfo offerInfo = null;
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(context).getReadableDatabase();
            String today = DateTimeHelper.GetCurrentDate();
            // substr(..., 1, 10) keeps just the date part of a stored date-time so it compares as
            // text with today; ordering by date_start desc puts NULL start dates last in SQLite,
            // so a dated offer wins over an undated one.
            c = db.rawQuery("select offer_id, name, description, discount_type, discount, date_start, date_end, required_installation, "
                    + "uses_total, uses_customer, status, date_added, date_modified, installer_message, installer_discount "
                    + "from ot_offer_info where status = 1 and (date_start is null or substr(date_start, 1, 10) <= ?) "
                    + "and (date_end is null or date_end = '' or substr(date_end, 1, 10) >= ?) order by date_start desc limit 1",
                    new String[]{today, today});
            // moveToFirst is false on an empty result, so offerInfo stays null and the code lookup
            // below is skipped.
            if (c != null && c.moveToFirst()) {
                offerInfo = new OfferInfo();
                offerInfo.offer_id = c.getInt(0);
                offerInfo.name = c.getString(1);
                offerInfo.description = c.getString(2);
                offerInfo.discount_type = c.getInt(3);
                offerInfo.discount = c.getDouble(4);
                offerInfo.date_start = c.getString(5);
                offerInfo.date_end = c.getString(6);
                offerInfo.required_installation = c.getInt(7);
                offerInfo.uses_total = c.getInt(8);
                offerInfo.uses_customer = c.getInt(9);
                offerInfo.status = c.getInt(10);
                offerInfo.date_added = c.getString(11);
                offerInfo.date_modified = c.getString(12);
                offerInfo.installer_message = c.getString(13);
                offerInfo.installer_discount = c.getDouble(14);
            }
            // The first cursor is closed and cleared so c can hold the code query and the finally
            // block does not close it twice.
            if (c != null) {
                c.close();
                c = null;
            }
            if (offerInfo != null) {
                c = db.rawQuery("select customer_code from ot_offer_customer_code where offer_id = ? and customer_id = ?",
                        new String[]{String.valueOf(offerInfo.offer_id), String.valueOf(AccountCommon.GetCustomerId(context))});
                // A stored code that is null or empty counts as absent; for example, no row for
                // this offer and customer gives the referral code instead.
                if (c != null && c.moveToFirst() && c.getString(0) != null && !c.getString(0).isEmpty()) {
                    offerInfo.offer_code = c.getString(0);
                } else {
                    offerInfo.offer_code = AccountCommon.getCustomerReferralCode(context);
                }
            }
        } catch (Exception e) {
            // A failure in either query, including the code lookup, discards the partly filled
            // offer and returns null.
            offerInfo = null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return offerInfo;
    }
}
