/*
 * Room entity tracking a chapter id, a download status code and a version for each packet id;
 * packet_id is the sole primary key, so each packet has at most one row.
 */
package com.ixsano.modules.practiceV2.m.PracticeEntities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "practice_packet_zip_info")
public class PracticePacketZipInfoEntity {

    /**
     * The parameter names match the fields, so Room can use this constructor when reading; status
     * and version values pass through unchecked.
     */
    public PracticePacketZipInfoEntity(@NonNull int packetId,@NonNull int chapter_id,@NonNull int download_status,int version)
    {
        this.packetId = packetId;
        this.chapter_id = chapter_id;
        this.download_status = download_status;
        this.version = version;
    }

    @ColumnInfo(name="packet_id")
    @PrimaryKey
    private int packetId;

    @ColumnInfo(name="chapter_id")
    private int chapter_id;

    @ColumnInfo(name="download_status")
    private int download_status;

    @ColumnInfo(name="version")
    private int version;

    public int getChapter_id() {
        return chapter_id;
    }

    public int getDownload_status() {
        return download_status;
    }

    public int getPacketId() {
        return packetId;
    }

    public int getVersion() {
        return version;
    }

}
