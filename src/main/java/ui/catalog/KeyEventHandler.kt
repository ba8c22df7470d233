package ui.catalog

import anim.AnimationController
import com.sysalin.tv.domain.model.MetaPreview
import app.home.CatalogPayloadItem
import app.home.ItemStateEvent
import input.KeyBindings
import input.KeyCodeMapper
import input.KeyEventWrapper
import interaction.InteractionTarget
import interaction.PressInteractionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import runtime.CounterState
import runtime.MutableState
import runtime.State
import app.ui2.AnimatedActionButtonKt
import app.ui2.CatalogKeyResolver
import screens.PressEmitter

// Shared handler for item clicks, press keys, scroll keys and selection changes, chosen by kind.
class KeyEventHandler : kotlin.jvm.functions.Function1<Any?, Any?> {
    val kind: Int
    val receiver: Any?
    val handler: Any?
    val state: Any?
    val scope: Any?

    constructor(receiver: Any?, handler: Function<*>, state: Any?, scope: Any?, kind: Int) {
        this.kind = kind
        this.receiver = receiver
        this.handler = handler
        this.state = state
        this.scope = scope
    }

    /**
     * This constructor is fixed to kind 2. It stores the offset counter in handler and the index
     * state in state, matching the casts in that branch.
     */
    constructor(controller: AnimationController, offset: CounterState, coroutineScope: CoroutineScope, index: MutableState<*>) {
        this.kind = 2
        this.receiver = controller
        this.handler = offset
        this.scope = coroutineScope
        this.state = index
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Records the clicked item as focused and the rail key held in receiver as the loading
            // rail, then opens the item with a null third argument.
            0 -> {
                val item = p1 as MetaPreview
                (state as MutableState<Any?>).value = item.id
                (scope as MutableState<Any?>).value = receiver as String
                (handler as Function3<Any?, Any?, Any?, Any?>).invoke(item.id, item.apiType, null)
                return Unit
            }

            1 -> {
                val event = (p1 as KeyEventWrapper).nativeEvent
                val press = scope as PressInteractionState
                val target = state as InteractionTarget
                // Keys outside stepSizes return false so other handlers still see them. Every
                // listed key is consumed.
                if (event.keyCode !in AnimatedActionButtonKt.stepSizes) {
                    return false
                }
                // Action 0 (down) launches an emitter only on the first down, ignoring
                // auto-repeat. Action 1 (up) launches the other emitter and then calls the
                // handler.
                val action = event.action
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
                return true
            }

            2 -> {
                val event = (p1 as KeyEventWrapper).nativeEvent
                val index = state as MutableState<*>
                val offset = handler as CounterState
                val scopeCo = scope as CoroutineScope
                val controller = receiver as AnimationController
                var consumed = false
                // Only event type 2 is handled. Anything else returns false.
                if (KeyCodeMapper.eventType(event) == 2) {
                    if (KeyBindings.matches(KeyCodeMapper.keyOf(event.keyCode), KeyBindings.forward)) {
                        val current = controller.value
                        val max = controller.maxValue
                        // Steps 260 forward from the further of the target offset and the current
                        // value, capped at max. For example, offset 100, value 300 and max 500
                        // give 500. At max, the key falls through unconsumed.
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
                            return consumed
                        }
                    }
                    // Steps 260 back from the nearer of the two, floored at 0. For example, offset
                    // 400 and value 300 give 40.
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
                return consumed
            }

            else -> {
                // A repeat of the current selection is ignored. Catalog payload items are always
                // forwarded and also bump the counter through state by one.
                val selection = p1 as ItemStateEvent
                val skipInit = selection.target is CatalogPayloadItem
                if ((receiver as State<*>).value == selection && !skipInit) {
                    return Unit
                }
                (handler as Function1<Any?, Any?>).invoke(selection)
                if (skipInit) {
                    val bump = state
                    val cnt = scope
                    (bump as Function1<Any?, Any?>).invoke(((cnt as State<*>).value as Number).toInt() + 1)
                }
                return Unit
            }
        }
    }
}
