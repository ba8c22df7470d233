// ContinuationImpl is internal to the Kotlin runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.sysalin.tv.data.local

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable

/**
 * Resumption record for ProfileDataStoreCollector.emit. On resume it re-enters emit, passing
 * itself as the continuation.
 */
class FlowEmitContinuation7(
    val owner: ProfileDataStoreCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    /**
     * This class never reads or writes these four spilled slots.
     */
    var spilledValue1: Any? = null
    var spilledValue2: Any? = null
    var spilledValue3: Any? = null
    var spilledValue4: Any? = null
    @Nullable
    public override fun invokeSuspend(@NotNull value: Result<Any?>): Any? {
        this.result = value.getOrThrow()
        // Setting only the sign bit through Int.MIN_VALUE keeps the lower 31 bits of label.
        label = label or Int.MIN_VALUE
        val call: suspend (Any?) -> Unit = owner::emit
        // Casting the suspend reference to its plain two-argument form allows a direct call with
        // null as the value and this object as the continuation.
        return (call as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
