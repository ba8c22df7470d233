// Stand-in for compose.ComposerKt, an invented-package name of the lowered snapshot-state helpers (SnapshotStateKt).
package compose

import androidx.compose.runtime.MutableState

object ComposerKt {
    @JvmStatic fun <T> mutableStateOf(value: T): MutableState<T> = androidx.compose.runtime.mutableStateOf(value)
}
