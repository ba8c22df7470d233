// Stand-in for t1.k, the minified RememberSaveableKt: c is rememberSaveable(inputs, init).
package t1

import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.rememberSaveable

object k {
    @JvmStatic
    fun c(inputs: Array<Any?>, init: Function0<*>, composer: Composer, changed: Int): Any = rememberSaveable(*inputs) { init.invoke()!! }
}
