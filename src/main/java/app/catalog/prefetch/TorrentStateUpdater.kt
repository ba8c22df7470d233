/*
 * Turns torrent state updates into UI state changes and resolves a completion signal. invoke
 * handles each state it receives: Connecting shows a connecting message and clears the progress,
 * and Streaming sets a status text and a fill fraction. Error fails the completion with the
 * state's message. The completion succeeds once delivered bytes reach totalBytes.
 */
package app.catalog.prefetch

import android.content.Context
import com.sysalin.tv.R
import com.sysalin.tv.core.torrent.TorrentState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.update

class TorrentStateUpdater(
    private val viewModel: ContentDownloader,
    private val hideStatus: Boolean,
    private val context: Context,
    private val totalBytes: Long,
    private val completion: CompletableDeferred<Unit>,
) {
    suspend operator fun invoke(state: TorrentState) {
        when (state) {
            is TorrentState.Idle -> Unit
            is TorrentState.Connecting -> viewModel.uiState.update {
                it.copy(
                    directAutoPlayMessage = context.getString(R.string.player_torrent_connecting_peers),
                    loadingProgress = null,
                )
            }

            is TorrentState.Streaming -> {
                // When hideStatus is set, the message is cleared but the progress fraction is
                // still updated.
                val status = if (hideStatus) null else statusText(state)
                // For example, 50 MB delivered of 200 MB gives 0.25; coerceIn keeps any overshoot
                // at 1.
                val progress = (state.deliveredBytes.toFloat() / totalBytes).coerceIn(0f, 1f)
                viewModel.uiState.update {
                    it.copy(
                        directAutoPlayMessage = status,
                        loadingProgress = progress,
                    )
                }
                // A CompletableDeferred completes only once, so later updates at or past the
                // total, or a later error, leave it unchanged.
                if (state.deliveredBytes >= totalBytes) completion.complete(Unit)
            }

            is TorrentState.Error -> completion.completeExceptionally(Exception(state.message))
        }
    }

    private fun statusText(streaming: TorrentState.Streaming): String {
        val speedText = when {
            // 1_048_576 is 1024 × 1024, so 2,621,440 B/s shows as 2.5 MB/s, and 5,000 B/s falls to
            // the KB branch as 5.
            streaming.downloadSpeed >= 1_048_576 -> context.getString(
                R.string.unit_speed_mb_s,
                "%.1f".format(streaming.downloadSpeed / 1_048_576.0),
            )
            streaming.downloadSpeed >= 1_024 -> context.getString(
                R.string.unit_speed_kb_s,
                "%.0f".format(streaming.downloadSpeed / 1_024.0),
            )
            else -> context.getString(R.string.unit_speed_b_s, streaming.downloadSpeed)
        }
        // The loaded size is always shown in MB with one decimal, e.g. 157,286,400 bytes gives
        // 150.0, formatted in the default locale.
        return context.getString(
            R.string.player_torrent_loading_status,
            context.getString(R.string.unit_size_mb, "%.1f".format(streaming.loadedBytes / 1_048_576.0)),
            context.getString(R.string.player_torrent_peer_info, streaming.seeds, streaming.peers),
            speedText,
        )
    }
}
