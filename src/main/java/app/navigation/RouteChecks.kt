package app.navigation

/** Route tests of the nav graph host's helpers (AppHelpers.navigateToDetailFrom, returnToStreamSelection). */
object RouteChecks {
    /**
     * The route a detail opened from another detail pops up to: the screen below the current one,
     * so details opened one from another replace each other instead of piling up. With no screen
     * below, the start route "home" is named; a route not on the stack pops nothing.
     */
    @JvmStatic
    fun originOf(previousRoute: String?): String = previousRoute ?: "home"

    /**
     * Whether the screen below the player is asked to restore its source selection: only a stream
     * screen, and only when the player was reached by auto-play, which skipped the source list.
     */
    @JvmStatic
    fun shouldRestoreSelection(previousRoute: String?, autoPlayNav: Boolean): Boolean =
        autoPlayNav && previousRoute?.startsWith("stream/") == true
}
