/*
 * Packs five inputs into a ViewStateValues through a suspend lambda that never suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.discover

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

class StateSuspendLambda(completion: Continuation<Any?>?) : SuspendLambda(6, completion), Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
  var index: Int = 0
  var flagOne: Boolean = false
  var flagTwo: Boolean = false
  var first: Int = 0
  var second: Int = 0

  override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): Any? {
    // Each call builds a fresh instance tied to the continuation in p6 and copies p1 to p5 into
    // its fields, narrowing numbers with toInt. It then runs invokeSuspend at once, so the fields
    // of the receiving instance are never read.
    val p: StateSuspendLambda = StateSuspendLambda(p6 as Continuation<Any?>)
    p.index = (p1 as Number).toInt(); p.flagOne = p2 as Boolean
    p.flagTwo = p3 as Boolean; p.first = (p4 as Number).toInt()
    p.second = (p5 as Number).toInt()
    return p.invokeSuspend(Result.success(Unit))
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    result.throwOnFailure()
    return ViewStateValues(index, flagOne,
    flagTwo, first,
    second)
  }
}
