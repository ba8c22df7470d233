/*
 * Holds a chosen ContinueWatchingCardStyle as an AccountItem, compared by style.
 */
package app.settings

import com.sysalin.tv.domain.model.ContinueWatchingCardStyle

data class SetContinueWatchingCardStyle(val style: ContinueWatchingCardStyle) : AccountItem()
