/*
 * Room entity describing one packet per packet_id: its name, download URL, version, order,
 * question count and language id. All of these are set once through the constructor and read back
 * through getters, which Room uses to read rows.
 */
package com.ixsano.modules.practiceV2.m.PracticeEntities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "packet_info")
public class PacketInfoEntity {

    @ColumnInfo(name="packet_id")
    @PrimaryKey
    private int packetId;

    @ColumnInfo(name="packet_name")
    private String packetName;

    @ColumnInfo(name = "download_url")
    private String downloadUrl;

    @ColumnInfo(name="version")
    private int version;

    /**
     * order is a reserved word in SQLite; Room quotes the names it generates itself, but any
     * hand-written query that uses this column must quote it too.
     */
    @ColumnInfo(name="order")
    private int order;

    @ColumnInfo(name = "question_count")
    private int question_count;

    @ColumnInfo(name = "lang_id")
    private int langId;

    /**
     * The parameter names match the field names, which lets Room build rows through this
     * constructor, since the class has no setters.
     */
    public PacketInfoEntity(@NonNull int packetId,@NonNull String packetName,
                     @NonNull String downloadUrl, @NonNull int version, @NonNull int order, @NonNull int question_count, @NonNull int langId)
    {
        this.packetId = packetId;
        this.packetName = packetName;
        this.downloadUrl = downloadUrl;
        this.version = version;
        this.order = order;
        this.question_count = question_count;
        this.langId = langId;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getLangId() {
        return langId;
    }

    public int getOrder() {
        return order;
    }

    public int getPacketId() {
        return packetId;
    }

    public String getPacketName() {
        return packetName;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public int getVersion() {
        return version;
    }
}
