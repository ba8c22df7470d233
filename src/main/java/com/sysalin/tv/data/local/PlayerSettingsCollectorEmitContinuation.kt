// ContinuationImpl is internal to the Kotlin runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of PlayerSettingsCollector.emit; the sign bit of label marks a resumed call.
internal class PlayerSettingsCollectorEmitContinuation(
    @JvmField val store: PlayerSettingsCollector,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    /**
     * The value this coroutine was last resumed with, stored before emit is re-entered.
     */
    @JvmField
    var result: Any? = null

    /**
     * Step counter; ORing in Integer.MIN_VALUE makes it negative on re-entry, e.g. 1 becomes
     * -2147483647.
     */
    @JvmField
    var label: Int = 0

    /**
     * savedValue through savedResult hold emit's values across suspension; nothing in this class
     * reads them.
     */
    @JvmField
    var savedValue: Any? = null

    @JvmField
    var savedLocal: Any? = null

    @JvmField
    var savedReceiver: Any? = null

    @JvmField
    var savedResult: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or java.lang.Integer.MIN_VALUE
        // Re-enters emit with this object once result and label are set.
        return this.store.emit(null, this)
    }
}
