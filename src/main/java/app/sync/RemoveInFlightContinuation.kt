@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package app.sync

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class RemoveInFlightContinuation(val owner: TraktEpisodeMapService, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var mutex: Mutex? = null; var key: String? = null; var result: Any? = null
    /**
     * Resuming re-enters removeInFlight with the saved key, so the in-flight entry of that key is
     * removed.
     */
    var label: Int = 0
    // Stores the result and flags the continuation as resumed before re-entering the owner
    override fun invokeSuspend(result: Result<Any?>): Any? { this.result = result; label = label or Int.MIN_VALUE; return (TraktEpisodeMapService::removeInFlight as (Any?, Any?, Any?) -> Any?)(owner, key, this) }
}
