package app.settings

import b2.a0
import kotlinx.coroutines.delay

class DelayedBooleanCheck(
    private val variant: Int,
    private val check: a0,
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
