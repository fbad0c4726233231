/*
 * Runs a compiled statement either as an insert or as an update or delete.
 */
package database;

public interface SqliteStatement extends SqliteProgram
{

    long executeInsert();

    int executeUpdateDelete();

}
