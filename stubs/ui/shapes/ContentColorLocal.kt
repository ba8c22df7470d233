// Stand-in for ui.shapes.ContentColorLocal, an invented-package name under which lowered screens read the tv-material3
// LocalTypography (y5.j2_2.a): local is that local, current its Typography (its styles read as the y5.i2_2 fields).
package ui.shapes

import androidx.compose.runtime.Composable
import androidx.tv.material3.LocalTypography
import androidx.tv.material3.Typography

object ContentColorLocal {
    @JvmField
    val local = LocalTypography

    val current: Typography
        @Composable get() = LocalTypography.current
}
