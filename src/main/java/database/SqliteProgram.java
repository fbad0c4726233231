/*
 * Binds null, long, blob and text arguments by index; text takes its value before the index.
 */
package database;

import java.io.Closeable;

public interface SqliteProgram extends Closeable
{

    void bindNull(int index);

    void bindLong(int index, long value);

    void bindBlob(int index, byte[] value);

    void bindTextAt(String value, int index);
}
