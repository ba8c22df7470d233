package app.sync

import kotlinx.coroutines.sync.Mutex

class RemoveInFlightContinuation(val owner: TraktEpisodeMapService) {
    var mutex: Mutex? = null; var key: String? = null; var result: Any? = null
    /**
     * Resuming re-enters removeInFlight with a null first argument, so its state comes from this
     * object.
     */
    var label: Int = 0
    // Stores the result and flags the continuation as resumed before re-entering the owner
    operator fun invoke(value: Any?): Any? { result = value; label = label or Int.MIN_VALUE; return (TraktEpisodeMapService::removeInFlight as (Any?, Any?, Any?) -> Any?)(owner, null, this) }
}
