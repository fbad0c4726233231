/*
 * Builds the schema once, when SQLite creates the file; version goes to the open helper.
 */
package app.database

import database.SqliteDatabase

/** Version and tables of the notes database: notes by folder, label names and each note's labels. */
object DatabaseCallback {
    val version = 1

    fun onCreate(db: SqliteDatabase) {
        db.execSql("CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, folder TEXT NOT NULL, title TEXT NOT NULL, body TEXT NOT NULL)")
        db.execSql("CREATE TABLE labels (name TEXT PRIMARY KEY)")
        // The two-column key lets a note carry each label only once.
        db.execSql("CREATE TABLE note_labels (note INTEGER NOT NULL, label TEXT NOT NULL, PRIMARY KEY (note, label))")
    }
}
