package app.export

import store.Note

/** The note to export and [selected], its labels. */
class ExportOptions(@JvmField val note: Note, var selected: List<String>)
