/*
 * Collects addon results and keeps the videos of the latest successful one in a shared reference.
 */
package app.library

import app.fetch.AddonResult
import app.fetch.CatalogSuccess
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.Video
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class VideosCollector(
    private val videosRef: Ref.ObjectRef<List<Video>?>
) : FlowCollector<AddonResult<*>> {
    override suspend fun emit(value: AddonResult<*>) {
        // Other results leave the reference unchanged, and a success whose data isn't a Meta
        // throws.
        if (value is CatalogSuccess<*>) {
            this.videosRef.element = (value.data as Meta).videos
        }
    }
}
