// Stand-in for androidx.tv.material3.Glow: a glow colour and size.
package androidx.tv.material3

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class Glow(val elevationColor: Color, val elevation: Dp) {
    companion object {
        val None = Glow(Color.Transparent, Dp(0f))
    }
}
