/*
 * Caches YouTube playlist and video metadata in two SQLite tables, yt_playlist_data and
 * yt_video_data, and reads it back as model objects. Fetched playlist items enter through
 * insertOrUpdateVideoData, which looks each video up by video_id and passes it to the private
 * insert or update helper. Both helpers replace null fields with empty strings, turn the publish
 * timestamp into epoch milliseconds for published_time_in_long, and double single quotes before
 * building SQL text. The readers filter playlists by the current language and exam, and videos by
 * playlist and public status or by bookmark flag, returning videos newest first.
 */
package com.ixsano.modules.youtubeVideos.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.youtubeVideos.models.OtYouTubePlayListItem;
import com.ixsano.modules.youtubeVideos.models.OtYoutubePlaylistDataCf;
import com.ixsano.modules.youtubeVideos.models.PlayListDataModel;
import com.ixsano.modules.youtubeVideos.models.VideoListDataModel;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.LanguageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * All members are static and no state is kept between calls; each method fetches the main database
 * from DatabaseCommon using the application context, not the Context argument.
 */
public class VideoDatabaseCommon
{
    /**
     * Takes the items in list order and, for each one, counts rows with the same video_id to
     * decide between updateVideoData and insertVideoData. If one list holds the same video twice,
     * the first occurrence inserts a row and the second finds that row and updates it. The Context
     * is only passed on so the helpers can pick a locale for date parsing.
     */
    public static void insertOrUpdateVideoData(Context context, OtYoutubePlaylistDataCf playlistDataCf,
                                               String playList_identifier)
    {
        SQLiteDatabase db = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext());
        for (int i = 0; i < playlistDataCf.playListItems.size(); i++)
        {
            String sql = "Select video_id from yt_video_data where video_id=?";
            // The video id is bound as a query argument, so it needs no quote doubling here,
            // unlike the values the helpers write.
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(playlistDataCf.playListItems.get(i).getVideoId())});
            // An exception from the lookup or a helper for one item is caught here, so the loop
            // goes on with the next item and the caller is never told which items failed.
            try
            {
                if ((cursor != null) && (cursor.getCount() > 0))
                {
                    updateVideoData(context, playlistDataCf.playListItems.get(i), playList_identifier);
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
                else
                {
                    insertVideoData(context, playlistDataCf.playListItems.get(i), playList_identifier);
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
            catch (Exception ex)
            {

            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Adds one playlist row on every call and does not check whether the playlist_id is already
     * stored. The four text values must be non-null because contains is called on them before the
     * try block, so a null would throw to the caller. lang_id and exam_id go into the SQL
     * unchanged.
     */
    public static void insertPlayListData(String playlist_id,String playlist_name,String playlist_description,
                                          String playlist_thumbnail,String lang_id,String exam_id)
    {
        if(playlist_id.contains("'"))
        {
            // Doubling each single quote keeps the value inside its quoted SQL literal; for
            // example a name It's becomes It''s and is stored as It's.
            playlist_id=playlist_id.replaceAll("'","''");
        }
        if(playlist_name.contains("'"))
        {
            playlist_name=playlist_name.replaceAll("'","''");
        }
        if(playlist_description.contains("'"))
        {
            playlist_description=playlist_description.replaceAll("'","''");
        }
        if(playlist_thumbnail.contains("'"))
        {
            playlist_thumbnail=playlist_thumbnail.replaceAll("'","''");
        }
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext());
            String sql = "INSERT INTO yt_playlist_data (playlist_id,playlist_name,playlist_description,playlist_thumbnail,lang_id,exam_id)" +
                    " VALUES('"+playlist_id+"','"+playlist_name+"','"+playlist_description+"','"+playlist_thumbnail+"','"+lang_id+"','"+
                    exam_id+"')";
            // Any SQL error is caught and ignored, so a failed insert leaves the table unchanged
            // with no sign to the caller.
            db.execSQL(sql);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Returns the playlists saved for the language medium and the exam currently chosen in the
     * app, in the order the cursor yields them. The result is an empty list, never null, when
     * nothing matches or when the query throws.
     */
    public static List<PlayListDataModel> getPlayListData(Context context)
    {
        String sql = null;
        Cursor cursor = null;
        List<PlayListDataModel> playListDataModelList = new ArrayList<PlayListDataModel>();
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext());
            // Both filter values are written into the WHERE clause without quotes, so they are
            // compared as bare literals rather than bound arguments; the empty argument array
            // matches the absence of ? placeholders.
            sql = "SELECT id,playlist_id,playlist_name,playlist_description,playlist_thumbnail,lang_id,exam_id FROM yt_playlist_data WHERE lang_id="+
                    String.valueOf(LanguageManager.getLanguageMediumType(context))+" and exam_id="+String.valueOf(AccountCommon.getSelectedExamExamId(context));
            try
            {
                cursor = db.rawQuery(sql, new String[]{});
                if ((cursor != null) && (cursor.getCount() > 0))
                {
                    // The for header moves to the first row, stops once the cursor passes the last
                    // row and advances one row per pass; the count check above keeps this loop
                    // from running on an empty result.
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                    {
                        PlayListDataModel playListDataModel = new PlayListDataModel();
                        // Columns are found by name, so the mapping does not depend on the column
                        // order of the table.
                        int id=cursor.getInt(cursor.getColumnIndex("id"));
                        String playlist_id=cursor.getString(cursor.getColumnIndex("playlist_id"));
                        String playlist_name=cursor.getString(cursor.getColumnIndex("playlist_name"));
                        String playlist_description=cursor.getString(cursor.getColumnIndex("playlist_description"));
                        String playlist_thumbnail=cursor.getString(cursor.getColumnIndex("playlist_thumbnail"));
                        // lang_id and exam_id are read as strings even though the query compares
                        // them to unquoted values.
                        String lang_id=cursor.getString(cursor.getColumnIndex("lang_id"));
                        String exam_id=cursor.getString(cursor.getColumnIndex("exam_id"));
                        playListDataModel.setId(id);
                        playListDataModel.setPlaylist_id(playlist_id);
                        playListDataModel.setPlaylist_name(playlist_name);
                        playListDataModel.setPlaylist_description(playlist_description);
                        playListDataModel.setPlaylist_thumbnail(playlist_thumbnail);
                        playListDataModel.setLang_id(lang_id);
                        playListDataModel.setExam_id(exam_id);
                        playListDataModelList.add(playListDataModel);

                    }
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
            catch (Exception ex)
            {

            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        catch (Exception ex)
        {

        }
        return playListDataModelList;
    }

    /**
     * Returns every video whose is_bookmarked is 1, newest published first, keyed by video_id. The
     * LinkedHashMap keeps the cursor order, so iterating it yields the DESC order of the query. If
     * two rows share a video_id, the later row replaces the value but the key keeps its first
     * position. Rows whose publish time could not be parsed hold 0 and come last. An error yields
     * an empty or partly filled map.
     */
    public static LinkedHashMap<String, VideoListDataModel> getBookMarkedData()
    {
        String sql = null;
        Cursor cursor = null;
        LinkedHashMap<String, VideoListDataModel>  videoListDataModelList = new LinkedHashMap<>();
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext());
            // SELECT * works with the by-name column lookups below; is_bookmarked must be exactly
            // 1, the value updateBookMarkStatus writes for a bookmark.
            sql = "SELECT * FROM yt_video_data where is_bookmarked=1 ORDER BY published_time_in_long DESC";
            try
            {
                cursor = db.rawQuery(sql, new String[]{});
                if ((cursor != null) && (cursor.getCount() > 0))
                {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                    {
                        VideoListDataModel videoListDataModel = new VideoListDataModel();
                        int id=cursor.getInt(cursor.getColumnIndex("id"));
                        String video_id=cursor.getString(cursor.getColumnIndex("video_id"));
                        String playlist_id=cursor.getString(cursor.getColumnIndex("playlist_id"));
                        String video_title=cursor.getString(cursor.getColumnIndex("video_title"));
                        String video_published_date=cursor.getString(cursor.getColumnIndex("video_published_date"));
                        String video_duration=cursor.getString(cursor.getColumnIndex("video_duration"));
                        String video_thumbnail=cursor.getString(cursor.getColumnIndex("video_thumbnail"));
                        String video_status=cursor.getString(cursor.getColumnIndex("video_status"));
                        String video_live_status=cursor.getString(cursor.getColumnIndex("video_live_status"));
                        int is_bookmarked=cursor.getInt(cursor.getColumnIndex("is_bookmarked"));
                        videoListDataModel.setId(id);
                        videoListDataModel.setVideo_id(video_id);
                        videoListDataModel.setPlaylist_id(playlist_id);
                        videoListDataModel.setVideo_title(video_title);
                        videoListDataModel.setVideo_published_date(video_published_date);
                        videoListDataModel.setVideo_duration(video_duration);
                        videoListDataModel.setVideo_thumbnail(video_thumbnail);
                        videoListDataModel.setVideo_status(video_status);
                        videoListDataModel.setIs_bookmarked(is_bookmarked);
                        videoListDataModel.setVideo_live_status(video_live_status);
                        // The key is the video id from the row, so callers can look up a video's
                        // bookmark state directly by id.
                        videoListDataModelList.put(videoListDataModel.getVideo_id(),videoListDataModel);

                    }
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
            catch (Exception ex)
            {

            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        catch (Exception ex)
        {

        }

        return videoListDataModelList;
    }
    /**
     * Returns the public videos of one playlist, newest first, keyed by video_id in that order. A
     * null or blank playlist id returns an empty map without touching the database. A positive
     * limit caps the rows; zero or a negative value returns all matching rows.
     */
    public static LinkedHashMap<String, VideoListDataModel> getVideoDataMap(String playList_id,int limit)
    {
        String sql = null;
        Cursor cursor = null;
        LinkedHashMap<String, VideoListDataModel>  videoListDataModelList = new LinkedHashMap<>();
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext());
            if(playList_id!=null)
            {
                if(playList_id.trim().length()>0)
                {
                    if(limit>0)
                    {
                        // SQLite reads limit 0,N as offset 0 and count N, so limit 5 yields the
                        // five most recent public videos of the playlist.
                        sql = "SELECT * FROM yt_video_data where video_status='public' and playlist_id=? ORDER BY published_time_in_long DESC limit 0,"+limit;
                    }
                    else
                    {
                        // Only rows whose video_status is exactly the text public are returned;
                        // rows stored with an empty status because the source had none are left
                        // out.
                        sql = "SELECT * FROM yt_video_data where video_status='public' and playlist_id=? ORDER BY published_time_in_long DESC";
                    }
                    try
                    {
                        // The playlist id is bound to the ? placeholder, so it is not
                        // quote-doubled here even though insertVideoData doubles quotes in the
                        // stored value.
                        cursor = db.rawQuery(sql, new String[]{playList_id});
                        if ((cursor != null) && (cursor.getCount() > 0))
                        {
                            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                            {
                                VideoListDataModel videoListDataModel = new VideoListDataModel();
                                int id=cursor.getInt(cursor.getColumnIndex("id"));
                                String video_id=cursor.getString(cursor.getColumnIndex("video_id"));
                                String playlist_id=cursor.getString(cursor.getColumnIndex("playlist_id"));
                                String video_title=cursor.getString(cursor.getColumnIndex("video_title"));
                                String video_published_date=cursor.getString(cursor.getColumnIndex("video_published_date"));
                                String video_duration=cursor.getString(cursor.getColumnIndex("video_duration"));
                                String video_thumbnail=cursor.getString(cursor.getColumnIndex("video_thumbnail"));
                                String video_status=cursor.getString(cursor.getColumnIndex("video_status"));
                                String video_live_status=cursor.getString(cursor.getColumnIndex("video_live_status"));
                                int is_bookmarked=cursor.getInt(cursor.getColumnIndex("is_bookmarked"));
                                videoListDataModel.setId(id);
                                videoListDataModel.setVideo_id(video_id);
                                videoListDataModel.setPlaylist_id(playlist_id);
                                videoListDataModel.setVideo_title(video_title);
                                videoListDataModel.setVideo_published_date(video_published_date);
                                videoListDataModel.setVideo_duration(video_duration);
                                videoListDataModel.setVideo_thumbnail(video_thumbnail);
                                videoListDataModel.setVideo_status(video_status);
                                videoListDataModel.setIs_bookmarked(is_bookmarked);
                                videoListDataModel.setVideo_live_status(video_live_status);
                                videoListDataModelList.put(videoListDataModel.getVideo_id(),videoListDataModel);

                            }
                            if (cursor != null)
                            {
                                cursor.close();
                            }
                        }
                    }
                    catch (Exception ex)
                    {

                    }
                    finally
                    {
                        if (cursor != null)
                        {
                            cursor.close();
                        }
                    }
                }

            }

        }
        catch (Exception ex)
        {

        }
        return videoListDataModelList;
    }
    /**
     * Sets the bookmark flag of every row whose video_id matches; if no row matches, nothing
     * changes and no error is raised. The int is written inside quotes, so 1 becomes '1' in the
     * SQL, while the video id is bound as an argument. getBookMarkedData lists only rows whose
     * flag equals 1.
     */
    public static void updateBookMarkStatus(int is_bookmarked,String video_id)
    {
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext());
            String sql = "UPDATE yt_video_data SET is_bookmarked='"+is_bookmarked+"'"+" where video_id=?";
            db.execSQL(sql, new Object[]{video_id});
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Builds and runs one INSERT for a single playlist item, storing playList_identifier as its
     * playlist_id. Every nullable field falls back to an empty string, and the publish time falls
     * back to 0 milliseconds when absent or unparsable. The bookmark column is not written here,
     * so a new row takes whatever default the table defines.
     */
    private static void insertVideoData(Context context, OtYouTubePlayListItem youtubeData,String playList_identifier)
    {
        String videoId="";
        if(youtubeData.getVideoId()!=null)
        {
            videoId=youtubeData.getVideoId();
        }
        String video_published_date="";

        long timeInMilliseconds=0;

        if(youtubeData.getVideoPublishedAt()!=null)
        {
            // String.valueOf stores the publish value as text even if the getter returns a
            // non-string object.
            video_published_date=String.valueOf(youtubeData.getVideoPublishedAt());
            // The pattern expects milliseconds and a literal trailing Z, so a timestamp without
            // the fractional part fails to parse and leaves timeInMilliseconds at 0.
            SimpleDateFormat dateFormatForDB = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    context.getResources().getConfiguration().locale);
            // Because Z is quoted in the pattern it is matched as text, not read as a zone;
            // setting UTC here makes the parsed instant independent of the device time zone.
            dateFormatForDB.setTimeZone(TimeZone.getTimeZone("UTC"));

            try
            {
                Date textDate = dateFormatForDB.parse(video_published_date.trim());
                // These epoch milliseconds feed published_time_in_long, the column both video
                // readers sort on in descending order.
                timeInMilliseconds = textDate.getTime();
            }
            catch (ParseException e) {

            }
        }

        String video_title="";
        if(youtubeData.getTitle()!=null)
        {
            video_title=youtubeData.getTitle();
        }

        String video_thumbnail="";
        if(youtubeData.getThumbnails()!=null)
        {
            video_thumbnail=youtubeData.getThumbnails();
        }

        String video_status="";
        if(youtubeData.getStatus()!=null)
        {
            video_status=youtubeData.getStatus();
        }

        String video_duration="";
        if(youtubeData.getDuration()!=null)
        {
            video_duration=youtubeData.getDuration();
        }

        String video_live_stsus="";
        if(youtubeData.getLiveBroadcastContent()!=null)
        {
            video_live_stsus=youtubeData.getLiveBroadcastContent();
        }
        // playList_identifier must be non-null, since contains would throw here; that exception
        // escapes this method and is caught by the per-item handler in insertOrUpdateVideoData.
        if(playList_identifier.contains("'"))
        {
            playList_identifier=playList_identifier.replaceAll("'","''");
        }
        if(videoId.contains("'"))
        {
            videoId=videoId.replaceAll("'","''");
        }
        if(video_title.contains("'"))
        {
            video_title=video_title.replaceAll("'","''");
        }
        if(video_published_date.contains("'"))
        {
            video_published_date=video_published_date.replaceAll("'","''");
        }
        if(video_thumbnail.contains("'"))
        {
            video_thumbnail=video_thumbnail.replaceAll("'","''");
        }
        if(video_status.contains("'"))
        {
            video_status=video_status.replaceAll("'","''");
        }
        if(video_duration.contains("'"))
        {
            video_duration=video_duration.replaceAll("'","''");
        }
        if(video_duration.contains("'"))
        {
            video_duration=video_duration.replaceAll("'","''");
        }
        if(video_live_stsus.contains("'"))
        {
            video_live_stsus=video_live_stsus.replaceAll("'","''");
        }

        // Every value, including the numeric time, is written as a quoted literal, which is why
        // the quote doubling above has to run first.
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext());
            String sql = "INSERT INTO yt_video_data (video_id,playlist_id,video_title,video_published_date,video_duration,video_thumbnail,video_status,video_live_status,published_time_in_long)" +
                    " VALUES('"+videoId+"','"+playList_identifier+"','"+video_title+"','"+video_published_date+"','"+
                    video_duration+"','"+video_thumbnail+"','"+video_status+"','"+video_live_stsus+"','"+timeInMilliseconds+"')";
            db.execSQL(sql);
        }
        catch (Exception e)
        {
            // Unlike the other write paths in this class, a failed insert is passed to
            // DebugHandler.LogException rather than dropped without a trace.
            DebugHandler.LogException(e);
        }
    }

    /**
     * Prepares the values exactly as insertVideoData does, then overwrites every column of the
     * matching row except id and is_bookmarked. Because of this, refreshing a playlist keeps a
     * user's bookmark, while moving the video to another playlist rewrites its playlist_id. Errors
     * from the UPDATE are caught and ignored.
     */
    private static void updateVideoData(Context context, OtYouTubePlayListItem youtubeData,String playList_identifier)
    {
        String videoId="";
        if(youtubeData.getVideoId()!=null)
        {
            videoId=youtubeData.getVideoId();
        }
        String video_published_date="";

        // As on insert, a missing or unparsable publish time leaves 0, which moves the updated
        // video to the end of the newest-first lists.
        long timeInMilliseconds=0;
        if(youtubeData.getVideoPublishedAt()!=null)
        {
            video_published_date=String.valueOf(youtubeData.getVideoPublishedAt());
            SimpleDateFormat dateFormatForDB = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    context.getResources().getConfiguration().locale);
            dateFormatForDB.setTimeZone(TimeZone.getTimeZone("UTC"));

            try
            {
                Date textDate = dateFormatForDB.parse(video_published_date.trim());
                timeInMilliseconds = textDate.getTime();
            }
            catch (ParseException e) {

            }
        }

        String video_title="";
        if(youtubeData.getTitle()!=null)
        {
            video_title=youtubeData.getTitle();
        }
        String video_thumbnail="";
        if(youtubeData.getThumbnails()!=null)
        {
            video_thumbnail=youtubeData.getThumbnails();
        }

        String video_status="";
        if(youtubeData.getStatus()!=null)
        {
            if(youtubeData.getStatus()!=null)
            {
                video_status=youtubeData.getStatus();
            }
        }

        String video_duration="";
        if(youtubeData.getDuration()!=null)
        {
            if(youtubeData.getDuration()!=null)
            {
                video_duration=youtubeData.getDuration();
            }
        }

        String video_live_stsus="";
        if(youtubeData.getLiveBroadcastContent()!=null)
        {
            video_live_stsus=youtubeData.getLiveBroadcastContent();
        }
        // A null playList_identifier throws here, outside the try, and is caught by
        // insertOrUpdateVideoData.
        if(playList_identifier.contains("'"))
        {
            playList_identifier=playList_identifier.replaceAll("'","''");
        }
        if(videoId.contains("'"))
        {
            videoId=videoId.replaceAll("'","''");
        }
        if(video_title.contains("'"))
        {
            video_title=video_title.replaceAll("'","''");
        }
        if(video_published_date.contains("'"))
        {
            video_published_date=video_published_date.replaceAll("'","''");
        }
        if(video_thumbnail.contains("'"))
        {
            video_thumbnail=video_thumbnail.replaceAll("'","''");
        }
        if(video_status.contains("'"))
        {
            video_status=video_status.replaceAll("'","''");
        }
        if(video_duration.contains("'"))
        {
            video_duration=video_duration.replaceAll("'","''");
        }
        if(video_live_stsus.contains("'"))
        {
            video_live_stsus=video_live_stsus.replaceAll("'","''");
        }

        try
        {
            SQLiteDatabase db = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext());
            // The WHERE clause reuses the quote-doubled videoId, so it matches the same stored
            // text that the insert wrote for that id.
            String sql = "UPDATE yt_video_data SET video_id='"+videoId+"',playlist_id='"+playList_identifier+"',video_title='"+
                    video_title+"',video_published_date='"+video_published_date+"',video_duration='"+video_duration+"',video_thumbnail='"+
                    video_thumbnail+"',video_status='"+video_status+"',video_live_status='"+video_live_stsus+"',published_time_in_long='"+timeInMilliseconds
            + "'" + " where video_id = " + "'"+videoId+"' ";
            db.execSQL(sql);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Removes every playlist row while leaving all cached videos and their bookmark flags in
     * yt_video_data. There is no try block here, so a database error reaches the caller.
     */
    public static void deletePlaylistData()
    {
        SQLiteDatabase db = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext());
        String sql = "DELETE FROM yt_playlist_data";
        db.execSQL(sql);
    }
}
