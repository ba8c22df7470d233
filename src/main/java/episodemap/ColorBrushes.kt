package episodemap

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** A one-colour list gives a solid brush, a longer one a horizontal gradient through its colours. */
fun List<Color>.colorsToBrush(): Brush = if (size == 1) SolidColor(first()) else Brush.horizontalGradient(this)
