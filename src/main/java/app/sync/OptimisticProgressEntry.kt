/*
 * Pairs a watch progress value with the millisecond time it expires.
 */
package app.sync

import com.sysalin.tv.domain.model.WatchProgress

data class OptimisticProgressEntry(
    val progress: WatchProgress,
    val expiresAtMs: Long,
)
