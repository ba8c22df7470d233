/*
 * Holds the suspended state of AutoSyncHelper.emit. Resuming it stores the result, sets the sign
 * bit of label to mark the resumed call, and calls emit again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.ui.profile

import sync.AutoSyncHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EmitContinuation(
	private val collectContext: AutoSyncHelper,
	continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

	var result: Any? = null

	var label: Int = 0

	override fun invokeSuspend(result: Result<Any?>): Any? {
		this.result = result
		label = label or Int.MIN_VALUE
		return (collectContext::emit as (Any?, Continuation<Any?>) -> Any?)(null, this)
	}
}
