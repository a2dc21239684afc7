/*
 * Runnable that, when run, passes its stored QueryInterceptorDatabase to one of six static methods
 * of that class, picked by the kind code fixed at construction.
 */
package app.rx.dispatch;

import androidx.room.QueryInterceptorDatabase;

public final class DbActionRunnable implements Runnable {
    public final QueryInterceptorDatabase database;

    public final int kind;

    public DbActionRunnable(final QueryInterceptorDatabase database, final int kind) {
        this.kind = kind;
        this.database = database;
    }

    @Override
    public final void run() {
        // Kinds 0 to 4 each select their own method; any other kind, negative or above 4, falls to
        // the default branch and calls w.
        switch (kind) {
            case 0:
                QueryInterceptorDatabase.o(this.database);
                break;
            case 1:
                QueryInterceptorDatabase.h0(this.database);
                break;
            case 2:
                QueryInterceptorDatabase.i0(this.database);
                break;
            case 3:
                QueryInterceptorDatabase.g(this.database);
                break;
            case 4:
                QueryInterceptorDatabase.f(this.database);
                break;
            default:
                QueryInterceptorDatabase.w(this.database);
                break;
        }
    }
}
