/*
 * Persist event that carries the stream chosen for an episode.
 */
package app.player

import com.sysalin.tv.domain.model.Stream

internal data class OnEpisodeStreamSelected(
    val stream: Stream,
) : PersistEvent()
