// Stand-in for androidx.activity.compose.setContent (ComponentActivityKt): hosts the content in a ComposeView.
package androidx.activity.compose

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

/**
 * The parent argument is ignored here, unlike the library's parent CompositionContext.
 */
fun ComponentActivity.setContent(parent: Any? = null, content: @Composable () -> Unit) {
    val existing = (window.decorView.findViewById<ViewGroup>(android.R.id.content))?.getChildAt(0) as? ComposeView
    val view = existing ?: ComposeView(this)
    view.setContent(content)
    if (existing == null) setContentView(view)
    view.requestFocus()
}
