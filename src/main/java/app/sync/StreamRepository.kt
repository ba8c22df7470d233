package app.sync

import app.fetch.AddonResult
import com.sysalin.tv.domain.model.AddonStreams
import kotlinx.coroutines.flow.Flow

/**
 * The stream lists of a title from the installed addons and plugins, as the player's source
 * panel and the stream screen read them ([StreamRepositoryImpl] serves them).
 */
interface StreamRepository {
    /**
     * Emits Loading, then the groups gathered so far each time an addon answers with streams;
     * with no stream at all it ends with an error.
     */
    fun streams(type: String, id: String, season: Int?, episode: Int?, forceRefresh: Boolean, lookupKey: String?): Flow<AddonResult<List<AddonStreams>>>
}
