/*
 * Paints three layers in order: the top brush, an optional solid tint, then the bottom brush.
 */
package app.player

import canvas.DrawScope
import paint.Brush2
import paint.ColorUtils

internal class DrawBehindLambda(
    private val topPainter: Brush2,
    private val tint: Long,
    private val bottomPainter: Brush2,
) : kotlin.jvm.functions.Function1<DrawScope, Unit> {
    override fun invoke(scope: DrawScope) {
        scope.drawRect(brush = topPainter)
        // A fully transparent tint skips the middle fill entirely.
        if (ColorUtils.alpha(tint) > 0f) {
            scope.drawRect(color = tint)
        }
        scope.drawRect(brush = bottomPainter)
    }
}
