package app.settings

import com.sysalin.tv.data.local.MoreLikeThisSource

/**
 * Bundles the continue-watching day cap, the meta-comments flag and the more-like-this source.
 */
data class SettingsSnapshot(
    val continueWatchingDaysCap: Int,
    val showMetaComments: Boolean,
    val moreLikeThisSource: MoreLikeThisSource
)
