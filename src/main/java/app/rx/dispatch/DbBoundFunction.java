/*
 * Holds two values for two unrelated callback interfaces. As a Function it passes its pair, plus
 * the SupportSQLiteDatabase it is applied to, into static helpers of AutoClosingRoomOpenHelper. As
 * an AdaptiveTrackSelectionFactory it passes its pair, plus the track definition, to
 * BufferSizeAdaptationBuilder$1.a. Each constructor fixes kind and the runtime types of first and
 * second, so a caller must use the method that matches the constructor it chose.
 */
package app.rx.dispatch;

import androidx.arch.core.util.Function;
import androidx.room.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.exoplayer2.trackselection.BufferSizeAdaptationBuilder$1;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class DbBoundFunction implements Function, TrackSelectionUtil.AdaptiveTrackSelectionFactory {
    public final Object first;

    public final Object second;

    /**
     * 0 for the String and argument-array pair, 1 for the statement and Function pair, 2 for the
     * track-selection pair; apply reads it, createAdaptiveTrackSelection does not.
     */
    public final int kind;

    public DbBoundFunction(final AutoClosingRoomOpenHelper.AutoClosingSupportSqliteStatement first, final Function second) {
        this.kind = 1;
        this.first = first;
        this.second = second;
    }

    public DbBoundFunction(final BufferSizeAdaptationBuilder$1 first, final BandwidthMeter second) {
        this.kind = 2;
        this.first = first;
        this.second = second;
    }

    public DbBoundFunction(final String first, final Object[] second) {
        this.kind = 0;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object apply(final Object target) {
        // Kind 0 goes to the database-level helper with the SQL text and its arguments; the
        // default branch serves kind 1, casting first back to the statement and second to the
        // Function.
        switch (kind) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.f((String) this.first, (Object[]) this.second, (SupportSQLiteDatabase) target);
            default:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSqliteStatement.g((AutoClosingRoomOpenHelper.AutoClosingSupportSqliteStatement) this.first, (Function) this.second, (SupportSQLiteDatabase) target);
        }
    }

    @Override
    public TrackSelection createAdaptiveTrackSelection(final TrackSelection.Definition definition) {
        return BufferSizeAdaptationBuilder$1.a((BufferSizeAdaptationBuilder$1) this.first, (BandwidthMeter) this.second, definition);
    }
}
