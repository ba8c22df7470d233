/*
 * Draws a decorative preview card into a DrawScope. The style picks the layout: 0 gives a wide
 * landscape window, and any other value gives a tall portrait window with a footer under it. Each
 * layout reads the canvas size, centres a window in it and builds a rounded-rect path for that
 * window. It then clips drawing to the path between a save and a restore on the draw context.
 * Inside the clip it fills tinted blocks of baseColor and accentColor plus light and dark bars.
 * Every position and size is passed as two floats packed into one Long by packFloats.
 */
package app.ui2

import androidx.datastore.preferences.protobuf.r0_2
import canvas.CanvasTarget
import display.DisplayUtils
import drawscope.DrawScope
import drawutil.DrawContexts
import geometry.RoundRects
import graphics.Brush
import graphics.BrushFactory
import graphics.Color2
import kotlin.math.min

/**
 * Used as a plain function value: calling it with a DrawScope draws the layout picked by style.
 */
class PatternDrawer(
    val baseColor: Long,
    val accentColor: Long,
    val style: Int,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        when (style) {
            0 -> drawTemplate1(scope)
            else -> drawTemplate2(scope)
        }
    }

    /** Packs two floats into one Long, the first in the high 32 bits. */
    private fun packFloats(first: Float, second: Float): Long =
        (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xffffffffL)

    /**
     * Landscape layout: a 1.77:1 window with a lower accent band, two line bars, a top-right badge
     * and a progress bar along the bottom.
     */
    private fun drawTemplate1(scope: DrawScope) {
        // The size comes back packed the same way packFloats packs it, with width in the high 32
        // bits and height in the low 32.
        val width = Float.fromBits((scope.size() shr 32).toInt())
        val height = Float.fromBits((scope.size() and 0xffffffffL).toInt())

        // The window is at most 90% of the width and at most 68% of the height, kept at 1.77:1.
        // For example, 1000x500 gives min(900, 601.8) = 601.8 wide and 340 high, at left 199.1 and
        // top 80.
        val windowWidth = min(width * 0.90f, height * 0.68f * 1.77f)
        val windowHeight = windowWidth / 1.77f
        val windowLeft = (width - windowWidth) * 0.5f
        val windowTop = (height - windowHeight) * 0.5f

        // The corner radius follows the canvas height, not the window size.
        val cornerRadius = height * 0.04f
        val corner = packFloats(cornerRadius, cornerRadius)
        val pad = windowWidth * 0.05f
        val cutWindowClip = BrushFactory.create()
        Brush.addRoundRect(
            cutWindowClip,
            RoundRects.roundRect(
                DisplayUtils.rect(packFloats(windowLeft, windowTop), packFloats(windowWidth, windowHeight)),
                corner,
            ),
        )

        // Everything below is clipped to the rounded window
        val context: r0_2 = scope.drawContext()
        // Read before save so that the finally block can pass the same value to
        // DrawContexts.restore.
        val previousSize = context.W()
        context.L().save()
        // The try/finally keeps save and restore paired, so the restore runs even if the clip or a
        // draw call throws and later drawing is not left clipped.
        try {
            (context.b as CanvasTarget).clipPath(cutWindowClip)
            val background = Color2.withAlpha(baseColor, 0.42f)
            DrawScope.drawRectDefault(scope, background, 0L, 0L, 0.0f, null, 0, 126)
            // The accent band covers the lower 52% of the window, from 48% down to the bottom
            // edge, on top of the translucent background fill that the clip trims to the window.
            DrawScope.drawRectDefault(
                scope,
                Color2.withAlpha(accentColor, 0.68f),
                packFloats(windowLeft, 0.48f * windowHeight + windowTop),
                packFloats(windowWidth, windowHeight * 0.52f),
                0.0f,
                null,
                0,
                120,
            )

            // Line height is 10% of the window height. The second line is 70% as high and shorter
            // (34% against 52% of the width), and both start one pad in from the left edge.
            val lineRadius = windowHeight * 0.1f
            val light = Color2.LIGHT
            val firstLineColor = Color2.withAlpha(light, 0.85f)
            val lineLeft = windowLeft + pad
            DrawScope.drawRoundRectDefault(
                scope,
                firstLineColor,
                packFloats(lineLeft, 0.56f * windowHeight + windowTop),
                packFloats(0.52f * windowWidth, lineRadius),
                packFloats(lineRadius, lineRadius),
                null,
                240,
            )

            val secondLineColor = Color2.withAlpha(light, 0.45f)
            DrawScope.drawRoundRectDefault(
                scope,
                secondLineColor,
                packFloats(lineLeft, 0.71f * windowHeight + windowTop),
                packFloats(0.34f * windowWidth, 0.7f * lineRadius),
                packFloats(lineRadius, lineRadius),
                null,
                240,
            )

            // The badge sits in the top-right corner, inset by 80% of pad from both the right and
            // top edges, with its corner radius set to its full height.
            val badgeWidth = 0.26f * windowWidth
            val badgeHeight = 0.14f * windowHeight
            val badgeColor = Color2.withAlpha(accentColor, 0.78f)
            val badgeInset = 0.8f * pad
            DrawScope.drawRoundRectDefault(
                scope,
                badgeColor,
                packFloats(windowLeft + windowWidth - badgeWidth - badgeInset, windowTop + badgeInset),
                packFloats(badgeWidth, badgeHeight),
                packFloats(badgeHeight, badgeHeight),
                null,
                240,
            )

            // The bar is at least 2 units high. Its bottom sits 0.9 pad above the window bottom,
            // and it spans the window width less one pad on each side.
            val barHeight = (0.035f * windowHeight).coerceAtLeast(2.0f)
            val barTop = windowTop + windowHeight - 0.9f * pad - barHeight
            val barWidth = windowWidth - pad * 2.0f
            val trackColor = Color2.withAlpha(Color2.DARK, 0.4f)
            DrawScope.drawRoundRectDefault(
                scope,
                trackColor,
                packFloats(lineLeft, barTop),
                packFloats(barWidth, barHeight),
                packFloats(barHeight, barHeight),
                null,
                240,
            )
            // The fill is drawn after the track at the same origin and height, so it covers the
            // first 55% of the track.
            DrawScope.drawRoundRectDefault(
                scope,
                Color2.withAlpha(baseColor, 0.95f),
                packFloats(lineLeft, barTop),
                packFloats(barWidth * 0.55f, barHeight),
                packFloats(barHeight, barHeight),
                null,
                240,
            )
        } finally {
            DrawContexts.restore(context, previousSize)
        }
    }

    /**
     * Portrait layout: a 2:3 window with a badge and a chart bar, plus two footer bars drawn below
     * the window outside the clip.
     */
    private fun drawTemplate2(scope: DrawScope) {
        val width = Float.fromBits((scope.size() shr 32).toInt())
        val height = Float.fromBits((scope.size() and 0xffffffffL).toInt())

        val topArc = height * 0.14f
        val bleed = height * 0.03f

        // Width is the smaller of 74% of the height times 4/6 and 55% of the width, and height is
        // 1.5 times that width. The vertical centring reserves room for bleed and topArc. For
        // example, 1000x600 gives topArc 84, bleed 18 and a 296x444 window at left 352, top
        // (600-18-84-444)/2 = 27.
        val windowWidth = min(0.74f * height * (4.0f / 6.0f), width * 0.55f)
        val windowHeight = windowWidth * 1.5f
        val windowLeft = (width - windowWidth) * 0.5f
        val windowTop = (height - bleed - topArc - windowHeight) * 0.5f

        val corner = packFloats(bleed, bleed)
        val pad = windowWidth * 0.08f
        val clip = BrushFactory.create()
        Brush.addRoundRect(
            clip,
            RoundRects.roundRect(
                DisplayUtils.rect(packFloats(windowLeft, windowTop), packFloats(windowWidth, windowHeight)),
                corner,
            ),
        )

        // The window content is clipped to the rounded window; the footer below is not
        val context: r0_2 = scope.drawContext()
        val previousSize = context.W()
        context.L().save()
        // Declared outside the try because the footer needs it once the clip is lifted. The catch
        // always rethrows, so the value is set whenever code after the try runs.
        val contentBottom: Float
        try {
            (context.b as CanvasTarget).clipPath(clip)
            val background = Color2.withAlpha(baseColor, 0.45f)
            DrawScope.drawRectDefault(scope, background, 0L, 0L, 0.0f, null, 0, 126)

            val badgeWidth = 0.38f * windowWidth
            val badgeHeight = 0.1f * windowHeight
            val badgeColor = Color2.withAlpha(accentColor, 0.78f)
            val badgeInset = pad * 0.6f
            DrawScope.drawRoundRectDefault(
                scope,
                badgeColor,
                packFloats(windowLeft + windowWidth - badgeWidth - badgeInset, windowTop + badgeInset),
                packFloats(badgeWidth, badgeHeight),
                packFloats(badgeHeight, badgeHeight),
                null,
                240,
            )

            // Chart height is the bar height plus half a pad above and below it, so the inner bar,
            // offset by halfPad, sits vertically centred in the chart.
            val halfPad = pad * 0.5f
            val barHeight = (windowHeight * 0.03f).coerceAtLeast(2.0f)
            val barPadding = halfPad * 2.0f
            val chartHeight = barHeight + barPadding
            contentBottom = windowTop + windowHeight
            // The chart bottom is badgeInset above the window bottom, matching the badge's inset
            // from the top.
            val chartY = contentBottom - chartHeight - badgeInset
            val chartWidth = windowWidth - 2.0f * pad
            val chartColor = Color2.withAlpha(accentColor, 0.7f)
            val chartLeft = windowLeft + pad
            DrawScope.drawRoundRectDefault(
                scope,
                chartColor,
                packFloats(chartLeft, chartY),
                packFloats(chartWidth, chartHeight),
                packFloats(chartHeight, chartHeight),
                null,
                240,
            )
            // The inner bar is half the chart width left after removing halfPad at each side.
            DrawScope.drawRoundRectDefault(
                scope,
                Color2.withAlpha(baseColor, 0.95f),
                packFloats(chartLeft + halfPad, chartY + halfPad),
                packFloats((chartWidth - barPadding) * 0.5f, barHeight),
                packFloats(barHeight, barHeight),
                null,
                240,
            )
        } catch (e: Throwable) {
            // Here only the failure path restores in the handler. The success path restores right
            // after the try, so the footer can be drawn unclipped.
            DrawContexts.restore(context, previousSize)
            throw e
        }
        // The saved state is restored before the footer is drawn, so the window clip does not cut
        // the footer off.
        context.L().restore()
        context.k0(previousSize)

        // The footer starts one bleed below the window. In the example above it starts at 489 and
        // is 35.28 high and 260.48 wide.
        val footerTop = contentBottom + bleed
        val footerHeight = topArc * 0.42f
        val footerColor = Color2.withAlpha(baseColor, 0.55f)
        DrawScope.drawRoundRectDefault(
            scope,
            footerColor,
            packFloats(windowLeft, footerTop),
            packFloats(0.88f * windowWidth, footerHeight),
            packFloats(footerHeight, footerHeight),
            null,
            240,
        )
        // The second footer bar sits half a bleed below the first, is half the window wide and is
        // 70% of the footer height. In the example it starts at 533.28.
        DrawScope.drawRoundRectDefault(
            scope,
            Color2.withAlpha(baseColor, 0.3f),
            packFloats(windowLeft, bleed * 0.5f + (footerTop + footerHeight)),
            packFloats(windowWidth * 0.5f, footerHeight * 0.7f),
            packFloats(footerHeight, footerHeight),
            null,
            240,
        )
    }
}
