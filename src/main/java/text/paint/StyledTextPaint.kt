/*
 * Extends TextPaint with setters that cache the last brush, color, draw style, shadow, decoration
 * and blend mode, skipping most work when a value repeats. Color and shader brush exclude each
 * other, because applying one clears the other's cache so that it is reapplied later. Some
 * settings go straight to the paint, others through a lazily created PaintDelegate.
 */
package text.paint

import android.graphics.Paint
import android.text.TextPaint
import colorutil.scaleSizeBy
import drawing.DrawStyle
import drawing.Fill
import drawing.Stroke
import geometry.PositionState
import graphics.Brush
import graphics.Color2
import graphics.ColorValue
import graphics.OptionLambda
import graphics.PaintDelegate
import graphics.ShaderBrush
import graphics.toAndroidColor
import runtime.ShaderState
import runtime.derivedStateOf
import textstyle.TextDecoration

internal class StyledTextPaint(
    flags: Int
) : TextPaint(flags) {
    private var delegate: PaintDelegate? = null
    private var textDecoration: TextDecoration? = null
    private var compositeMode: Int = 0
    private var shadow: OptionLambda? = null
    private var color: Color2? = null
    private var brush: Brush? = null
    private var shaderState: ShaderState? = null
    private var brushSize: PositionState? = null
    private var drawStyle: DrawStyle? = null

    /**
     * The delegate is created on first use, wraps this paint, and is reused afterwards.
     */
    internal fun getDelegate(): PaintDelegate = delegate ?: PaintDelegate(this)
        .also { delegate = it }

    internal fun setCompositeMode(c: Int) {
        // The starting value is 0, so a first call with 0 never reaches the delegate.
        if (c == compositeMode) return
        getDelegate().setBlendMode(c)
        compositeMode = c
    }

    fun applyBrush(brush: Brush?, size: Long, alpha: Float) {
        if (brush == null) {
            shaderState = null
            this.brush = null
            this@StyledTextPaint.brushSize = null
            setShader(null)
            return
        }
        when (brush) {
            is ColorValue -> applyColor(scaleSizeBy(brush.value, alpha))
            is ShaderBrush -> {
                // The shader state is rebuilt only when the brush or size changed; otherwise the
                // cached state is reused. With an unspecified size nothing is rebuilt, so the
                // previous shader, or none, stays in place.
                val brushChanged = this.brush != brush || brushSize?.packedValue != size
                // 9205357640488583168 is the packed form of an unspecified size
                if (brushChanged && size != 9205357640488583168L) {
                    this.brush = brush
                    this@StyledTextPaint.brushSize = PositionState(size)
                    shaderState = derivedStateOf(okhttp3.internal.http2.b_2(brush, size, 1))
                }
                getDelegate().setShader(shaderState?.value)
                // Clearing the cached color makes a later applyColor with the same value set it
                // again over this shader.
                color = null
                this@StyledTextPaint.applyAlpha(alpha)
            }
        }
    }

    fun applyColor(value: ULong) {
        // Skips a repeated value and the value 16UL; any accepted color drops the cached shader
        // brush, so a later applyBrush rebuilds it.
        if (color?.value != value && value != 16UL) {
            val c = Color2(value).also { color = it }
            setColor(c.toAndroidColor())
            shaderState = null
            brush = null
            brushSize = null
            setShader(null)
        }
    }

    fun applyDrawStyle(style: DrawStyle?) {
        // A null style keeps the current style rather than resetting it.
        if (style == null || this.drawStyle == style) return
        this.drawStyle = style
        // Fill is set on the paint directly, while stroke settings go through the delegate.
        if (style == Fill) {
            setStyle(Paint.Style.FILL)
        } else if (style is Stroke) {
            // 1 selects the stroke painting style
            getDelegate().setStyle(1)
            getDelegate().setStrokeWidth(style.width)
            getDelegate().paint.setStrokeMiter(style.miter)
            getDelegate().setStrokeCap(style.cap)
            getDelegate().setStrokeJoin(style.join)
            getDelegate().setPathEffect(style.pathEffect)
        }
    }

    fun applyShadow(shadow: OptionLambda?) {
        if (shadow == null || this.shadow == shadow) return
        this.shadow = shadow
        // For any other shadow, a zero blur is replaced by the smallest positive float, because
        // setShadowLayer with radius 0 removes the shadow layer.
        if (shadow == OptionLambda.None) {
            clearShadowLayer()
        } else {
            // the offset packs x in the high and y in the low 32 bits
            setShadowLayer(
                shadow.blurRadius.takeIf { it != 0.0f } ?: Float.MIN_VALUE,
                Float.fromBits((shadow.offset shr 32).toInt()),
                Float.fromBits((shadow.offset and 0xffffffffL).toInt()),
                shadow.color.toAndroidColor()
            )
        }
    }

    fun applyTextDecoration(decoration: TextDecoration?) {
        if (decoration == null || textDecoration == decoration) return
        textDecoration = decoration
        val mask = decoration.mask
        // bit 1 is underline, bit 2 is line-through
        this@StyledTextPaint.isUnderlineText = mask or 1 == mask
        this@StyledTextPaint.isStrikeThruText = mask or 2 == mask
    }
}
