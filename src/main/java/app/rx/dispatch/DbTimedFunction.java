/*
 * Function that pairs a stored long with the SupportSQLiteDatabase it is applied to. It forwards
 * both to AutoClosingSupportSQLiteDatabase.X when kind is 0, or to B for any other kind, and
 * returns that helper's result.
 */
package app.rx.dispatch;

import androidx.arch.core.util.Function;
import androidx.room.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DbTimedFunction implements Function {
    public final long key;

    public final int kind;

    public DbTimedFunction(final long key, final int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public Object apply(final Object target) {
        switch (kind) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.X(this.key, (SupportSQLiteDatabase) target);
            default:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.B(this.key, (SupportSQLiteDatabase) target);
        }
    }
}
