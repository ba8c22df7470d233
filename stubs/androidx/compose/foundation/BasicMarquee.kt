// Stand-in for androidx.compose.foundation.basicMarquee: scrolling text, kept on the node by name.
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier

fun Modifier.basicMarquee(iterations: Int = 3, repeatDelayMillis: Int = 1200, initialDelayMillis: Int = repeatDelayMillis,
                          spacing: Any? = null, velocity: androidx.compose.ui.unit.Dp = androidx.compose.ui.unit.Dp(30f)): Modifier =
    then(NamedModifier("basicMarquee", listOf(iterations)))
