// Stand-in for q1.y_2, the minified ComposableLambdaKt: wraps a lowered lambda once per call site.
package q1

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

object y_2 {
    /** rememberComposableLambda(key, tracked = true, block) */
    @JvmStatic
    fun d(key: Int, block: Any, composer: Composer): t_2 = (composer as ComposerImpl).cache(arrayOf(block)) { t_2(key, true, block) }

    @JvmStatic
    fun d(key: Int, tracked: Boolean, block: Any, composer: Composer): t_2 = d(key, block, composer)

    /** composableLambdaInstance(key, tracked, block) */
    @JvmStatic
    fun b(key: Int, tracked: Boolean, block: Any): t_2 = t_2(key, tracked, block)
}
