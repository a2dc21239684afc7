/*
 * Writes synced promo code data into the local customer SQLite database. InsertOcCouponDataDetail
 * takes one sync payload and passes each coupon to InsertOcCoupon and each product, exam and
 * publisher link to its own insert helper. Each helper opens the writable database, runs a select
 * to see whether the row is already there, writes, and closes its cursor in finally.
 * getLastModifiedForPromoCode reads the newest coupon date_modified back as text.
 */
package com.ixsano.modules.store.coupon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.model.data.promocode.OcCoupon;
import com.ixsano.model.data.promocode.PromoCodeExamList;
import com.ixsano.model.data.promocode.PromoCodeProductList;
import com.ixsano.model.data.promocode.PromoCodePublisherList;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.sync.promocode.SyncPromoCodeListData;

public class PromoCodeCommon {
    /**
     * Upserts one coupon keyed by coupon_id: updates the row if one exists, otherwise inserts it.
     * Status is always written as 1. Any exception is logged and then swallowed, so a failed
     * write does not stop the caller.
     */
    public static void InsertOcCoupon(Context context, OcCoupon ocCouponObj) {
        Cursor cursor = null;
        try {

            ContentValues cv = new ContentValues();

            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(context).getWritableDatabase();
            // The id is concatenated into the SQL; a non-empty result at the check below picks
            // update over insert.
            cursor = db.rawQuery("select coupon_id from coupon_info where coupon_id=" + ocCouponObj.couponId, null);
            cv.put("coupon_id", ocCouponObj.couponId);
            cv.put("name", ocCouponObj.name);
            cv.put("code", ocCouponObj.code);
            cv.put("type", ocCouponObj.type);
            cv.put("discount", ocCouponObj.discount);
            cv.put("total", ocCouponObj.total);
            cv.put("date_start", ocCouponObj.dateStart);
            cv.put("date_end", ocCouponObj.dateEnd);
            cv.put("uses_total", ocCouponObj.usesTotal);
            cv.put("uses_customer", ocCouponObj.usesCustomer);
            cv.put("status", 1);
            cv.put("date_added", ocCouponObj.dateAdded);
            cv.put("exam_id", ocCouponObj.examId);
            cv.put("min_amount", ocCouponObj.minAmount);
            cv.put("max_amount", ocCouponObj.maxAmount);
            // date_modified is filled from dateAdded, so getLastModifiedForPromoCode in effect
            // returns the newest dateAdded.
            cv.put("date_modified", ocCouponObj.dateAdded);
            cv.put("is_offer", ocCouponObj.isOffer);
            if (cursor != null && cursor.getCount() > 0) {

                db.update("coupon_info", cv, "coupon_id=" + ocCouponObj.couponId, null);

            } else {

                // The "save" argument is SQLite's null column hack, used only when cv is empty,
                // which it never is here.
                db.insert("coupon_info", "save", cv);
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Each of the four collections is optional and skipped when null or empty; coupons are written
     * before the links. The helpers catch their own failures, so one bad row does not stop the
     * others, while any other exception here silently ends the remaining loops.
     */
    public static void InsertOcCouponDataDetail(Context context, SyncPromoCodeListData ocDataObj) {
        try {
            if (ocDataObj != null) {

                if (ocDataObj.promoCodeInfoList != null && ocDataObj.promoCodeInfoList.size() > 0) {
                    // Only the map values are written; the keys serve just to look them up.
                    for (String key : ocDataObj.promoCodeInfoList.keySet()) {
                        InsertOcCoupon(context, ocDataObj.promoCodeInfoList.get(key));
                    }
                }

                if (ocDataObj.productList != null && ocDataObj.productList.size() > 0) {
                    for (int i = 0; i < ocDataObj.productList.size(); i++) {
                        InsertPromoCodeProductList(context, ocDataObj.productList.get(i));
                    }
                }
                if (ocDataObj.examList != null && ocDataObj.examList.size() > 0) {
                    for (int i = 0; i < ocDataObj.examList.size(); i++) {
                        InsertPromoCodeExamList(context, ocDataObj.examList.get(i));
                    }
                }
                if (ocDataObj.publisherList != null && ocDataObj.publisherList.size() > 0) {
                    for (int i = 0; i < ocDataObj.publisherList.size(); i++) {
                        InsertPromoCodePublishersList(context, ocDataObj.publisherList.get(i));
                    }
                }

            }
        } catch (Exception ex) {

        }
    }

    /**
     * Insert-only: the (coupon_id, exam_id) pair is added when absent and left alone when present,
     * so repeated syncs add no duplicates and never remove links.
     */
    public static void InsertPromoCodeExamList(Context context, PromoCodeExamList objHistory) {
        Cursor cursor = null;
        try {

            ContentValues cv = new ContentValues();

            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(context).getWritableDatabase();
            cursor = db.rawQuery("select coupon_id from  coupon_to_exam  where coupon_id=" + objHistory.couponId + " and exam_id=" + objHistory.examId, null);
            cv.put("coupon_id", objHistory.couponId);
            cv.put("exam_id", objHistory.examId);
            if (cursor.getCount() == 0) {
                db.insert("coupon_to_exam", "save", cv);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same insert-if-absent rule as the exam links, for (coupon_id, product_id) pairs in
     * coupon_to_product.
     */
    public static void InsertPromoCodeProductList(Context context, PromoCodeProductList objHistory) {
        Cursor cursor = null;
        try {

            ContentValues cv = new ContentValues();

            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(context).getWritableDatabase();
            cursor = db.rawQuery("select coupon_id from  coupon_to_product  where coupon_id=" + objHistory.couponId + " and product_id=" + objHistory.productId, null);
            cv.put("coupon_id", objHistory.couponId);
            cv.put("product_id", objHistory.productId);
            if (cursor.getCount() == 0) {
                db.insert("coupon_to_product", "save", cv);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Same insert-if-absent rule, for (coupon_id, publisher_id) pairs in coupon_to_publishers.
     */
    public static void InsertPromoCodePublishersList(Context context, PromoCodePublisherList objHistory) {
        Cursor cursor = null;
        try {

            ContentValues cv = new ContentValues();

            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(context).getWritableDatabase();
            cursor = db.rawQuery("select coupon_id from  coupon_to_publishers  where coupon_id=" + objHistory.couponId + " and publisher_id=" + objHistory.publisherId, null);
            cv.put("coupon_id", objHistory.couponId);
            cv.put("publisher_id", objHistory.publisherId);
            if (cursor.getCount() == 0) {
                db.insert("coupon_to_publishers", "save", cv);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String getLastModifiedForPromoCode(Context context) {
        String last_modified = "";
        Cursor cursor = null;
        try {

            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(context).getReadableDatabase();

            // The ordering is on text, which matches time order only while stored values share the
            // fixed-width "yyyy-MM-dd HH:mm:ss" shape of the fallback; limit 0,1 takes just the
            // first row.
            String sSql = "SELECT date_modified from coupon_info  ORDER BY date_modified DESC limit 0,1";
            cursor = db.rawQuery(sSql, new String[]{});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // SQLite sorts NULL lowest, so a NULL is read only when every date_modified is
                // NULL; getString then gives null, isEmpty throws, and the swallowed exception
                // makes the method return null.
                last_modified = cursor.getString(cursor
                        .getColumnIndex("date_modified"));
            }

            if (last_modified.isEmpty() || last_modified == "") {
                // An empty coupon_info table yields this fixed start-of-epoch value.
                last_modified = "1970-01-01 00:00:00";
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // If opening the database or the query fails before a row is read, the initial empty
        // string is returned instead of the fallback.
        return last_modified;
    }
}
