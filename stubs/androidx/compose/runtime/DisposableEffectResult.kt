// Stand-in for androidx.compose.runtime.DisposableEffectResult: what a DisposableEffect undoes.
package androidx.compose.runtime

interface DisposableEffectResult {
    fun dispose()
}
