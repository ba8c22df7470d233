/*
 * Resets the animatable to 0, then runs only while focused for up to three cycles. Each cycle
 * waits pointerEvent ms, reads the target from state and animates out to it at scrollSpeed. After
 * a 5000 ms pause it animates back to 0 at returnSpeed.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

suspend fun pulseAnimation(
    animatable: v.c_2,
    isFocused: Boolean,
    density: t3.c_2,
    pointerEvent: Long,
    state: MutableState
) {
    animatable.e(0f)
    if (!isFocused) return
    // Scroll speeds converted to pixels per second
    val dpValue = density.m0(AutoScrollDefaults.scrollSpeed)
    val returnDpValue = density.m0(AutoScrollDefaults.returnSpeed)
    for (cycle in 0 until 3) {
        delay(pointerEvent)
        val currentPositionMs = (state.getValue() as Number).toInt()
        // A non-positive target ends the whole function, so the remaining cycles are skipped too.
        if (currentPositionMs <= 0) return
        // Duration grows with the distance so the speed stays constant
        val startDelayMs = if (currentPositionMs <= 0) 0
        else if (dpValue <= 0f) 0
        else (currentPositionMs / dpValue * 1000f).roundToInt().coerceAtLeast(1)
        // For example, a target of 600 at a dpValue of 300 gives 600 / 300 * 1000 = 2000 ms.
        animatable.b(currentPositionMs.toFloat(), v.d_2.n(startDelayMs, 0, v.v_2.d, 2))
        delay(5000L)
        val safeEndMs = if (currentPositionMs <= 0) 0
        else if (returnDpValue <= 0f) 0
        else (currentPositionMs / returnDpValue * 1000f).roundToInt().coerceAtLeast(1)
        animatable.b(0f, v.d_2.n(safeEndMs, 0, v.v_2.d, 2))
    }
}
