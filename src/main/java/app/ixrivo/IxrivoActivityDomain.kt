/*
 * Holds one optional string per activity category, each null by default, and is encoded and
 * decoded by IxrivoActivityDomainSerializer rather than generated serialization.
 */
package app.ixrivo

import kotlinx.serialization.Serializable

@Serializable(with = IxrivoActivityDomainSerializer::class)
data class IxrivoActivityDomain(
    internal val all: String? = null,
    internal val ratedAt: String? = null,
    internal val playback: String? = null,
    internal val plantowatch: String? = null,
    internal val watching: String? = null,
    internal val completed: String? = null,
    internal val hold: String? = null,
    internal val dropped: String? = null,
    internal val removedFromList: String? = null
) {
    /** [plantowatch] as the serializer and ListMergeKt read it. */
    val planToWatch: String? get() = plantowatch
    /**
     * These getters return the internal fields unchanged so that code outside the module can read
     * them; getPlantowatch and planToWatch give the same value.
     */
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
