/*
 * Provides a reflective property reference to EpisodeInfo.season: get casts the receiver to
 * EpisodeInfo and returns its season, and INSTANCE is a shared reference. A receiver that is not
 * an EpisodeInfo fails the cast.
 */
package app.sync

import kotlin.jvm.internal.PropertyReference1Impl

class SeasonPropertyRef(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : PropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as EpisodeInfo).season

    companion object {
        @JvmField
        val INSTANCE = SeasonPropertyRef(EpisodeInfo::class.java, "season", "getSeason()I", 0)
    }
}
