// Only a frame for kinds 1 and 2 of ui.catalog.KeyEventHandler (KeyEventHandler.kt) and its constructor fixed to
// kind 2, moved aside unchanged: they need names that are not in the build (see leftout.txt); the class, function
// and when lines around them are only a frame.
package ui.catalog

import androidx.compose.runtime.MutableState
import anim.AnimationController
import input.KeyBindings
import input.KeyCodeMapper
import input.KeyEventWrapper
import interaction.InteractionTarget
import interaction.PressInteractionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import runtime.CounterState
import app.ui2.AnimatedActionButtonKt
import app.ui2.CatalogKeyResolver
import screens.PressEmitter

/**
 * A key-event callback that branches on kind: kind 1 turns key downs and ups into press
 * interactions, and kind 2 scrolls an animated offset 260 at a time.
 */
class KeyEventHandlerPending {
    val kind: Int
    /**
     * The four fields are untyped, and each kind casts them back to its own types, so the
     * constructor that filled them decides which kind can read them.
     */
    val receiver: Any?
    val handler: Any?
    val state: Any?
    val scope: Any?

    constructor(controller: AnimationController, offset: CounterState, coroutineScope: CoroutineScope, index: MutableState<*>) {
        // This constructor always builds kind 2, with the controller as receiver, the offset as
        // handler and the index state as state.
        this.kind = 2
        this.receiver = controller
        this.handler = offset
        this.scope = coroutineScope
        this.state = index
    }

    fun invoke(p1: Any?): Any? {
        when (kind) {
            1 -> {
                val event = (p1 as KeyEventWrapper).nativeEvent
                val press = scope as PressInteractionState
                val target = state as InteractionTarget
                // A key outside stepSizes returns false and is not consumed.
                if (event.keyCode !in AnimatedActionButtonKt.stepSizes) {
                    return false
                }
                val action = event.action
                // Action 0 is a key down and 1 a key up. A first down (repeat count 0) starts a
                // press. An up ends it with emitter kind 2 and then runs the handler callback.
                // Repeated downs do nothing.
                if (action != 0) {
                    if (action == 1) {
                        (receiver as CoroutineScope).launch(
                            block = PressEmitter(target, press, null, 2) as suspend CoroutineScope.() -> Unit
                        )
                        (handler as Function0<*>).invoke()
                    }
                } else if (event.repeatCount == 0) {
                    (receiver as CoroutineScope).launch(
                        block = PressEmitter(target, press, null, 1) as suspend CoroutineScope.() -> Unit
                    )
                }
                // Every key in stepSizes is consumed, whatever its action.
                return true
            }

            2 -> {
                val event = (p1 as KeyEventWrapper).nativeEvent
                val index = state as MutableState<*>
                val offset = handler as CounterState
                val scopeCo = scope as CoroutineScope
                val controller = receiver as AnimationController
                var consumed = false
                // Only events that KeyCodeMapper types as 2 are acted on; all other events return
                // false.
                if (KeyCodeMapper.eventType(event) == 2) {
                    if (KeyBindings.matches(KeyCodeMapper.keyOf(event.keyCode), KeyBindings.forward)) {
                        val current = controller.value
                        val max = controller.maxValue
                        // Forward acts only below max. It aims 260 past the larger of the offset
                        // and the value, capped at max. For example, offset 100, value 300 and max
                        // 500 give min(560, 500) = 500.
                        if (current.intValue < max.intValue) {
                            CatalogKeyResolver.scrollToOffset(
                                controller,
                                scopeCo,
                                offset,
                                index,
                                (maxOf(
                                    offset.intValue,
                                    controller.value.intValue
                                ) + 260).coerceAtMost(max.intValue)
                            )
                            consumed = true
                            // Returning here skips the backward check for this event.
                            return consumed
                        }
                    }
                    // Backward acts only above 0. It aims 260 below the smaller of the offset and
                    // the value, floored at 0. For example, offset 400 and value 200 give max(-60,
                    // 0) = 0.
                    if (KeyBindings.matches(
                            KeyCodeMapper.keyOf(event.keyCode),
                            KeyBindings.backward
                        ) && controller.value.intValue > 0
                    ) {
                        CatalogKeyResolver.scrollToOffset(
                            controller,
                            scopeCo,
                            offset,
                            index,
                            (minOf(
                                offset.intValue,
                                controller.value.intValue
                            ) - 260).coerceAtLeast(0)
                        )
                        consumed = true
                    }
                }
                // This is false when neither direction applied, for example forward at max, so the
                // event is not consumed.
                return consumed
            }

        }
        // Any other kind returns Unit rather than a Boolean.
        return Unit
    }
}
