// Stand-in for compose.ComposerKt, an invented-package name of the lowered snapshot-state helpers (SnapshotStateKt).
package compose

object ComposerKt {
    @JvmStatic fun <T> mutableStateOf(value: T): LazyValue<T> = androidx.compose.runtime.mutableStateOf(value)
}
