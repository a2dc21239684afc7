/*
 * Runnable that, when run, passes a stored QueryInterceptorDatabase and string to
 * QueryInterceptorDatabase.X for kind 0, or to QueryInterceptorDatabase.B for any other kind. The
 * string is stored as given, so a null from the caller reaches those methods unchanged.
 */
package app.rx.dispatch;

import androidx.room.QueryInterceptorDatabase;

public final class DbStringRunnable implements Runnable {
    public final QueryInterceptorDatabase database;

    public final String text;

    public final int kind;

    public DbStringRunnable(final QueryInterceptorDatabase database, final String text, final int kind) {
        this.kind = kind;
        this.database = database;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                QueryInterceptorDatabase.X(this.database, this.text);
                break;
            default:
                QueryInterceptorDatabase.B(this.database, this.text);
                break;
        }
    }
}
