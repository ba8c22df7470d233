package app.util

import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import app.util2.textDirectionFor

/** The layout direction of [text]: right-to-left when its first strong character is. */
fun layoutDirectionOf(text: String): LayoutDirection =
    if (textDirectionFor(text) == TextDirection.Rtl) LayoutDirection.Rtl else LayoutDirection.Ltr
