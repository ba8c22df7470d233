// Stand-in for runtime.DisposableEffectResult, an invented-package name of androidx.compose.runtime.DisposableEffectResult;
// the real one extends it.
package runtime

interface DisposableEffectResult {
    fun dispose()
}
