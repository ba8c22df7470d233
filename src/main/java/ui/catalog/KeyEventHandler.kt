package ui.catalog

import com.sysalin.tv.domain.model.MetaPreview
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.CatalogPayloadItem
import app.home.ItemStateEvent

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

            // Kinds 1 and 2 (press keys and scroll keys) and the constructor fixed to kind 2 stand in
            // left-out KeyEventHandlerPending.kt: anim.AnimationController, input.KeyBindings,
            // input.KeyEventWrapper, interaction.*, AnimatedActionButtonKt.stepSizes and screens.PressEmitter
            // are in no file of the build.
            1, 2 -> TODO("KeyEventHandler kind $kind: see KeyEventHandlerPending.kt")

            else -> {
                // A repeat of the current selection is ignored. Catalog payload items are always
                // forwarded and also bump the counter through state by one.
                val selection = p1 as ItemStateEvent
                val skipInit = selection.payload is CatalogPayloadItem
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
