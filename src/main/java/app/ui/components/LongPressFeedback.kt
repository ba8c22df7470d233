package app.ui.components

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

/** The haptic tick a held confirm key gives when it turns into a long press. */
class LongPressFeedback(private val view: View) {
    fun perform() {
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
    }
}

@Composable
fun rememberLongPressFeedback(): LongPressFeedback {
    val view = LocalView.current
    return remember(view) { LongPressFeedback(view) }
}
