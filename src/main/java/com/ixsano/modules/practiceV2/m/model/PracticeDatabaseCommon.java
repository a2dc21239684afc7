/*
 * Turns downloaded practice data into Room rows. A metadata map becomes tagging, packet-exam and
 * packet rows. Question JSON becomes question rows plus zeroed per-user detail rows. Old
 * favourites and single attempts are inserted one at a time. Every write goes through the shared
 * PracticeRoomDatabase instance, reached either through the constructor's context or through the
 * app-wide context. Each method catches its own failures: the boolean methods return false, and
 * the void methods give the caller no signal.
 */
package com.ixsano.modules.practiceV2.m.model;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketExamInfo;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketInfoEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeOldFavQueEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionUserDetailEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionsInfo;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeTaggingInfo;
import com.ixsano.modules.practiceV2.m.utils.Helper;
import com.ixsano.presenter.LanguageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PracticeDatabaseCommon {
    /**
     * Passed to getDataBase by the metadata writers, the favourite insert and the question insert.
     * insertIntoUserAttempt and the two user-detail batch inserts use IxsaNoApp's custom app
     * context instead.
     */
    private Context mContext;
    private PracticeViewModel practiceViewModel;
    /**
     * Assigned only by insertPracticeQuestions, just before it writes; the other methods call
     * getDataBase at each use.
     */
    private PracticeRoomDatabase practiceRoomDatabase;

    public PracticeDatabaseCommon(Context mContext) {
        this.mContext = mContext;

    }
    /**
     * Builds one old-favourite row per fetched question, stamped with the current customer id from
     * PracticeTabCommon, and inserts the rows one by one. A null list inserts nothing.
     */
    public void insertAsFavQuestion(List<FetchedQuestionInfo> entities,int langId){
        try {
            if(entities!=null){
                for(FetchedQuestionInfo entity:entities){
                    PracticeOldFavQueEntity newFavEntity = new PracticeOldFavQueEntity(entity.getqId(),entity.getLangId(),
                            entity.getBaseQId(),
                            entity.getqText(),
                            entity.getqOption1(),
                            entity.getqOption2(),
                            entity.getqOption3(),
                            entity.getqOption4(),
                            entity.getqOption5(),
                            entity.getqNoOption(),
                            entity.getqCorrectOption(),
                            entity.getqExplanation(),
                            PracticeTabCommon.getCustomerId());
                    // Each insert has its own try block, so a failing row is skipped and the
                    // remaining questions are still inserted.
                    try {
                        PracticeRoomDatabase.getDataBase(mContext).practiceQuestionUserDetailDao().insertOldFavQuestion(newFavEntity);
                    } catch (Exception e) {

                    }
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Stores the metadata for every medium key in the response, not only the current language.
     * Media are written one after another, so an exception in a later medium returns false but
     * leaves earlier media stored. Medium keys, exam keys and each section's sort_order and
     * practice_mode must parse with Integer.parseInt. For example, "2" is accepted but "2.0"
     * throws here, unlike in insertMetaDataInTable.
     */
    public boolean insertDefaultMetaDataInTable(PracticeV2MetadataResponseData practiceV2MetadataResponseData){
        try{
            Map<String, Map<String, List<PracticeExam>>> mediumMap = practiceV2MetadataResponseData.getMapData();
            List<PacketExamInfo> packetExamInfoList;
            List<PacketInfoEntity> packetInfoEntityList;
            List<PracticeTaggingInfo> practiceTaggingInfoList;
            for ( Map.Entry<String, Map<String ,List<PracticeExam>>> medium : mediumMap.entrySet()) {
                 // The lists are recreated for each medium, so each batch insert holds only that
                 // medium's packets.
                 practiceTaggingInfoList = new ArrayList<>();
                 packetExamInfoList = new ArrayList<>();
                 packetInfoEntityList = new ArrayList<>();
                 int mediumId = Integer.parseInt(medium.getKey());
                for ( Map.Entry<String ,List<PracticeExam>> exam : medium.getValue().entrySet()) {
                    for(PracticeExam practiceExam : exam.getValue()){
                        for(PracticeSection practiceSection : practiceExam.getSection()){
                            for(PracticeTopic practiceTopic : practiceSection.getTopic()){
                                for(PracticeChapter practiceChapter : practiceTopic.getChapter()){
                                    for(PracticePacket practicePacket : practiceChapter.getPacket_list()){
                                        // The walk goes medium, exam key, exam, section, topic,
                                        // chapter, packet. Each packet yields one tagging row, one
                                        // packet-exam link and one packet row. A packet listed
                                        // under two chapters therefore yields two of each.
                                        practiceTaggingInfoList.add(new PracticeTaggingInfo(practiceTopic.getTopic_id(),practiceTopic.getName(),
                                                practiceSection.getSection_id(),practiceSection.getName(),practiceChapter.getChapter_id(),
                                                practiceChapter.getName(),practicePacket.getPacket_id(),practicePacket.getPacket_name(),
                                                Integer.parseInt(practiceSection.getSort_order()),Integer.parseInt(practiceSection.getPractice_mode())));
                                        // The exam id comes from the inner map key, not from
                                        // PracticeExam.getId().
                                        packetExamInfoList.add(new PacketExamInfo(Integer.parseInt(exam.getKey()),practicePacket.getPacket_id()));
                                        // Every packet row carries the medium id parsed from the
                                        // outer map key.
                                        packetInfoEntityList.add(new PacketInfoEntity(practicePacket.getPacket_id(),practicePacket.getPacket_name(),
                                                practicePacket.getUrl(),practicePacket.getVersion(),practicePacket.getPacket_order(),practicePacket.getTotal_question(),
                                                mediumId));
                                    }
                                }
                            }
                        }
                    }
                }
                // Tagging, packet-exam and packet tables are written in that order as separate
                // calls. A failure in a later call leaves the earlier tables written for this
                // medium.
                PracticeRoomDatabase.getDataBase(mContext).practiceTaggingInfo().insertAllOrders(practiceTaggingInfoList);
                PracticeRoomDatabase.getDataBase(mContext).packetExamInfoDao().insertAllOrders(packetExamInfoList);
                PracticeRoomDatabase.getDataBase(mContext).packetInfoEntityDao().insertAllOrders(packetInfoEntityList);

                // Expiry is stored per medium, and only after that medium's three inserts succeed.
                // A medium that threw is not given a new expiry.
                new Helper().setExpiryTimeOfMetaDataJson(practiceV2MetadataResponseData.getExpiry(),mediumId);
            }
            return true;
        }
        catch (Exception e){

        }
        return false;
    }
    /**
     * Tries a plain insert first. When that throws SQLiteConstraintException, it upserts the same
     * entity instead. Any other exception, including one from the upsert, is swallowed, so the
     * caller cannot tell whether the row was written.
     */
    public void insertIntoUserAttempt( PracticeQuestionUserDetailEntity entity ) {
        try {

            try {
                PracticeRoomDatabase.getDataBase(IxsaNoApp.getCustomAppContext()).practiceQuestionUserDetailDao().insert(entity);
            } catch (SQLiteConstraintException e) {
                PracticeRoomDatabase.getDataBase(IxsaNoApp.getCustomAppContext()).practiceQuestionUserDetailDao().upsert(entity);
            }

        } catch (Exception e) {

        }
    }
    /**
     * Stores metadata for one medium only: the id LanguageManager returns for the app context,
     * looked up as a string key. For example, medium 2 reads key "2". If the map has no entry for
     * that id, entrySet throws on null. The exception is caught, nothing is written, and false is
     * returned.
     */
    public boolean insertMetaDataInTable( PracticeV2MetadataResponseData practiceV2MetadataResponseData ){

        try{
            Map<String, List<PracticeExam>>mediumMpa= practiceV2MetadataResponseData.getMapData().get(String.valueOf(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())));
            int mediumId = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            List<PacketExamInfo> packetExamInfoList = new ArrayList<>();
            List<PacketInfoEntity> packetInfoEntityList = new ArrayList<>();
            List<PracticeTaggingInfo> practiceTaggingInfoList = new ArrayList<>();
            for ( Map.Entry<String ,List<PracticeExam>> exam : mediumMpa.entrySet()) {
                for(PracticeExam practiceExam : exam.getValue()){
                    for(PracticeSection practiceSection : practiceExam.getSection()){
                        for(PracticeTopic practiceTopic : practiceSection.getTopic()){
                            for(PracticeChapter practiceChapter : practiceTopic.getChapter()){
                                for(PracticePacket practicePacket : practiceChapter.getPacket_list()){
                                    int examId = practiceExam.getId();
                                    int sectionId = practiceExam.getId();
                                    int sortOrder = (int)new Double(practiceSection.getSort_order()).doubleValue();
                                    int examOrder = practiceExam.getId();
                                    int practiceMode = (int)new Double(practiceSection.getPractice_mode()).doubleValue();
                                    // Sort order and practice mode go through Double and an int
                                    // cast, so "3", "3.0" and "3.7" all become 3. A null or
                                    // non-numeric string throws and aborts the whole method before
                                    // any insert.
                                    practiceTaggingInfoList.add(new PracticeTaggingInfo(practiceTopic.getTopic_id(),practiceTopic.getName(),
                                            practiceSection.getSection_id(),practiceSection.getName(),practiceChapter.getChapter_id(),
                                            practiceChapter.getName(),practicePacket.getPacket_id(),practicePacket.getPacket_name(),
                                            (int)new Double(practiceSection.getSort_order()).doubleValue(),(int)new Double(practiceSection.getPractice_mode()).doubleValue()));
                                    // As in the all-media variant, the exam id is parsed from the
                                    // map key.
                                    packetExamInfoList.add(new PacketExamInfo(Integer.parseInt(exam.getKey()),practicePacket.getPacket_id()));
                                    packetInfoEntityList.add(new PacketInfoEntity(practicePacket.getPacket_id(),practicePacket.getPacket_name(),practicePacket.getUrl(),practicePacket.getVersion(),practicePacket.getPacket_order(),practicePacket.getTotal_question(),mediumId));
                                }
                            }
                        }
                    }
                }
            }
            // The three writes start only after the whole tree has been walked, so a parse failure
            // anywhere leaves all three tables untouched. A failure between two writes still
            // leaves the earlier table written.
            PracticeRoomDatabase.getDataBase(mContext).practiceTaggingInfo().insertAllOrders(practiceTaggingInfoList);
            PracticeRoomDatabase.getDataBase(mContext).packetExamInfoDao().insertAllOrders(packetExamInfoList);
            PracticeRoomDatabase.getDataBase(mContext).packetInfoEntityDao().insertAllOrders(packetInfoEntityList);
            // Expiry is stored without a medium id, unlike the per-medium call in
            // insertDefaultMetaDataInTable.
            new Helper().setExpiryTimeOfMetaDataJson(practiceV2MetadataResponseData.getExpiry());
            return true;
        }
        catch (Exception e){

        }
        return false;
    }
    /**
     * Returns false when the model is null or has no questions. Otherwise it stores every question
     * plus a zeroed user-detail row per question that has none yet. q_id, lang_id, base_q_id,
     * q_no_option, q_correct_option and q_status must parse as ints. One bad value aborts the batch
     * before any insert.
     */
    public boolean insertPracticeQuestions(QuestionJsonResponseModel questionJsonResponseModel ,int langId,int baseId,String packetName,String sectionName,int totalQuestion){
        try {
            if (questionJsonResponseModel!=null && questionJsonResponseModel.getQuestion()!=null && questionJsonResponseModel.getQuestion().size()>0){
                // The database is cached in the field for the lookups and the question insert. The
                // two user-detail inserts fetch it again through the app context.
                practiceRoomDatabase = PracticeRoomDatabase.getDataBase(mContext);
                // Holds the customer id; it is used for the stored-row keys and the greater-than-zero
                // check below.
                int customDate = PracticeTabCommon.getCustomerId();
                List<PracticeQuestionsInfo> practiceQuestionsInfoList = new ArrayList<>();
                List<PracticeQuestionUserDetailEntity> practiceQuestionUserDetailEntityList = new ArrayList<>();
                List<PracticeQuestionUserDetailEntity> practiceQuestionUserDetailEntityDefaultList = new ArrayList<>();
                // User rows already stored (a set downloaded again, e.g. as an update) keep their read,
                // correct and saved flags; only questions without a row get a zeroed one.
                Set<String> storedUserRows = new HashSet<>();
                // Loads the stored rows of the current customer and of customer -2 into one set.
                // For example, customer 57, base question 1203 and language 2 give the key
                // "57_1203_2".
                for (int customer : new int[]{customDate, -2}) {
                    for (PracticeQuestionUserDetailEntity row : practiceRoomDatabase.practiceQuestionUserDetailDao().getQuestionsByUserId(customer)) {
                        storedUserRows.add(customer + "_" + row.getBaseQId() + "_" + row.getLangId());
                    }
                }
                for (QuestionDetailModel questionDetailModel : questionJsonResponseModel.getQuestion()) {
                    int compositeText = 0;
                    int baseQuestionId = 0;
                    int directionName = 0;
                    int directionText = 0;
                    // The composite and direction ids are optional: a null or blank string leaves
                    // the value 0. A non-blank value that is not an integer throws and aborts the
                    // whole batch.
                    if (questionDetailModel.getComposite_id()!=null && !questionDetailModel.getComposite_id().trim().isEmpty()){
                        compositeText = Integer.valueOf(questionDetailModel.getComposite_id()).intValue();
                        
                    }
                    if (questionDetailModel.getBase_composite_id()!=null && !questionDetailModel.getBase_composite_id().trim().isEmpty()){
                        baseQuestionId = Integer.valueOf(questionDetailModel.getBase_composite_id()).intValue();

                    }
                    if (questionDetailModel.getDirection_id()!=null && !questionDetailModel.getDirection_id().trim().isEmpty()){
                        directionName = Integer.valueOf(questionDetailModel.getDirection_id()).intValue();

                    }
                    if (questionDetailModel.getBase_direction_id()!=null && !questionDetailModel.getBase_direction_id().trim().isEmpty()){
                        directionText = Integer.valueOf(questionDetailModel.getBase_direction_id()).intValue();

                    }
                    // Required numeric fields are parsed here. The caller's sectionName,
                    // packetName, baseId and langId are copied unchanged into every question row.
                    practiceQuestionsInfoList.add(new PracticeQuestionsInfo(Integer.valueOf(questionDetailModel.getQ_id()).intValue(), Integer.valueOf(questionDetailModel.getLang_id()).intValue(), Integer.valueOf(questionDetailModel.getBase_q_id()).intValue(),
                            questionDetailModel.getQ_text(), questionDetailModel.getQ_option_1(), questionDetailModel.getQ_option_2(),
                            questionDetailModel.getQ_option_3(), questionDetailModel.getQ_option_4(), questionDetailModel.getQ_option_5(),
                            Integer.valueOf(questionDetailModel.getQ_no_option()).intValue(), Integer.valueOf(questionDetailModel.getQ_correct_option()).intValue(), questionDetailModel.getQ_explanation(),
                            Integer.valueOf(questionDetailModel.getQ_status()).intValue(), questionDetailModel.getDate_added(), questionDetailModel.getDate_modified(),questionDetailModel.getComposite_text(),
                            compositeText,baseQuestionId,directionName,directionText,
                            questionDetailModel.getDirection_name(),questionDetailModel.getDirection_text(),questionDetailModel.getAnalytical_difficulty(),sectionName,packetName,questionDetailModel.getExam_str(),baseId, langId));
                    // Suffix shared by both lookups. Integer.valueOf normalises the text, so a
                    // base id of "012" forms the same key as a stored 12.
                    String userRowKey = "_" + Integer.valueOf(questionDetailModel.getBase_q_id()) + "_" + Integer.valueOf(questionDetailModel.getLang_id());
                    // The set holds only rows that were stored before this call. A question
                    // repeated within one response therefore adds a user row each time, and the
                    // outcome then depends on insertAllData.
                    if (!storedUserRows.contains(customDate + userRowKey)) {
                    practiceQuestionUserDetailEntityList.add(new PracticeQuestionUserDetailEntity(PracticeTabCommon.getCustomerId(), Integer.valueOf(questionDetailModel.getBase_q_id()).intValue(), Integer.valueOf(questionDetailModel.getLang_id()).intValue(),
                            Integer.valueOf(questionDetailModel.getQ_id()).intValue(), 0, 0, 0, questionDetailModel.getDate_added(), questionDetailModel.getDate_modified()));
                    }
                    // For a customer id above zero, a second zeroed row is also written under
                    // customer id -2, so each question gets both rows (unless that row is stored).
                    if(customDate>0 && !storedUserRows.contains("-2" + userRowKey)){
                        practiceQuestionUserDetailEntityDefaultList.add(new PracticeQuestionUserDetailEntity(-2, Integer.valueOf(questionDetailModel.getBase_q_id()).intValue(), Integer.valueOf(questionDetailModel.getLang_id()).intValue(),
                                Integer.valueOf(questionDetailModel.getQ_id()).intValue(), 0, 0, 0, questionDetailModel.getDate_added(), questionDetailModel.getDate_modified()));
                    }

                }
                // Questions are written first, then the customer's user rows, then the -2 rows. An
                // exception in a later write returns false but keeps the earlier writes.
                practiceRoomDatabase.practiceQuestionsListDao().insertAllOrders(practiceQuestionsInfoList);
                PracticeRoomDatabase.getDataBase(IxsaNoApp.getCustomAppContext()).practiceQuestionUserDetailDao().insertAllData(practiceQuestionUserDetailEntityList);
                PracticeRoomDatabase.getDataBase(IxsaNoApp.getCustomAppContext()).practiceQuestionUserDetailDao().insertAllData(practiceQuestionUserDetailEntityDefaultList);
                return true;
            }
        } catch (Exception e) {

        }
        // Reached when the model is empty or null, and after any caught exception.
        return false;

    }
}
