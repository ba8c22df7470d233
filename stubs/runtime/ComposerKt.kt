// Stand-in for runtime.ComposerKt, an invented-package name of the lowered composer helpers (ComposerKt, Updater,
// SnapshotStateKt): flags pass through (nothing is skipped), node updates forward to g1.h_2.F.
package runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

object ComposerKt {
    @JvmStatic fun updateChangedFlags(flags: Int): Int = flags
    @JvmStatic fun changedFlags(flags: Int): Int = flags
    @JvmStatic fun update(composer: Any?, value: Any?, setter: Any?) = g1.h_2.F(composer as Composer, value, setter)
    @JvmStatic fun updateNode(composer: Any?, value: Any?, setter: Any?) = update(composer, value, setter)
    @JvmStatic fun setNodeValue(composer: Any?, value: Any?, setter: Any?) = update(composer, value, setter)
    @JvmStatic fun <T> mutableStateOf(value: T): MutableState<T> = androidx.compose.runtime.mutableStateOf(value)
    @JvmStatic fun <T> compositionLocalOf(defaultFactory: () -> T): CompositionLocal2<T> = CompositionLocal2(defaultFactory)

    /** rememberUpdatedState(value) as lowered code calls it: one state per call site, set to the newest value. */
    @JvmStatic
    fun <T> rememberUpdatedState(value: T, composer: Any?): State<T> {
        val state = (composer as ComposerImpl).cache(emptyArray()) { androidx.compose.runtime.mutableStateOf(value) }
        state.value = value
        return state
    }

    /** snapshotFlow over a () -> T block. */
    @JvmStatic
    fun <T> observeAsFlow(block: () -> T): kotlinx.coroutines.flow.Flow<T> = androidx.compose.runtime.snapshotFlow(block)
}
