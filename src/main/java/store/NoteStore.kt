/*
 * Stores notes and label names in one SQLite database, which is opened lazily by database and
 * cached per application context. Reads go through query, which returns a Cursor that callers
 * close with use. Writes go through execute, which compiles and binds one statement and gives back
 * either the new row id or the changed row count. bind turns Long arguments into integer bindings
 * and everything else into text, so a folder is stored as its SortOrder name. deleteAll and
 * setLabels suspend and run their several statements as one transaction.
 */
package store

import android.content.Context
import android.database.Cursor
import app.database.DatabaseCallback
import app.database.StatementBinder
import app.database.runInTransaction
import database.ChangeTracker
import database.CodecInfo
import database.FrameworkOpenHelperFactory
import database.NamedCallback
import database.SqliteDatabase
import database.SqliteProgram
import sorting.SortOrder
import java.util.concurrent.Executors

/**
 * id 0 marks a note that has not been stored yet.
 */
class Note(
    @JvmField var id: Long,
    @JvmField var folder: SortOrder,
    @JvmField var title: String,
    @JvmField var body: String
)

/** The notes and labels of the app's one SQLite database. */
object NoteStore {
    /**
     * Both transactional writers pass this same single-thread executor to runInTransaction.
     */
    private val transactionExecutor = Executors.newSingleThreadExecutor()
    /**
     * The application context the database was opened for, paired with that database.
     */
    private var opened: Pair<Context, SqliteDatabase>? = null

    /**
     * Synchronized so that two threads asking at the same time cannot both open the database.
     */
    @Synchronized
    fun database(context: Context): SqliteDatabase {
        // Keyed by the application context, so every activity and service of one app gets the same
        // database.
        val application = context.applicationContext
        // An identity check: a different application object reopens the database and replaces the
        // cache.
        opened?.let { if (it.first === application) return it.second }
        val configuration = ChangeTracker(application, "notes.db", DatabaseCallback, false)
        // The opened database is cached before it is returned.
        return FrameworkOpenHelperFactory().createOpenHelper(configuration).database.also { opened = application to it }
    }

    /** Notes of [folder] whose title or body contains [text], newest first. */
    fun notes(context: Context, folder: SortOrder, text: String): List<Note> = query(
        context, "SELECT id, folder, title, body FROM notes WHERE folder = ? AND " +
            "(instr(lower(title), lower(?)) > 0 OR instr(lower(body), lower(?)) > 0) ORDER BY id DESC",
        folder.name, text, text
    ).use { cursor -> List(cursor.count) { cursor.moveToPosition(it); note(cursor) } }

    /**
     * Gives null when no row has that id.
     */
    fun note(context: Context, id: Long): Note? =
        query(context, "SELECT id, folder, title, body FROM notes WHERE id = ?", id)
            .use { cursor -> if (cursor.moveToFirst()) note(cursor) else null }

    /** Inserts a new note or updates a stored one; gives its id. */
    fun save(context: Context, note: Note): Long {
        // For a new note the new id is returned but not written back into note, so the caller must
        // keep the result.
        if (note.id == 0L) {
            return execute(context, "INSERT INTO notes (folder, title, body) VALUES (?, ?, ?)",
                note.folder.name, note.title, note.body)
        }
        // An update that matches no row changes nothing and still returns note.id.
        execute(context, "UPDATE notes SET folder = ?, title = ?, body = ? WHERE id = ?",
            note.folder.name, note.title, note.body, note.id)
        return note.id
    }

    /** Removes the notes of [folder] and their labels for good. */
    suspend fun deleteAll(context: Context, folder: SortOrder) = runInTransaction(database(context), transactionExecutor) {
        // Labels are deleted first, because the subquery finds the folder's notes only while they
        // still exist.
        execute(context, "DELETE FROM note_labels WHERE note IN (SELECT id FROM notes WHERE folder = ?)", folder.name)
        execute(context, "DELETE FROM notes WHERE folder = ?", folder.name)
    }

    /**
     * Returns all names sorted by name. names closes the cursor.
     */
    fun labels(context: Context): List<String> = names(database(context).query(CodecInfo("SELECT name FROM labels ORDER BY name")))

    fun addLabel(context: Context, name: String) {
        // OR IGNORE turns a constraint conflict into a skipped insert instead of an exception.
        execute(context, "INSERT OR IGNORE INTO labels (name) VALUES (?)", name)
    }

    /**
     * Returns an empty list for a note with no labels.
     */
    fun labelsOf(context: Context, id: Long): List<String> =
        names(query(context, "SELECT label FROM note_labels WHERE note = ? ORDER BY label", id))

    /** Replaces the labels of note [id] with [labels]. */
    suspend fun setLabels(context: Context, id: Long, labels: List<String>) = runInTransaction(database(context), transactionExecutor) {
        // Clearing and re-inserting inside one transaction means a failure keeps the old set. An
        // empty list removes every label of the note.
        execute(context, "DELETE FROM note_labels WHERE note = ?", id)
        for (label in labels) {
            execute(context, "INSERT INTO note_labels (note, label) VALUES (?, ?)", id, label)
        }
    }

    /**
     * Column positions follow the SELECT order id, folder, title, body. An unknown folder name
     * makes valueOf throw IllegalArgumentException.
     */
    private fun note(cursor: Cursor) =
        Note(cursor.getLong(0), SortOrder.valueOf(cursor.getString(1)), cursor.getString(2), cursor.getString(3))

    /**
     * Reads every row by position and closes the cursor even when reading fails.
     */
    private fun names(cursor: Cursor): List<String> = cursor.use { List(it.count) { i -> it.moveToPosition(i); it.getString(0) } }

    /**
     * The callback's name carries the SQL, and its bind step fills in args.
     */
    private fun query(context: Context, sql: String, vararg args: Any): Cursor =
        database(context).query(object : NamedCallback {
            override fun getName() = sql
            override fun setCallback(binder: StatementBinder) = bind(binder, args)
        })

    /** Runs one INSERT (giving the new row id) or other write (giving the changed row count). */
    private fun execute(context: Context, sql: String, vararg args: Any): Long =
        database(context).compileStatement(sql).use { statement ->
            bind(statement, args)
            // The prefix test is case-sensitive, so INSERT OR IGNORE counts as an insert, while a
            // lower-case insert would run through executeUpdateDelete.
            if (sql.startsWith("INSERT")) statement.executeInsert() else statement.executeUpdateDelete().toLong()
        }

    /**
     * Parameters are 1-based, so the arguments (NOTES, text, text) bind to positions 1, 2 and 3.
     */
    private fun bind(program: SqliteProgram, args: Array<out Any>) {
        args.forEachIndexed { index, value ->
            if (value is Long) program.bindLong(index + 1, value) else program.bindTextAt(value.toString(), index + 1)
        }
    }
}
