/*
 * Flat record of one video in a playlist, with snake_case fields and plain accessors that do no
 * checks. id, video_title and video_duration are public while the rest are private, so only those
 * three can be read or written without the accessors. is_bookmarked is an int rather than a
 * boolean, and the class gives no meaning to its values.
 */
package com.ixsano.modules.youtubeVideos.models;

public class VideoListDataModel {
    public int id;
    /**
     * Video and playlist IDs are stored as text, and nothing here checks them.
     */
    private String video_id;
    private String playlist_id;
    public String video_title;
    public String video_duration;
    private String video_thumbnail;
    private String video_live_status;
    /**
     * Publish date kept as raw text and never parsed here.
     */
    private String video_published_date;
    private String video_status;
    /**
     * Defaults to 0 when never set.
     */
    private int is_bookmarked;

    public int getId() {
        return id;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public int getIs_bookmarked() {
        return is_bookmarked;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_live_status() {
        return video_live_status;
    }

    public String getVideo_published_date() {
        return video_published_date;
    }

    public String getVideo_status() {
        return video_status;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_bookmarked(int is_bookmarked) {
        this.is_bookmarked = is_bookmarked;
    }

    public void setPlaylist_id(String playlist_id) {
        this.playlist_id = playlist_id;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_live_status(String video_live_status) {
        this.video_live_status = video_live_status;
    }

    public void setVideo_published_date(String video_published_date) {
        this.video_published_date = video_published_date;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public void setVideo_thumbnail(String video_thumbnail) {
        this.video_thumbnail = video_thumbnail;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

}
