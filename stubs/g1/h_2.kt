// Stand-in for g1.h_2, the minified composer helpers (Updater.set, updateChangedFlags, mutableStateOf): node setters
// only matter for the modifier, which goes on the open node.
package g1

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf

object h_2 {
    /** Updater.set: a SetModifier call puts the modifier's handlers on the node the lowered layout opened. */
    @JvmStatic
    fun F(composer: Composer, value: Any?, setter: Any?) {
        if ((setter as? w2.g_2)?.setsModifier == true) (composer as ComposerImpl).currentNode.attach(value)
    }

    /** Updater.init/reconcile: nothing to do without real nodes. */
    @JvmStatic
    fun y(composer: Composer, setter: Any?) {}

    @JvmStatic
    fun J(flags: Int): Int = flags

    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = flags

    @JvmStatic
    fun <T> s(value: T): MutableState<T> = mutableStateOf(value)

    /** collectAsState of a StateFlow: a state that follows the flow while the composition lasts (its state is a mutable one). */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> d(flow: kotlinx.coroutines.flow.StateFlow<T>, composer: Composer): MutableState<T> =
        flow.collectAsState() as MutableState<T>

    /** produceState(initialValue, key1, producer), the producer a lowered suspend block over the state's scope. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> w(initialValue: T, key1: Any?, producer: Function2<*, *, *>, composer: Composer, changed: Int): State<T> =
        androidx.compose.runtime.produceState(initialValue, key1, producer as suspend androidx.compose.runtime.ProduceStateScope<T>.() -> Unit)
}
