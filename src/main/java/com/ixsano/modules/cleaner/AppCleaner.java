/*
 * Removes aged data from the app's local stores: community questions and replies, notifications,
 * qc_sample_relation rows, and cached files under the images and ebook_upload folders. Each
 * cleanup method takes a day count, subtracts it from the current time to get a cutoff, and
 * deletes rows or files dated at or before that cutoff. For community and notification cleanup,
 * the day counts and on/off switches come from the RemoteConfigCommon built in the constructor.
 * The sample cleanup takes its day count as an argument. Exceptions are caught and dropped, so
 * callers get no sign of failure.
 */
package com.ixsano.modules.cleaner;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.FileManager;
import com.ixsano.utils.DateTimeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class AppCleaner
{
    public SharedPreferences preferences;
    public RemoteConfigCommon remoteConfigCommon;

    /**
     * Reads the default shared preferences of the application context and creates a new
     * RemoteConfigCommon for each instance.
     */
    public AppCleaner()
    {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
        this.remoteConfigCommon = new RemoteConfigCommon();
    }

    public void startCleanMockTests()
    {
    }

    /**
     * Deletes questions that are not bookmarked and were modified at or before the cutoff,
     * together with their replies that are equally old. Nothing is deleted unless the community
     * day switch is on. A thrown SQLException is swallowed, so a failure in the first statement
     * also skips the second.
     */
    public void startCleanUpCommunity()
    {
        try
        {
            SQLiteDatabase writeableDatabase = DatabaseCommon.GetLocalCommunityDatabase(IxsaNoApp.getCustomAppContext()).getWritableDatabase();

            if(remoteConfigCommon.getCommunityNumberStatus())
            {
                remoteConfigCommon.getCommunityNumber();
            }

            if(remoteConfigCommon.getCommunityDaysStatus())
            {
                int daysCount = remoteConfigCommon.getCommunityDays();

                Date currentDate = new Date();
                Calendar cal = GregorianCalendar.getInstance();
                cal.setTime(currentDate);
                // Subtracting calendar days keeps the time of day, so a count of 7 puts the cutoff
                // exactly seven days before now. A negative count would push the cutoff into the
                // future.
                cal.add(Calendar.DAY_OF_MONTH, -daysCount);
                String oldDate = DateTimeHelper.getDateTimeFromMilliSeconds(cal.getTime().getTime());

                // Replies must be deleted first, because their subquery finds parent questions by
                // the same old, non-bookmarked rule. Run after the question delete, it would match
                // nothing and leave those replies behind.
                String queryOld = "DELETE FROM ask_question_reply_info where date_modified <='"+oldDate+"' and q_id in (SELECT q_id from ask_question_info where date_modified <='"+oldDate+"' and bookmarked=0)";
                String qryQues = "DELETE FROM ask_question_info where date_modified <='"+oldDate+"' and bookmarked=0 ";
                writeableDatabase.execSQL(queryOld);
                writeableDatabase.execSQL(qryQues);
            }

        }
        catch (SQLException ex)
        {

        }
    }

    /**
     * Runs up to two deletes on notification_info. The first depends on the day switch and spares
     * liked notifications. The second removes notifications added 30 or more days ago unless their
     * type is '7', whether liked or not.
     */
    public void startCleanUpNotification()
    {
        try
        {
            SQLiteDatabase writeableDatabase = DatabaseCommon.GetLocalContentCommonDatabase(IxsaNoApp.getCustomAppContext()).getWritableDatabase();
            if(remoteConfigCommon.getNotificationNumberStatus())
            {
                remoteConfigCommon.getNotificationNumber();
            }
            if(remoteConfigCommon.getNotificationDaysStatus())
            {
                int notificationDays = remoteConfigCommon.getNotificationDays();
                Date currentDate = new Date();
                Calendar cal = GregorianCalendar.getInstance();
                cal.setTime(currentDate);
                cal.add(Calendar.DAY_OF_MONTH, -notificationDays);
                // The cutoff is formatted as yyyy-MM-dd HH:mm:ss, so this text comparison orders
                // correctly when notification_added is stored in the same format.
                final String query="DELETE FROM notification_info where notification_is_already_liked=0 and notification_added <= " +
                        "'"+ DateTimeHelper.getFormattedDateFromTimestamp(cal.getTime().getTime(), "yyyy-MM-dd HH:mm:ss")+"'";
                writeableDatabase.execSQL(query);

            }
            // This block sits outside the switch check, so it runs on every call even when the
            // day-based delete is disabled.
            Date currentDate = new Date();
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTime(currentDate);
            cal.add(Calendar.DAY_OF_MONTH, -30);
            final String query="DELETE FROM notification_info where notification_added <= " +
                    "'"+ DateTimeHelper.getFormattedDateFromTimestamp(cal.getTime().getTime(), "yyyy-MM-dd HH:mm:ss")+"'" +
                    " and notification_type != '7'";
            writeableDatabase.execSQL(query);

        }
        catch (SQLException ex)
        {

        }

    }

    // Delete the unwanted file on an interval basis on app cleaning.
    public void startCleaningSample(int sampleCleanerDays)
    {
        try
        {
            // One cutoff serves both folders and the table. With sampleCleanerDays of 0 the cutoff
            // is now, so every matching file counts as old.
            Date currentDate = new Date();
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTime(currentDate);
            cal.add(Calendar.DAY_OF_MONTH, -sampleCleanerDays);
            Date oldDate = cal.getTime();

            // delete files from image folder on the basis of days
            File myFolderTest=new File(FileManager.GetDataStorageLocation(IxsaNoApp.getCustomAppContext()) + "/images/");
            List<File> list = getListFiles(myFolderTest);
            if (list != null && list.size() > 0)
            {
                toDeleteByFolder(list,oldDate);
            }

            // delete expired qb sample entries
            try
            {
                // Exceptions in this block are caught by the inner handler, so the ebook_upload
                // cleanup below still runs.
                DateTimeHelper.getDateTimeFromMilliSeconds(oldDate.getTime());
                // Uses a strict less-than, whereas the file check also treats a file modified
                // exactly at the cutoff as old.
                String deleteQuery = "DELETE from qc_sample_relation where date_added<'"+DateTimeHelper.getDateTimeFromMilliSeconds(oldDate.getTime())+"'";
                Cursor cursor = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext()).rawQuery(deleteQuery, new String[]{});
                // rawQuery alone does not step the statement; moving the cursor runs the DELETE
                // before the cursor is closed.
                cursor.moveToFirst();
                cursor.close();
            }
            catch (Exception ex )
            {

            }

            // delete files from book folder on the basis of days
            File myFolderBook=new File(FileManager.GetDataStorageLocation(IxsaNoApp.getCustomAppContext()) + "/ebook_upload/");
            List<File> listBook = getListFiles(myFolderBook);
            if (listBook != null && listBook.size() > 0)
            {
                toDeleteByFolder(listBook,oldDate);
            }
        }
        catch (Exception e)
        {
        }
    }

    // check for files with extensions
    private List<File> getListFiles(File parentDir)
    {
        // Walks the folder tree depth first and keeps only files ending in .json, .zip, .pdf or
        // .epub. A missing or unreadable folder gives an empty list, never null. An exception
        // mid-walk returns whatever was collected so far.
        ArrayList<File> inFiles = new ArrayList<File>();
        try
        {
            File[] files = parentDir.listFiles();
            if(files != null)
            {
                for (File file : files)
                {
                    if (file.isDirectory()) {
                        // Each subfolder's matches are merged in, so nested files are cleaned as
                        // well.
                        inFiles.addAll(getListFiles(file));
                    } else {
                        if(file.getName().endsWith(".json") || file.getName().endsWith(".zip") || file.getName().endsWith(".pdf") || file.getName().endsWith(".epub"))
                        {
                            inFiles.add(file);
                        }
                    }
                }
            }

        }
        catch (Exception e){

        }
        return inFiles;
    }

    // delete json files always, and sample or zip files last modified on or before the given date
    private void toDeleteByFolder(List<File> list, Date oldDate)
    {
        // A single exception ends the loop, so files later in the list are left untouched.
        try
        {
            for (File file : list)
            {
                String path = Objects.toString(file);
                File file1 = new File(String.valueOf(file));
                Date lastModDate = new Date(file1.lastModified());
                String tag = lastModDate.toString();
                long bytes = file.length();
                if (bytes < 1024) {
                    file.length();
                } else {
                    int exp = (int) (Math.log(file.length()) / Math.log(1024));
                    String pre = ("KMGTPE").charAt(exp - 1)
                            + ("i");
                    String.format(Locale.ENGLISH, "%.1f %sB", file.length() / Math.pow(1024, exp),
                            pre);
                }

                String oldDateString = DateTimeHelper.getFormattedDateFromTimestamp(oldDate.getTime(), "dd-MMM-yyyy");
                String lastModDateString = DateTimeHelper.getFormattedDateFromTimestamp(lastModDate.getTime(), "dd-MMM-yyyy");
                // Ages are compared in milliseconds, using the file's lastModified time. A file
                // whose time cannot be read reports 0, so it always counts as old.
                if (oldDate.getTime()>=lastModDate.getTime()){
                    file1.toString();
                    // Example with a cutoff seven days back: a ten-day-old book_sample_2.epub or
                    // data.zip is deleted, a ten-day-old book.pdf is kept, and a one-day-old
                    // notes.json is deleted by the branch below. A .pdf or .epub without _sample_
                    // in its name is never removed here.
                    if(file.getName().endsWith(".json") || file.getName().contains("_sample_") || file.getName().endsWith(".zip"))
                    {
                        // The result of delete is ignored, so a file that cannot be removed stays
                        // in place until a later call succeeds.
                        file1.delete();
                    }
                }
                else
                    {
                    file1.toString();
                    if(file.getName().endsWith(".json"))
                    {
                        file1.delete();
                    }
                }
            }
        }
        catch (Exception e)
        {

        }    }
}
