/*
 * Holds a property reference to EpisodeInfo.season for reuse as a value.
 */
package app.sync

object SeasonPropertyReference {
    val seasonProperty = EpisodeInfo::season
}
