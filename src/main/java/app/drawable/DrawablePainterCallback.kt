/*
 * Drawable.Callback that turns a drawable's invalidation into changes to the painter's state
 * values. It also routes the drawable's scheduled runnables through the handler in
 * AspectMode.mainHandler.
 */
package app.drawable

import android.graphics.drawable.Drawable
import android.os.Handler
import com.google.accompanist.drawablepainter.DrawablePainter
import geometry.Size
import sizing.SizeFactory

class DrawablePainterCallback(@JvmField val painter: DrawablePainter) : Drawable.Callback {
    override fun invalidateDrawable(d: Drawable) {
        // Adding one to the counter gives its state a new value on every invalidation.
        val tick = painter.i
        tick.value = (tick.value as Number).toInt() + 1
        val drawable = painter.h
        // Packed intrinsic size; the constant is the packed "unspecified" size used when a dimension is missing
        val size = if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0)
            SizeFactory.size(drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        else 9205357640488583168L
        // The size state is rewritten on every invalidation, so a change in intrinsic size shows
        // up on the next one.
        painter.j.value = Size(size)
    }

    /**
     * Drawable supplies when in uptime milliseconds, which is the time base that postAtTime
     * expects.
     */
    override fun scheduleDrawable(d: Drawable, what: Runnable, `when`: Long) {
        (AspectMode.mainHandler.value as Handler).postAtTime(what, `when`)
    }

    /**
     * Removes every pending post of this runnable from that handler, whichever drawable asked.
     */
    override fun unscheduleDrawable(d: Drawable, what: Runnable) {
        (AspectMode.mainHandler.value as Handler).removeCallbacks(what)
    }
}
