/*
 * Collects the practice DAOs from the PracticeRoomDatabase so callers can reach them through one
 * object. The constructor looks up the database for the application and asks it once for seven
 * DAOs. The getters return those same instances with no caching, threading or other logic of their
 * own, so any blocking DAO method runs on the caller's thread.
 */
package com.ixsano.modules.practiceV2.m.model;

import android.app.Application;

import com.ixsano.modules.practiceV2.m.dao.PacketExamInfoDao;
import com.ixsano.modules.practiceV2.m.dao.PacketInfoEntityDao;
import com.ixsano.modules.practiceV2.m.dao.PracticeDatabaseDao;
import com.ixsano.modules.practiceV2.m.dao.PracticeQuestionUserDetailDao;
import com.ixsano.modules.practiceV2.m.dao.PracticeQuestionsListDao;
import com.ixsano.modules.practiceV2.m.dao.PracticeSaveMarkerDao;
import com.ixsano.modules.practiceV2.m.dao.PracticeTaggingInfoDao;

public class PracticeDataRepository {
    private PracticeQuestionsListDao  practiceQuestionsListDao;
    private PracticeQuestionUserDetailDao practiceQuestionUserDetailDao;
    private PracticeSaveMarkerDao practiceSaveMarkerDao;
    private PacketExamInfoDao packetExamInfoDao;
    private PacketInfoEntityDao packetInfoEntityDao;
    private PracticeTaggingInfoDao practiceTaggingInfoDao;
    private PracticeDatabaseDao practiceDatabaseDao;

    public PracticeDataRepository(Application application){
        // All seven DAOs come from this one database object, so they share its connection and
        // invalidation tracker.
        PracticeRoomDatabase db = PracticeRoomDatabase.getDataBase(application);
        practiceQuestionsListDao = db.practiceQuestionsListDao();
        practiceQuestionUserDetailDao = db.practiceQuestionUserDetailDao();
        practiceSaveMarkerDao = db.practiceSaveMarkerDao();
        packetExamInfoDao = db.packetExamInfoDao();
        packetInfoEntityDao = db.packetInfoEntityDao();
        // The tagging DAO is taken from practiceTaggingInfo(). Its queries are those of the
        // Room-generated PracticeTaggingInfoDao_Impl.
        practiceTaggingInfoDao = db.practiceTaggingInfo();
        practiceDatabaseDao = db.practiceDatabaseDao();
    }

    public PacketExamInfoDao getPacketExamInfoDao() {
        return packetExamInfoDao;
    }

    public PacketInfoEntityDao getPacketInfoEntityDao() {
        return packetInfoEntityDao;
    }

    public PracticeDatabaseDao getPracticeDatabaseDao() {
        return practiceDatabaseDao;
    }

    public PracticeQuestionUserDetailDao getPracticeQuestionUserDetailDao() {
        return practiceQuestionUserDetailDao;
    }

    public PracticeQuestionsListDao getPracticeQuestionsListDao() {
        return practiceQuestionsListDao;
    }

    public PracticeSaveMarkerDao getPracticeSaveMarkerDao() {
        return practiceSaveMarkerDao;
    }

    public PracticeTaggingInfoDao getPracticeTaggingInfoDao() {
        return practiceTaggingInfoDao;
    }


}
