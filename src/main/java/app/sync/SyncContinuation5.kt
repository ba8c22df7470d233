@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

// Continuation of TraktProgressService.syncPending: on resumption it stores the
// result, marks the label as resumed and re-enters syncPending with itself.
class SyncContinuation5(
  @JvmField val owner: TraktProgressService,
  completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
  /**
   * These fields carry syncPending's locals, including the mutex and item list, across each
   * suspension point.
   */
  @JvmField var index = 0
  @JvmField var count = 0
  @JvmField var deadline = 0L
  @JvmField var items: List<*>? = null
  @JvmField var mutex: Mutex? = null
  @JvmField var flag = false
  @JvmField var size = 0
  @JvmField var result: Any? = null
  @JvmField var label = 0

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result.value
    // Only the sign bit is set here; the low bits keep the label of the suspension point being
    // resumed.
    label = label or Int.MIN_VALUE
    return TraktProgressService.syncPending(owner, false, this)
  }
}
