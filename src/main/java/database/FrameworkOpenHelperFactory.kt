/*
 * Adapts android.database.sqlite to the app's SqliteOpenHelper, SqliteDatabase and SqliteStatement
 * types. The factory builds a FrameworkOpenHelper, which wraps each opened SQLiteDatabase in
 * FrameworkDatabase, which in turn wraps compiled statements in FrameworkStatement.
 * DatabaseCallback supplies the version and builds the tables on first open.
 */
package database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteStatement
import app.database.DatabaseCallback
import app.database.StatementBinder
import java.io.File

/**
 * Opens databases over android.database.sqlite. The configuration is a ChangeTracker of the
 * four-argument form: context, name, callback and whether the file lives in the no-backup folder.
 */
class FrameworkOpenHelperFactory : OpenHelperFactory {
    override fun createOpenHelper(configuration: ChangeTracker): SqliteOpenHelper {
        val context = configuration.results as Context
        val name = configuration.flags as String
        // SQLiteOpenHelper places a bare name in the app's databases folder; with dirty set the
        // path is absolute, so "notes.db" goes under noBackupFilesDir.
        val path = if (configuration.dirty) File(context.noBackupFilesDir, name).path else name
        return FrameworkOpenHelper(context, path, configuration.values as DatabaseCallback)
    }
}

class FrameworkOpenHelper(context: Context, name: String, callback: DatabaseCallback) : SqliteOpenHelper {
    /**
     * No cursor factory; onCreate runs only when SQLite creates the file.
     */
    private val helper = object : SQLiteOpenHelper(context, name, null, callback.version) {
        override fun onCreate(db: SQLiteDatabase) = callback.onCreate(FrameworkDatabase(db))

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /**
     * Opens or creates the file on the first call; every call returns a new wrapper over the
     * helper's cached connection.
     */
    override fun getDatabase(): SqliteDatabase = FrameworkDatabase(helper.writableDatabase)

    override fun getDatabaseName(): String? = helper.databaseName

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) = helper.setWriteAheadLoggingEnabled(enabled)

    override fun close() = helper.close()
}

class FrameworkDatabase(private val db: SQLiteDatabase) : SqliteDatabase {
    override fun beginTransaction() = db.beginTransaction()

    override fun endTransaction() = db.endTransaction()

    override fun inTransaction() = db.inTransaction()

    override fun isOpen() = db.isOpen

    override fun isWalEnabled() = db.isWriteAheadLoggingEnabled

    override fun setTransactionSuccessful() = db.setTransactionSuccessful()

    override fun execBind(sql: String, bindArgs: Array<Any?>) = db.execSQL(sql, bindArgs)

    override fun execSql(sql: String) = db.execSQL(sql)

    /** The query's arguments are bound through a StatementBinder once the statement is compiled. */
    override fun query(namedCallback: NamedCallback): Cursor =
        db.rawQueryWithFactory({ _, driver, table, query ->
            namedCallback.setCallback(StatementBinder(query))
            // The factory runs once the SQL is compiled and before any rows are read; with empty
            // selection args and a null edit table, all binding goes through namedCallback.
            SQLiteCursor(driver, table, query)
        }, namedCallback.name, arrayOf<String>(), null)

    override fun compileStatement(statementString: String): SqliteStatement =
        FrameworkStatement(db.compileStatement(statementString))

    override fun closeQuietly() {
        // Any exception from close is swallowed.
        runCatching { db.close() }
    }

    override fun close() = db.close()
}

class FrameworkStatement(statement: SQLiteStatement) : StatementBinder(statement), SqliteStatement {
    /**
     * The cast holds because the only constructor takes an SQLiteStatement; executeInsert gives
     * the new row id, or -1 on failure.
     */
    override fun executeInsert() = (statement as SQLiteStatement).executeInsert()

    /**
     * Gives the number of rows changed.
     */
    override fun executeUpdateDelete() = (statement as SQLiteStatement).executeUpdateDelete()
}
