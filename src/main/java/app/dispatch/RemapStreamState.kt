package app.dispatch

import androidx.compose.runtime.MutableState
import app.player.SubtitleTextMetrics
import app.sync2.ComposeHelpers
import com.sysalin.tv.domain.model.MetaCastMember
import party.PartyMedia

/**
 * One callback type shared by many call sites. caseIndex chooses what happens to the incoming
 * value and to state. Every branch casts p1, so passing the wrong type throws ClassCastException.
 */
class RemapStreamState(@JvmField val caseIndex: Int, @JvmField val state: MutableState<Any?>) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (caseIndex) {
            1 -> state.value = p1 as PartyMedia?
            2 -> {
                val value = p1 as Int
                state.value = value
            }
            8 -> {
                val member = p1 as MetaCastMember
                state.value = member
            }
            9 -> {
                // In this branch state holds a callback rather than a value. The metrics, possibly
                // null, are forwarded to it, and state itself is left unchanged.
                val metrics = p1 as SubtitleTextMetrics?
                @Suppress("UNCHECKED_CAST")
                val copy = state.value as ((SubtitleTextMetrics?) -> Unit)
                copy.invoke(metrics)
            }
            11 -> {
                val flag = p1 as Boolean
                state.value = flag
            }
            16 -> {
                val metrics = p1 as SubtitleTextMetrics?
                state.value = metrics
            }
            17 -> {
                val metrics = p1 as SubtitleTextMetrics?
                state.value = metrics
            }
            19 -> {
                val flag = p1 as Boolean
                state.value = flag
            }
            21 -> {
                val flag = p1 as Boolean
                state.value = flag
            }
            // Cases 0, 3, 4, 5, 6, 7, 10, 12, 13, 14, 15, 18, 20, 22, 23, 24, 25, 26, 27, 28, the last branch stand in left-out RemapStreamStatePending.kt: they need names that are not in the build.
            0, 3, 4, 5, 6, 7, 10, 12, 13, 14, 15, 18, 20, 22, 23, 24, 25, 26, 27, 28 -> TODO("RemapStreamState case $caseIndex: see RemapStreamStatePending.kt")
            else -> TODO("RemapStreamState case $caseIndex: see RemapStreamStatePending.kt")
        }
    }

}
