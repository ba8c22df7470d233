/*
 * Handles a choice from a settings picker by casting the picked value to the type fixed by kind,
 * forwarding it to onSelect and resetting openState. Kinds 0, 3 and 4 wrap the value in a Set
 * item, kinds 1, 2 and 5 forward it unchanged, kind 6 forwards only the connection id, and any
 * other kind forwards the whole ServerConnection.
 */
package app.settings

import androidx.compose.runtime.MutableState
import stream.badge.BadgePlacement as Placement
import app.sync5.ServerConnection
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.DetailImdbRatingsVisibility
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.EpisodeOptionsOverlayStyle

class SelectionCallback(private val onSelect: (Any?) -> Unit, private val openState: MutableState<Any?>, private val kind: Int) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                // A value of the wrong type throws ClassCastException here, before onSelect or
                // openState is touched.
                val mode = value as ContinueWatchingSortMode
                onSelect(SetContinueWatchingSortMode(mode))
                openState.value = false
            }
            1 -> {
                val source = value as String
                onSelect(source)
                openState.value = false
            }
            2 -> {
                val placement = value as Placement
                onSelect(placement)
                openState.value = false
            }
            3 -> {
                val style = value as EpisodeOptionsOverlayStyle
                onSelect(SetEpisodeOptionsOverlayStyle(style))
                openState.value = false
            }
            4 -> {
                val visibility = value as DetailImdbRatingsVisibility
                onSelect(SetDetailImdbRatingsVisibility(visibility))
                openState.value = false
            }
            5 -> {
                val location = value as DiscoverLocation
                onSelect(location)
                openState.value = false
            }
            6 -> {
                val connection = value as ServerConnection
                // Kind 6 and the fallback branch reset openState before calling onSelect, to null
                // and "" rather than false, while kinds 0 to 5 call onSelect first.
                openState.value = null
                onSelect(connection.id)
            }
            else -> {
                val connection = value as ServerConnection
                openState.value = ""
                onSelect(connection)
            }
        }
    }

}
