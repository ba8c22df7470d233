package app.player

import androidx.lifecycle.SavedStateHandle
import java.net.URLDecoder

/**
 * The player route's arguments as PlayerViewModel reads them from its saved state, in the order
 * of the route's query (the route template in SwitchLambda3); null where an argument is absent.
 */
data class PlayerLaunchParams(
    val streamUrl: String,
    val title: String,
    val streamName: String?,
    val year: String?,
    val headers: String?,
    val contentId: String?,
    val contentType: String?,
    val contentName: String?,
    val poster: String?,
    val backdrop: String?,
    val logo: String?,
    val videoId: String?,
    val season: Int?,
    val episode: Int?,
    val episodeTitle: String?,
    val bingeGroup: String?,
    val filename: String?,
    val videoHash: String?,
    val videoSize: Long?,
    val startFromBeginning: Boolean,
    val addonName: String?,
    val addonLogo: String?,
    val streamDescription: String?,
    val infoHash: String?,
    val fileIdx: Int?,
    val sources: String?,
    val contentLanguage: String?,
    val cloudSessionToken: String?,
    val rememberedAudioLanguage: String?,
    val rememberedAudioName: String?,
    val launchStartedAtMs: Long?,
    val profileId: Int?,
    val audioDelayMs: Int?,
    val audioDelayLanguage: String?,
)

/**
 * A free-text route argument, percent-decoded ("+" becomes a space); an absent or empty argument
 * is null, and text that doesn't decode (a stray "%") is kept as it came.
 */
fun SavedStateHandle.decodedArg(key: String): String? {
    val raw = get<String>(key)?.takeIf { it.isNotEmpty() } ?: return null
    return runCatching { URLDecoder.decode(raw, "UTF-8") }.getOrElse { raw }
}
