/*
 * Builds a card gradient from one base color, with a private mode fixed at construction that picks
 * one of two layouts. invoke reads the packed size from cacheScope.c.d(). It then builds stop
 * arrays whose colors come from d2.z_2.b applied to baseColor with a factor. Mode 1 hands one
 * BrushDrawer to cacheScope.a, while mode 0 hands cacheScope.b a GradientOverlayPainter that holds
 * a bottom brush and a side brush. The dark flag changes the direction, the fade distances and the
 * stop positions.
 */
package app.ui2

import java.util.Arrays

import kotlin.Pair

import app.sync2.ComposeHelpers

/**
 * The two public constructors differ only in parameter order: (dark, baseColor) gives mode 0 and
 * (baseColor, dark) gives mode 1. Swapping the arguments at a call site therefore switches the
 * layout silently.
 */
class CardGradientDrawer private constructor(
    private val mode: Int,
    private val baseColor: Long,
    private val dark: Boolean
) : Function1<a2.g_2, Any?> {

    // mode 0
    constructor(dark: Boolean, baseColor: Long) : this(0, baseColor, dark) {}

    // mode 1
    constructor(baseColor: Long, dark: Boolean) : this(1, baseColor, dark) {}

    override fun invoke(cacheScope: a2.g_2): Any? {
        if (mode != 0) {
            // Eleven stops sit at 0.0 to 1.0 in steps of 0.1. The first keeps baseColor unchanged,
            // and the factor passed to d2.z_2.b falls from 0.97 to 0.3.
            val stops = arrayOf<Pair<*, *>?>(
                ComposeHelpers.pairWithSize(baseColor, 0.0f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.97f), 0.1f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.93f), 0.2f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.87f), 0.3f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.78f), 0.4f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.67f), 0.5f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.55f), 0.6f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.45f), 0.7f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.38f), 0.8f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.34f), 0.9f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.3f), 1.0f)
            )
            // Size packs the width in the high 32 bits and the height in the low 32 bits
            val brush = io.sentry.util.h_2.k(
                stops,
                if (dark) Float.fromBits((cacheScope.c.d() shr 32).toInt()) else 0.0f,
                if (dark) 0.0f else Float.fromBits((cacheScope.c.d() shr 32).toInt()),
                8
            )
            // Only the width is used here. When dark the brush runs from x = width to 0, otherwise
            // from 0 to width, so a width of 320 starts the stops at 320 when dark and at 0 when
            // light.
            return cacheScope.a(BrushDrawer(brush, 8))
        }

        // For a 300×200 size, dark gives fadeStartY = 200 × 0.55 = 110 and fadeEndX = 300 × 0.66 =
        // 198, while light gives 60 and 216.
        val fadeStart = if (dark) 0.55f else 0.3f
        val widthFraction = if (dark) 0.66f else 0.72f
        val fadeStartY = Float.fromBits((cacheScope.c.d() and 0xffffffffL).toInt()) * fadeStart
        val fadeEndX = Float.fromBits((cacheScope.c.d() shr 32).toInt()) * widthFraction
        val bottomStops: Array<Pair<*, *>?> = if (dark) {
            arrayOf(
                ComposeHelpers.pairWithSize(d2.z_2.k, 0.0f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.32f), 0.4222f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.62f), 0.7778f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.78f), 1.0f)
            )
        } else {
            arrayOf(
                ComposeHelpers.pairWithSize(d2.z_2.k, 0.0f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.5f), 0.4286f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.85f), 0.7143f),
                ComposeHelpers.pairWithSize(baseColor, 1.0f)
            )
        }
        // The bottom brush spans fadeStartY to the full height. It receives a copy of the stop
        // array made by Arrays.copyOf.
        val bottomBrush = io.sentry.util.h_2.q(
            Arrays.copyOf(bottomStops, bottomStops.size),
            fadeStartY,
            Float.fromBits((cacheScope.c.d() and 0xffffffffL).toInt()),
            8
        )
        // Side stops run the other way, from a 0.98 factor at 0.0 to d2.z_2.k at 1.0. The dark and
        // light variants differ only in the middle positions.
        val sideStops: Array<Pair<*, *>?> = if (dark) {
            arrayOf(
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.98f), 0.0f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.88f), 0.2424f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.56f), 0.5152f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.2f), 0.7879f),
                ComposeHelpers.pairWithSize(d2.z_2.k, 1.0f)
            )
        } else {
            arrayOf(
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.98f), 0.0f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.88f), 0.2222f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.56f), 0.4722f),
                ComposeHelpers.pairWithSize(d2.z_2.b(baseColor, 0.2f), 0.7778f),
                ComposeHelpers.pairWithSize(d2.z_2.k, 1.0f)
            )
        }
        val sideBrush = io.sentry.util.h_2.k(Arrays.copyOf(sideStops, sideStops.size), 0.0f, fadeEndX, 8)
        return cacheScope.b(GradientOverlayPainter(bottomBrush, fadeStartY, sideBrush, fadeEndX))
    }
}
