/*
 * Creates an open helper from a ChangeTracker passed as its configuration.
 */
package database;

public interface OpenHelperFactory
{
    SqliteOpenHelper createOpenHelper(ChangeTracker configuration);
}
