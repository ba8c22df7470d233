// Only a frame for cases of app.dispatch.DrawDispatchFunction (DrawDispatchFunction.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.dispatch

import android.graphics.DashPathEffect
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.unit.dp
import app.home.BackdropUtils
import app.sync.OptimisticProgressEntry
import app.sync.RemoteProgressWrite
import app.theme.StrokeTokenDefaults
import com.sysalin.engine.SysalinEngine
import kotlin.math.min

/**
 * Switches on kind and reads time in more than one way: as a packed Compose color for kinds 0 and
 * 4, as the first argument of an expiry check for kind 3, and as the backdrop value otherwise.
 * Draw kinds expect p1 to be the DrawScope and return Unit, and a p1 of any other type fails with
 * ClassCastException.
 */
internal fun DrawDispatchFunction.invokePending(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as DrawScope
                with(scope) {
                    // The radius sits 1dp inside half the smaller side, so the ring stays centred
                    // and inside non-square areas: for a 48 × 40 px area at density 2 this gives
                    // 40 / 2 - 2 = 18 px.
                    val radius = size.minDimension / 2.0f - 1.dp.toPx()
                    val strokeWidth = StrokeTokenDefaults.tokens.strokeWidth.toPx()
                    // Dash pattern of 5dp drawn, then a 4dp gap, repeating around the circle from
                    // phase 0.
                    val intervals = floatArrayOf(5.dp.toPx(), 4.dp.toPx())
                    val effect = DashPathEffect(intervals, 0.0f)
                    // The color comes from time reinterpreted as the unsigned packed value that
                    // Color(ULong) expects.
                    drawCircle(
                        color = Color(time.toULong()),
                        radius = radius,
                        style = Stroke(width = strokeWidth, pathEffect = effect.asComposePathEffect()),
                    )
                }
                return Unit
            }
            // Returns whatever SysalinEngine.isExpiredAt gives for time and p1; p1 may be null but
            // otherwise must be a Long.
            3 -> return SysalinEngine.isExpiredAt(time, p1 as Long?)
            4 -> {
                val scope = p1 as DrawScope
                val width = scope.size.width
                val height = scope.size.height
                // The art is 2.5 times as wide as it is tall and is limited on both axes: at most
                // 92% of the width, and no taller than 80% of the height. For a 1000 × 300 area
                // this is min(920, 600) = 600.
                val artWidth = min(0.92f * width, 0.8f * height * 2.5f)
                // Height follows width at 2:5, so 600 gives 240, which is exactly 0.8 × 300 when
                // the height is the limit.
                val artHeight = artWidth * 0.4f
                // Centres the art in the area: left (1000 - 600) / 2 = 200 and top (300 - 240) / 2
                // = 30.
                val artLeft = (width - artWidth) * 0.5f
                val artTop = (height - artHeight) * 0.5f
                // The card's corners scale with the whole area's height rather than the art's
                // height: 300 gives 15.
                val corner = height * 0.05f
                val radius = CornerRadius(corner, corner)
                // The poster strip is two thirds of the art height wide, a 2:3 shape: 240 gives
                // 160, which leaves a 440-wide panel to its right.
                val posterWidth = 0.6666667f * artHeight
                val panelWidth = artWidth - posterWidth
                val foregroundColor = Color(time.toULong())

                // Rounded rectangle around the art. Everything drawn in the block below is clipped
                // to it, which also rounds the poster's outer corners.
                val clip = Path().apply { addRoundRect(RoundRect(Rect(artLeft, artTop, artLeft + artWidth, artTop + artHeight), radius)) }
                scope.clipPath(clip) {
                    // Fills the whole scope, but the clip limits it to the card, so the card gets
                    // a faint 20% tint as its background.
                    scope.drawRect(color = foregroundColor.copy(alpha = 0.2f))
                    scope.drawRect(
                        color = foregroundColor.copy(alpha = 0.5f),
                        topLeft = Offset(artLeft, artTop),
                        size = Size(posterWidth, artHeight),
                    )
                    // The bars start 10% of the panel width in from the poster and end the same
                    // distance from the right edge: 44 in and 352 wide in the example.
                    val insetX = 0.1f * panelWidth
                    val matLeft = artLeft + posterWidth + insetX
                    val matWidth = panelWidth - insetX * 2f
                    // Bar heights derive from 11% of the art height, which is 26.4 for 240. Using
                    // that value as the corner radius makes every bar pill-shaped.
                    val titleHeight = artHeight * 0.11f
                    // Text-like bars use the color packed in d2.z_2.d, at alphas 0.82, 0.4, 0.32
                    // and 0.35 from top to bottom.
                    val baseColor = Color(d2.z_2.d.toULong())
                    scope.drawRoundRect(
                        color = baseColor.copy(alpha = 0.82f),
                        topLeft = Offset(matLeft, 0.18f * artHeight + artTop),
                        size = Size(0.82f * matWidth, titleHeight),
                        cornerRadius = CornerRadius(titleHeight, titleHeight),
                    )
                    scope.drawRoundRect(
                        color = baseColor.copy(alpha = 0.4f),
                        topLeft = Offset(matLeft, 0.34f * artHeight + artTop),
                        size = Size(matWidth * 0.5f, 0.75f * titleHeight),
                        cornerRadius = CornerRadius(titleHeight, titleHeight),
                    )
                    scope.drawRoundRect(
                        color = baseColor.copy(alpha = 0.32f),
                        topLeft = Offset(matLeft, 0.47f * artHeight + artTop),
                        size = Size(0.68f * matWidth, 0.7f * titleHeight),
                        cornerRadius = CornerRadius(titleHeight, titleHeight),
                    )
                    // The rule is 4% of the art height thick but never under 2 px, so it stays
                    // visible on small cards: 240 gives 9.6, and 40 gives 2.
                    val rule = (0.04f * artHeight).coerceAtLeast(2f)
                    val ruleTop = 0.72f * artHeight + artTop
                    // Full-width track in the color packed in d2.z_2.b at 40% alpha.
                    scope.drawRoundRect(
                        color = Color(d2.z_2.b.toULong()).copy(alpha = 0.4f),
                        topLeft = Offset(matLeft, ruleTop),
                        size = Size(matWidth, rule),
                        cornerRadius = CornerRadius(rule, rule),
                    )
                    // Drawn after the track at the same place, this 48%-wide segment covers the
                    // track's left part. Swapping the two calls would hide the segment under the
                    // track.
                    scope.drawRoundRect(
                        color = foregroundColor.copy(alpha = 0.95f),
                        topLeft = Offset(matLeft, ruleTop),
                        size = Size(0.48f * matWidth, rule),
                        cornerRadius = CornerRadius(rule, rule),
                    )
                    // The last bar sits 6% of the art height below the rule's bottom edge: 202.8 +
                    // 9.6 + 14.4 = 226.8 in the example.
                    scope.drawRoundRect(
                        color = baseColor.copy(alpha = 0.35f),
                        topLeft = Offset(matLeft, artHeight * 0.06f + (ruleTop + rule)),
                        size = Size(matWidth * 0.4f, 0.55f * titleHeight),
                        cornerRadius = CornerRadius(titleHeight, titleHeight),
                    )
                }
                return Unit
            }
            // Kind 6 and every kind without its own branch both hand the scope and time to
            // BackdropUtils.drawBackdrop.
            6 -> {
                val scope = p1 as DrawScope
                BackdropUtils.drawBackdrop(scope, time)
                return Unit
            }
            else -> {
                val scope = p1 as DrawScope
                BackdropUtils.drawBackdrop(scope, time)
                return Unit
            }
        }
}

// Constructor of DrawDispatchFunction moved aside unchanged (its owner type, the R8-merged io.sentry.internal.debugmeta.c_2, is
// left out); the class line is only a frame.
class DrawDispatchFunctionPendingFrame {
    /**
     * Delegates to a (Long, Int) constructor, passing time and a fixed 1.
     */
    constructor(time: Long, owner: io.sentry.internal.debugmeta.c_2?) : this(time, 1)
}
