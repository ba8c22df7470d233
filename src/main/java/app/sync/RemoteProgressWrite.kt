package app.sync

import com.sysalin.tv.domain.model.WatchProgress

/** A [progress] value sent to a remote tracker and the time it was sent, [sentAtMs]. */
data class RemoteProgressWrite(
    val progress: WatchProgress,
    val sentAtMs: Long)
