// Stand-in for androidx.compose.ui.graphics.drawscope.DrawScope: draw calls are accepted and dropped (no renderer here).
package androidx.compose.ui.graphics.drawscope

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Keeps a fixed density of 1 and a left-to-right layout, unlike Compose, where these come from the
 * device and the node. The companion unpacks colours, offsets and sizes packed as two float bits
 * (x or width high, y or height low) before it calls the draw methods.
 */
open class DrawScope(override val density: Float = 1f) : Density {
    override val fontScale: Float = 1f
    open val size: Size = Size.Zero
    val center: Offset get() = Offset(size.width / 2, size.height / 2)
    val layoutDirection: LayoutDirection = LayoutDirection.Ltr

    fun drawArc(color: Color, startAngle: Float, sweepAngle: Float, useCenter: Boolean, topLeft: Offset = Offset.Zero, size: Size = this.size, alpha: Float = 1f, style: DrawStyle = Fill) {}
    fun drawArc(brush: Brush, startAngle: Float, sweepAngle: Float, useCenter: Boolean, topLeft: Offset = Offset.Zero, size: Size = this.size, alpha: Float = 1f, style: DrawStyle = Fill) {}
    fun drawRect(color: Color, topLeft: Offset = Offset.Zero, size: Size = this.size, alpha: Float = 1f, style: DrawStyle = Fill, blendMode: androidx.compose.ui.graphics.BlendMode = androidx.compose.ui.graphics.BlendMode.SrcOver) {}
    fun drawRect(brush: Brush, topLeft: Offset = Offset.Zero, size: Size = this.size, alpha: Float = 1f, style: DrawStyle = Fill, blendMode: androidx.compose.ui.graphics.BlendMode = androidx.compose.ui.graphics.BlendMode.SrcOver) {}
    fun drawRoundRect(color: Color, topLeft: Offset = Offset.Zero, size: Size = this.size, cornerRadius: androidx.compose.ui.geometry.CornerRadius = androidx.compose.ui.geometry.CornerRadius.Zero, alpha: Float = 1f, style: DrawStyle = Fill) {}
    /** drawRect(brush) over the whole area, as lowered code calls it with every other argument defaulted. */
    fun x0(brush: Brush) = drawRect(brush)
    fun drawCircle(color: Color, radius: Float = size.minDimension / 2, center: Offset = this.center, alpha: Float = 1f, style: DrawStyle = Fill) {}
    fun drawCircle(brush: Brush, radius: Float = size.minDimension / 2, center: Offset = this.center, alpha: Float = 1f, style: DrawStyle = Fill) {}
    fun drawLine(color: Color, start: Offset, end: Offset, strokeWidth: Float = 0f, alpha: Float = 1f) {}
    fun drawLine(brush: Brush, start: Offset, end: Offset, strokeWidth: Float = 0f, alpha: Float = 1f) {}
    fun drawImage(image: androidx.compose.ui.graphics.ImageBitmap, topLeft: Offset = Offset.Zero, alpha: Float = 1f, style: DrawStyle = Fill, colorFilter: androidx.compose.ui.graphics.ColorFilter? = null) {}
    fun drawImage(image: androidx.compose.ui.graphics.ImageBitmap, srcOffset: androidx.compose.ui.unit.IntOffset = androidx.compose.ui.unit.IntOffset.Zero, srcSize: androidx.compose.ui.unit.IntSize = androidx.compose.ui.unit.IntSize(image.width, image.height), dstOffset: androidx.compose.ui.unit.IntOffset = androidx.compose.ui.unit.IntOffset.Zero, dstSize: androidx.compose.ui.unit.IntSize = srcSize, alpha: Float = 1f, style: DrawStyle = Fill, colorFilter: androidx.compose.ui.graphics.ColorFilter? = null) {}

    companion object {
        /** drawCircle with a packed colour and centre under its lowered default-argument name (a set mask bit 2, 4, 8 or 16 takes the radius, centre, alpha or style default). */
        @JvmStatic
        fun t0(scope: DrawScope, color: Long, radius: Float, center: Long, style: DrawStyle?, mask: Int) {
            scope.drawCircle(
                androidx.compose.ui.graphics.Color(color.toULong()),
                if (mask and 2 != 0) scope.size.minDimension / 2 else radius,
                if (mask and 4 != 0) scope.center else Offset(Float.fromBits((center shr 32).toInt()), Float.fromBits(center.toInt())),
                1f,
                if (mask and 16 != 0) Fill else style ?: Fill,
            )
        }

        /** drawRect with a packed colour, offset and size, under its lowered default-argument name (a set mask bit 1, 2, 3 or 4 takes that argument's default). */
        @JvmStatic
        fun x0(scope: DrawScope, color: Long, topLeft: Long, size: Long, alpha: Float, style: DrawStyle?, colorFilter: androidx.compose.ui.graphics.ColorFilter?, blendMode: Int, mask: Int) {
            fun unpack(packed: Long) = Float.fromBits((packed shr 32).toInt()) to Float.fromBits(packed.toInt())
            val (x, y) = unpack(topLeft)
            val (w, h) = unpack(size)
            // colorFilter and blendMode are dropped, so the rect gets SrcOver and no filter,
            // whatever the caller passed.
            scope.drawRect(
                androidx.compose.ui.graphics.Color(color.toULong()),
                if (mask and 2 != 0) Offset.Zero else Offset(x, y),
                if (mask and 4 != 0) scope.size else Size(w, h),
                if (mask and 8 != 0) 1f else alpha,
                if (mask and 16 != 0) Fill else style ?: Fill,
            )
        }
    }
}
