package app.library2

/** The library tab's source: the saved library, the media servers' shelves, or cloud files. */
enum class LibraryMode {
    Saved,
    Servers,
    Cloud,
}
