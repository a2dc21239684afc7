/*
 * Reads and writes one customer's progress on each question (favourite, read and correct flags
 * with their dates) and derives counts and id lists from it by joining practice_question_user_data
 * to the question, packet, tagging and exam tables. Favourite toggles stamp date_modified, and
 * getFavQueDataForExport pages through favourites by that column in batches of 100. Old favourites
 * and daily attempt records are kept in their own tables, written and read here too. Room re-runs
 * queries that return LiveData when the tables they read change; methods that return plain values
 * run on the caller's thread. Id filters use LIKE against int arguments, which match the same text
 * as an equality test because the arguments hold no wildcard characters.
 */
package com.ixsano.modules.practiceV2.m.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeAttemptSevenDay;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeOldFavQueEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionUserDetailEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionsInfo;
import com.ixsano.modules.practiceV2.m.model.FavQuestionWithSectionModel;
import com.ixsano.modules.practiceV2.m.model.PracticeFavQueModel;

import java.util.List;

@Dao
public interface PracticeQuestionUserDetailDao {
    /**
     * Returns every user-data row for the customer, across all languages; DISTINCT drops only rows
     * that are identical in every column.
     */
    @Query("SELECT DISTINCT * from practice_question_user_data where customer_id LIKE:customerId")
    List<PracticeQuestionUserDetailEntity> getQuestionsByUserId(int customerId);

    /**
     * Counts rows with a non-null base_q_id, not distinct questions, so a question stored once for
     * each of two languages counts twice.
     */
    @Query("SELECT DISTINCT count(base_q_id) from practice_question_user_data where customer_id LIKE:customerId")
    int getQuestionCountForCustomer(int customerId);

    /**
     * Counts joined rows, so a favourite whose base_q_id matches two question rows in the language
     * adds two; the language is taken from practice_questions_info, not from the user-data row.
     */
    @Query("SELECT DISTINCT count(pqud.is_favourite) from practice_question_user_data as pqud  INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id where pqud.is_favourite=1 and pqud.customer_id LIKE:customerId and pqi.lang_id LIKE:languageMediumType")
    int getCountOfFavQuestion(int customerId, int languageMediumType);

    /**
     * Runs the same query as getCountOfFavQuestion and returns a plain int computed once per call.
     */
    @Query("SELECT DISTINCT count(pqud.is_favourite) from practice_question_user_data as pqud INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id where pqud.is_favourite=1 and pqud.customer_id LIKE:customerId and pqi.lang_id LIKE:languageMediumType")
    int getCountOfFavQuestionLive(int customerId, int languageMediumType);

    /**
     * Counts only read questions that are also favourites; a read question that is not a favourite
     * is left out.
     */
    @Query("SELECT DISTINCT count(pqud.is_read) from practice_question_user_data as pqud INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id where pqud.is_read=1 and pqud.is_favourite=1 and pqud.customer_id LIKE:customerId and pqi.lang_id LIKE:languageMediumType")
    int getCountOfReadQuestion(int customerId, int languageMediumType);

    /**
     * Runs the same query as getCountOfReadQuestion and returns a plain int computed once per
     * call.
     */
    @Query("SELECT DISTINCT count(pqud.is_read) from practice_question_user_data as pqud INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id where pqud.is_read=1 and pqud.is_favourite=1 and pqud.customer_id LIKE:customerId and pqi.lang_id LIKE:languageMediumType")
    int getCountOfReadQuestionLive(int customerId, int languageMediumType);

    /**
     * Each favourite question is counted once, even when its packet has several tagging rows for
     * the section.
     */
    @Query("SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_questions_info as pqi  INNER JOIN practice_question_user_data as pqud ON pqi.base_q_id=pqud.base_q_id  INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id where pqud.is_favourite=1 and pqud.customer_id LIKE:customerId and pqi.lang_id LIKE:langId and pti.section_id LIKE:sectionId")
    int getFavQueCountBySectionId(int sectionId, int langId, int customerId);

    /**
     * Unlike getFavQueCountBySectionId, this counts joined rows across all sections, so a
     * favourite whose packet has three tagging rows adds three and the result can exceed the
     * number of favourite questions.
     */
    @Query("SELECT DISTINCT count(pqud.is_favourite) from practice_question_user_data as pqud  INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id  where pqud.is_favourite=1 and pqud.customer_id LIKE:customerId and pqi.lang_id LIKE:langId")
    int getFavQueWithSection(int customerId, int langId);

