/*
 * Maps each progress snapshot to the progress of one episode and forwards it to delegate, or
 * forwards null when neither map has it.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchProgress
import app.activity.result.ListHashUtils
import kotlinx.coroutines.flow.FlowCollector

class WatchProgressFilter(
    private val delegate: FlowCollector<WatchProgress?>,
    private val key: String,
    private val season: Int,
    private val episode: Int
) : FlowCollector<ProgressSnapshot> {

    override suspend fun emit(value: ProgressSnapshot) {
        // The key is rebuilt on every emit from key, _s, season, e and episode in that order.
        val targetKey = ListHashUtils.concat(key, "_s", season, "e", episode)

        // recent is checked first, so an entry there wins over one in archive.
        val progress = value.recent[targetKey] ?: value.archive[targetKey]

        delegate.emit(progress)
    }
}
