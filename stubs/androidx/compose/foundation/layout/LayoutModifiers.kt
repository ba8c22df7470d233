// Stand-in for androidx.compose.foundation.layout's size, padding and offset modifiers (SizeKt, PaddingKt, OffsetKt, ...):
// kept on the node by name, since nothing is measured here.
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

private fun Modifier.named(name: String, vararg args: Any?): Modifier = then(NamedModifier(name, args.toList()))

fun Modifier.padding(all: Dp): Modifier = named("padding", all)
fun Modifier.padding(horizontal: Dp = Dp(0f), vertical: Dp = Dp(0f)): Modifier = named("padding", horizontal, vertical)
fun Modifier.padding(start: Dp = Dp(0f), top: Dp = Dp(0f), end: Dp = Dp(0f), bottom: Dp = Dp(0f)): Modifier =
    named("padding", start, top, end, bottom)
fun Modifier.padding(paddingValues: PaddingValues): Modifier = named("padding", paddingValues)
fun Modifier.fillMaxSize(fraction: Float = 1f): Modifier = named("fillMaxSize", fraction)
fun Modifier.fillMaxWidth(fraction: Float = 1f): Modifier = named("fillMaxWidth", fraction)
fun Modifier.fillMaxHeight(fraction: Float = 1f): Modifier = named("fillMaxHeight", fraction)
fun Modifier.size(size: Dp): Modifier = named("size", size)
fun Modifier.size(width: Dp, height: Dp): Modifier = named("size", width, height)
fun Modifier.width(width: Dp): Modifier = named("width", width)
fun Modifier.height(height: Dp): Modifier = named("height", height)
fun Modifier.requiredSize(size: Dp): Modifier = named("requiredSize", size)
fun Modifier.requiredWidth(width: Dp): Modifier = named("requiredWidth", width)
fun Modifier.requiredHeight(height: Dp): Modifier = named("requiredHeight", height)
fun Modifier.heightIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified): Modifier = named("heightIn", min, max)
fun Modifier.widthIn(min: Dp = Dp.Unspecified, max: Dp = Dp.Unspecified): Modifier = named("widthIn", min, max)
fun Modifier.sizeIn(minWidth: Dp = Dp.Unspecified, minHeight: Dp = Dp.Unspecified, maxWidth: Dp = Dp.Unspecified, maxHeight: Dp = Dp.Unspecified): Modifier =
    named("sizeIn", minWidth, minHeight, maxWidth, maxHeight)
fun Modifier.defaultMinSize(minWidth: Dp = Dp.Unspecified, minHeight: Dp = Dp.Unspecified): Modifier = named("defaultMinSize", minWidth, minHeight)
/**
 * The unbounded flag is dropped here; in Compose it lets the content grow past the incoming
 * constraints.
 */
fun Modifier.wrapContentSize(align: Alignment = Alignment.Center, unbounded: Boolean = false): Modifier = named("wrapContentSize", align)
/**
 * Here and at wrapContentHeight, unbounded is likewise dropped.
 */
fun Modifier.wrapContentWidth(align: Alignment.Horizontal = Alignment.CenterHorizontally, unbounded: Boolean = false): Modifier =
    named("wrapContentWidth", align)
fun Modifier.wrapContentHeight(align: Alignment.Vertical = Alignment.CenterVertically, unbounded: Boolean = false): Modifier =
    named("wrapContentHeight", align)
/**
 * matchHeightConstraintsFirst is dropped, so only the ratio is kept.
 */
fun Modifier.aspectRatio(ratio: Float, matchHeightConstraintsFirst: Boolean = false): Modifier = named("aspectRatio", ratio)
fun Modifier.offset(x: Dp = Dp(0f), y: Dp = Dp(0f)): Modifier = named("offset", x, y)
fun Modifier.offset(offset: Density.() -> IntOffset): Modifier = named("offset", offset)
fun Modifier.absoluteOffset(x: Dp = Dp(0f), y: Dp = Dp(0f)): Modifier = named("absoluteOffset", x, y)
