/*
 * Composes a title string inside a BoxWithConstraints scope, measuring it first to choose how it
 * is shown. The text is laid out at the scope's maximum width with no line limit, using a
 * remembered measurer and its result cache. The result is remembered against title, style, width
 * and measurer. Titles of at most four lines, or ones that cannot be measured because the width is
 * unbounded, go to PosterRowNormalTitle with an effect keyed on the title. Longer titles go into a
 * Box as tall as their first four lines, where an Animatable offset is fed to a launched effect, a
 * draw block and the text's graphics layer.
 */
package app.ui2

import androidx.compose.foundation.layout.SizeModifiers
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.protobuf.LayoutResultCache
import animation.Animatable
import app.animation.AnimationSpecs
import collection.LruCache
import app.player.ValueSetterLambda
import draw.DrawModifiers
import font.FontFamilyResolver
import graphics.GraphicsLayers
import io.ktor.network.sockets.IndexedLambda
import layout.BoxComposables
import layout.BoxWithConstraintsScope
import ui.shapes.Text
import app.dispatch.GraphicsLayerLambda
import node.ComposeNodeSetters
import paragraph.MultiParagraphIntrinsics
import platform.CompositionLocals
import runtime.ComposerConstants
import runtime.ComposerImpl
import runtime.EffectHelper
import runtime.RuntimeHelpers
import sizing.ConstraintsBuilder
import text.AnnotatedString
import text.MultiParagraph
import text.TextLayoutCacheKey
import text.TextLayoutInput
import text.TextLayoutKey
import text.TextLayoutResult
import text.TextStyle
import text.TextStyleMerger
import ui.Alignment
import ui.ModifierCompanion
import ui.ModifierFactory
import unit.Constraints
import unit.ConstraintsFactory
import unit.Density
import unit.LayoutDirection
import kotlin.math.ceil

/**
 * textStyle is only merged over the ambient style for measuring; both composables receive
 * textStyle itself. The constraints value is what they receive in the color position.
 */
