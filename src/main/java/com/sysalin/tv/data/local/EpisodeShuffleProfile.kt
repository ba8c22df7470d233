package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.EpisodeShuffleSettings

/**
 * A profile's episode-shuffle store ("episode_shuffle"): the shuffle settings saved per series, and
 * whether shuffle is switched on in the layout settings at all ([globalEnabled]).
 */
data class EpisodeShuffleProfile(
    val profileId: Int,
    val globalEnabled: Boolean,
    val seriesSettings: Map<String, EpisodeShuffleSettings>,
) {
    /** The settings of one title: off unless shuffle is on and the title is a series that saved it on. */
    fun resolveSettings(contentId: String, contentType: String): EpisodeShuffleSettings {
        if (!globalEnabled || contentType == "movie") return EpisodeShuffleSettings()
        return seriesSettings[contentId] ?: EpisodeShuffleSettings()
    }
}
