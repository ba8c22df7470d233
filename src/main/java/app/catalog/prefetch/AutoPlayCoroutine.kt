/*
 * Starts playback of the stream in the screen's auto-play info, or defers it. If an external
 * player is already active, only Pop is sent. A stream with neither a URL nor a torrent hash is
 * dropped. A torrent is held behind a prompt when auto-play is off. Otherwise the stored player
 * preference picks in-app playback, an external launch, or handing the stream back for the user to
 * choose.
 */
package app.catalog.prefetch

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.sysalin.tv.data.local.PlayerPreference
import kotlinx.coroutines.delay
import util2.HashCombiner

internal suspend fun autoPlayCoroutine(controller: ContentDownloader, onPopped: () -> Unit, onStreamSelected: (StreamPlaybackInfo) -> Unit, playbackInfo: MutableState<StreamScreenUiState>, autoPlayEnabled: State<Boolean>, pendingStream: MutableState<StreamPlaybackInfo?>, showPrompt: MutableState<Boolean?>, playerChoice: State<PlayerPreference?>, preferExternal: Boolean, context: Context, selectedStream: MutableState<StreamPlaybackInfo?>, launchFlag: MutableState<Boolean?>) {
        // Without auto-play info there is nothing to start, so the coroutine ends with no side
        // effects.
        val info2 = playbackInfo.value.autoPlayPlaybackInfo ?: return
        var urlx = info2.url
        val infoHashx = info2.infoHash
        val isTorrentx = info2.isTorrent
        // The tracker's position and active flag are reset before Pop, so no new player is
        // launched over the running one.
        if (controller.isExternalPlayerActive()) {
            controller.playbackTracker.positionMs = 0L
            controller.playbackTracker.active = false
            controller.sendCommand(PlayerCommand.Pop)
            return
        }
        val isExternal: Boolean = preferExternal
        // Playable means a URL, or a torrent flag plus a hash; a torrent with a null hash and no
        // URL ends here.
        if (urlx == null && (!isTorrentx || infoHashx == null)) {
            return
        }
        // With auto-play off, a torrent is parked in pendingStream and the prompt is raised, and
        // nothing else happens.
        if (isTorrentx && !autoPlayEnabled.value) {
            pendingStream.value = info2
            showPrompt.value = true
            return
        }
        // With no stored preference the coroutine stops before any command is sent.
        val choice = playerChoice.value ?: return
        when (choice) {
            PlayerPreference.IN_APP, -> {
                controller.clearPendingSelection()
                onStreamSelected(info2)
                controller.sendCommand(PlayerCommand.Pop)
                return
            }

            PlayerPreference.EXTERNAL, -> {
                if (urlx == null && isTorrentx) {
                    urlx = HashCombiner.combine("torrent://", infoHashx)
                }
                if (urlx != null) {
                    Log.d(
                        "StreamScreen",
                        "autoPlayPlaybackInfo EXTERNAL: launching player, will pop after 800ms"
                    )
                    controller.launchExternal(info2, urlx, isExternal, context)
                }
                // Pop and onPopped wait one second after the launch.
                delay(1000L)
                Log.d("StreamScreen", "autoPlayPlaybackInfo EXTERNAL: popping now")
                controller.sendCommand(PlayerCommand.Pop)
                onPopped()
            }

            // The stream is stored and the launch flag raised, so the choice of player is left
            // open.
            PlayerPreference.ASK_EVERY_TIME, -> {
                selectedStream.value = info2
                setLaunchFlag(launchFlag, true)
                controller.sendCommand(PlayerCommand.Pop)
                return
            }
        }
}
