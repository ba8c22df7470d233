/*
 * Bundles many small actions on a pair of Compose states into one function object, chosen by kind.
 * Most kinds clear or set both states, and some write only under a condition. A few kinds return a
 * value instead of Unit. What each state means depends on the kind the caller picked.
 */
package app.player

import androidx.compose.runtime.MutableState
import app.home.ItemStateEvent
import app.home.CatalogFocusKey
import app.catalog.prefetch.AutoPlayActions
import kotlin.Unit

class StateResetAction(
    private val valueState: MutableState<Any?>,
    private val flagState: MutableState<Any?>,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0, 1, 3, 4 -> {
                valueState.value = null
                flagState.value = null
                
                Unit
            }
            2 -> {
                // valueState must hold a Boolean here. When it is false, flagState becomes false;
                // when it is true, nothing changes.
                if (!(valueState.value as Boolean)) flagState.value = false
                
                Unit
            }
            5 -> {
                valueState.value = null
                flagState.value = false
                
                Unit
            }
            6 -> {
                // The first state is handed to AutoPlayActions.setFlag with false instead of being
                // assigned directly.
                AutoPlayActions.setFlag(valueState, false)
                flagState.value = null
                
                Unit
            }
            7 -> {
                valueState.value = false
                flagState.value = false
                
                Unit
            }
            8 -> {
                valueState.value = false
                flagState.value = true
                
                Unit
            }
            9 -> {
                if (!(valueState.value as Boolean)) flagState.value = null
                
                Unit
            }
            // Returns the event only when its id equals flagState's value and its target is a
            // CatalogFocusKey. A mismatch or a null event gives null.
            10 -> {
                (valueState.value as ItemStateEvent?)
                    ?.takeIf { it.id == flagState.value }
                    ?.takeIf { it.target is CatalogFocusKey }
            }
            11, 13 -> {
                valueState.value = null
                flagState.value = null
                
                Unit
            }
            // Both states must hold Booleans: false and true gives true. When valueState is true,
            // flagState is not read.
            12 -> (valueState.value as Boolean) || (flagState.value as Boolean)
            // Both states hold zero-argument functions. They are called in order, first then
            // second, and their results are returned as a pair.
            14 -> Pair(
                (valueState.value as Function0<*>).invoke(),
                (flagState.value as Function0<*>).invoke(),
            )
            else -> {
                valueState.value = false
                flagState.value = null
                
                Unit
            }
        }
    }
}
