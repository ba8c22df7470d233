package app.settings

import com.sysalin.tv.domain.model.ContinueWatchingSortMode

/** Orders the Continue Watching row. */
data class SetContinueWatchingSortMode(val sortMode: ContinueWatchingSortMode) : AccountItem()
