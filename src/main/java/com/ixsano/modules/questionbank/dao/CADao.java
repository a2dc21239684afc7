package com.ixsano.modules.questionbank.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ixsano.modules.questionbank.entities.CAAttemptSevenDay;

import java.util.List;

@Dao
public interface CADao {

    /**
     * Integer ids are bound against LIKE. The query returns at most the seven latest rows, ordered by the
     * date_added text. The LiveData re-queries whenever the table changes.
     */
    @Query("SELECT * FROM (SELECT * from ca_attempt_seven_day  WHERE qc_id LIKE:qcid AND lang_id LIKE:langId ORDER BY date_added DESC limit 0,7) ORDER BY date_added")
    LiveData<List<CAAttemptSevenDay>> getLastSevenEntry(int qcid, int langId);

    @Query("SELECT * from ca_attempt_seven_day  WHERE qc_id LIKE:qcid AND date_added LIKE:dateAdded AND lang_id LIKE:langId")
    LiveData<List<CAAttemptSevenDay>> getTodayEntry(int qcid, String dateAdded,int langId);

    /**
     * REPLACE overwrites any existing row with the same (date_added, qc_id, lang_id) key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CAAttemptSevenDay caObject);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(CAAttemptSevenDay caObject);
}
