/*
 * Wraps a receiver as a mutable property reference whose get and set reach its value. The
 * one-argument constructor fixes kind 0 for a MutableState receiver. The five-argument one fixes
 * kind 1 and treats the receiver as a BooleanHolder.
 */
package app.ui.lambdas

import androidx.compose.runtime.MutableState
import holders.BooleanHolder
import kotlin.jvm.internal.MutablePropertyReference0Impl

class ReceiverPropertyRef : MutablePropertyReference0Impl {
    val kind: Int

    constructor(receiver: Any?) : super(
        receiver,
        MutableState::class.java,
        "value",
        "getValue()Ljava/lang/Object;",
        0
    ) {
        this.kind = 0
    }

    constructor(
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int
    ) : super(receiver, owner, name, signature, flags) {
        this.kind = 1
    }

    override fun get(): Any? {
        return when (kind) {
            0 -> (receiver as MutableState<*>).value
            else -> (receiver as BooleanHolder).value
        }
    }

    override fun set(value: Any?) {
        when (kind) {
            // For kind 1, set casts the value to Boolean?, so any other type throws.
            0 -> (receiver as MutableState<Any?>).value = value
            else -> (receiver as BooleanHolder).value = value as Boolean?
        }
    }
}
