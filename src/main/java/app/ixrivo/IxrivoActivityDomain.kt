package app.ixrivo

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys decode. Values stay raw strings and are never
 * parsed here.
 */
@Serializable(with = IxrivoActivityDomainSerializer::class)
data class IxrivoActivityDomain(
    private val all: String? = null,
    private val ratedAt: String? = null,
    private val playback: String? = null,
    private val plantowatch: String? = null,
    private val watching: String? = null,
    private val completed: String? = null,
    private val hold: String? = null,
    private val dropped: String? = null,
    private val removedFromList: String? = null
) {
    fun getAll(): String? = all
    fun getRatedAt(): String? = ratedAt
    fun getPlayback(): String? = playback
    fun getPlantowatch(): String? = plantowatch
    fun getWatching(): String? = watching
    fun getCompleted(): String? = completed
    fun getHold(): String? = hold
    fun getDropped(): String? = dropped
    fun getRemovedFromList(): String? = removedFromList
}