class PosterRowContent(
    val textStyle: TextStyle,
    val text: String,
    val constraints: Long,
    val colorState: MutableState<*>,
    val onClick: Function0<*>,
    val titleColor: MutableState<*>,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        val scope = p0 as BoxWithConstraintsScope
        val composer = p1 as Composer
        var flags = p2 as Int
        // Mask 6 holds the scope's change state. When it is 0 the composer is asked, which gives 4
        // for changed and 2 for unchanged.
        if (flags and 6 == 0) {
            flags = flags or if ((composer as ComposerImpl).changed(scope)) 4 else 2
        }
        // shouldRun is false only for pattern 18 (0x12): scope unchanged, bit 0x10 set and bit 0
        // clear.
        val shouldRun = flags and 0x13 != 18
        val forceBit = flags and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(forceBit, shouldRun)) {
            val ambientStyle = composerImpl.consume(Text.localTextStyle) as TextStyle
            val style = textStyle
            val mergedStyle = ambientStyle.merge(style)
            val resolver = composerImpl.consume(CompositionLocals.localFontFamilyResolver) as FontFamilyResolver
            val densityLocal = CompositionLocals.localDensity
            val density = composerImpl.consume(densityLocal) as Density
            val direction = composerImpl.consume(CompositionLocals.localLayoutDirection) as LayoutDirection
            // The measurer is keyed by resolver, density, direction and its cache size of 8
            val measurerChanged = composerImpl.changed(resolver) or composerImpl.changed(density) or
                composerImpl.changed(direction.ordinal) or composerImpl.changed(8)
            var measurerSlot = composerImpl.rememberedValue()
            val empty = ComposerConstants.Empty
            if (measurerChanged || measurerSlot === empty) {
                measurerSlot = TextLayoutKey(resolver, density, direction)
                composerImpl.updateRememberedValue(measurerSlot)
            }
            val measurer = measurerSlot as TextLayoutKey
            val maxWidth = Constraints.maxWidth(scope.constraints)
            val title = text
            // The layout is recomputed when the title, merged style, max width or measurer
            // instance changes; otherwise the remembered result is reused.
            val inputChanged = composerImpl.changed(title) or composerImpl.changed(mergedStyle)
            val layoutChanged = composerImpl.changed(maxWidth) or inputChanged or composerImpl.changed(measurer)
            var layoutSlot = composerImpl.rememberedValue()
            if (layoutChanged || layoutSlot === empty) {
                val outer = scope.constraints
                // Only a bounded width is measured. Otherwise the remembered result is null, which
                // later sends the title down the short path.
                if (Constraints.hasBoundedWidth(outer)) {
                    val layoutConstraints = ConstraintsFactory.constraintsOf(0, Constraints.maxWidth(outer), 0, 0, 13)
                    val measureDirection = measurer.layoutDirection
                    val measureDensity = measurer.density
                    val measureResolver = measurer.fontFamilyResolver
                    val annotated = AnnotatedString(title)
                    val placeholders = emptyList<Any?>()
                    // The input allows Int.MAX_VALUE lines with soft wrap, so every line is laid
                    // out and lineCount covers the whole title. Without a cache the layout is
                    // always computed fresh.
                    val cache = measurer.cache as LayoutResultCache?
                    val input = TextLayoutInput(
                        annotated, mergedStyle, placeholders, Int.MAX_VALUE, true, 1,
                        measureDensity, measureDirection, measureResolver, layoutConstraints
                    )
                    // Reuse a cached layout unless its fonts have gone stale
                    var cached: TextLayoutResult? = null
                    // With an LRU the key is looked up there. Without one, only a single last
                    // key/result pair exists, and it is compared by equality.
                    if (cache != null) {
                        val key = TextLayoutCacheKey(input)
                        @Suppress("UNCHECKED_CAST")
                        val lru = cache.lruCache as LruCache<Any, Any>?
                        if (lru != null) {
                            cached = lru.get(key) as TextLayoutResult?
                        } else if (cache.lastKey as TextLayoutCacheKey? == key) {
                            cached = cache.lastResult as TextLayoutResult?
                        }
                        if (cached == null || cached.multiParagraph.intrinsics.hasStaleResolvedFonts()) {
                            cached = null
                        }
                    }
                    val laidOut: TextLayoutResult
                    if (cached != null) {
                        val cachedParagraph = cached.multiParagraph
                        // Sizes pack width in the high 32 bits and height in the low 32. A 120.3
                        // by 40.0 paragraph becomes (121 shl 32) or 40, and constrain then clamps
                        // it to layoutConstraints.
                        val size = ConstraintsFactory.constrain(
                            layoutConstraints,
                            (ceil(cachedParagraph.width).toInt().toLong() shl 32) or
                                (ceil(cachedParagraph.height).toInt().toLong() and 0xffffffffL)
                        )
                        // A hit reuses the cached paragraph but pairs it with the new input
                        // object.
                        laidOut = TextLayoutResult(input, cachedParagraph, size)
                    } else {
                        // On a miss, style defaults are resolved against the layout direction
                        // before intrinsics are built.
                        val resolvedStyle = TextStyleMerger.resolveDefaults(mergedStyle, measureDirection)
                        val intrinsics = MultiParagraphIntrinsics(annotated, resolvedStyle, placeholders, measureDensity, measureResolver)
                        val minWidth = Constraints.minWidth(layoutConstraints)
                        val widthBound: Int
                        if (Constraints.hasBoundedWidth(layoutConstraints)) {
                            widthBound = Constraints.maxWidth(layoutConstraints)
                        } else {
                            widthBound = Int.MAX_VALUE
                        }
                        // When min and max width differ, the ceiling of the max intrinsic width is
                        // clamped between them. With bounds 0 to 300, an intrinsic width of 412.2
                        // gives 300 and 90.1 gives 91. When min equals max, that width is used
                        // directly.
                        val paragraphConstraints = ConstraintsBuilder.create(
                            0,
                            if (minWidth != widthBound) ceil(intrinsics.maxIntrinsicWidth()).toInt().coerceIn(minWidth, widthBound) else widthBound,
                            0,
                            Constraints.maxHeight(layoutConstraints)
                        )
                        val paragraph = MultiParagraph(intrinsics, paragraphConstraints, Int.MAX_VALUE, 1)
                        val width = ceil(paragraph.width).toInt()
                        // This is the same packing as the hit path. The 0xffffffff mask stops the
                        // height from reaching the width bits.
                        val size = ConstraintsFactory.constrain(
                            layoutConstraints,
                            (ceil(paragraph.height).toInt().toLong() and 0xffffffffL) or (width.toLong() shl 32)
                        )
                        laidOut = TextLayoutResult(input, paragraph, size)
                        // The new result goes back where the lookup came from: into the LRU when
                        // present, otherwise by overwriting the single last key/result pair.
                        if (cache != null) {
                            @Suppress("UNCHECKED_CAST")
                            val lru = cache.lruCache as LruCache<Any, Any>?
                            if (lru != null) {
                                lru.put(TextLayoutCacheKey(input), laidOut)
                            } else {
                                cache.lastKey = TextLayoutCacheKey(input)
                                cache.lastResult = laidOut
                            }
                        }
                    }
                    layoutSlot = laidOut
                } else {
                    layoutSlot = null
                }
                // The result is stored even when null, so layout is not attempted again until one
                // of its inputs changes.
                composerImpl.updateRememberedValue(layoutSlot)
            }
            val layoutResult = layoutSlot as TextLayoutResult?
            val modifier = ModifierCompanion.Empty
            val color = constraints
            val resetState = colorState
            // Titles of up to four lines are drawn as they are
            if (layoutResult == null || layoutResult.multiParagraph.lineCount <= 4) {
                // The short path uses its own group. A launched effect keyed on the title runs a
                // block remembered per colorState and built with a null argument. The group is
                // closed before the early return.
                composerImpl.startReplaceGroup(938682916)
                CatalogKeysKt.PosterRowNormalTitle(title, style, color, modifier, composer, 24576)
                val resetChanged = composerImpl.changed(resetState)
                var resetSlot = composerImpl.rememberedValue()
                if (resetChanged || resetSlot === empty) {
                    resetSlot = ValueSetterLambda(resetState, null, 2)
                    composerImpl.updateRememberedValue(resetSlot)
                }
                EffectHelper.launchedEffect(composer, title, resetSlot as Function2<*, *, *>)
                composerImpl.end(false)
                return Unit
            }
            val paragraph = layoutResult.multiParagraph
            // This empty group gives the long-title branch a group key different from the short
            // path's.
            composerImpl.startReplaceGroup(938862623)
            composerImpl.end(false)
            // Longer titles scroll inside a box as tall as the first four lines
            val localDensity = composerImpl.consume(densityLocal) as Density
            // lineBottom(3) is the bottom of the fourth line, counting from zero. The overflow is
            // the packed layout height minus it: a 200 px layout whose fourth line ends at 160 px
            // leaves 40 px below the box.
            val visibleBottom = paragraph.lineBottom(3)
            val overflowHeight = (layoutResult.size and 0xffffffffL).toInt() - visibleBottom
            val visibleHeight = localDensity.toDp(visibleBottom)
            // The 12 value is converted to pixels with the local density before going into the
            // effect block.
            val gapPx = localDensity.toPx(12.0f)
            // onClick is wrapped in updated state, and that state holder is what the effect block
            // captures.
            val onClickState = RuntimeHelpers.rememberUpdatedState(onClick, composer)
            val titleChanged = composerImpl.changed(title)
            var offsetSlot = composerImpl.rememberedValue()
            // A new title recreates the Animatable at 0, so the offset starts over for new text.
            if (titleChanged || offsetSlot === empty) {
                offsetSlot = AnimationSpecs.animatable(0.0f)
                composerImpl.updateRememberedValue(offsetSlot)
            }
            val offset = offsetSlot as Animatable
            val overflowKey: Float = overflowHeight
            val currentTitleColor = titleColor
            val scrollChanged = composerImpl.changed(currentTitleColor) or composerImpl.changed(overflowHeight) or
                composerImpl.changed(gapPx) or composerImpl.changed(onClickState) or
                composerImpl.changed(resetState) or composerImpl.changedInstance(offset)
            var scrollSlot = composerImpl.rememberedValue()
            // The block is rebuilt when any captured value changes, while the effect's keys are
            // only the title and the overflow.
            if (scrollChanged || scrollSlot === empty) {
                scrollSlot = AudioRouteInfo(overflowHeight, gapPx, currentTitleColor, onClickState, offset, resetState, null)
                composerImpl.updateRememberedValue(scrollSlot)
            }
            EffectHelper.launchedEffectWithKeys(title, overflowKey, scrollSlot as Function2<*, *, *>, composer)
            // The box height equals the first four lines, in dp. Its graphics-layer block is
            // stored once and never replaced.
            val boxHeight = SizeModifiers.height(modifier, visibleHeight)
            var clipSlot = composerImpl.rememberedValue()
            if (clipSlot === empty) {
                clipSlot = IndexedLambda(27)
                composerImpl.updateRememberedValue(clipSlot)
            }
            val clipped = GraphicsLayers.graphicsLayer(boxHeight, clipSlot as Function1<*, *>)
            // The draw block captures the offset and overflow and is rebuilt when either changes.
            val drawChanged = composerImpl.changedInstance(offset) or composerImpl.changed(overflowHeight)
            var drawSlot = composerImpl.rememberedValue()
            if (drawChanged || drawSlot === empty) {
                drawSlot = FocusRequesterLambda(offset, overflowHeight, 0)
                composerImpl.updateRememberedValue(drawSlot)
            }
            val boxModifier = DrawModifiers.drawWithContent(clipped, drawSlot as Function1<*, *>)
            // The Box node is emitted by hand. On insertion a new node is created, otherwise the
            // existing one is reused. Its measure policy, composition locals, key hash and
            // materialized modifier are then set in that order.
            val measurePolicy = BoxComposables.measurePolicy(Alignment.TopStart, false)
            val keyHash = composerImpl.compositeKeyHashCode.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap
            val materialized = ModifierFactory.materialize(composer, boxModifier)
            val nodeConstructor = ComposeNodeSetters.nodeConstructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeConstructor)
            } else {
                composerImpl.useNode()
            }
            RuntimeHelpers.updateNode(composer, measurePolicy, ComposeNodeSetters.setMeasurePolicy)
            RuntimeHelpers.updateNode(composer, localMap, ComposeNodeSetters.setLocalMap)
            RuntimeHelpers.updateNode(composer, keyHash, ComposeNodeSetters.setCompositeKeyHash)
            RuntimeHelpers.reconcile(composer, ComposeNodeSetters.reconcileBlock)
            RuntimeHelpers.updateNode(composer, materialized, ComposeNodeSetters.setModifier)
            // Unbounded wrapContentHeight lets the text keep its full height inside the shorter
            // box.
            val textModifier = SizeModifiers.wrapContentHeight(modifier, Alignment.Top, true)
            // The text's layer block captures the offset and is rebuilt only when the Animatable
            // instance changes.
            val layerChanged = composerImpl.changedInstance(offset)
            var layerSlot = composerImpl.rememberedValue()
            if (layerChanged || layerSlot === empty) {
                layerSlot = GraphicsLayerLambda(offset, 3)
                composerImpl.updateRememberedValue(layerSlot)
            }
            // Text gets the unmerged style and the same color value as the short path.
            Text.text(
                title,
                GraphicsLayers.graphicsLayer(textModifier, layerSlot as Function1<*, *>),
                color,
                0L,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                style,
                composer,
                0,
                0,
                65528
            )
            // Closes the Box node started with startReusableNode.
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
