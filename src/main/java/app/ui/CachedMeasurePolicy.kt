/*
 * Implements a measure policy for a text field whose laid-out text lives in a shared state object
 * (AnimationRunner). measure reads the previous layout result with snapshot observation suspended.
 * It then either wraps the old paragraphs in a new LayoutResult, when every layout input and the
 * relevant constraints match, or lays out new Paragraphs from the text delegate's intrinsics. A
 * changed result is written back into the state, reported through onLayout and pushed to the input
 * session, and every pass refreshes singleLineHeight. Both measure and maxIntrinsicWidth call
 * layoutIntrinsics before reading intrinsics.
 */
package app.ui

import constraints.AppHelpers
import input.OffsetTranslator
import input.TextValue
import layout.AlignmentLines
import layout.IntrinsicContext
import layout.MeasureContext
import layout.MeasureLogic
import layout.MeasureOutput
import node.IntrinsicsScopeImpl
import snapshots.SnapshotScopes
import textlayout.LayoutInput
import textlayout.LayoutResult
import textlayout.Paragraphs
import unit.ConstraintsBits
import unit.ConstraintsFactory
import unit.DpValue
import unit.ScreenDensity

/**
 * Measures the text field, reusing the previous text layout while its inputs are unchanged.
 */
class CachedMeasurePolicy(
    @JvmField val state: AnimationRunner,
    @JvmField val onLayout: Function1<Any?, Any?>,
    @JvmField val value: TextValue,
    @JvmField val mapping: OffsetTranslator,
    @JvmField val density: ScreenDensity,
    @JvmField val mode: Int
) : MeasureLogic {

    override fun measure(scope: MeasureContext, measurables: List<*>, constraints: Long): MeasureOutput {
        val fieldState = state
        // read the current layout without recording a state read
        val snapshot = SnapshotScopes.currentSnapshot()
        val observer = snapshot?.readObserver
        // Observation is suspended only around the read of layoutResult, so this pass does not
        // record it as a dependency; the finally block restores the snapshot and observer even if
        // the read throws.
        val previousSnapshot = SnapshotScopes.enterNonObservable(snapshot)
        val proxy: ProfileSettingsSyncService? = try {
            fieldState.layoutResult
        } finally {
            SnapshotScopes.restoreNonObservable(snapshot, previousSnapshot, observer)
        }
        // previous is null when the state holds no result, which forces the full layout path
        // below.
        val previous = proxy?.value
        val delegate = fieldState.textDelegate
        val layoutDirection = scope.layoutDirection
        val overflow = delegate.overflow
        val softWrap = delegate.softWrap
        val maxLines = delegate.maxLines
        var result: LayoutResult? = null
        if (previous != null) {
            val paragraphs = previous.paragraphs
            val input = previous.input
            val text = delegate.text
            val style = delegate.style
            val placeholders = delegate.placeholders
            val delegateDensity = delegate.density
            val fontResolver = delegate.fontResolver
            // Stale resolved fonts rule out reuse whatever the other inputs are.
            if (!paragraphs.intrinsics.hasStaleResolvedFonts) {
                val inputText = input.text
                val inputConstraints = input.constraints
                // Style only needs to match in layout-affecting attributes, and minWidth must
                // always match. When softWrap is off and overflow is not 2, maxWidth and maxHeight
                // are not compared at all; otherwise both must be equal.
                if (inputText == text && input.style.hasSameLayoutAffectingAttributes(style) &&
                    input.placeholders == placeholders && input.maxLines == maxLines &&
                    input.softWrap == softWrap && input.overflow == overflow && input.density == delegateDensity &&
                    input.layoutDirection === layoutDirection && input.fontResolver == fontResolver &&
                    ConstraintsBits.minWidth(constraints) == ConstraintsBits.minWidth(inputConstraints) &&
                    (!softWrap && overflow != 2 ||
                        ConstraintsBits.maxWidth(constraints) == ConstraintsBits.maxWidth(inputConstraints) &&
                        ConstraintsBits.maxHeight(constraints) == ConstraintsBits.maxHeight(inputConstraints))
                ) {
                    // Reuse keeps the old paragraphs and text but records the new style and
                    // constraints, so the next pass compares against what this one was measured
                    // with.
                    val reusedInput = LayoutInput(
                        input.text,
                        delegate.style,
                        input.placeholders,
                        input.maxLines,
                        input.softWrap,
                        input.overflow,
                        input.density,
                        input.layoutDirection,
                        input.fontResolver,
                        constraints
                    )
                    // Width goes in the high 32 bits and height in the low 32 bits: width 120.4
                    // and height 39.1 round up to 121 and 40 and pack as (121 shl 32) or 40, then
                    // pass through ConstraintsFactory.constrain with the incoming constraints.
                    val width = ComposeHelpers.ceilToInt(paragraphs.width)
                    val size = ConstraintsFactory.constrain(
                        constraints,
                        (ComposeHelpers.ceilToInt(paragraphs.height).toLong() and 0xffffffffL) or (width.toLong() shl 32)
                    )
                    result = LayoutResult(reusedInput, paragraphs, size)
                }
            }
        }
        if (result == null) {
            // layoutIntrinsics must run first; both reads of intrinsics below throw
            // IllegalStateException if it is still null.
            delegate.layoutIntrinsics(layoutDirection)
            val minWidth = ConstraintsBits.minWidth(constraints)
            // Width is unbounded when the text cannot wrap and overflow is not 2, or when the
            // constraints have no bounded width.
            var maxWidth = if (!softWrap && overflow != 2 || !ConstraintsBits.hasBoundedWidth(constraints)) {
                Int.MAX_VALUE
            } else {
                ConstraintsBits.maxWidth(constraints)
            }
            // With softWrap off and overflow 2 the text is limited to one line; otherwise the
            // delegate's maxLines applies.
            val lineLimit = if (!softWrap && overflow == 2) 1 else maxLines
            // When width is not fixed, maxWidth shrinks to the rounded-up max intrinsic width,
            // clamped into minWidth..maxWidth. With min 0 and max 300, an intrinsic width of 180.3
            // gives 181 and 420 gives 300. With an unbounded max, 500.2 gives 501.
            if (minWidth != maxWidth) {
                val intrinsics = delegate.intrinsics
                    ?: throw IllegalStateException("layoutIntrinsics must be called first")
                maxWidth = ComposeHelpers.ceilToInt(intrinsics.maxIntrinsicWidth).coerceIn(minWidth, maxWidth)
            }
            val intrinsics = delegate.intrinsics
                ?: throw IllegalStateException("layoutIntrinsics must be called first")
            // Paragraph constraints start at zero in both directions, so the paragraph can be
            // narrower than minWidth until constrain is applied to the size.
            val paragraphConstraints = AppHelpers.createConstraints(0, maxWidth, 0, ConstraintsBits.maxHeight(constraints))
            val paragraphs = Paragraphs(intrinsics, paragraphConstraints, lineLimit, delegate.overflow)
            val size = ConstraintsFactory.constrain(
                constraints,
                (ComposeHelpers.ceilToInt(paragraphs.width).toLong() shl 32) or
                    (ComposeHelpers.ceilToInt(paragraphs.height).toLong() and 0xffffffffL)
            )
            // Unlike the reuse path, every stored input field comes from the delegate, together
            // with the current layout direction.
            val input = LayoutInput(
                delegate.text,
                delegate.style,
                delegate.placeholders,
                delegate.maxLines,
                delegate.softWrap,
                delegate.overflow,
                delegate.density,
                layoutDirection,
                delegate.fontResolver,
                constraints
            )
            result = LayoutResult(input, paragraphs, size)
        }
        val resultSize = result.size
        // Unpacks the size: shr 32 yields the width and the low 32 bits the height.
        val triple = Triple((resultSize shr 32).toInt(), (resultSize and 0xffffffffL).toInt(), result)
        val width = triple.component1()
        val height = triple.component2()
        val layoutResult = triple.component3()
        // Side effects run only when the result is not equal to the previous one. The new state
        // wrapper keeps the old innerCoordinates and the stale flag is cleared, then onLayout and
        // the input session update run in that order.
        if (previous != layoutResult) {
            val coordinates = proxy?.innerCoordinates
            fieldState.layoutResultState.value = ProfileSettingsSyncService(layoutResult, coordinates)
            fieldState.isLayoutResultStale = false
            onLayout.invoke(layoutResult)
            ComposeHelpers.updateInputSession(fieldState, value, mapping)
        }
        // mode comes from ContentLambda's flags. Mode 1 stores the rounded-up bottom of the first
        // line and any other mode stores 0; either value is converted to Dp and written on every
        // pass.
        val lineHeight = if (mode == 1) ComposeHelpers.ceilToInt(layoutResult.paragraphs.getLineBottom(0)) else 0
        val heightDp = density.toDp(lineHeight)
        fieldState.singleLineHeight.value = DpValue(heightDp)
        // Baselines are rounded to the nearest pixel with Math.round.
        return scope.layout(
            width,
            height,
            mapOf(
                AlignmentLines.FirstBaseline to Math.round(layoutResult.firstBaseline),
                AlignmentLines.LastBaseline to Math.round(layoutResult.lastBaseline)
            ),
            io.ktor.http.b_2(19)
        )
    }

    /**
     * height and measurables are ignored. The cast fails for any scope other than
     * IntrinsicsScopeImpl, and the result is the delegate's max intrinsic width rounded up.
     */
    override fun maxIntrinsicWidth(scope: IntrinsicContext, measurables: List<*>, height: Int): Int {
        val fieldState = state
        fieldState.textDelegate.layoutIntrinsics((scope as IntrinsicsScopeImpl).owner.layoutDirection)
        val intrinsics = fieldState.textDelegate.intrinsics
            ?: throw IllegalStateException("layoutIntrinsics must be called first")
        return ComposeHelpers.ceilToInt(intrinsics.maxIntrinsicWidth)
    }
}
