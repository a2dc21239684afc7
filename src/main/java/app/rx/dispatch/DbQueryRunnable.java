/*
 * Runnable that passes a stored database, query and QueryInterceptorProgram to one of two static
 * methods of QueryInterceptorDatabase when run; kind 0 picks g0 and every other kind picks E.
 */
package app.rx.dispatch;

import androidx.room.QueryInterceptorDatabase;
import androidx.room.QueryInterceptorProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class DbQueryRunnable implements Runnable {
    public final QueryInterceptorDatabase database;

    public final QueryInterceptorProgram program;

    public final SupportSQLiteQuery query;

    public final int kind;

    /**
     * All arguments are stored in fields exactly as given, with no null checks, and are read only
     * when run is called.
     */
    public DbQueryRunnable(final QueryInterceptorDatabase database, final SupportSQLiteQuery query, final QueryInterceptorProgram program, final int kind) {
        this.kind = kind;
        this.database = database;
        this.query = query;
        this.program = program;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                QueryInterceptorDatabase.g0(this.database, this.query, this.program);
                break;
            default:
                QueryInterceptorDatabase.E(this.database, this.query, this.program);
                break;
        }
    }
}
