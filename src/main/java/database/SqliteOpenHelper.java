/*
 * Owns a database handle, reports its name, toggles write-ahead logging and closes.
 */
package database;

import java.io.Closeable;

public interface SqliteOpenHelper extends Closeable {
    SqliteDatabase getDatabase();
    String getDatabaseName();
    void setWriteAheadLoggingEnabled(boolean enabled);
    @Override
    void close();
}
