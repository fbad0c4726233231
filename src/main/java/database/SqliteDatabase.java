/*
 * Database handle covering transactions, raw and bound SQL execution, queries described by a
 * NamedCallback, compiled statements, and normal or quiet closing.
 */
package database;

import android.database.Cursor;

import java.io.Closeable;

public interface SqliteDatabase extends Closeable {
    void beginTransaction();
    void endTransaction();
    boolean inTransaction();
    boolean isOpen();
    boolean isWalEnabled();
    void setTransactionSuccessful();
    void execBind(String sql, final Object[] bindArgs);
    void execSql(String sql);
    Cursor query(NamedCallback namedCallback);
    SqliteStatement compileStatement(String statementString);
    void closeQuietly();
}
