package app.sync

/** The kind of an addon's failure to give a title's meta or streams. */
enum class MetaFetchError {
    /** The addon has nothing for the id. */
    MISSING,

    /** The request failed. */
    REQUEST_FAILED,
}
