// Stand-in for androidx.compose.runtime.DisposableEffectImpl: runs the effect when remembered, disposes it when forgotten.
package androidx.compose.runtime

class DisposableEffectImpl(private val effect: DisposableEffectScope.() -> DisposableEffectResult) : RememberObserver {
    private var result: DisposableEffectResult? = null

    override fun onRemembered() {
        result = DisposableEffectScope().effect()
    }

    override fun onForgotten() {
        result?.dispose()
        result = null
    }
}
