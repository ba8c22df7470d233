/*
 * Serializable title, year and external ids of the movie, show or anime being scrobbled.
 */
package app.ixrivo

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** The name IxrivoScrobbleRequestDto gives this title. */
typealias ScrobbleMediaDto = IxrivoScrobbleMediaDto

@Serializable
data class IxrivoScrobbleMediaDto(
    val title: String? = null,
    val year: Int? = null,
    val ids: JsonObject? = null,
)