    /**
     * Returns the question only when the customer has it as a favourite and its packet has at
     * least one tagging row; Room returns null when no row matches and the first row when several
     * do.
     */
    @Query("SELECT DISTINCT pqi.* from practice_questions_info as pqi  INNER JOIN practice_question_user_data as pqud ON pqud.base_q_id=pqi.base_q_id INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id where pqud.customer_id LIKE:customerId and pqi.base_q_id LIKE:baseQId and pqud.is_favourite=1 and pqi.lang_id LIKE:languageMediumType order by pqi.base_q_id ASC ")
    PracticeQuestionsInfo getFavQuestionById(int baseQId, int customerId, int languageMediumType);

    /**
     * Works like getFavQuestionById, but the packet must also be tagged with sectionId.
     */
    @Query("SELECT DISTINCT pqi.* from practice_questions_info as pqi  INNER JOIN practice_question_user_data as pqud ON pqud.base_q_id=pqi.base_q_id INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id where pqud.customer_id LIKE:customerId and pqi.base_q_id LIKE:baseQId and pqud.is_favourite=1 and pti.section_id LIKE:sectionId and pqi.lang_id LIKE:languageMediumType order by pqi.base_q_id ASC ")
    PracticeQuestionsInfo getFavQuestionByIdSection(int baseQId, int customerId, int languageMediumType, int sectionId);

    /**
     * Reads practice_old_fav_question, which is kept apart from practice_question_user_data and
     * filled by insertOldFavQuestion.
     */
    @Query("SELECT DISTINCT base_q_id from practice_old_fav_question where customer_id LIKE:customerId and lang_id LIKE:languageMediumType")
    List<Integer> getOldFavQueIdList(int customerId, int languageMediumType);

    /**
     * Observers get a new count whenever Room sees practice_old_fav_question change, including
     * after insertOldFavQuestion.
     */
    @Query("SELECT DISTINCT count(base_q_id) from practice_old_fav_question where customer_id LIKE:customerId and lang_id LIKE:languageMediumType")
    LiveData<Integer> getCountOfOldFavQuestion(int customerId, int languageMediumType);

    /**
     * Counts distinct read questions in a section for an exam; the language must match on the
     * user-data row, the question row and the packet row. Parameters run section, language, exam,
     * customer, in a different order from the other overload.
     */
    @Query("SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.is_read=1 and pti.section_id LIKE:sectionId and pei.exam_id LIKE:examId  and pqud.lang_id LIKE:langId and pqud.customer_id LIKE:customerId and pqi.lang_id LIKE:langId and pi.lang_id LIKE:langId")
    LiveData<Integer> getReadQuestionCount(int sectionId, int langId, int examId, int customerId);

    /**
     * Narrows the section count to one packet, with parameters in the order packet, customer,
     * language, exam, section; swapped ints still compile, so check the order at each call.
     */
    @Query("SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.is_read=1 and pqi.packet_id LIKE:packetId and pqud.customer_id LIKE:customerId  and pti.section_id LIKE:sectionId and pei.exam_id LIKE:examId  and pqud.lang_id LIKE:langId and pqi.lang_id LIKE:langId and pi.lang_id LIKE:langId")
    LiveData<Integer> getReadQuestionCount(int packetId, int customerId, int langId, int examId, int sectionId);

    /**
     * Uses the same joins as the section read count but counts questions marked correct instead of
     * read.
     */
    @Query("SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.is_correct=1 and pqud.customer_id LIKE:customerId and pti.section_id LIKE:sectionId and pei.exam_id LIKE:examId and pqud.lang_id LIKE:langId and pqud.customer_id LIKE:customerId and pqi.lang_id LIKE:langId and pi.lang_id LIKE:langId")
    LiveData<Integer> getCorrectQueCount(int sectionId, int langId, int examId, int customerId);

    /**
     * Adds a chapter filter on the tagging row to the section read count; parameters run chapter,
     * exam, language, section, customer.
     */
    @Query("SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.is_read=1 and pqud.customer_id LIKE:customerId and pti.chapter_id LIKE:chapter_id and pti.section_id LIKE:sectionId and pei.exam_id LIKE:examId and pqud.lang_id LIKE:langId and pqi.lang_id LIKE:langId and pi.lang_id LIKE:langId")
    LiveData<Integer> getChapterReadQuestionCount(int chapter_id, int examId, int langId, int sectionId, int customerId);

