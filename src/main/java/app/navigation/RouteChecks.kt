package app.navigation

/** Route tests of the nav graph host's helpers (AppHelpers.navigateToDetailFrom, returnToStreamSelection). */
object RouteChecks {
    /**
     * The route that opening a recommended title's detail from the player pops up to, inclusive
     * (SemanticsConfigAction kind 3): the screen that opened the player, so the player and that
     * screen give way to the new detail; with nothing below the player, the player itself.
     */
    @JvmStatic
    fun originOf(previousRoute: String?): String = previousRoute ?: PLAYER_ROUTE

    /**
     * Whether the screen below the player is asked to restore its source selection: only a stream
     * screen, and only when the player was reached by auto-play, which skipped the source list.
     */
    @JvmStatic
    fun shouldRestoreSelection(previousRoute: String?, autoPlayNav: Boolean): Boolean =
        autoPlayNav && previousRoute?.startsWith("stream/") == true

    private const val PLAYER_ROUTE =
        "player/{streamUrl}/{title}?streamName={streamName}&year={year}&headers={headers}&contentId={contentId}&contentType={contentType}&contentName={contentName}&poster={poster}&backdrop={backdrop}&logo={logo}&videoId={videoId}&season={season}&episode={episode}&episodeTitle={episodeTitle}&bingeGroup={bingeGroup}&autoPlayNav={autoPlayNav}&returnToDetailOnBack={returnToDetailOnBack}&returnToHomeOnBack={returnToHomeOnBack}&filename={filename}&videoHash={videoHash}&videoSize={videoSize}&startFromBeginning={startFromBeginning}&addonName={addonName}&addonLogo={addonLogo}&streamDescription={streamDescription}&infoHash={infoHash}&fileIdx={fileIdx}&sources={sources}&contentLanguage={contentLanguage}&cloudSessionToken={cloudSessionToken}&launchStartedAtMs={launchStartedAtMs}&profileId={profileId}&audioDelayMs={audioDelayMs}&audioDelayLanguage={audioDelayLanguage}"
}
