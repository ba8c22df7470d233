package app.settings

import com.sysalin.tv.data.local.MoreLikeThisSource

/** Merges the latest count, flag and source into one [SettingsSnapshot]. */
val combineHeaderContent: suspend (Int, Boolean, MoreLikeThisSource) -> SettingsSnapshot =
    { count, enabled, source -> SettingsSnapshot(count, enabled, source) }
