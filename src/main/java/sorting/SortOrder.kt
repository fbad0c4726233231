package sorting

/** The folder of a note; the ordinals match the labels notes, deleted and archived. */
enum class SortOrder { NOTES, DELETED, ARCHIVED }