    /**
     * Export batch: at most 100 favourites whose date_modified is strictly after lastExportDate,
     * in date_modified order. A row with date_modified equal to lastExportDate is not returned.
     * lastExportDate is a String here.
     */
    @Query("SELECT DISTINCT pqi.base_q_id,pqud.is_read,pqud.is_favourite,pqi.lang_id,pqud.date_modified,pqi.q_id from practice_questions_info as pqi INNER JOIN practice_question_user_data as pqud ON pqud.base_q_id=pqi.base_q_id where pqud.customer_id LIKE:customerId and pqud.is_favourite=1 and pqi.lang_id LIKE:languageMediumType and pqud.date_modified>:lastExportDate order by pqud.date_modified ASC, pqi.base_q_id ASC limit 0,100")
    List<PracticeFavQueModel> getFavQueDataForExport(String lastExportDate, int customerId, int languageMediumType);

    /**
     * A count query yields one row, so each emitted list holds a single element: the number of
     * distinct questions marked correct for the exam in that language.
     */
    @Query("SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud  INNER JOIN practice_questions_info as pqi ON pqi.base_q_id=pqud.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.customer_id LIKE:customerId and pqud.lang_id LIKE:langId and pqi.lang_id LIKE:langId  and pei.exam_id LIKE:examId and pqud.is_correct=1 and pi.lang_id LIKE:langId")
    LiveData<List<Integer>> getCorrectQuestionCountByExamIdLiveData(int langId, int examId, int customerId);

    /**
     * Same as the correct count above, with is_read=1 in place of is_correct=1.
     */
    @Query("SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud  INNER JOIN practice_questions_info as pqi ON pqi.base_q_id=pqud.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.customer_id LIKE:customerId and pqud.lang_id LIKE:langId and pqi.lang_id LIKE:langId  and pei.exam_id LIKE:examId and pqud.is_read=1 and pi.lang_id LIKE:langId")
    LiveData<List<Integer>> getReadQuestionCountByExamIdLiveData(int langId, int examId, int customerId);

    /**
     * Synchronous form of getCorrectQuestionCountByExamIdLiveData; the count is the list's first
     * element.
     */
    @Query("SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud  INNER JOIN practice_questions_info as pqi ON pqi.base_q_id=pqud.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.customer_id LIKE:customerId and pqud.lang_id LIKE:langId and pqi.lang_id LIKE:langId  and pei.exam_id LIKE:examId and pqud.is_correct=1 and pi.lang_id LIKE:langId")
    List<Integer> getCorrectQuestionCountByExamId(int langId, int examId, int customerId);

    /**
     * Synchronous form of getReadQuestionCountByExamIdLiveData; the count is the list's first
     * element.
     */
    @Query("SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud  INNER JOIN practice_questions_info as pqi ON pqi.base_q_id=pqud.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.customer_id LIKE:customerId and pqud.lang_id LIKE:langId and pqi.lang_id LIKE:langId  and pei.exam_id LIKE:examId and pqud.is_read=1 and pi.lang_id LIKE:langId")
    List<Integer> getReadQuestionCountByExamId(int langId, int examId, int customerId);

    /**
     * REPLACE removes any row that conflicts on a key before writing the new one, so inserting the
     * same old favourite twice leaves one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOldFavQuestion(PracticeOldFavQueEntity oldFavQuestion);

    /**
     * Changes only is_favourite and date_modified, which the export query filters on, so the
     * change is picked up by the next export. If no row matches, nothing is written.
     */
    @Query("UPDATE practice_question_user_data SET is_favourite = :favStatus ,date_modified=:dateTime WHERE base_q_id LIKE :baseQId and lang_id LIKE:langId and customer_id LIKE:customerId ")
    void updateFavStatusForUser(int baseQId, int langId, int customerId, int favStatus, String dateTime);

    /**
     * Sets is_read to 1 whatever correctStatus is, and stamps date_added rather than
     * date_modified, so marking an answer alone does not bring a row into the export window of
     * getFavQueDataForExport. If no row matches, nothing is written.
     */
    @Query("UPDATE practice_question_user_data SET is_correct = :correctStatus ,is_read=1 ,date_added=:dateTime WHERE base_q_id LIKE :baseQId and lang_id LIKE:langId and customer_id LIKE:customerId ")
    void updateMarkStatusForUser(int baseQId, int langId, int customerId, int correctStatus, String dateTime);

    /**
     * Writes to practice_attempt_seven_day, which getLastSevenEntry and
     * getLastSevenDayTableEntries read; REPLACE overwrites a conflicting row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertIntoAttemptDay(PracticeAttemptSevenDay attempt);

    /**
     * Matches by question and language only, with no customer filter; Room returns the first
     * matching row, or null if there is none.
     */
    @Query("SELECT DISTINCT * from practice_old_fav_question where base_q_id LIKE:baseQId and lang_id LIKE:currentLang")
    PracticeOldFavQueEntity getOldFavQueDetail(int baseQId, int currentLang);

