// Stand-in for androidx.compose.runtime.saveable's rememberSaveable and Saver: the value stays while its composition
// lives, also when its call site leaves and comes back (a back-stack entry shown again); no process death here.
package androidx.compose.runtime.saveable

import androidx.compose.runtime.Composable

interface SaverScope {
    fun canBeSaved(value: Any): Boolean = true
}

interface Saver<Original, Saveable : Any> {
    fun SaverScope.save(value: Original): Saveable?
    fun restore(value: Saveable): Original?
}

fun <Original, Saveable : Any> Saver(save: SaverScope.(value: Original) -> Saveable?, restore: (value: Saveable) -> Original?): Saver<Original, Saveable> =
    object : Saver<Original, Saveable> {
        override fun SaverScope.save(value: Original): Saveable? = save(value)
        override fun restore(value: Saveable): Original? = restore.invoke(value)
    }

@Composable
fun <T : Any> rememberSaveable(vararg inputs: Any?, saver: Saver<T, out Any>? = null, key: String? = null, init: () -> T): T =
    androidx.compose.runtime.ComposerImpl.current?.cacheSaved(inputs, init) ?: init()
