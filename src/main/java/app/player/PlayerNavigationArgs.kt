/*
 * Holds the arguments a player screen is launched with. Only streamUrl and title are required;
 * every other field defaults to null or false. Some fields are also exposed under other names, and
 * tracker entries are pulled out of sourcesJson.
 */
package app.player

import de.a_2

data class PlayerNavigationArgs(
    val streamUrl: String,
    val title: String,
    val streamName: String? = null,
    val year: String? = null,
    val headersJson: String? = null,
    val contentId: String? = null,
    val contentType: String? = null,
    val contentName: String? = null,
    val poster: String? = null,
    val backdrop: String? = null,
    val logo: String? = null,
    val videoId: String? = null,
    val initialSeason: Int? = null,
    val initialEpisode: Int? = null,
    val initialEpisodeTitle: String? = null,
    val bingeGroup: String? = null,
    val filename: String? = null,
    val videoHash: String? = null,
    val videoSize: Long? = null,
    val startFromBeginning: Boolean = false,
    val addonName: String? = null,
    val addonLogo: String? = null,
    val streamDescription: String? = null,
    val infoHash: String? = null,
    val fileIdx: Int? = null,
    val sourcesJson: String? = null,
    val contentLanguage: String? = null,
    val cloudSessionToken: String? = null,
    val rememberedAudioLanguage: String? = null,
    val rememberedAudioName: String? = null,
    val launchStartedAtMs: Long? = null,
    val profileId: Int? = null,
    val audioDelayMs: Int? = null,
    val audioDelayLanguage: String? = null,
) {
    /** The launch arguments under the names the view model reads them by. */
    val season: Int? get() = initialSeason
    val episode: Int? get() = initialEpisode
    val episodeTitle: String? get() = initialEpisodeTitle
    val headers: String? get() = headersJson
    val sources: String? get() = sourcesJson
    /**
     * Passes sourcesJson to a_2 and keeps only the elements that start with "tracker:", with that
     * prefix removed, so "tracker:abc" becomes "abc".
     */
    fun getTrackers(): List<String> {
        val json = sourcesJson ?: return emptyList()
        return try {
            // Null entries read as empty text and are skipped.
            val array = a_2(json)
            (0 until array.c()).map { array.d(it) }
                .filter { it.startsWith("tracker:") }
                .map { it.removePrefix("tracker:") }
        } catch (e: Exception) {
            // Any exception yields an empty list, never a partial one.
            emptyList()
        }
    }
}

/** The player route's arguments under the view model's name for them. */
typealias PlayerLaunchParams = PlayerNavigationArgs
