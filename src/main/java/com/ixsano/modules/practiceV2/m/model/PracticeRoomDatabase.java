/*
 * Defines the Room database "practice_database" at schema version 2 over nine entity tables and
 * hands out one shared instance. getDataBase builds it lazily with double-checked locking on a
 * volatile field. It uses the application context so no shorter-lived context is retained, and it
 * registers the 1-to-2 migration. The migration adds the sort_order and practice_mode columns to
 * practice_tagging_info, which the metadata writers fill for each section.
 */
package com.ixsano.modules.practiceV2.m.model;

import android.content.Context;
import android.database.SQLException;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketExamInfo;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketInfoEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeAttemptSevenDay;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeOldFavQueEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticePacketZipInfoEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionUserDetailEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionsInfo;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeSaveMarkerEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeTaggingInfo;
import com.ixsano.modules.practiceV2.m.dao.PacketExamInfoDao;
import com.ixsano.modules.practiceV2.m.dao.PacketInfoEntityDao;
import com.ixsano.modules.practiceV2.m.dao.PracticeDatabaseDao;
import com.ixsano.modules.practiceV2.m.dao.PracticeQuestionUserDetailDao;
import com.ixsano.modules.practiceV2.m.dao.PracticeQuestionsListDao;
import com.ixsano.modules.practiceV2.m.dao.PracticeSaveMarkerDao;
import com.ixsano.modules.practiceV2.m.dao.PracticeTaggingInfoDao;

/**
 * exportSchema is false, so Room writes no schema file. Raising the version needs a matching
 * Migration registered in the builder, or Room fails when it opens an existing database.
 */
@Database(entities = {PracticeQuestionsInfo.class, PracticePacketZipInfoEntity.class, PracticeQuestionUserDetailEntity.class, PracticeSaveMarkerEntity.class, PracticeAttemptSevenDay.class, PracticeOldFavQueEntity.class, PacketExamInfo.class, PacketInfoEntity.class, PracticeTaggingInfo.class},version = 2,exportSchema = false)
public abstract class PracticeRoomDatabase extends RoomDatabase{
    public abstract PracticeQuestionsListDao practiceQuestionsListDao();
    public abstract PracticeQuestionUserDetailDao practiceQuestionUserDetailDao();
    public abstract PracticeSaveMarkerDao practiceSaveMarkerDao();
    public abstract PracticeDatabaseDao practiceDatabaseDao();
    public abstract PacketExamInfoDao packetExamInfoDao();
    public abstract PacketInfoEntityDao packetInfoEntityDao();
    public abstract PracticeTaggingInfoDao practiceTaggingInfo();
    // Declared volatile so a thread that reads a non-null INSTANCE also sees the fully built
    // database.
    private static volatile PracticeRoomDatabase INSTANCE;
    public static PracticeRoomDatabase getDataBase(Context mContext){
            // The outer check avoids locking once the instance is built. The inner check, made
            // under the lock, stops two threads that both saw null from building two instances.
            if(INSTANCE==null){
                synchronized (PracticeRoomDatabase.class){
                    if(INSTANCE==null){
                        // Only the first caller's context is used, and only its application
                        // context; contexts passed by later callers are ignored.
                        INSTANCE= Room.databaseBuilder(mContext.getApplicationContext(),PracticeRoomDatabase.class,"practice_database").addMigrations(MIGRATION_1_2).build();
                    }
                }
            }
            return INSTANCE;

    }

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Each ALTER runs in its own try block, so if one fails, for example because the
            // column already exists, the other still runs. The first catch covers only
            // android.database.SQLException.
            try {
                // Because the columns are NOT NULL with defaults, existing rows get 1000000 for
                // sort_order and 0 for practice_mode.
                database.execSQL(
                        "ALTER TABLE practice_tagging_info "
                                + " ADD COLUMN sort_order INTEGER default(1000000) not null ");
            }catch (SQLException e){

            }

            try{
                database.execSQL(
                        "ALTER TABLE practice_tagging_info "
                                + " ADD COLUMN practice_mode INTEGER default(0) not null");
            }catch (Exception e){

            }
        }
    };
}
