package app.tracking

/** What started a sync: the app on its own schedule, or the user asking for it. */
enum class SyncTrigger {
    AUTOMATIC,
    USER_INITIATED,
}
