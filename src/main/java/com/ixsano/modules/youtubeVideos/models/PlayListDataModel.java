/*
 * Flat record of one playlist row with snake_case public fields: a numeric id plus exam, language
 * and playlist text. The fields are public and also have plain getters and setters, so direct
 * writes and setter calls change the same state.
 */
package com.ixsano.modules.youtubeVideos.models;

public class PlayListDataModel {
    /**
     * The only int field; it defaults to 0 until set.
     */
    public int id;
    /**
     * exam_id and lang_id are held as text, not numbers, so comparing them with numeric IDs needs
     * a conversion by the caller.
     */
    public String exam_id;
    public String lang_id;
    public String playlist_id;
    public String playlist_thumbnail;
    public String playlist_name;
    public String playlist_description;

    public String getExam_id() {
        return exam_id;
    }

    public int getId() {
        return id;
    }

    public String getLang_id() {
        return lang_id;
    }

    public String getPlaylist_description() {
        return playlist_description;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }

    public String getPlaylist_thumbnail() {
        return playlist_thumbnail;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLang_id(String lang_id) {
        this.lang_id = lang_id;
    }

    public void setPlaylist_description(String playlist_description) {
        this.playlist_description = playlist_description;
    }

    public void setPlaylist_id(String playlist_id) {
        this.playlist_id = playlist_id;
    }

    public void setPlaylist_name(String playlist_name) {
        this.playlist_name = playlist_name;
    }

    public void setPlaylist_thumbnail(String playlist_thumbnail) {
        this.playlist_thumbnail = playlist_thumbnail;
    }
}
