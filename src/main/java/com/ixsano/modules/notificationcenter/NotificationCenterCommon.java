/*
 * Stores notifications in a local SQLite table, reads them back and updates their read and deleted
 * flags. handleNotificationsForCenter builds a NotificationModelItem, filling in a missing expiry
 * through getExpiry, and passes it to insertNotification. insertNotification first removes rows
 * with the same title, type and language, then inserts the new row and raises the inbox count.
 * getNotificationList reads rows that are not deleted and not expired and that match the current
 * language and customer, 50 at a time, newest id first. Every method swallows its exceptions, so a
 * failure shows up as no write, an empty or partial list, or an unchanged timestamp.
 */
package com.ixsano.modules.notificationcenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.utils.DateTimeHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class NotificationCenterCommon
{
    /**
     * Used to open the shared database and to look up the customer id and the language.
     */
    private Context context;

    public NotificationCenterCommon(Context ctx)
    {
        this.context = ctx;
    }

    /**
     * Deletes every row whose title, type and language match the item, whatever its customer or
     * deleted flag. insertNotification calls it just before inserting, so a notification that is
     * sent again replaces its older copy instead of appearing twice.
     */
    public void deleteDuplicateNotification(NotificationModelItem item)
    {
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();
            db.delete(NotificationCenterTable.TableNotificationCenterData, NotificationCenterTable.Title + "=? and " +
                    NotificationCenterTable.Type + "=? " + " and " + NotificationCenterTable.Language + "=?" ,
                    new String[]{item.getTitle(),
                    String.valueOf(item.getType()), String.valueOf(item.getLangauge())});

        }
        catch (Exception e)
        {
        }
    }

    /**
     * Parses the timestamp in yyyy-MM-dd HH:mm:ss form, adds the remote-config number of hours and
     * formats the result in the same form. Calendar.add carries past midnight, so 22:30 plus 3
     * hours becomes 01:30 of the next day. If parsing fails, the input comes back unchanged.
     */
    public String getExpiry(String timestamp)
    {
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(timestamp));
            cal.add(Calendar.HOUR, new RemoteConfigCommon().getNotificationExpiryTime());
            Date expiryDate = new Date(cal.getTimeInMillis());
            timestamp = sdf.format(expiryDate);
        }
        catch (Exception e)
        {
        }

        return timestamp;
    }

    /**
     * Same as getExpiry, but the hours come from the caller as text. They are parsed as a double
     * and truncated, so "2.9" adds 2 hours and "-1" subtracts one. No hours (null, "" or "0", as a
     * notification without expiry carries) take the remote-config hours of getExpiry.
     */
    public String getExpiryForSadmin(String timestamp, String hour)
    {
        if (hour == null || hour.equals("") || hour.equals("0"))
            return getExpiry(timestamp);
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(timestamp));
            // A non-numeric hour throws here and is caught below, so the timestamp comes back
            // unchanged; it does not fall back to the remote-config hours.
            double tempHour = Double.parseDouble(hour);
            cal.add(Calendar.HOUR, (int)tempHour);
            Date expiryDate = new Date(cal.getTimeInMillis());
            timestamp = sdf.format(expiryDate);
        }
        catch (Exception e)
        {
        }

        return timestamp;
    }

    /**
     * Pages by id: pass 0 for the first page, then the smallest id of the previous page. For
     * example, lastId 120 returns up to 50 rows with ids below 120, highest first. A type of 0 or
     * less applies no type filter. The customer id and deleted flag are not read back, so they
     * stay at their defaults on the returned items.
     */
    public LinkedList<NotificationModelItem> getNotificationList(int lastId, int type)
    {
        LinkedList<NotificationModelItem> notificationItems = new LinkedList<NotificationModelItem>();
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            // The expiry test is a text comparison. It orders times correctly only while both
            // sides use the yyyy-MM-dd HH:mm:ss layout that getExpiry writes.
            String query = "select " + NotificationCenterTable.Id + ","+ NotificationCenterTable.CTAText + ","+
                           NotificationCenterTable.CTAUrl + ","+ NotificationCenterTable.Expiry + ","+
                           NotificationCenterTable.IconUrl +"," +NotificationCenterTable.ImageUrl + ","+
                           NotificationCenterTable.IsCTA + ","+ NotificationCenterTable.IsSilent + ","+
                           NotificationCenterTable.IsRead + "," + NotificationCenterTable.Subtitle+ ","+
                           NotificationCenterTable.Timestamp+ "," + NotificationCenterTable.Title+ ","+
                           NotificationCenterTable.Type+ " from " + NotificationCenterTable.TableNotificationCenterData +
                           " where " + NotificationCenterTable.IsDeleted + "=" + 0 + " and " + NotificationCenterTable.Expiry +
                           ">'" + DateTimeHelper.getCurrentDateTime() + "' and " + NotificationCenterTable.Language + "=" + LanguageManager.getLanguageMediumType(context) +
                            " and " + NotificationCenterTable.CustomerId + "='" +  AccountCommon.GetCustomerId(context) + "'";

            if (type > 0)
                query = query + " and " + NotificationCenterTable.Type + "=" + type;

            if (lastId > 0)
                query = query + " and " + NotificationCenterTable.Id + "<" +lastId;
            query = query + " order by " + NotificationCenterTable.Id + " DESC" + " limit " + 50 + " ";

            cursor = db.rawQuery(query, null);

            // If an exception is thrown partway through this loop, the items already added are
            // still returned.
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    NotificationModelItem item = new NotificationModelItem();
                    item.setCtaText(cursor.getString(cursor.getColumnIndex(NotificationCenterTable.CTAText)));
                    item.setCtaUrl(cursor.getString(cursor.getColumnIndex(NotificationCenterTable.CTAUrl)));
                    item.setExpiry(cursor.getString(cursor.getColumnIndex(NotificationCenterTable.Expiry)));
                    item.setIconUrl(cursor.getString(cursor.getColumnIndex(NotificationCenterTable.IconUrl)));
                    item.setId(cursor.getInt(cursor.getColumnIndex(NotificationCenterTable.Id)));
                    item.setImageUrl(cursor.getString(cursor.getColumnIndex(NotificationCenterTable.ImageUrl)));
                    item.setIsCta(cursor.getInt(cursor.getColumnIndex(NotificationCenterTable.IsCTA)));
                    item.setIsSilent(cursor.getInt(cursor.getColumnIndex(NotificationCenterTable.IsSilent)));
                    item.setSubTitle(cursor.getString(cursor.getColumnIndex(NotificationCenterTable.Subtitle)));
                    item.setTimestamp(cursor.getString(cursor.getColumnIndex(NotificationCenterTable.Timestamp)));
                    item.setTitle(cursor.getString(cursor.getColumnIndex(NotificationCenterTable.Title)));
                    item.setType(cursor.getInt(cursor.getColumnIndex(NotificationCenterTable.Type)));
                    item.setIsRead(cursor.getInt(cursor.getColumnIndex(NotificationCenterTable.IsRead)));
                    notificationItems.add(item);

                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            // Close gets its own try block, so a failure while closing cannot escape the finally
            // block.
            try
            {
                if (cursor != null)
                    cursor.close();
            }
            catch (Exception ie)
            {
            }
        }

        return notificationItems;
    }

    /**
     * The id, read flag and customer field start at their defaults, and the customer id is taken
     * from AccountCommon rather than from a parameter. The new instance shares this context, so
     * the insert behaves as it would on this object.
     */
    public void handleNotificationsForCenter(String title, int type, String timestamp, String subTitle, int isSilent, int isCta,
                                             String  imageUrl, String iconUrl, String expiry, String ctaText, String ctaUrl, int language)
    {
        try
        {
            NotificationModelItem item = new NotificationModelItem();
            item.setTitle(title);
            item.setType(type);
            item.setTimestamp(timestamp);
            item.setSubTitle(subTitle);
            item.setIsSilent(isSilent);
            item.setIsCta(isCta);
            item.setImageUrl(imageUrl);
            item.setLangauge(language);
            item.setIconUrl(iconUrl);

            // A null or empty expiry becomes now plus the remote-config hours.
            if(expiry != null && !expiry.equalsIgnoreCase(""))
                item.setExpiry(expiry);
            else
                item.setExpiry(this.getExpiry(DateTimeHelper.getCurrentDateTime()));

            item.setCtaText(ctaText);
            item.setCustomerId(AccountCommon.GetCustomerId(context));
            item.setCtaUrl(ctaUrl);

            NotificationCenterCommon common = new NotificationCenterCommon(context);
            common.insertNotification(item);
        }
        catch (Exception e)
        {
        }

    }

    /**
     * Does nothing when the title is null or empty: no row is written and the inbox count does not
     * change.
     */
    public void insertNotification(NotificationModelItem item)
    {
        if(item.getTitle() == null || item.getTitle().equalsIgnoreCase(""))
            return;

        try
        {
            // The duplicate delete must run before the insert; in the other order it would remove
            // the row just written.
            deleteDuplicateNotification(item);
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();

            String tableName = NotificationCenterTable.TableNotificationCenterData;

            ContentValues cvVal = new ContentValues();
            cvVal.put(NotificationCenterTable.CTAText, item.getCtaText());
            cvVal.put(NotificationCenterTable.CTAUrl, item.getCtaUrl());
            cvVal.put(NotificationCenterTable.Expiry, item.getExpiry());
            cvVal.put(NotificationCenterTable.IconUrl, item.getIconUrl());
            cvVal.put(NotificationCenterTable.ImageUrl, item.getImageUrl());
            cvVal.put(NotificationCenterTable.IsCTA, item.getIsCta());
            cvVal.put(NotificationCenterTable.IsSilent, item.getIsSilent());
            cvVal.put(NotificationCenterTable.Subtitle, item.getSubTitle());
            cvVal.put(NotificationCenterTable.Timestamp, item.getTimestamp());
            cvVal.put(NotificationCenterTable.Language, item.getLangauge());
            cvVal.put(NotificationCenterTable.Title, item.getTitle());
            cvVal.put(NotificationCenterTable.Type, item.getType());
            cvVal.put(NotificationCenterTable.CustomerId, item.getCustomerId());

            // Id, read flag and deleted flag are not put here, so they take whatever the table
            // assigns. The "save" column is only used by SQLite when the values are empty.
            db.insert(tableName, "save", cvVal);


            // Runs after every insert that reaches this line, including one that replaced a
            // duplicate.
            OTPreferenceManager.instance().setInboxItemCount(true, 1);

        }
        catch (Exception e)
        {
        }
    }

    /**
     * Marks as read the rows that are unexpired, not deleted and unread, across every language and
     * customer. It updates them one id at a time while walking the selected ids. Expired rows keep
     * their read flag.
     */
    public void markAllNotificationsAsRead()
    {
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();

            String query = "select " + NotificationCenterTable.Id + " from " + NotificationCenterTable.TableNotificationCenterData +
                    " where " + NotificationCenterTable.Expiry + ">'" + DateTimeHelper.getCurrentDateTime() + "'" +
                    " and " + NotificationCenterTable.IsDeleted + "=" + 0 + " and " + NotificationCenterTable.IsRead + "=" + 0;

            cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                while ( !cursor.isAfterLast() )
                {
                    ContentValues cvVal = new ContentValues();
                    cvVal.put(NotificationCenterTable.IsRead, 1);

                    db.update(NotificationCenterTable.TableNotificationCenterData, cvVal,
                            NotificationCenterTable.Id + "=" + cursor.getInt(cursor.getColumnIndex(NotificationCenterTable.Id)), null );
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception ex)
        {
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Updates only when a row with this id exists; an unknown id leaves the table untouched.
     */
    public void markNotificationAsRead(int notificationItemId)
    {
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();

            String query = "select " + NotificationCenterTable.Id + " from " + NotificationCenterTable.TableNotificationCenterData +
                    " where " + NotificationCenterTable.Id + "=" + notificationItemId;

            cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0)
            {
                ContentValues cvVal = new ContentValues();
                cvVal.put(NotificationCenterTable.IsRead, 1);

                db.update(NotificationCenterTable.TableNotificationCenterData, cvVal,
                        NotificationCenterTable.Id + "=" + notificationItemId, null);
            }
        }
        catch (Exception ex)
        {
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Writes the given value as it is. getNotificationList shows only rows whose flag is 0, so
     * passing 0 makes an item visible again.
     */
    public void markNotificationDeleted(int notificationItemId, int isDeleted)
    {
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();
            String query = "select " + NotificationCenterTable.Id + " from " + NotificationCenterTable.TableNotificationCenterData +
                    " where " + NotificationCenterTable.Id + "=" + notificationItemId;

            cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0)
            {
                ContentValues cvVal = new ContentValues();
                cvVal.put(NotificationCenterTable.IsDeleted, isDeleted);
                db.update(NotificationCenterTable.TableNotificationCenterData, cvVal,
                        NotificationCenterTable.Id + "=" + notificationItemId, null);

            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }
}
