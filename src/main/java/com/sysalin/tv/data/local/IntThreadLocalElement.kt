/*
 * Installs an `Int` into one shared `ThreadLocal` whenever a coroutine carrying this element runs
 * on a thread, and puts back the thread's previous value when it leaves. `updateThreadContext`
 * returns the old value, and the coroutine library passes that value to `restoreThreadContext`, so
 * calls nest in last-in, first-out order.
 */
package com.sysalin.tv.data.local

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

class IntThreadLocalElement(
    val value: Int,
) : AbstractCoroutineContextElement(contextKey),
    ThreadContextElement<Int?> {
    override fun updateThreadContext(context: CoroutineContext): Int? {
        // A null result means the thread had no value, and `restoreThreadContext` then removes the
        // entry rather than storing null.
        val old: Int? = threadLocal.get()
        threadLocal.set(value)
        return old
    }

    override fun restoreThreadContext(
        context: CoroutineContext,
        oldState: Int?,
    ) {
        if (oldState == null) threadLocal.remove() else threadLocal.set(oldState)
    }

    /**
     * Both fields are shared by every instance, so all elements with this key read and write the
     * same thread-local slot.
     */
    companion object {
        @JvmField
        val contextKey: CurrentIdKey = CurrentIdKey()

        @JvmField
        val threadLocal: ThreadLocal<Int> = ThreadLocal<Int>()
    }
}
