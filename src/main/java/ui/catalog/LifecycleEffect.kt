/*
 * Runs as a disposable effect body: it adds a ResumeObserver for valueState and the counter to the
 * owner's lifecycle, then returns a ListenerRemover bound to that owner and observer.
 */
package ui.catalog

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import runtime.CounterState
import runtime.DisposableEffectScope
import app.player.ListenerRemover

// Registers a resume observer on the owner's lifecycle and returns the disposer that removes it.
class LifecycleEffect(
    val lifecycleOwner: LifecycleOwner,
    val valueState: MutableState<String?>,
    val callback: CounterState,
    val kind: Int,
) : kotlin.jvm.functions.Function1<DisposableEffectScope, Any> {

    override fun invoke(
        scope: DisposableEffectScope
    ): Any {
        // Both kinds register the same observer steps. They differ only in the kind numbers handed
        // to ResumeObserver and ListenerRemover.
        when (kind) {
            0 -> {
                val observer = ResumeObserver(0, valueState, callback)
                lifecycleOwner.lifecycle.addObserver(observer)
                return ListenerRemover(lifecycleOwner, observer, 13)
            }

            else -> {
                val observer = ResumeObserver(1, valueState, callback)
                lifecycleOwner.lifecycle.addObserver(observer)
                return ListenerRemover(lifecycleOwner, observer, 18)
            }
        }
    }
}
