// Stand-in for androidx.compose.runtime.DisposableEffectResult: what a DisposableEffect undoes.
package androidx.compose.runtime

interface DisposableEffectResult : runtime.DisposableEffectResult {
    override fun dispose()
}
