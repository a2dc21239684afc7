// Shared helper: runs a fixed list of SQL statements on a database, in order.
package sqlutil;

import android.database.sqlite.SQLiteDatabase;

public final class SqlScriptExecutor {

    private SqlScriptExecutor() {
    }

    public static void execute(SQLiteDatabase db, String... statements) {
        for (String statement : statements) {
            db.execSQL(statement);
        }
    }

    public static void runStatements(SQLiteDatabase db, String... statements) {
        execute(db, statements);
    }
}
