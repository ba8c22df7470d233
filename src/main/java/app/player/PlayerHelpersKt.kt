package app.player

import android.util.Log
import androidx.media3.common.Player
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.enabledAddons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun PlayerViewModel.toStreamInfo(): SubtitleFetchRequest? {
    val id = contentId ?: return null
    val type = contentType?.lowercase() ?: return null
    return SubtitleFetchRequest(type, id, videoId)
}

internal fun PlayerViewModel.cancelProgressJob() {
    progressJob?.cancel()
    progressJob = null
}

internal fun PlayerViewModel.cancelBufferingJob() {
    bufferingWatchdogJob?.cancel()
    bufferingWatchdogJob = null
}

internal fun PlayerViewModel.resetPlaybackState() {
    pendingResumeProgress = null
    _uiState.update { it.copy(pendingSeekMs = null) }
}

internal fun PlayerViewModel.startProgressTracking() {
    // Starts only after loading, once playback has begun and the player is READY; repeated calls
    // while a job runs are no-ops.
    if (_uiState.value.isLoading || !hasStartedPlayback) return
    val player = player ?: return
    if (player.playbackState != Player.STATE_READY) return
    if (progressJob?.isActive == true) return

    progressJob = scope.launch {
        PlaybackPosition(this@startProgressTracking).execute()
    }
}
