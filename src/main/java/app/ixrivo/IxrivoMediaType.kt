package app.ixrivo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The kind of an Ixrivo library item; [wireValue] is its name in the API and in stored snapshots. */
@Serializable
@SerialName("com.sysalin.tv.data.ixrivo.IxrivoMediaType")
enum class IxrivoMediaType(val wireValue: String) {
    @SerialName("shows") SHOWS("shows"),
    @SerialName("movies") MOVIES("movies"),
    @SerialName("anime") ANIME("anime"),
}

/** The names the Ixrivo files use for [IxrivoMediaType]. */
typealias MediaType = IxrivoMediaType
typealias MediaType2 = IxrivoMediaType
