// Stand-in for androidx.compose.ui.platform.ComposeView: the platform view that hosts a composition; key events that
// reach it go to the composition's key handlers and focus (ComposeScreen).
package androidx.compose.ui.platform

import android.content.Context
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer

class ComposeView(context: Context) : FrameLayout(context) {
    var composer: ComposerImpl? = null
        private set

    init {
        isFocusable = true
        isFocusableInTouchMode = true
    }

    fun setContent(content: @Composable () -> Unit) {
        val c = composer ?: Recomposer.newComposer().also {
            composer = it
            ComposeScreen.hostStarted()
        }
        val activity = context as? android.app.Activity
        // A host of an earlier application (one that a new application has replaced) is gone too.
        val app = context.applicationContext
        application = app
        c.isAlive = { (activity == null || !activity.isDestroyed) && app === application }
        val view = this
        c.setContent {
            CompositionLocalProvider(
                LocalContext provides context,
                LocalView provides view,
                LocalConfiguration provides context.resources.configuration,
                LocalResources provides context.resources,
                content = content,
            )
        }
    }

    companion object {
        private var application: Context? = null
    }

    fun disposeComposition() {
        composer?.dispose()
        composer = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposeComposition()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (ComposeScreen.dispatch(event)) return true
        if (event.action == KeyEvent.ACTION_UP) return ComposeScreen.pressUnhandled(event.keyCode)
        return super.dispatchKeyEvent(event)
    }
}
