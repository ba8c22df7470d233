package app.home

import androidx.compose.ui.graphics.Color

/** Colours drawn over detail artwork. */
object DetailColors {
    /** The dark veil drawn over content, as a packed colour. */
    @JvmField
    val scrim: Long = Color.Black.copy(alpha = 0.52f).value.toLong()
}
