/*
 * Runs one of several stream-screen actions chosen by mode, called with no arguments. Modes 0 and
 * 1 send dismiss events to the store, and mode 2 shows more of the stream list. Mode 3 and every
 * other value return a string from the store's context, and the remaining modes return Unit.
 */
package app.catalog.prefetch

import com.sysalin.tv.R
import kotlinx.coroutines.flow.update

class StreamScreenAction(
    val store: BellebexSettingsDataStore,
    val mode: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                store.onEvent(DismissError)
            }
            1 -> {
                store.onEvent(DismissRealtimeConfirm)
            }
            2 -> {
                val uiState = store.uiStateFlow
                val currentShown = uiState.value.filteredStreams.size
                val streams = store.allStreams
                val total = streams.size
                // Paging example: with 250 streams, 100 shown grows to 200 and then to 250. After
                // that the check fails and nothing changes.
                if (currentShown < total) {
                    // Show the next page of up to 100 streams
                    val newCount = minOf(currentShown + 100, total)
                    // The new page is always a prefix of allStreams, taken from the start of that
                    // list.
                    uiState.update { state ->
                        state.copy(filteredStreams = streams.subList(0, newCount))
                    }
                }
            }
            // Mode 3 returns the group label, and any mode above 3 returns the fallback name.
            3 -> {
                return store.context.getString(R.string.stream_embedded_group)
            }
            else -> {
                return store.context.getString(R.string.stream_embedded_fallback_name)
            }
        }
        return Unit
    }
}
