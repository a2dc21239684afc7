/*
 * Holds one favourite-question result that Room fills from columns named base_q_id, lang_id, q_id,
 * is_read, is_favourite and date_modified. A query must return columns with these names for the
 * fields to be populated.
 */
package com.ixsano.modules.practiceV2.m.model;

import androidx.room.ColumnInfo;

public class PracticeFavQueModel {

    @ColumnInfo(name = "base_q_id")
    private int base_q_id;
    @ColumnInfo(name = "lang_id")
    private int lang_id;
    @ColumnInfo(name = "q_id")
    private int q_id;
    /**
     * The flags are plain ints, and nothing in this class limits them to 0 or 1.
     */
    @ColumnInfo(name = "is_read")
    private int is_read;
    @ColumnInfo(name = "is_favourite")
    private int is_favourite;
    /**
     * Kept as the stored string; this class does no date parsing or comparison.
     */
    @ColumnInfo(name = "date_modified")
    private String date_modified;

    public int getBase_q_id() {
        return base_q_id;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public int getIs_favourite() {
        return is_favourite;
    }

    public int getIs_read() {
        return is_read;
    }

    public int getLang_id() {
        return lang_id;
    }

    public int getQ_id() {
        return q_id;
    }

    public void setBase_q_id( int base_q_id ) {
        this.base_q_id = base_q_id;
    }

    public void setDate_modified( String date_modified ) {
        this.date_modified = date_modified;
    }

    public void setIs_favourite( int is_favourite ) {
        this.is_favourite = is_favourite;
    }

    public void setIs_read( int is_read ) {
        this.is_read = is_read;
    }

    public void setLang_id( int lang_id ) {
        this.lang_id = lang_id;
    }

    public void setQ_id( int q_id ) {
        this.q_id = q_id;
    }
}
