/*
 * Turns the size of the area being drawn into a cached draw node, in the mode fixed by the
 * constructor that was used. The packed size holds the width as float bits in its upper 32 bits
 * and the height in its lower 32 bits. Mode 0 reads only the width. Mode 1 reads the provider once
 * per call, derives a content fraction and a border width from width and height, and passes two
 * gradient brushes and those values to a BorderDrawAction node.
 */
package app.ui.effects

import app.draw.Color2
import app.draw.TintFilter
import app.graphics.ModifierNodeBuilder
import app.home.BorderDrawAction
import app.player.SwitchLambda3
import app.sync2.ComposeHelpers
import io.sentry.util.h_2
import outline.CircleOutlines

/**
 * Draw-cache callback with two modes.
 *
 * Mode 0 registers a content draw step that uses a circle shape with half the width as
 * radius and a tint filter of [color].
 * Mode 1 builds the horizontal and vertical gradient brushes of a glowing border, with
 * wider stops while [enabledProvider] reports `true`.
 */
internal class GradientGlowDrawer private constructor(
    private val mode: Int,
    private val enabledProvider: () -> Any?,
    private val color: Long,
    private val highlighted: Boolean,
) : (ModifierNodeBuilder) -> Any? {

    /**
     * Selects mode 0. The Long comes first here and second in the other constructor, so the
     * argument order decides which mode a call site gets.
     */
    constructor(color: Long, enabledProvider: () -> Any?, highlighted: Boolean) :
        this(0, enabledProvider, color, highlighted)

    /**
     * Selects mode 1. The provider is typed to return Boolean because invoke casts its result to
     * Boolean in this mode.
     */
    constructor(enabledProvider: () -> Boolean, color: Long, highlighted: Boolean) :
        this(1, enabledProvider, color, highlighted)

    override fun invoke(builder: ModifierNodeBuilder): Any? {
        if (mode == 0) {
            // Radius is half the width, so an area 120 wide gives a circle of radius 60.
            val outline = CircleOutlines.create(
                builder,
                Float.fromBits((builder.params.packedSize() shr 32).toInt()) / 2.0f,
            )
            val tint = TintFilter(color, 5)
            return builder.createContentNode(SwitchLambda3(5, enabledProvider, outline, tint, highlighted))
        }
        // This cast relies on the mode-1 constructor, which only accepts a Boolean provider.
        val enabled = enabledProvider() as Boolean
        val horizontalContentFraction = if (enabled) 0.65f else 0.45f
        // The gradient covers a share of the width: at width 200 this is 130 when enabled and 90
        // when disabled.
        val contentFraction = Float.fromBits((builder.params.packedSize() shr 32).toInt()) * horizontalContentFraction
        val base = color
        // The enabled state keeps more alpha further along the fade: at stop 0.76 the alpha is
        // 0.42 instead of 0.16.
        val leftAlpha = if (enabled) 0.90f else 0.86f
        val midAlpha = if (enabled) 0.80f else 0.56f
        val tailAlpha = if (enabled) 0.42f else 0.16f
        // Both stop lists fade from the full color at 0 to transparent at 1, with the alphas
        // chosen above at 0.22, 0.46 and 0.76.
        val leftStops = if (enabled) {
            arrayOf(
                ComposeHelpers.pairWithSize(base, 0.0f),
                ComposeHelpers.pairWithSize(Color2.withAlpha(base, leftAlpha), 0.22f),
                ComposeHelpers.pairWithSize(Color2.withAlpha(base, midAlpha), 0.46f),
                ComposeHelpers.pairWithSize(Color2.withAlpha(base, tailAlpha), 0.76f),
                ComposeHelpers.pairWithSize(Color2.Transparent, 1.0f),
            )
        } else {
            arrayOf(
                ComposeHelpers.pairWithSize(base, 0.0f),
                ComposeHelpers.pairWithSize(Color2.withAlpha(base, leftAlpha), 0.22f),
                ComposeHelpers.pairWithSize(Color2.withAlpha(base, midAlpha), 0.46f),
                ComposeHelpers.pairWithSize(Color2.withAlpha(base, tailAlpha), 0.76f),
                ComposeHelpers.pairWithSize(Color2.Transparent, 1.0f),
            )
        }
        // A highlighted border runs its gradient from the right edge inwards.
        val leftBrush = if (highlighted) {
            // At width 200 with the enabled fraction of 130, the gradient starts at 200 and ends
            // at 70.
            h_2.k(
                leftStops,
                Float.fromBits((builder.params.packedSize() shr 32).toInt()),
                Float.fromBits((builder.params.packedSize() shr 32).toInt()) - contentFraction,
                8,
            )
        } else {
            // Without the highlight the gradient starts at the left edge, so at width 200 it spans
            // 0 to 130 when enabled.
            h_2.k(leftStops, 0.0f, contentFraction, 8)
        }
        // Height scaled by 0.64 or 0.82: a height of 50 gives 32 when enabled and 41 when
        // disabled.
        val borderWidth = Float.fromBits((builder.params.packedSize() and 0xffffffffL).toInt()) *
            if (enabled) 0.64f else 0.82f
        // These stops run the opposite way, from transparent to the full color, laid out from
        // borderWidth to the full height, e.g. 32 to 50.
        val rightBrush = h_2.q(
            if (enabled) {
                arrayOf(
                    ComposeHelpers.pairWithSize(Color2.Transparent, 0.0f),
                    ComposeHelpers.pairWithSize(Color2.withAlpha(base, 0.35f), 0.30f),
                    ComposeHelpers.pairWithSize(Color2.withAlpha(base, 0.75f), 0.60f),
                    ComposeHelpers.pairWithSize(base, 1.0f),
                )
            } else {
                arrayOf(
                    ComposeHelpers.pairWithSize(Color2.Transparent, 0.0f),
                    ComposeHelpers.pairWithSize(Color2.withAlpha(base, 0.25f), 0.40f),
                    ComposeHelpers.pairWithSize(Color2.withAlpha(base, 0.65f), 0.75f),
                    ComposeHelpers.pairWithSize(base, 1.0f),
                )
            },
            borderWidth,
            Float.fromBits((builder.params.packedSize() and 0xffffffffL).toInt()),
            8,
        )
        return builder.createNode(
            BorderDrawAction(
                isFocused = highlighted,
                contentFraction = contentFraction,
                horizontalBrush = leftBrush,
                curveBrush = rightBrush,
                borderWidth = borderWidth,
            ),
        )
    }
}
