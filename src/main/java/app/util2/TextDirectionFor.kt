@file:JvmName("CommonHelpersKt")

package app.util2

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextDirection
import app.settings.wrapLtr

/** (Java callers call this file CommonHelpersKt and this function detectDirection.)
 * Right-to-left for text whose first strong character is right-to-left (Hebrew, Arabic ...), else left-to-right. */
@JvmName("detectDirection")
fun textDirectionFor(text: String): TextDirection {
    for (ch in text) {
        when (Character.getDirectionality(ch)) {
            Character.DIRECTIONALITY_RIGHT_TO_LEFT, Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC -> return TextDirection.Rtl
            Character.DIRECTIONALITY_LEFT_TO_RIGHT -> return TextDirection.Ltr
        }
    }
    return TextDirection.Ltr
}

/** Where text of [direction] lines up: the end for right-to-left text, else the start. */
fun horizontalAlignmentFor(direction: TextDirection): Alignment.Horizontal =
    if (direction == TextDirection.Rtl) Alignment.End else Alignment.Start

/** [text] as a left-to-right isolate (app.settings' String.wrapLtr), in the form the display-mode card calls it. */
fun wrapLtr(text: String): String = text.wrapLtr()
