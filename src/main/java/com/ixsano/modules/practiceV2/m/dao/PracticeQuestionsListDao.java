/*
 * Looks up question rows, in several queries joined to the customer's user-data rows, and stores
 * questions and per-packet zip status. It also lists a packet's base question ids. A lookup that
 * joins user data finds a question only once a practice_question_user_data row exists for it.
 */
package com.ixsano.modules.practiceV2.m.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticePacketZipInfoEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionUserDetailEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionsInfo;

import java.util.List;

@Dao
public interface PracticeQuestionsListDao {

    /**
     * Filters by question and language only; with no customer filter, a user-data row of any
     * customer satisfies the join.
     */
    @Query("SELECT * from practice_questions_info as pqi INNER JOIN practice_question_user_data as pqud ON pqi.base_q_id=pqud.base_q_id where pqi.base_q_id LIKE:baseQId and pqi.lang_id LIKE:langId")
    LiveData<PracticeQuestionsInfo> getQuestionInfoByBaseQIdAndLangIdLiveData(int baseQId, int langId);

    @Query("SELECT DISTINCT pqi.* from practice_questions_info as pqi  INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_question_user_data as pqud ON pqi.base_q_id=pqud.base_q_id  where pqi.base_q_id LIKE:baseQId and pqi.lang_id LIKE:langId and pi.packet_id LIKE:packetId and pqud.customer_id LIKE:customerId")
    PracticeQuestionsInfo getQuestionInfoByBaseQIdAndLangId(int baseQId, int langId,int packetId,int customerId);

    /**
     * Returns the user-data row, not the question row, or null if the customer has none for that
     * question.
     */
    @Query("SELECT pqud.* from practice_questions_info as pqi  INNER JOIN practice_question_user_data as pqud ON pqi.base_q_id=pqud.base_q_id  where pqi.base_q_id LIKE:baseQId and pqi.lang_id LIKE:langId and pqud.customer_id LIKE:customerId")
    PracticeQuestionUserDetailEntity getQuestionInfoByBaseQIdAndLangI(int baseQId, int langId,int customerId);

    /**
     * Looks up by q_id alone, with no language or user-data filter.
     */
    @Query("SELECT * from practice_questions_info where q_id LIKE:qId")
    PracticeQuestionsInfo getQuestionInfoByQId(int qId);

    /**
     * Emits null until a status row exists for the packet, then each new value written by
     * insertPracticeZipStatus.
     */
    @Query("SELECT DISTINCT * from practice_packet_zip_info where packet_id LIKE:packetId")
    LiveData<PracticePacketZipInfoEntity> getPacketZipStatus(@NonNull int packetId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PracticeQuestionsInfo entity);

    /**
     * FAIL makes a constraint conflict abort with an exception instead of replacing rows; an
     * entity whose primary key is missing updates nothing.
     */
    @Update(onConflict = OnConflictStrategy.FAIL)
    void update(PracticeQuestionsInfo entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllOrders(List<PracticeQuestionsInfo> orderList);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPracticeZipStatus(PracticePacketZipInfoEntity zipStatus);

    /**
     * Returns the packet's base ids in ascending order, each once, but only for questions that
     * have a user-data row for the customer.
     */
    @Query("SELECT DISTINCT pqi.base_q_id from practice_questions_info as pqi INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_question_user_data as pqud ON pqi.base_q_id=pqud.base_q_id where pi.packet_id LIKE:packetId and pi.lang_id LIKE:langId and pqi.lang_id LIKE:langId and pqud.customer_id LIKE:customerId order by pqi.base_q_id")
    List<Integer> getListOfBaseQuesIds(@NonNull int packetId, @NonNull int langId, @NonNull int customerId);

}
