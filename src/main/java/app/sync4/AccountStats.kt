package app.sync4

/** The sign-in screen's four counters for the signed-in account: addons, plugins, library items and watch progress. */
data class AccountStats(
    @JvmField val addonsCount: Int,
    @JvmField val pluginsCount: Int,
    @JvmField val libraryCount: Int,
    @JvmField val progressCount: Int,
)
