// Stand-in for androidx.tv.material3.Border: a border stroke, its inset and shape.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

data class Border(val border: BorderStroke, val inset: Dp = Dp(0f), val shape: Shape = RectangleShape) {
    companion object {
        val None = Border(BorderStroke(Dp(0f), androidx.compose.ui.graphics.Color.Transparent))
    }
}
