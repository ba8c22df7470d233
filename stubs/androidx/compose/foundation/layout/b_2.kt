// Stand-in for androidx.compose.foundation.layout.SizeKt under its minified name (b_2).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object b_2 {
    /** Modifier.height(size.dp). */
    @JvmStatic
    fun h(modifier: Modifier, size: Float): Modifier = modifier.height(Dp(size))
}
