/*
 * One-argument callback whose kind picks the action: 0 stores a snapshot, 1 replaces the addon
 * list, and any other clears a subtitle view.
 */
package app.player

import androidx.media3.common.text.Cue
import androidx.media3.ui.SubtitleView
import com.sysalin.tv.R
import kotlinx.coroutines.flow.update

class SubtitleResetLambda(
    val viewModel: PlayerViewModel,
    val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> viewModel.snapshot = p1 as SnapshotData
            1 -> viewModel.setPendingSeekMs.update { it.copy(addons = p1 as List<Addon>) }
            else -> {
                val subtitleView = p1 as SubtitleView
                // Clears the view's generation tag, then sends one empty cue list to the view and
                // to subtitleCueFlow.
                subtitleView.setTag(R.id.player_view_sidecar_generation_tag, null)
                val cues = emptyList<Cue>()
                subtitleView.setCues(cues)
                viewModel.subtitleCueFlow.setValue(cues)
            }
        }
    }
}
