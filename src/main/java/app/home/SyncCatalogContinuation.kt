/*
 * Keeps the state of a suspended CatalogSyncer.syncCatalog call: its progress, cursor, session,
 * finished flag and result. On resume it records the result, sets the sign bit of resumeState and
 * calls syncCatalog again with null arguments and itself.
 */
package app.home

import com.sysalin.tv.domain.model.WatchProgress
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SyncCatalogContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    var sourceValue: Any? = null
    var progress: WatchProgress? = null
    var cursor: Any? = null
    var session: WatchSession? = null
    var isFinished = false
    var result: Any? = null
    var resumeState = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        resumeState = resumeState or Int.MIN_VALUE
        return CatalogSyncer.syncCatalog(null, null, false, null, this)
    }
}
