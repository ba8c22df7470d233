/*
 * A one-argument callback whose branch is chosen by mode, which is fixed at construction together
 * with target, scope and a shared pending state. Mode 1 reacts to a state object by copying a
 * review's id into scope. The fallback branch takes a key-event wrapper and turns two key codes
 * into a call on scope, returning whether the event was consumed.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import b2.i0_2
import b2.j0_2
import b2.m_2
import b2.r_2
import com.sysalin.tv.domain.model.TraktCommentReview
import o2.b_2
import x2.m1_2
import x2.m2_2

class PickerKeyHandler : Function1<Any?, Any?> {
    val target: Any?
    val scope: Any?
    val pending: MutableState<Any?>
    val mode: Int

    constructor(mode: Int, pending: MutableState<Any?>, target: Any?, scope: Any?) {
        this.mode = mode
        this.target = target
        this.scope = scope
        this.pending = pending
    }

    /**
     * Fixes mode 1, so target must be a review and scope the state that receives its id.
     */
    constructor(target: TraktCommentReview, pending: MutableState<Any?>, scope: MutableState<Any?>) : this(1, pending, target, scope)

    override fun invoke(value: Any?): Any {
        when (mode) {
        // Mode 0 stands in left-out PickerKeyHandlerPending.kt: app.animation.AnimationController is in no file.
        0 -> TODO("PickerKeyHandler mode 0: see PickerKeyHandlerPending.kt")
        1 -> {
            val state = value as i0_2
            // Acts only when b() is true and pending holds false; pending must hold a Boolean or
            // the cast throws.
            if ((state as j0_2).b() && (pending.value as Boolean).not()) {
                val id = target as TraktCommentReview
                (scope as MutableState<Any?>).value = id.id
            }
            return Unit
        }
        else -> {
            val wrapper = value as b_2
            val keyEvent = wrapper.a
            var consume = false
            // Any other action skips the block and returns false, leaving every state unchanged.
            if (keyEvent.action == 0) {
                // 19 and 20 are the d-pad up and down key codes
                val direction = when (keyEvent.keyCode) {
                    19 -> 5
                    20 -> 6
                    else -> return false
                }
                // consume is still false here, so pending is reset to false before the move.
                pending.value = consume
                val handler = target as m2_2?
                (handler as m1_2?)?.a()
                (scope as m_2 as r_2).h(direction, true)
                consume = true
            }
            return consume
        }
    }
    }
}
