// Stand-in for g1.e0_2, the minified effect functions (EffectsKt) as lowered code calls them.
package g1

import androidx.compose.runtime.CompositionScopedCoroutineScope
import androidx.compose.runtime.DisposableEffectImpl
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffectImpl
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

@Suppress("UNCHECKED_CAST")
object e0_2 {
    private fun task(block: Any?) = block as suspend CoroutineScope.() -> Unit

    private fun effect(composer: Composer, keys: Array<out Any?>, make: () -> RememberObserver) {
        (composer as ComposerImpl).cache(keys, make)
    }

    /** LaunchedEffect(key1, block) */
    @JvmStatic
    fun d(composer: Composer, key1: Any?, block: Any?) = effect(composer, arrayOf(key1)) { LaunchedEffectImpl(task(block)) }

    /** LaunchedEffect(key1, key2, block) */
    @JvmStatic
    fun f(key1: Any?, key2: Any?, block: Any?, composer: Composer) = effect(composer, arrayOf(key1, key2)) { LaunchedEffectImpl(task(block)) }

    /** LaunchedEffect(key1, key2, key3, block) */
    @JvmStatic
    fun e(key1: Any?, key2: Any?, key3: Any?, block: Any?, composer: Composer) =
        effect(composer, arrayOf(key1, key2, key3)) { LaunchedEffectImpl(task(block)) }

    /** LaunchedEffect(vararg keys, block) */
    @JvmStatic
    fun g(keys: Array<Any?>, block: Any?, composer: Composer) = effect(composer, keys) { LaunchedEffectImpl(task(block)) }

    /** DisposableEffect(key1, effect) */
    @JvmStatic
    fun b(key1: Any?, effect: Any?, composer: Composer) = effect(composer, arrayOf(key1)) {
        DisposableEffectImpl(effect as DisposableEffectScope.() -> DisposableEffectResult)
    }

    /** SideEffect(effect) */
    @JvmStatic
    fun h(effect: Function0<*>, composer: Composer) {
        // Runs the effect at once, during composition, in this stub; Compose's SideEffect runs it
        // only after the composition's changes have been applied.
        effect()
    }

    /** The composition's coroutine scope source (rememberCoroutineScope). */
    @JvmStatic
    fun i(context: CoroutineContext, composer: Composer): CoroutineScope =
        (composer as ComposerImpl).cache(emptyArray()) { CompositionScopedCoroutineScope() }
}
