package app.navigation

import app.library.PreferenceKeys

/**
 * Stream screen route: "stream/{videoId}/{contentType}/{title}?poster=…&profileId=…", the one
 * stream-route builder (lowered callers also name it streamRoute and buildVideoRoute).
 */
data object ContentRouteFactory : PreferenceKeys() {
    fun buildRoute(
        videoId: String,
        contentType: String,
        title: String,
        poster: String? = null,
        backdrop: String? = null,
        logo: String? = null,
        season: Int? = null,
        episode: Int? = null,
        episodeName: String? = null,
        genres: String? = null,
        year: String? = null,
        contentId: String? = null,
        contentName: String? = null,
        runtime: Int? = null,
        manualSelection: Boolean = false,
        returnToDetailOnBack: Boolean = false,
        returnToHomeOnBack: Boolean = false,
        startFromBeginning: Boolean = false,
        contentLanguage: String? = null,
        profileId: Int? = null,
    ): String {
        // Like Detail.buildRoute: path parts and text values are encoded, and an unset value is
        // written as an empty parameter, never as the text "null".
        fun text(value: String?) = value?.let { Detail.encodeUrlComponent(it) }.orEmpty()
        return buildString {
            append("stream/").append(text(videoId)).append('/').append(text(contentType)).append('/').append(text(title))
            append("?poster=").append(text(poster))
            append("&backdrop=").append(text(backdrop))
            append("&logo=").append(text(logo))
            append("&season=").append(season ?: "")
            append("&episode=").append(episode ?: "")
            append("&episodeName=").append(text(episodeName))
            append("&genres=").append(text(genres))
            append("&year=").append(text(year))
            append("&contentId=").append(text(contentId))
            append("&contentName=").append(text(contentName))
            append("&runtime=").append(runtime ?: "")
            append("&manualSelection=").append(manualSelection)
            append("&returnToDetailOnBack=").append(returnToDetailOnBack)
            append("&returnToHomeOnBack=").append(returnToHomeOnBack)
            append("&startFromBeginning=").append(startFromBeginning)
            append("&contentLanguage=").append(text(contentLanguage))
            append("&profileId=").append(profileId ?: "")
        }
    }

    /**
     * Opens the stream screen for a detail page's video: [buildRoute] with the title as the content name, and back
     * returning to the detail page for a series (as VideoActionInvoker's own route variants do). The two flags are
     * the route's manualSelection and startFromBeginning.
     */
    fun m5.n0_2.navigateToDetailStream(
        videoId: String,
        contentType: String,
        contentId: String,
        title: String,
        poster: String?,
        backdrop: String?,
        logo: String?,
        season: Int?,
        episode: Int?,
        episodeName: String?,
        genres: String?,
        year: String?,
        runtime: Int?,
        contentLanguage: String?,
        manualSelection: Boolean = false,
        startFromBeginning: Boolean = false,
    ) {
        val route = buildRoute(
            videoId, contentType, title, poster, backdrop, logo, season, episode, episodeName, genres, year, contentId,
            title, runtime, manualSelection, contentType.equals("series", ignoreCase = true), false, startFromBeginning,
            contentLanguage,
        )
        m5.y_2.p(this, route, null, 6)
    }

    /**
     * [buildRoute] as the autoplay-next event's lowered call names it (sync.AutoSyncHelper), with its default mask:
     * the two strings after episode are masked to their defaults and the third is the episode's name (the reading the
     * written call had; a guess, no file gives streamRoute's parameter order).
     */
    @Suppress("UNUSED_PARAMETER")
    fun streamRoute(
        videoId: String, contentType: String, title: String, poster: String?, backdrop: String?, logo: String?,
        season: Int?, episode: Int?, defaulted9: String?, defaulted10: String?, episodeName: String?, contentId: String?,
        contentName: String?, runtime: Int?, manualSelection: Boolean, returnToDetailOnBack: Boolean,
        returnToHomeOnBack: Boolean, startFromBeginning: Boolean, contentLanguage: String?, profileId: Int?, mask: Int,
    ): String = buildRoute(
        videoId, contentType, title, poster, backdrop, logo, season, episode, episodeName = episodeName,
        contentId = contentId, contentName = contentName, runtime = runtime, manualSelection = manualSelection,
        returnToDetailOnBack = returnToDetailOnBack, returnToHomeOnBack = returnToHomeOnBack,
        startFromBeginning = startFromBeginning, contentLanguage = contentLanguage, profileId = profileId,
    )
}
