/*
 * Turns the fields of a resolved stream into one navigation string for the player. It keeps no
 * state, so the same arguments always give the same route. Every query key is written on every
 * call and in a fixed order, so the player sees the full key set whether or not a value is known.
 * A few keys are fixed here instead of coming from the arguments.
 */
package app.navigation

import org.json.JSONArray
import org.json.JSONObject

/**
 * Player route of a resolved stream: "player/{streamUrl}/{title}?…", the route template of the
 * player destination in app.player.SwitchLambda3 (StreamLaunchHandler builds it under this name).
 */
internal object CatalogRowItem {
    /**
     * Each boolean is written as the literal true or false, and the nullable numbers are written
     * as plain decimals without encoding.
     */
    fun buildRoute(
        url: String,
        title: String,
        streamName: String?,
        year: String?,
        headers: Map<String, String>?,
        contentId: String?,
        contentType: String?,
        contentName: String?,
        poster: String?,
        backdrop: String?,
        logo: String?,
        videoId: String?,
        season: Int?,
        episode: Int?,
        episodeTitle: String?,
        bingeGroup: String?,
        isPendingAddon: Boolean,
        autoPlay: Boolean,
        manualSelection: Boolean,
        filename: String?,
        videoHash: String?,
        videoSize: Long?,
        startFromBeginning: Boolean,
        addonName: String?,
        addonLogo: String?,
        streamDescription: String?,
        infoHash: String?,
        fileIdx: Int?,
        sources: List<String>?,
        contentLanguage: String?,
        profileId: Int?,
        audioDelayMs: Int?,
        audioDelayLanguage: String?,
    ): String {
        // As Detail.buildRoute: text values are encoded and an unset value is an empty parameter.
        // The player reads headers as a JSON object and sources as a JSON array. Its route has no
        // slot for isPendingAddon or manualSelection.
        fun text(value: String?) = value?.let { Detail.encodeUrlComponent(it) }.orEmpty()
        // An empty map is handled like null, so the parameter stays empty instead of carrying {}.
        // For example, a single Referer header becomes {"Referer":"…"} before it is encoded.
        val headersJson = headers?.takeIf { it.isNotEmpty() }?.let { JSONObject(it).toString() }
        // Sources follow the same rule: an empty list gives an empty parameter, while listOf("a",
        // "b") becomes ["a","b"].
        val sourcesJson = sources?.takeIf { it.isNotEmpty() }?.let { JSONArray(it).toString() }
        return buildString {
            append("player/").append(text(url)).append('/').append(text(title))
            append("?streamName=").append(text(streamName))
            append("&year=").append(text(year))
            append("&headers=").append(text(headersJson))
            append("&contentId=").append(text(contentId))
            append("&contentType=").append(text(contentType))
            append("&contentName=").append(text(contentName))
            append("&poster=").append(text(poster))
            append("&backdrop=").append(text(backdrop))
            append("&logo=").append(text(logo))
            append("&videoId=").append(text(videoId))
            // Numbers skip encoding: season 2 with a null episode gives &season=2&episode=.
            append("&season=").append(season ?: "")
            append("&episode=").append(episode ?: "")
            append("&episodeTitle=").append(text(episodeTitle))
            append("&bingeGroup=").append(text(bingeGroup))
            // autoPlay is sent under the key autoPlayNav, so true gives &autoPlayNav=true.
            append("&autoPlayNav=").append(autoPlay)
            // Both back-navigation flags are always false on this route.
            append("&returnToDetailOnBack=false&returnToHomeOnBack=false")
            append("&filename=").append(text(filename))
            append("&videoHash=").append(text(videoHash))
            append("&videoSize=").append(videoSize ?: "")
            append("&startFromBeginning=").append(startFromBeginning)
            append("&addonName=").append(text(addonName))
            append("&addonLogo=").append(text(addonLogo))
            append("&streamDescription=").append(text(streamDescription))
            append("&infoHash=").append(text(infoHash))
            append("&fileIdx=").append(fileIdx ?: "")
            append("&sources=").append(text(sourcesJson))
            append("&contentLanguage=").append(text(contentLanguage))
            // This builder always leaves the cloud session token and the launch timestamp empty.
            append("&cloudSessionToken=&launchStartedAtMs=")
            append("&profileId=").append(profileId ?: "")
            append("&audioDelayMs=").append(audioDelayMs ?: "")
            append("&audioDelayLanguage=").append(text(audioDelayLanguage))
        }
    }
}
