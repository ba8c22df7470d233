package app.sync2

/** A journaled watch-progress entry as it is stored: the entry and its progress key. */
class ProgressJournalEntry<V>(val value: V, val key: String)
