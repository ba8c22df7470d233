/*
 * Collects addon meta results. For each CatalogSuccess, it stores the meta's watchable episodes in
 * the shared reference. Other results leave the reference unchanged, so the last success wins.
 */
package app.home

import app.fetch.AddonResult
import app.fetch.CatalogSuccess
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.Video
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class WatchableEpisodesCollector(
    private val episodesRef: Ref.ObjectRef<List<Video>>,
) : FlowCollector<AddonResult<Meta>> {
    override suspend fun emit(value: AddonResult<Meta>) {
        if (value is CatalogSuccess) {
            episodesRef.element = value.data.watchableEpisodes()
        }
    }
}
