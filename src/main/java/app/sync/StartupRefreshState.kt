package app.sync

/** Where the Trakt progress refresh stands: waiting for its next turn, running, or failed last time. */
enum class StartupRefreshState { IDLE, REFRESHING, FAILED }
