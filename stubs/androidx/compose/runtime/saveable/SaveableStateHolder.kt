// Stand-in for androidx.compose.runtime.saveable.SaveableStateHolder: content under a key keeps its saveable values.
package androidx.compose.runtime.saveable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember

interface SaveableStateHolder {
    @Composable
    fun SaveableStateProvider(key: Any, content: @Composable () -> Unit)
    fun removeState(key: Any)
}

@Composable
fun rememberSaveableStateHolder(): SaveableStateHolder = remember {
    object : SaveableStateHolder {
        @Composable
        override fun SaveableStateProvider(key: Any, content: @Composable () -> Unit) {
            key(key) { content() }
        }

        /**
         * Empty here; Compose discards the state saved under key.
         */
        override fun removeState(key: Any) {}
    }
}
