/*
 * Room queries over the practice tables. They pick packets for an exam and language, optionally
 * narrowed by chapter and section through the tagging table, and count read or total questions per
 * packet. A packet appears only if it has at least one tagging row and one exam link, and DISTINCT
 * collapses the duplicate rows those joins create. Methods that return LiveData rerun when their
 * tables change; the List methods block the caller.
 */
package com.ixsano.modules.practiceV2.m.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketInfoEntity;

import java.util.List;

@Dao
public interface PracticeDatabaseDao {

    /**
     * The join to practice_tagging_info adds no filter here, but it still drops packets that have
     * no tagging row.
     */
    @Query("SELECT DISTINCT pi.*  from packet_info as pi INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pi.packet_id=pei.packet_id where pei.exam_id LIKE:examId and pi.lang_id LIKE:langId")
    List <PacketInfoEntity> getPacketList(int examId, int langId);

    @Query("SELECT DISTINCT pi.*  from packet_info as pi INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pi.packet_id=pei.packet_id where pei.exam_id LIKE:examId and pi.lang_id LIKE:langId")
    LiveData<List <PacketInfoEntity>> getPacketListLiveData(int examId, int langId);

    @Query("SELECT DISTINCT pi.* from packet_info as pi  INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pi.packet_id=pei.packet_id where pei.exam_id LIKE:examId and pti.chapter_id LIKE:chapter_id and pti.section_id LIKE:sectionId and pi.lang_id LIKE:langId")
    LiveData<List <PacketInfoEntity>> getPacketList(final int examId, final int chapter_id, final int sectionId, int langId);

    /**
     * Uses the same filters as the four-argument getPacketList, but blocks and takes chapterId
     * first. Swapping the first two ints still compiles and queries with the ids reversed.
     */
    @Query("SELECT DISTINCT pi.* from packet_info as pi INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pi.packet_id=pei.packet_id where pti.chapter_id LIKE:chapterId and pei.exam_id LIKE:examId and pti.section_id LIKE:sectionId and pi.lang_id LIKE:langId")
    List<PacketInfoEntity> getPacketListByChapterId(int chapterId, int examId, int sectionId, int langId);

    @Query("SELECT DISTINCT pi.*  from packet_info as pi INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pi.packet_id=pei.packet_id where pei.exam_id LIKE:examId and pti.section_id LIKE:sectionId and pi.lang_id LIKE:langId")
    LiveData<List <PacketInfoEntity>> getPacketList(final int examId, final int sectionId, int langId);

    /**
     * DISTINCT applies to the single count value, not to questions. A question joined to several
     * user-data rows with is_read=1 is counted once per row.
     */
    @Query("SELECT DISTINCT count(pqud.is_read) from practice_questions_info as pqi INNER JOIN practice_question_user_data as pqud ON pqi.base_q_id=pqud.base_q_id where pqi.lang_id LIKE:langId and pqi.packet_id LIKE:packetId and pqud.is_read=1")
    LiveData<Integer> getCountOfReadQuestionByPacketId(@NonNull int langId, @NonNull int packetId);

    /**
     * The count is taken over distinct question ids. A question counts once, however many tagging
     * rows and exam rows of its packet pass the filters.
     */
    @Query("SELECT count(DISTINCT pqi.base_q_id) from practice_questions_info as pqi  INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id where pqi.packet_id LIKE:packetId and pti.section_id LIKE:sectionId and pei.exam_id LIKE:examId and pqi.lang_id LIKE:langId")
    LiveData<Integer> getTotalQueCountFromZip(int packetId, int sectionId, int examId, int langId);
}
