/*
 * Checks the Room DAO for the seven-day attempt rows against an in-memory CARoomDatabase that is
 * built fresh for every test. setUp swaps the architecture components' task executor for one that
 * runs work inline and reports every thread as the main thread. It also makes Room run its queries
 * inline, so a LiveData query has delivered its rows by the time read returns. tearDown closes the
 * database and removes the delegate.
 */
package com.ixsano.modules.questionbank.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.ixsano.modules.questionbank.database.CARoomDatabase;
import com.ixsano.modules.questionbank.entities.CAAttemptSevenDay;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CADaoTest {
    private CARoomDatabase db;

    @Before
    public void setUp() {
        // Without this delegate, LiveData's main-thread check would fail on the test thread and
        // Room's postValue would wait for a looper. With it, both run at once.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable r) { r.run(); }
            @Override public void postToMainThread(Runnable r) { r.run(); }
            @Override public boolean isMainThread() { return true; }
        });
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CARoomDatabase.class)
                .allowMainThreadQueries().setQueryExecutor(Runnable::run).build();
    }

    @After
    public void tearDown() {
        db.close();
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /**
     * observeForever makes Room's LiveData active, and with the inline executors the query result
     * arrives before this call returns. The last value seen is returned. If no value had arrived,
     * the list would be empty and get(-1) would throw.
     */
    private static <T> T read(LiveData<T> live) {
        List<T> seen = new ArrayList<>();
        live.observeForever(seen::add);
        return seen.get(seen.size() - 1);
    }

    @Test
    public void insertReplacesTheRowOfTheSameDayCategoryAndLanguage() {
        CADao dao = db.caDao();
        dao.insert(new CAAttemptSevenDay(7, "2026-12-15", "d1", 1));
        // This row has the same date and the same first and last arguments as the row before, so
        // it replaces that row. The third insert differs only in the last argument, so this read
        // leaves it out.
        dao.insert(new CAAttemptSevenDay(7, "2026-12-15", "d2", 1));
        dao.insert(new CAAttemptSevenDay(7, "2026-12-15", "d3", 2));
        List<CAAttemptSevenDay> today = read(dao.getTodayEntry(7, "2026-12-15", 1));
        assertEquals(1, today.size());
        assertEquals("d2", today.get(0).getDayCode());
    }

    @Test
    public void lastSevenEntryKeepsTheLatestSevenDaysInDateOrder() {
        CADao dao = db.caDao();
        // Eight days are inserted newest first, 17 down to 10. The result must drop day 10 and
        // list 11 to 17 in ascending order, so the order has to come from the query rather than
        // from insertion.
        for (int day = 17; day >= 10; day--) {
            dao.insert(new CAAttemptSevenDay(3, "2026-12-" + day, "w", 1));
        }
        List<CAAttemptSevenDay> rows = read(dao.getLastSevenEntry(3, 1));
        assertEquals(7, rows.size());
        assertEquals("2026-12-11", rows.get(0).getDateAdded());
        assertEquals("2026-12-17", rows.get(6).getDateAdded());
    }
}
