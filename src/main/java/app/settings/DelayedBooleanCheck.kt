package app.settings

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class DelayedBooleanCheck(
    private val variant: Int,
    private val check: FocusRequester,
) {

    // Waits briefly, then runs the check; a failure is ignored.
    suspend operator fun invoke() = when (variant) {
        0 -> {
            delay(80L)
            runCatching { check.a() }
            Unit
        }
        else -> {
            delay(160L)
            runCatching { check.a() }
            Unit
        }
    }
}
