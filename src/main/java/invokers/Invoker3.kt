package invokers

import app.sync.MetaRepository
import app.sync5.StreamResolver

/**
 * A (type, id) lookup over [receiver], by [kind]: 3 is the cached meta of a MetaRepository, any
 * other kind whether a StreamResolver has server loaders for the video.
 */
class Invoker3<R>(private val receiver: Any, private val kind: Int) : (String, String) -> R {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(type: String, id: String): R = when (kind) {
        3 -> (receiver as MetaRepository).getCachedMeta(type, id)
        else -> (receiver as StreamResolver).resolveStreamsWithDefaults(type, id).isNotEmpty()
    } as R
}
