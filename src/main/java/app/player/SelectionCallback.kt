/*
 * Dispatches a selection event by kind. Most branches cast the argument, store a value derived
 * from it in state, and pass a value on to callback. The order of the store and the call differs
 * between branches.
 */
package app.player

import androidx.compose.runtime.MutableState
import com.sysalin.tv.domain.model.Video

class SelectionCallback(
    val callback: ((Any?) -> Unit)?,
    val state: MutableState<Any?>,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            // Kinds 0, 6, 7 and 10 store the BoolState value and then pass it on. Kinds 8 and 9 do
            // the same with altValue.
            0 -> {
                val newSelectedId = (p1 as BoolState).value
                state.value = newSelectedId
                // Every kind except 5 needs a non-null callback, because the !! throws
                // NullPointerException otherwise. Kind 5 skips the call when callback is null.
                callback!!.invoke((p1 as BoolState).value)
            }
            1 -> {
                // The flag is set through StreamSourcesUi before the callback runs. The argument
                // is passed on as a nullable String.
                StreamSourcesUi.setFlag(state, true)
                callback!!.invoke((p1 as String?))
            }
            2 -> {
                val item = p1 as DiscoverOption
                // In kinds 2 to 4, the option's value is passed on first, and state is cleared
                // only after the callback returns.
                callback!!.invoke(item.value)
                state.value = null
            }
            3 -> {
                val item = p1 as DiscoverOption
                callback!!.invoke(item.value)
                state.value = null
            }
            4 -> {
                val item = p1 as DiscoverOption
                // The "__default__" value becomes null. Any other value, such as "en", is passed
                // on unchanged.
                val newValue = if (item.value == "__default__") null else item.value
                callback!!.invoke(newValue)
                state.value = null
            }
            5 -> {
                ComposeHelpers.copyValue((p1 as BoolState), state)
                callback?.invoke((p1 as BoolState).value)
            }
            6 -> {
                val newSelectedKey = (p1 as BoolState).value
                state.value = newSelectedKey
                callback!!.invoke((p1 as BoolState).value)
            }
            7 -> {
                val newSelectedKey = (p1 as BoolState).value
                state.value = newSelectedKey
                callback!!.invoke((p1 as BoolState).value)
            }
            8 -> {
                val newSelectedId = (p1 as BoolState).altValue
                state.value = newSelectedId
                callback!!.invoke((p1 as BoolState).altValue)
            }
            9 -> {
                val newSelectedKey = (p1 as BoolState).altValue
                state.value = newSelectedKey
                callback!!.invoke((p1 as BoolState).altValue)
            }
            10 -> {
                val newValue = (p1 as BoolState).value
                state.value = newValue
                callback!!.invoke((p1 as BoolState).value)
            }
            11 -> {
                // Kind 11 sets state to false before passing on the Video. Any kind above 11
                // clears state and expects a WelveLixPlaybackInfo.
                state.value = false
                callback!!.invoke((p1 as Video))
            }
            else -> {
                state.value = null
                callback!!.invoke((p1 as WelveLixPlaybackInfo))
            }
        }
    }
}
