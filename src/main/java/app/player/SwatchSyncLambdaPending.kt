// Only a frame for the last kind of app.player.SwatchSyncLambda (SwatchSyncLambda.kt) moved aside unchanged: it reads
// app.ui.detail.DetailUiState (isReady, isPlaying), which the written DetailUiState lacks; the class, function and when
// lines are only a frame.
package app.player

import androidx.compose.runtime.MutableState
import app.ui.detail.DetailUiState

internal class SwatchSyncLambdaPending(private val source: MutableState<Any?>, private val target: MutableState<Any?>) {
    suspend fun invokePending(): Any? {
        when {
            else -> {
                if ((source.value as Boolean) && (target.value as DetailUiState).isReady && (target.value as DetailUiState).isPlaying) {
                        kotlinx.coroutines.delay(3_000L)
                        source.value = false
                    }
                return Unit
            }
        }
    }
}
