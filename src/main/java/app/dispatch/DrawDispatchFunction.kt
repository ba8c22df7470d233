package app.dispatch

import android.graphics.DashPathEffect
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.sync.OptimisticProgressEntry
import app.sync.RemoteProgressWrite
import app.theme.StrokeTokenDefaults
import kotlin.math.min

// Function1 whose body is chosen by [kind]; [time] is the captured long, which the
// drawing kinds use as a packed color.
class DrawDispatchFunction(
    val time: Long,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Kinds 1, 2, 3 and 5 compare against time as a millisecond timestamp; the others draw into a
     * DrawScope.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            1 -> {
                val entry = p1 as Map.Entry<*, *>
                // True when the write is at least 5000 ms old or stamped in the future. With time
                // 10000: sentAt 6000 (age 4000) gives false, 4000 gives true, and 11000 gives
                // true.
                return (time - (entry.value as RemoteProgressWrite).sentAtMs) !in 0L until 5000L
            }
            // Strict comparison, so an entry expiring exactly at time gives false.
            2 -> return (p1 as OptimisticProgressEntry).expiresAtMs > time
            5 -> {
                val entry = p1 as Map.Entry<*, *>
                // True when the stored value is at or before time; a non-Number value throws.
                return (entry.value as Number).toLong() <= time
            }
            // Cases 0, 3, 4, 6, the last branch stand in left-out DrawDispatchFunctionPending.kt: they need names that are not in the build.
            0, 3, 4, 6 -> TODO("DrawDispatchFunction case $kind: see DrawDispatchFunctionPending.kt")
            else -> TODO("DrawDispatchFunction case $kind: see DrawDispatchFunctionPending.kt")
        }
    }
}
