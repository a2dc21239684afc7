/*
 * Keeps per-day usage counters for the customer in the local ot_user_ads table. From them it
 * derives an ad tier, saved in default SharedPreferences under user_type_ad. Callers pass a
 * request code to init, which starts an AdParamsLocalThread; the thread bumps the matching counter
 * and then reruns getUserAdType, so the tier reflects the new count. Each increase method is
 * static synchronized, so their read-modify-write steps run one at a time on the class lock. Rows
 * are keyed by a yyyy-MM-dd date string, and deleteOlderThanAMonth trims rows at or past the
 * 30-day cutoff.
 */
package com.ixsano.adNetwork;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.utils.DateTimeHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AdParamsLocal {

    /**
     * Request codes for init and AdParamsLocalThread; each one selects the counter that run bumps.
     */
    public static final int INCREASE_SESSION_COUNTER = 1;
    public static final int INCREASE_BOOKMARK_COUNTER = 2;
    public static final int INCREASE_PAIDTxn_COUNTER = 3;
    public static final int INCREASE_AITs_COUNTER = 4;
    public static final int INCREASE_TRIEDSample_COUNTER = 5;
    public static final int INCREASE_READCa_COUNTER = 6;
    public static final int INCREASE_SHARED_COUNTER = 7;
    /**
     * Tier values stored under user_type_ad; getUserAdType writes only PremiumUser or FreeUser.
     */
    public static final int PremiumUser = 1;
    public static final int MediumUser = 2;
    public static final int FreeUser = 3;

    /**
     * Sums every counter over rows dated on or after the cutoff from dateBefore30Days, then stores
     * the tier. It stores FreeUser when the paid-transaction sum is zero or less, otherwise
     * PremiumUser. Example: rows with paid_txn_counter 0 and 2 sum to 2, so 1 (PremiumUser) is
     * stored; with only zeros, 3 (FreeUser) is stored. Any exception skips the write, leaving the
     * previously stored tier in place.
     */
    public static void getUserAdType() {

        Cursor cursorForCount = null;
        try {
            String date30before = dateBefore30Days();

            SQLiteDatabase mDatabase = DatabaseCommon.GetLocalCustomerDatabase(IxsaNoApp.getCustomAppContext()).getWritableDatabase();


            // The date filter compares strings, which works because yyyy-MM-dd text sorts in the
            // same order as the dates. With aggregates and no GROUP BY, the query yields one row,
            // so the ORDER BY and LIMIT do not change the result.
            String subQuery = "select sum(session_counter) as session_counter," +
                    "sum(bookmark_counter) as bookmark_counter," +
                    "sum(paid_txn_counter) as paid_txn_counter," +
                    "sum(register_aits_counter) as register_aits_counter," +
                    "sum(tried_sample_counter) as tried_sample_counter," +
                    "sum(ca_read_counter) as ca_read_counter," +
                    "sum(shared_counter) as shared_counter from ot_user_ads where date_added>='" + date30before +
                    "' order by date_added DESC limit 0,30";

            cursorForCount = mDatabase.rawQuery(subQuery, new String[]{});

            RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();

            //We assume user to be premium user
            int userAdType = AdParamsLocal.PremiumUser;

            if (cursorForCount != null && cursorForCount.getCount() > 0) {
                cursorForCount.moveToFirst();
                int sessionCount = cursorForCount.getInt(cursorForCount.getColumnIndex("session_counter"));
                int bookmarkCount = cursorForCount.getInt(cursorForCount.getColumnIndex("bookmark_counter"));
                int paidTxnCount = cursorForCount.getInt(cursorForCount.getColumnIndex("paid_txn_counter"));
                int registeredAitsCount = cursorForCount.getInt(cursorForCount.getColumnIndex("register_aits_counter"));
                int triedSampleCount = cursorForCount.getInt(cursorForCount.getColumnIndex("tried_sample_counter"));
                int readCACount = cursorForCount.getInt(cursorForCount.getColumnIndex("ca_read_counter"));
                int shareCount = cursorForCount.getInt(cursorForCount.getColumnIndex("shared_counter"));

                // Any paid transaction inside the window keeps the starting PremiumUser tier.
                if (paidTxnCount <= 0) {
                    userAdType = AdParamsLocal.FreeUser;
                }
            }

            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();

            editor.putInt("user_type_ad", userAdType);
            // commit writes to disk synchronously; within this class getUserAdType runs only on
            // AdParamsLocalThread, away from the caller's thread.
            editor.commit();

        } catch (Exception ex) {
        } finally {

            // The cursor is closed even when the query or a column read throws.
            if (cursorForCount != null) {
                cursorForCount.close();
            }

        }
    }

    /**
     * Adds one to today's session_counter. If a row for today exists, it is updated in place;
     * otherwise a row is inserted with count 1, today's date and the customer id. Being
     * synchronized stops two threads from reading the same old value, which would lose an
     * increment.
     */
    public static synchronized void increaseSessionCounter() {

        Cursor cursorForCount = null;
        try {
            String date = DateTimeHelper.getDateOfToday("yyyy-MM-dd");

            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(IxsaNoApp.getCustomAppContext()).getWritableDatabase();

            String subQuery = "select session_counter from ot_user_ads where date_added='" + date + "'";
            cursorForCount = db.rawQuery(subQuery, new String[]{});
            ContentValues contentValues = new ContentValues();

            if (cursorForCount != null && cursorForCount.getCount() > 0) {

                cursorForCount.moveToFirst();
                int session_counter = cursorForCount.getInt(cursorForCount.getColumnIndex("session_counter"));
                contentValues.put("session_counter", session_counter + 1);
                // The where clause matches every row with today's date; customer_id is left as it
                // was first inserted.
                db.update("ot_user_ads", contentValues, "date_added='" + date + "'", null);

            } else {

                contentValues.put("session_counter", 1);
                contentValues.put("date_added", date);
                contentValues.put("customer_id", AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()));
                // The new row sets only this counter, date_added and customer_id; the other
                // counter columns take whatever defaults the table defines. "save" is SQLite's
                // null-column hack, used only when the values are empty, which they are not here.
                db.insert("ot_user_ads", "save", contentValues);
            }
        } catch (Exception ex) {

        } finally {
            if (cursorForCount != null) {
                cursorForCount.close();
            }
        }
    }

    /**
     * Same select-then-update-or-insert pattern as increaseSessionCounter, applied to
     * bookmark_counter.
     */
    public static synchronized void increaseBookMarkCounter() {

        Cursor cursorForCount = null;
        try {
            String date = DateTimeHelper.getDateOfToday("yyyy-MM-dd");
            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(IxsaNoApp.getCustomAppContext()).getWritableDatabase();
            String subQuery = "select bookmark_counter from ot_user_ads " +
                    "where date_added='" + date + "'";
            cursorForCount = db.rawQuery(subQuery, new String[]{});
            ContentValues contentValues = new ContentValues();
            if (cursorForCount != null && cursorForCount.getCount() > 0) {
                cursorForCount.moveToFirst();
                int bookmark_counter = cursorForCount.getInt(cursorForCount.getColumnIndex("bookmark_counter"));
                contentValues.put("bookmark_counter", bookmark_counter + 1);
                db.update("ot_user_ads", contentValues, "date_added='" + date + "'", null);
            } else {
                contentValues.put("bookmark_counter", 1);
                contentValues.put("date_added", date);
                contentValues.put("customer_id", AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()));
                db.insert("ot_user_ads", "save", contentValues);
            }
        } catch (Exception ex) {
        } finally {
            if (cursorForCount != null) {
                cursorForCount.close();
            }
        }
    }

    /**
     * Same pattern for paid_txn_counter, the only sum that getUserAdType uses to choose the tier.
     */
    public static synchronized void increasePaidTxnCounter() {

        Cursor cursorForCount = null;
        try {
            String date = DateTimeHelper.getDateOfToday("yyyy-MM-dd");

            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(IxsaNoApp.getCustomAppContext()).getWritableDatabase();

            String subQuery = "select paid_txn_counter from ot_user_ads where date_added='" + date + "'";
            cursorForCount = db.rawQuery(subQuery, new String[]{});
            ContentValues contentValues = new ContentValues();
            if (cursorForCount != null && cursorForCount.getCount() > 0) {
                cursorForCount.moveToFirst();
                int paid_txn_counter = cursorForCount.getInt(cursorForCount.getColumnIndex("paid_txn_counter"));
                contentValues.put("paid_txn_counter", paid_txn_counter + 1);
                db.update("ot_user_ads", contentValues, "date_added='" + date + "'", null);
            } else {
                contentValues.put("paid_txn_counter", 1);
                contentValues.put("date_added", date);
                contentValues.put("customer_id", AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()));
                db.insert("ot_user_ads", "save", contentValues);
            }
        } catch (Exception ex) {
        } finally {
            if (cursorForCount != null) {
                cursorForCount.close();
            }
        }
    }

    /**
     * Same pattern for register_aits_counter.
     */
    public static synchronized void increaseRegisteredAitsCounter() {

        Cursor cursorForCount = null;
        try {
            String date = DateTimeHelper.getDateOfToday("yyyy-MM-dd");

            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(IxsaNoApp.getCustomAppContext()).getWritableDatabase();
            String subQuery = "select register_aits_counter from ot_user_ads where date_added='" + date + "'";
            cursorForCount = db.rawQuery(subQuery, new String[]{});
            ContentValues contentValues = new ContentValues();
            if (cursorForCount != null && cursorForCount.getCount() > 0) {
                cursorForCount.moveToFirst();
                int register_aits_counter = cursorForCount.getInt(cursorForCount.getColumnIndex("register_aits_counter"));
                contentValues.put("register_aits_counter", register_aits_counter + 1);
                db.update("ot_user_ads", contentValues, "date_added='" + date + "'", null);
            } else {
                contentValues.put("register_aits_counter", 1);
                contentValues.put("date_added", date);
                contentValues.put("customer_id", AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()));
                db.insert("ot_user_ads", "save", contentValues);
            }
        } catch (Exception ex) {
        } finally {
            if (cursorForCount != null) {
                cursorForCount.close();
            }
        }
    }

    /**
     * Same pattern for tried_sample_counter.
     */
    public static synchronized void increaseTriedSampleCounter() {

        Cursor cursorForCount = null;
        try {
            String date = DateTimeHelper.getDateOfToday("yyyy-MM-dd");

            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(IxsaNoApp.getCustomAppContext()).getWritableDatabase();
            String subQuery = "select tried_sample_counter from ot_user_ads " +
                    "where date_added='" + date + "'";
            cursorForCount = db.rawQuery(subQuery, new String[]{});
            ContentValues contentValues = new ContentValues();
            if (cursorForCount != null && cursorForCount.getCount() > 0) {
                cursorForCount.moveToFirst();
                int tried_sample_counter = cursorForCount.getInt(cursorForCount.getColumnIndex("tried_sample_counter"));
                contentValues.put("tried_sample_counter", tried_sample_counter + 1);
                db.update("ot_user_ads", contentValues, "date_added='" + date + "'", null);
            } else {
                contentValues.put("tried_sample_counter", 1);
                contentValues.put("date_added", date);
                contentValues.put("customer_id", AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()));
                db.insert("ot_user_ads", "save", contentValues);
            }
        } catch (Exception ex) {
        } finally {
            if (cursorForCount != null) {
                cursorForCount.close();
            }
        }
    }

    /**
     * Returns the date 30 days before now in the device's time zone, as yyyy-MM-dd with English
     * digits. Calendar.add rolls back across month and year ends, so on the 10th of a month the
     * result falls in the previous month.
     */
    public static String dateBefore30Days() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        String dateB4 = "";

        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, -30);

        dateB4 = dateFormat.format(cal.getTime());
        return dateB4;
    }

    /**
     * Removes rows dated on or before the cutoff from dateBefore30Days, including the cutoff day;
     * failures are ignored and leave the table unchanged.
     */
    public static void deleteOlderThanAMonth() {
        try {

            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(IxsaNoApp.getCustomAppContext()).getWritableDatabase();
            String query = "DELETE FROM ot_user_ads WHERE date_added <= '" + dateBefore30Days() + "'";
            db.execSQL(query);

        } catch (Exception ex) {
        }
    }

    /**
     * Called only from the session branch of AdParamsLocalThread.run, so the stored
     * session_start_time_in_millis is refreshed on each new session.
     */
    private void saveSessionStartTimeInMillis() {
        /**
         * Saving the current system time in milli seconds
         */

        try {

            long sessionStartTimeInMillis = System.currentTimeMillis();

            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();

            editor.putLong("session_start_time_in_millis", sessionStartTimeInMillis);

            editor.commit();

            long currenttime = System.currentTimeMillis();

        } catch (Exception e) {

        }

    }


    /**
     * Counts sessions in the session_count_for_zoom_image_ preference, starting from 0 when it is
     * absent, so the first call stores 1. Because this is a private instance method,
     * AdParamsLocalThread is an inner class bound to an AdParamsLocal instance.
     */
    private void incSessionCounterForImageZoom() {

        try {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();

            int sessionCountNew = defaultSharedPreferences.getInt("session_count_for_zoom_image_", 0) + 1;
            editor.putInt("session_count_for_zoom_image_", sessionCountNew);
            editor.commit();

        } catch (Exception e) {

        }

    }


    /**
     * Adds n_ca_counter rather than one. With 4 already stored and n_ca_counter 3, today's
     * ca_read_counter becomes 7; a new day's row starts at n_ca_counter. Otherwise it follows the
     * increaseSessionCounter pattern.
     */
    public static synchronized void increaseCAReadCounter(int n_ca_counter) {

        Cursor cursorForCount = null;
        try {
            String date = DateTimeHelper.getDateOfToday("yyyy-MM-dd");

            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(IxsaNoApp.getCustomAppContext()).getWritableDatabase();
            String subQuery = "select ca_read_counter from ot_user_ads " +
                    "where date_added='" + date + "'";
            cursorForCount = db.rawQuery(subQuery, new String[]{});
            ContentValues contentValues = new ContentValues();
            if (cursorForCount != null && cursorForCount.getCount() > 0) {
                cursorForCount.moveToFirst();
                int ca_read_counter = cursorForCount.getInt(cursorForCount.getColumnIndex("ca_read_counter"));
                contentValues.put("ca_read_counter", ca_read_counter + n_ca_counter);
                db.update("ot_user_ads", contentValues, "date_added='" + date + "'", null);
            } else {
                contentValues.put("ca_read_counter", n_ca_counter);
                contentValues.put("date_added", date);
                contentValues.put("customer_id", AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()));
                db.insert("ot_user_ads", "save", contentValues);
            }
        } catch (Exception ex) {
        } finally {
            if (cursorForCount != null) {
                cursorForCount.close();
            }
        }
    }

    /**
     * Same pattern for shared_counter.
     */
    public static synchronized void increaseSharedCounter() {

        Cursor cursorForCount = null;
        try {
            String date = DateTimeHelper.getDateOfToday("yyyy-MM-dd");

            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(IxsaNoApp.getCustomAppContext()).getWritableDatabase();
            String subQuery = "select shared_counter from ot_user_ads " +
                    "where date_added='" + date + "'";
            cursorForCount = db.rawQuery(subQuery, new String[]{});
            ContentValues contentValues = new ContentValues();
            if (cursorForCount != null && cursorForCount.getCount() > 0) {
                cursorForCount.moveToFirst();
                int shared_counter = cursorForCount.getInt(cursorForCount.getColumnIndex("shared_counter"));
                contentValues.put("shared_counter", shared_counter + 1);
                db.update("ot_user_ads", contentValues, "date_added='" + date + "'", null);
            } else {
                contentValues.put("shared_counter", 1);
                contentValues.put("date_added", date);
                contentValues.put("customer_id", AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()));
                db.insert("ot_user_ads", "save", contentValues);
            }
        } catch (Exception ex) {
        } finally {
            if (cursorForCount != null) {
                cursorForCount.close();
            }
        }
    }

    /**
     * Starts a new thread on each call, so callers never wait on the database. This overload
     * leaves totalQuestion at 0, so INCREASE_READCa_COUNTER sent through it adds nothing.
     */
    public void init(int WhichCounter) {

        AdParamsLocalThread adParamsLocalThread = new AdParamsLocalThread(WhichCounter);
        adParamsLocalThread.start();
    }

    /**
     * Use this overload with INCREASE_READCa_COUNTER to pass how many reads to add; the other
     * codes do not use the second value.
     */
    public void init(int WhichCounter, int n_ca_counter) {

        AdParamsLocalThread adParamsLocalThread = new AdParamsLocalThread(WhichCounter, n_ca_counter);
        adParamsLocalThread.start();
    }

    /**
     * Runs one counter update away from the calling thread. Because it is non-static, it can reach
     * the enclosing instance's private preference helpers.
     */
    public class AdParamsLocalThread extends Thread {

        public int requestType;
        /**
         * Amount added by the INCREASE_READCa_COUNTER branch; 0 unless the two-argument
         * constructor set it.
         */
        public int totalQuestion;

        public AdParamsLocalThread(int whichCounter) {
            requestType = whichCounter;
        }

        public AdParamsLocalThread(int WhichCounter, int n_ca_counter) {
            this.requestType = WhichCounter;
            this.totalQuestion = n_ca_counter;
        }

        @Override
        public void run() {
            super.run();

            try {
                // Each branch bumps its counter before calling getUserAdType, so the new count is
                // already in the table when the tier is recomputed. A code outside 1 to 7 matches
                // no branch and does nothing.
                if (requestType == INCREASE_SESSION_COUNTER) {
                    AdParamsLocal.increaseSessionCounter();
                    // Only a new session also updates the zoom-image session count and the session
                    // start time.
                    incSessionCounterForImageZoom();
                    saveSessionStartTimeInMillis();
                    AdParamsLocal.getUserAdType();
                } else if (requestType == INCREASE_BOOKMARK_COUNTER) {
                    AdParamsLocal.increaseBookMarkCounter();
                    AdParamsLocal.getUserAdType();
                } else if (requestType == INCREASE_PAIDTxn_COUNTER) {
                    AdParamsLocal.increasePaidTxnCounter();
                    AdParamsLocal.getUserAdType();
                } else if (requestType == INCREASE_AITs_COUNTER) {
                    AdParamsLocal.increaseRegisteredAitsCounter();
                    AdParamsLocal.getUserAdType();
                    // The AITs registration is also recorded through AccountCommon, after the tier
                    // has been refreshed.
                    AccountCommon.setRegisteredForAits();
                } else if (requestType == INCREASE_TRIEDSample_COUNTER) {
                    AdParamsLocal.increaseTriedSampleCounter();
                    AdParamsLocal.getUserAdType();
                } else if (requestType == INCREASE_READCa_COUNTER) {
                    AdParamsLocal.increaseCAReadCounter(totalQuestion);
                    AdParamsLocal.getUserAdType();
                } else if (requestType == INCREASE_SHARED_COUNTER) {
                    AdParamsLocal.increaseSharedCounter();
                    AdParamsLocal.getUserAdType();
                }
            } catch (Exception ex) {

            }
        }
    }

}
