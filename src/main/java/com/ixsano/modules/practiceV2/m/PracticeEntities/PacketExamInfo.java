/*
 * Room entity linking an exam id to a packet id; the pair is the composite primary key, so each
 * exam-packet pair is stored once while either id may repeat across rows.
 */
package com.ixsano.modules.practiceV2.m.PracticeEntities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "packet_exam_info", primaryKeys = {"exam_id","packet_id"})
public class PacketExamInfo {
    @ColumnInfo(name = "exam_id")
    private int examId;

    @ColumnInfo(name = "packet_id")
    private int packetId;

    public PacketExamInfo(@NonNull int examId,@NonNull int packetId)
    {
        this.examId = examId;
        this.packetId = packetId;
    }

    public int getExamId() {
        return examId;
    }

    public int getPacketId() {
        return packetId;
    }
}
