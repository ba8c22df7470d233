@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import kotlin.coroutines.jvm.internal.ContinuationImpl
import u0.n_2

// Continuation of the suspend call n_2.z: on resumption it stores the result,
// marks the label as resumed and re-enters z with itself.
class DelegatingContinuation(
  @JvmField val target: n_2,
  completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
  @JvmField var spilled: Any? = null
  @JvmField var owner: n_2? = null
  @JvmField var result: Any? = null
  @JvmField var label = 0

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result.value
    // OR with Int.MIN_VALUE sets only the sign bit, so the low bits still hold the label of the
    // suspension point.
    label = label or Int.MIN_VALUE
    return target.z(null, this)
  }
}
