// Stand-in for androidx.compose.animation.animateContentSize: size changes are not animated here; kept by name.
package androidx.compose.animation

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier

fun Modifier.animateContentSize(animationSpec: Any? = null, finishedListener: ((Any, Any) -> Unit)? = null): Modifier =
    then(NamedModifier("animateContentSize"))