    /**
     * Observed form of getOldFavQueDetail; it emits null while no row matches.
     */
    @Query("SELECT DISTINCT * from practice_old_fav_question where base_q_id LIKE:baseQId and lang_id LIKE:currentLang")
    LiveData<PracticeOldFavQueEntity> getOldFavQueDetailLiveData(int baseQId, int currentLang);

    /**
     * Returns at most the seven latest rows by date_added, in ascending date_added order.
     */
    @Query("SELECT * from (SELECT * from practice_attempt_seven_day where customer_id LIKE:customerId ORDER BY date_added DESC limit 0,7) ORDER BY date_added")
    LiveData<List<PracticeAttemptSevenDay>> getLastSevenEntry(int customerId);

    /**
     * Returns every attempt row for the customer, with no limit of seven and no ordering.
     */
    @Query("SELECT DISTINCT * from practice_attempt_seven_day where customer_id LIKE:customerId")
    List<PracticeAttemptSevenDay> getLastSevenDayTableEntries(int customerId);

    /**
     * REPLACE deletes a conflicting row and inserts this one, so earlier flags on that row survive
     * only if the entity carries them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PracticeQuestionUserDetailEntity entity);

    /**
     * Bulk form of insert; Room writes the list in one transaction, so a failure leaves none of
     * the rows written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllData(List<PracticeQuestionUserDetailEntity> detailList);

    /**
     * Bulk insert of attempt rows, following the same REPLACE rule as insertIntoAttemptDay.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllAttemptInfo(List<PracticeAttemptSevenDay> attemptList);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void upsert(PracticeQuestionUserDetailEntity entity);

    /**
     * Lists each distinct combination of section name, section id and user-row language that holds
     * at least one of the customer's favourites, sorted by section name descending.
     */
    @Query("SELECT DISTINCT pti.section_name,pti.section_id,pqud.lang_id from practice_question_user_data as pqud  INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id  INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id where pqud.is_favourite=1 and pqud.customer_id LIKE:customerId and pqi.lang_id LIKE:langId order by pti.section_name DESC")
    List<FavQuestionWithSectionModel> getSectionsForFavQues(int customerId, int langId);

    /**
     * Read favourites in one section, each question counted once as in getFavQueCountBySectionId.
     */
    @Query("SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_questions_info as pqi  INNER JOIN practice_question_user_data as pqud ON pqi.base_q_id=pqud.base_q_id  INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id where pqud.is_favourite=1 and pqud.is_read=1 and pqud.customer_id LIKE:customerId and pqi.lang_id LIKE:langId and pti.section_id LIKE:sectionId")
    int getReadFavQueCountBySectionId(int sectionId, int langId, int customerId);

    /**
     * Returns the ids of the customer's favourites in one section, ascending and each listed once;
     * getFavQuestionByIdSection applies the same filters to a single id.
     */
    @Query("SELECT DISTINCT pqi.base_q_id from practice_questions_info as pqi  INNER JOIN practice_question_user_data as pqud ON pqud.base_q_id=pqi.base_q_id INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id where pqud.customer_id LIKE:customerId and pqud.is_favourite=1 and pti.section_id LIKE:sectionId and pqi.lang_id LIKE:languageMediumType order by pqi.base_q_id ASC ")
    List<Integer> getFavQuestionsIdListSection(int customerId, int languageMediumType, int sectionId);

    /**
     * Same as the section list without the section filter, but still limited to questions whose
     * packet has a tagging row.
     */
    @Query("SELECT DISTINCT pqi.base_q_id from practice_questions_info as pqi  INNER JOIN practice_question_user_data as pqud ON pqud.base_q_id=pqi.base_q_id INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id where pqud.customer_id LIKE:customerId and pqud.is_favourite=1 and pqi.lang_id LIKE:languageMediumType order by pqi.base_q_id ASC ")
    List<Integer> getFavQuestionsIdList(int customerId, int languageMediumType);

    /**
     * SQLite reads LIMIT a,b as offset a and count b, so endLimit is a row count: startLimit 20
     * with endLimit 10 returns rows 21 to 30. Unlike the id lists, no packet or tagging join is
     * applied here.
     */
    @Query("SELECT DISTINCT * from practice_questions_info as pqi INNER JOIN practice_question_user_data as pqud ON pqud.base_q_id=pqi.base_q_id where pqud.customer_id LIKE:customerId and pqud.is_favourite=1 and pqi.lang_id LIKE:languageMediumType limit :startLimit,:endLimit")
    List<PracticeQuestionsInfo> getFavQuestions(int customerId, int languageMediumType, int startLimit, int endLimit);

}
