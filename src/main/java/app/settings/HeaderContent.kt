package app.settings

import com.sysalin.tv.data.local.MoreLikeThisSource

/** Merges the latest count, flag and source into one [HeaderContent]. */
val combineHeaderContent: suspend (Int, Boolean, MoreLikeThisSource) -> HeaderContent =
    { count, enabled, source -> HeaderContent(count, enabled, source) }
