/*
 * Holds the suspended state of CacheRepository.acquireLock between suspension points. Its fields
 * keep the mutex, the keys and values in use, the counters and the delay, and label records where
 * execution resumes. When resumed, invokeSuspend records the result, flags the label and re-enters
 * acquireLock with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ixrivo

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class LockContinuation2(
    val owner: CacheRepository,
    continuation: ContinuationImpl,
) : ContinuationImpl(continuation) {
    var result: Any? = null

    // State-machine label; the sign bit marks a resumed call.
    var label: Int = 0

    var mutex: Mutex? = null

    var holder: Any? = null

    var item: Any? = null

    var key: Any? = null

    var value: Any? = null

    var entry: Any? = null

    var cursor: MetadataMarker? = null

    var index: Int = 0

    var count: Int = 0

    var total: Int = 0

    var position: Int = 0

    var delayMillis: Long = 0L
    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        // The result is stored before re-entry so acquireLock can read it once it resumes.
        this.result = `$result`
        this.label = this.label or Int.MIN_VALUE
        return owner.acquireLock(0, 0L, this)
    }
}
