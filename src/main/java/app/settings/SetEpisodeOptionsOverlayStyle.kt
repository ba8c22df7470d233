/*
 * Carries the chosen episode options overlay style as an AccountItem.
 */
package app.settings

import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle

data class SetEpisodeOptionsOverlayStyle(val style: EpisodeOptionsOverlayStyle) : AccountItem()
