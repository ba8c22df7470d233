/*
 * Resolves a Stream through the controller and hands the result to handleResolvedStream, then
 * sends Pop. Variant 0 resolves with false. Any other variant resolves with true, and when the
 * controller then has a non-blank fallbackUrl it also starts addonPlaybackCoroutine. A null
 * resolution leaves every state untouched.
 */
package app.catalog.prefetch

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.sync.addonPlaybackCoroutine
import com.sysalin.tv.data.local.PlayerPreference
import com.sysalin.tv.domain.model.Stream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun streamLoadCoroutine(variant: Int, controller: ContentDownloader, stream: Stream, loadingFlag: MutableState<Boolean?>, context: Context, scope: CoroutineScope, isExternal: Boolean, autoPlayEnabled: State<Boolean?>, playerChoice: State<PlayerPreference?>, pendingStream: MutableState<StreamPlaybackInfo?>, showPrompt: MutableState<Boolean?>, onStreamSelected: (StreamPlaybackInfo) -> Unit, selectedStream: MutableState<StreamPlaybackInfo?>, launchFlag: MutableState<Boolean?>) {
    when(variant) {
        0 -> {
            // A null result skips the loading flag, the handling and Pop alike.
            val playbackInfo2 = controller.resolveStream(stream, false)
            if (playbackInfo2 != null) {
                loadingFlag.value = true
                handleResolvedStream(controller, context, scope, isExternal, autoPlayEnabled, playerChoice, pendingStream, showPrompt, onStreamSelected, selectedStream, launchFlag, playbackInfo2)
                controller.sendCommand(PlayerCommand.Pop)
            }
        }

        else -> {
            // Here fallbackUrl is read only after resolveStream returns.
            val playbackInfo = controller.resolveStream(stream, true)
            if (playbackInfo != null) {
                val redirectUrl = controller.fallbackUrl
                // A null or blank fallbackUrl skips the extra coroutine, and the stream is still
                // handled below.
                if (redirectUrl != null) {
                    if (!redirectUrl.isBlank()) {
                        val hints = stream.behaviorHints
                        val bingeGroup: String? = hints?.bingeGroup
                        val filename: String? = stream.behaviorHints?.filename
                        val infoHash = stream.infoHash
                        val scope21 = controller.viewModelScope
                        // This runs in the controller's viewModelScope without being awaited, so
                        // it proceeds alongside the handling below rather than before it.
                        scope21.launch {
                            addonPlaybackCoroutine(controller, redirectUrl, bingeGroup, filename, infoHash)
                        }
                    }
                }
                // The loading flag is set before handling on both branches.
                loadingFlag.value = true
                handleResolvedStream(controller, context, scope, isExternal, autoPlayEnabled, playerChoice, pendingStream, showPrompt, onStreamSelected, selectedStream, launchFlag, playbackInfo)
                // Pop is sent only after handleResolvedStream returns, matching variant 0.
                controller.sendCommand(PlayerCommand.Pop)
            }
        }
    }
}
