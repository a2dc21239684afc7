/*
 * Declares the Room queries over practice_tagging_info: writes replace rows on conflict, and reads
 * list the sections and chapters of an exam in a language. Each read joins tagging rows to
 * packet_info on packet_id to filter by lang_id, and most also join packet_exam_info on packet_id
 * to filter by exam_id. DISTINCT collapses the repeated rows produced when many packets share a
 * section or chapter. Integer arguments are compared with LIKE without wildcards, so each acts as
 * an exact match.
 */
package com.ixsano.modules.practiceV2.m.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeTaggingInfo;
import com.ixsano.modules.practiceV2.m.model.PracticeChapterListModel;
import com.ixsano.modules.practiceV2.m.model.PracticeSectionByExamLangModel;
import com.ixsano.modules.practiceV2.m.model.PracticeSectionPacketListModel;

import java.util.List;

@Dao
public interface PracticeTaggingInfoDao {
    /**
     * A row that conflicts with an existing key replaces it rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PracticeTaggingInfo practiceTaggingInfo);

    /**
     * Every item is written with the same replace rule as single inserts.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllOrders(List<PracticeTaggingInfo> allOrders);

    @Query("SELECT DISTINCT pti.section_id,pti.section_name from practice_tagging_info as pti  INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id where pei.exam_id LIKE:examId and pi.lang_id LIKE:langId order by pti.section_name")
    LiveData<List<PracticeSectionByExamLangModel>> getAllSectionLiveData(int examId, int langId);

    /**
     * Unlike the LiveData variant, this keeps only rows with practice_mode 1 and orders by
     * sort_order rather than by name.
     */
    @Query("SELECT DISTINCT pti.section_id,pti.section_name from practice_tagging_info as pti  INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id where pei.exam_id LIKE:examId and pi.lang_id LIKE:langId and pti.practice_mode=1 order by pti.sort_order ASC")
    List<PracticeSectionByExamLangModel> getAllSection(int examId, int langId);

    /**
     * Filters by section as well as by exam and language; chapters are ordered by name.
     */
    @Query("SELECT DISTINCT pti.chapter_name,pti.chapter_id  from practice_tagging_info as pti INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id where pei.exam_id LIKE:examId and pti.section_id LIKE:sectionId and pi.lang_id LIKE:langId order by pti.chapter_name")
    List<PracticeChapterListModel> getChaptersBySectionId(int sectionId, int examId, int langId);

    /**
     * Because question_count is selected, DISTINCT keeps one row for each distinct count, so a
     * section whose packets differ in count appears more than once.
     */
    @Query("SELECT DISTINCT pti.section_id,pti.section_name,pi.question_count from practice_tagging_info as pti  INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id where pei.exam_id LIKE:examId and pi.lang_id LIKE:langId order by pti.section_name")
    LiveData<List<PracticeSectionPacketListModel>> getAllSectionPacket(int examId, int langId);

    /**
     * Uses no exam join; when several names match, Room returns the first row's value, and null
     * when none match.
     */
    @Query("SELECT DISTINCT pti.section_name from practice_tagging_info as pti  INNER JOIN packet_info as pi ON  pti.packet_id=pi.packet_id  where pti.section_id LIKE:sectionId and pi.lang_id LIKE:languageMediumType")
    String getSectionName(int sectionId, int languageMediumType);
}
