// ContinuationImpl is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class SuspendCallContinuation(
    val store: AuthSessionNoticeStore,
    continuation: ContinuationImpl?,
) : ContinuationImpl(continuation) {

    var state: Int = 0
    var finished: Ref.BooleanRef? = null
    var result: Any? = null

    override fun invokeSuspend(p0: Any?): Any? {
        this.result = p0
        // The sign bit marks a resumption and keeps the low bits of state intact for
        // consumeNotice.
        this.state = this.state or Integer.MIN_VALUE
        return store.consumeNotice(this)
    }
}
