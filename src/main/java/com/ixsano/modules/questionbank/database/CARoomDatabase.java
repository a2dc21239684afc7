/*
 * Declares the Room database holding only the ca_attempt_seven_day table at schema version 1, and
 * hands out one shared instance with its CADao.
 */
package com.ixsano.modules.questionbank.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixsano.modules.questionbank.dao.CADao;
import com.ixsano.modules.questionbank.entities.CAAttemptSevenDay;

@Database(entities = {CAAttemptSevenDay.class},version = 1,exportSchema = false)
public abstract class CARoomDatabase extends RoomDatabase{

    private static volatile CARoomDatabase INSTANCE;
    public abstract CADao caDao();
    // Builds the database at most once under a class lock. The application context keeps the
    // instance from holding a short-lived context.
    public static CARoomDatabase getDataBase(final Context context) {
        if (INSTANCE == null) {
            synchronized (CARoomDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            CARoomDatabase.class, "ca_database")
                            .build();
                }
            }
        }
        return INSTANCE;
    }

}
