// Declarations of app/util2/AppHelpers2.kt moved aside unchanged: they need classes that are not in the build (see leftout.txt).
package app.util2

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.icu.text.DecimalFormatSymbols
import android.os.Build
import android.text.InputType
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.ActionMode
import android.view.View
import android.widget.TextView
import app.access.MemberAccessLocals
import app.player.DispatchLambda5
import app.collections.MemberState
import app.privavia.HttpException
import app.privavia.ListParseException
import app.privavia.PrivaViaApiException
import app.privavia.PrivaViaSyncError
import app.episodemap.MediaTypeFilter
import app.fetch.SecurePrefs
import app.library.PreferenceKeys
import mediabrowser.BaseItem
import app.sync5.ErrorKind
import app.sync5.ServerMediaKind
import app.sync5.ServerException
import app.tracking.IdParser
import app.tracking.TrackingExternalIds
import checks.ArgumentChecks
import com.google.common.util.concurrent.a0
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MemberAccess
import com.sysalin.tv.updater.UpdateInstallResultReceiver
import compat.TextViewApi28
import compat.TextViewApi34
import compat.WrappedActionModeCallback
import composition.ComposeContext
import composition.ComposeContextImpl
import composition.ComposeSentinels
import graphics.Color2
import graphics.ColorValue
import json.errors.JsonParseFailure
import json.internal.JsonTreeParser
import json.stream.JsonStreamReader
import json.stream.MalformedJsonInputException
import json.tree.JsonNode
import json.tree.JsonNullNode
import json.tree.JsonSyntaxFailure
import kotlin.collections.AbstractMutableMap
import layout.UiModifier
import markdown.defaults.MarkdownDefaults
import markdown.style.MarkdownStyleSet
import markdown.tree.MarkdownNode
import metrics.FieldCache
import metrics.FrameTiming
import paths.PathFactory
import semantics.SemanticsModifiers
import text.TextLayoutParams
import typography.StyleSpec
import vector.VectorIcon
import vector.VectorIconBuilder
import vector.VectorPaths
import widget.CompatTextView
import java.io.File
import java.io.IOException
import java.io.StringReader
import java.lang.reflect.Field
import java.math.RoundingMode
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.stream.IntStream

/**
 * Builds the icon on the first read and keeps it in checkCircleIconCache, so every later read
 * returns that same instance. The path runs from (12, 2) on a 24 by 24 viewport and is added with
 * the default icon colour as its fill.
 */
val cachedCheckCircleIcon: VectorIcon get() {
    val cached = checkCircleIconCache
    if (cached != null) {
        return cached
    }
    val builder = VectorIconBuilder("Filled.CheckCircle", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
    val defaultPath = VectorPaths.defaultPath
    val fill = ColorValue(Color2.iconDefault)
    PathFactory.startAt(12.0f, 2.0f).apply {
        f(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
        r(4.48f, 10.0f, 10.0f, 10.0f)
        r(10.0f, -4.48f, 10.0f, -10.0f)
        q(17.52f, 2.0f, 12.0f, 2.0f)
        e()
        o(10.0f, 17.0f)
        n(-5.0f, -5.0f)
        n(1.41f, -1.41f)
        m(10.0f, 14.17f)
        n(7.59f, -7.59f)
        m(19.0f, 8.0f)
        n(-9.0f, 9.0f)
        e()
    }.also {
        VectorIconBuilder.addPath(builder, it.b, 0, fill)
    }
    val icon = builder.build()
    checkCircleIconCache = icon
    return icon
}

var cachedIcon: VectorIcon? = null

var cachedIconAlt: VectorIcon? = null

/**
 * Backing value of cachedCheckCircleIcon: it stays null until the first read builds the icon.
 */
var checkCircleIconCache: VectorIcon? = null

/**
 * Reads through to FieldCache.cachedField on every access and keeps no copy here.
 */
val getCachedField: Field get() {
    return FieldCache.cachedField
}

/**
 * Backing value of cachedDeleteIcon: it stays null until the first read builds the icon.
 */
var deleteIconCache: VectorIcon? = null

fun readJsonElement(reader: JsonStreamReader): JsonNode {
    // The reader's strictness is saved before any change, so the finally block can put it back
    // whether the parse returns or throws.
    val prevStrictness = reader.strictness
    // A strictness of 2 is lowered to 1 only for this parse. Any other value is left as it is.
    if (prevStrictness == 2) {
        reader.strictness = 1
    }
    try {
        return JsonTreeParser.parse(reader)
    } catch (e: StackOverflowError) {
        throw JsonParseFailure("Failed parsing JSON source: $reader to Json", e)
    } catch (e: OutOfMemoryError) {
        throw JsonParseFailure("Failed parsing JSON source: $reader to Json", e)
    } finally {
        reader.applyStrictness(prevStrictness)
    }
}

/**
 * Parses a whole string into a tree. Reader failures of every kind shown (malformed input, IO, bad
 * numbers) come out as JsonSyntaxFailure.
 */
fun parseJsonString(source: String): JsonNode {
    val reader = StringReader(source)
    try {
        val jsonReader = JsonStreamReader(reader)
        val element = readJsonElement(jsonReader)
        // After one value is read, the reader must be at the token the code checks for, or content
        // is left over. For example, "{} {}" parses the first object and then fails here. A null
        // result skips this check.
        if (element !is JsonNullNode && jsonReader.peekToken() != 10) {
            throw JsonSyntaxFailure("Did not consume the entire document.", 0)
        }
        return element
    } catch (e: MalformedJsonInputException) {
        throw JsonSyntaxFailure(e)
    } catch (e: IOException) {
        throw JsonSyntaxFailure(e)
    } catch (e: NumberFormatException) {
        throw JsonSyntaxFailure(e)
    }
}

/**
 * Negative heights are refused. From API 28 on, the platform call does the work. Below it, the gap
 * is made with top padding instead.
 */
fun setFirstBaselineToTopHeight(textView: TextView, firstBaselineToTopHeight: Int) {
    if (firstBaselineToTopHeight < 0) throw IllegalArgumentException()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        TextViewApi28.setFirstBaselineToTopHeight(textView, firstBaselineToTopHeight)
    } else {
        val fontMetrics = textView.paint.fontMetricsInt
        // The font's top (or its ascent when font padding is off) is negative, measured upward
        // from the baseline.
        val fontMetricsTop = if (textView.includeFontPadding) fontMetrics.top else fontMetrics.ascent
        if (firstBaselineToTopHeight > Math.abs(fontMetricsTop)) {
            // The padding only adds what the font does not already give. With a height of 40 and a
            // top of -30, the top padding becomes 10. A height of 30 or less changes nothing.
            val paddingTopAdd = firstBaselineToTopHeight + fontMetricsTop
            textView.setPadding(
                textView.paddingLeft,
                paddingTopAdd,
                textView.paddingRight,
                textView.paddingBottom
            )
        }
    }
}

/**
 * From API 34 the unit-aware platform call is used. Earlier versions convert to pixels first, so
 * 20 sp at a scale of 1.5 becomes 30 px.
 */
fun setTextLineHeightDimen(textView: TextView, unit: Int, lineHeight: Float) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        TextViewApi34.setLineHeight(textView, unit, lineHeight)
    } else {
        val lineHeightPx = Math.round(TypedValue.applyDimension(unit, lineHeight, textView.resources.displayMetrics))
        setTextLineHeight(textView, lineHeightPx)
    }
}

fun applyTextLayoutParams(textLayoutParams: CompatTextView) {
    if (Build.VERSION.SDK_INT >= 29) {
        throw NullPointerException()
    }
    getTextParams(textLayoutParams)
    throw NullPointerException()
}

/**
 * Copies a TextLayoutParams back onto a view: direction heuristic to view constant, then paint,
 * break strategy and hyphenation frequency.
 */
fun applyTextParams(view: CompatTextView, params: TextLayoutParams) {
    view.textDirection = when (params.textDirection) {
        TextDirectionHeuristics.FIRSTSTRONG_RTL -> View.TEXT_DIRECTION_FIRST_STRONG
        TextDirectionHeuristics.FIRSTSTRONG_LTR -> View.TEXT_DIRECTION_FIRST_STRONG
        TextDirectionHeuristics.ANYRTL_LTR -> View.TEXT_DIRECTION_ANY_RTL
        TextDirectionHeuristics.LTR -> View.TEXT_DIRECTION_LTR
        TextDirectionHeuristics.RTL -> View.TEXT_DIRECTION_RTL
        TextDirectionHeuristics.LOCALE -> View.TEXT_DIRECTION_LOCALE
        else -> if (params.textDirection == TextDirectionHeuristics.FIRSTSTRONG_LTR) View.TEXT_DIRECTION_FIRST_STRONG_LTR else if (params.textDirection == TextDirectionHeuristics.FIRSTSTRONG_RTL) View.TEXT_DIRECTION_FIRST_STRONG_RTL else View.TEXT_DIRECTION_FIRST_STRONG
    }
    view.paint.set(params.paint)
    view.breakStrategy = params.breakStrategy
    view.hyphenationFrequency = params.hyphenationFrequency
}

fun createClassTag(tag: a0): SecurePrefs {
    return SecurePrefs(a0::class.java.simpleName, 7)
}

/**
 * Returns the callback a WrappedActionModeCallback holds, on API 26 and later. Any other callback,
 * null included, comes back unchanged.
 */
fun unwrapActionModeCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
    return if (callback is WrappedActionModeCallback && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        callback.wrappedCallback
    } else {
        callback
    }
}

/**
 * Wraps only on API 26 and 27, never wraps twice, and passes null through. Outside those versions
 * the callback is returned as given.
 */
fun wrapActionModeCallback(callback: ActionMode.Callback?, textView: TextView): ActionMode.Callback? {
    return if (Build.VERSION.SDK_INT in 26..27 && callback !is WrappedActionModeCallback && callback != null) {
        WrappedActionModeCallback(callback, textView)
    } else {
        callback
    }
}

/**
 * Composable in lowered form. Each parameter's change state is packed into the dirty bits. The
 * call is skipped when nothing changed and the composer allows it. Otherwise it renders with
 * semantics added and registers a restart block.
 */
fun RenderStyledText(
    content: String,
    node: MarkdownNode,
    style: StyleSpec,
    modifier: MarkdownStyleSet?,
    composer: ComposeContext?,
    changed: Int,
    defaultChanged: Int
) {
    val composerImpl = composer as ComposeContextImpl
    composerImpl.startRestartGroup(346510580)
    var dirty = (if (composerImpl.changed(content)) 4 else 2) or changed or
        (if (composerImpl.changed(node)) 32 else 16) or
        (if (composerImpl.changed(style)) 256 else 128) or
        (if ((defaultChanged and 8) == 0 && composerImpl.changed(modifier)) 2048 else 1024)
    // The style actually used: the passed one, or MarkdownDefaults.style when the default flag in
    // defaultChanged is set and defaults are not being skipped.
    val resolvedStyle: MarkdownStyleSet?
    if ((dirty and 0x493) == 1170 && composerImpl.canSkip()) {
        composerImpl.skipToGroupEnd()
        resolvedStyle = modifier
    } else {
        composerImpl.startDefaults()
        if ((changed and 1) != 0 && !composerImpl.defaultsInvalid()) {
            composerImpl.skipToGroupEnd()
            if ((defaultChanged and 8) != 0) {
                dirty = dirty and 0x1c00.inv()
            }
            resolvedStyle = modifier
        } else if ((defaultChanged and 8) != 0) {
            resolvedStyle = MarkdownDefaults.style
            // Once the default style is substituted, the style's change bits are cleared, so the
            // caller's value no longer counts as changed.
            dirty = dirty and 0x1c00.inv()
        } else {
            resolvedStyle = modifier
        }
        composerImpl.endDefaults()
        composerImpl.startReplaceGroup(1849434622)
        // The semantics function is created only once per composition slot. When the slot still
        // holds the empty sentinel, a new one is stored, and later recompositions reuse it.
        var semanticsBlock = composerImpl.rememberedValue()
        if (semanticsBlock === ComposeSentinels.empty) {
            semanticsBlock = io.ktor.network.sockets.b_2(9)
            composerImpl.updateRememberedValue(semanticsBlock)
        }
        val function = semanticsBlock as Function1<*, *>
        composerImpl.endGroup(false)
        AppHelpers.renderMarkdownWithStyle(
            content, node, style,
            SemanticsModifiers.withSemantics(UiModifier.base, false, function),
            resolvedStyle, null, composerImpl,
            (dirty and 0x3fe) or ((dirty shl 3) and 0xe000)
        )
    }

    // When the composer returns a scope, its restart block re-runs this call with the same inputs
    // and the resolved style.
    composerImpl.endRestartGroup()?.let { scope ->
        scope.restartBlock = DispatchLambda5(content, node, style, resolvedStyle, changed, defaultChanged, 9)
    }
}

/**
 * A null filter, or any filter other than MOVIE or SERIES, gives both kinds.
 */
fun getMediaTypeFilters(mediaTypeFilter: MediaTypeFilter?): Set<String> {
    return when (mediaTypeFilter) {
        MediaTypeFilter.MOVIE -> setOf("movie")
        MediaTypeFilter.SERIES -> setOf("series")
        else -> setOf("movie", "series")
    }
}

/**
 * Accepts 0..255 only, because any higher bit makes the shifted value non-zero. Values above 127
 * come back negative as a signed byte, so 200 becomes -56.
 */
fun toByteExact(value: Long): Byte {
    ArgumentChecks.checkArgument(value, "out of range: %s", (value shr 8) == 0L)
    return value.toInt().toByte()
}

/**
 * Null is searched for by identity with null, and any other value with equals. The search stops at
 * the first match and gives false once the iterator runs out.
 */
fun containsElement(state: MemberState, o: Any?): Boolean {
    val iterator = state.backingIterator
    if (o == null) {
        while (iterator.hasNext()) {
            if (state.next() == null) return true
        }
    } else {
        while (iterator.hasNext()) {
            if (o == state.next()) return true
        }
    }
    return false
}

/**
 * Integer division rounded toward positive infinity. Only the CEILING case applies, since the mode
 * is fixed.
 */
fun ceilDivideByEight(a: Int): Int {
    val mode: RoundingMode = RoundingMode.CEILING
    var div = a / 8
    val rem = a - 8 * div
    if (rem == 0) {
        return div
    }
    // Evaluates to 1 for a non-negative a and -1 for a negative one.
    val signedRemainder = 1 or ((a xor 8) shr 31)
    var increment = false
    when (mode) {
        RoundingMode.UNNECESSARY -> {
            val isMultiple = rem == 0
            MathChecks.checkNoRounding(isMultiple)
        }
        RoundingMode.DOWN -> {}
        RoundingMode.FLOOR -> increment = signedRemainder < 0
        RoundingMode.UP -> increment = true
        // With a = 17, div is 2 and rem is 1; the sign is 1, so the result is 3. With a = -17, div
        // is -2 and the sign is -1, so -2 stays, which is the ceiling of -2.125.
        RoundingMode.CEILING -> increment = signedRemainder > 0
        RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
            val absRem = Math.abs(rem)
            val cmpRemainderToHalfDivisor = absRem - (Math.abs(8) - absRem)
            if (cmpRemainderToHalfDivisor == 0) {
                increment = false
            } else {
                increment = cmpRemainderToHalfDivisor > 0
            }
        }
        else -> throw AssertionError()
    }
    return if (increment) div + signedRemainder else div
}

/**
 * Builds tracking ids from a server item's provider ids. Blank ids are skipped, and provider names
 * are trimmed and lowercased, with "myanimelist" becoming "mal". Each pair is parsed as
 * "provider:value" and merged into the result with fillMissingFrom.
 */
fun toExternalIds(item: BaseItem): TrackingExternalIds {
    var result = TrackingExternalIds()
    for ((provider, id) in item.providerIds) {
        val value = id?.trim()?.takeIf { it.isNotEmpty() } ?: continue
        val normalizedProvider = provider.trim().lowercase(Locale.ROOT).let { normalized ->
            when (normalized) {
                "myanimelist" -> "mal"
                else -> normalized
            }
        }
        result = result.fillMissingFrom(IdParser.parse("$normalizedProvider:$value"))
    }
    // An IMDb id that does not start with "tt" is dropped to null, while the other ids are kept.
    val normalizedImdb = result.imdbId?.takeIf { it.startsWith("tt") }
    return result.copy(imdbId = normalizedImdb)
}

/**
 * Reads the current MemberAccess from the composition local. The composer must be a
 * ComposeContextImpl, or the cast throws.
 */
fun currentMemberAccess(composer: ComposeContext): MemberAccess {
    return (composer as ComposeContextImpl).consume(MemberAccessLocals.localMemberAccess) as MemberAccess
}

/**
 * Same lazy pattern as cachedCheckCircleIcon: the first read builds the path from (6, 19) and
 * caches it in deleteIconCache.
 */
val cachedDeleteIcon: VectorIcon get() {
    val cached = deleteIconCache
    if (cached != null) {
        return cached
    }
    val builder = VectorIconBuilder("Filled.Delete", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
    val defaultPath = VectorPaths.defaultPath
    val fill = ColorValue(Color2.iconDefault)
    PathFactory.startAt(6.0f, 19.0f).apply {
        g(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
        l(8.0f)
        g(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
        s(7.0f)
        k(6.0f)
        t(12.0f)
        e()
        o(19.0f, 4.0f)
        l(-3.5f)
        n(-1.0f, -1.0f)
        l(-5.0f)
        n(-1.0f, 1.0f)
        k(5.0f)
        t(2.0f)
        l(14.0f)
        s(4.0f)
        e()
    }.also {
        VectorIconBuilder.addPath(builder, it.b, 0, fill)
    }
    val icon = builder.build()
    deleteIconCache = icon
    return icon
}

/**
 * A negative FrameTiming.frameIntervalNanos means the interval is not yet set. It is computed once
 * from the activity window's display and shared by every later call.
 */
fun getRefreshIntervalNanos(view: View?): Long {
    // Lazily initialize and cache the refresh rate.
    if (FrameTiming.frameIntervalNanos < 0L) {
        val activity = view?.context as? Activity
        val window = activity?.window
        val displayRefreshRate = if (window != null) {
            @Suppress("DEPRECATION")
            window.windowManager.defaultDisplay.refreshRate
        } else {
            // With no view, no activity or no window, 60 Hz is assumed.
            60f
        }
        // Rates below 30 or above 200 fall back to 60. A 60 Hz display gives 1000 / 60, about
        // 16.67 ms, or about 16,666,667 ns. At 120 Hz it is about 8,333,333 ns.
        val refreshRate = if (displayRefreshRate < 30f || displayRefreshRate > 200f) 60f else displayRefreshRate
        val milliseconds = 1000 / refreshRate
        FrameTiming.frameIntervalNanos = (milliseconds * 1000000).toLong()
    }
    return FrameTiming.frameIntervalNanos
}

fun getTopOffset(view: CompatTextView): Int {
    // Top padding plus the space above the baseline, because the font's top is negative.
    return view.paddingTop - view.paint.fontMetricsInt.run { top }
}

fun getBottomOffset(view: CompatTextView): Int {
    return view.paddingBottom + view.paint.fontMetricsInt.run { bottom }
}

/**
 * Captures the view's text layout settings. From API 28 the platform's metrics params are used.
 * Earlier versions copy the paint and derive the direction heuristic from the view's settings.
 */
fun getTextParams(textView: CompatTextView): TextLayoutParams {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return TextLayoutParams(
        TextViewApi28.getTextMetricsParams(
            textView
        )
    )

    val paint = TextPaint(textView.paint)
    var textDir: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
    val breakStrategy = textView.breakStrategy
    val hyphenationFrequency = textView.hyphenationFrequency
    // Password fields are always laid out left to right, whatever the view's direction.
    if (textView.transformationMethod is PasswordTransformationMethod) {
        textDir = TextDirectionHeuristics.LTR
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
        (textView.inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE
    ) {
        val digitStrings = TextViewApi28.getDigitStrings(DecimalFormatSymbols.getInstance(textView.textLocale))
        val digitString: String = digitStrings[0]
        val codePoint = digitString.codePointAt(0)
        when (Character.getDirectionality(codePoint)) {
            Character.DIRECTIONALITY_RIGHT_TO_LEFT, Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ->
                textDir = TextDirectionHeuristics.RTL

            else ->
                textDir = TextDirectionHeuristics.LTR
        }
    } else {
        val isRtl = textView.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val defaultIsRtl = isRtl
        @Suppress("DEPRECATION")
        when (textView.textDirection) {

            View.TEXT_DIRECTION_FIRST_STRONG_RTL -> textDir =
                TextDirectionHeuristics.FIRSTSTRONG_RTL

            View.TEXT_DIRECTION_FIRST_STRONG_LTR -> textDir =
                TextDirectionHeuristics.FIRSTSTRONG_LTR

            View.TEXT_DIRECTION_RTL -> textDir = TextDirectionHeuristics.RTL
            View.TEXT_DIRECTION_LTR -> textDir = TextDirectionHeuristics.LTR
            View.TEXT_DIRECTION_ANY_RTL -> textDir = TextDirectionHeuristics.ANYRTL_LTR
            View.TEXT_DIRECTION_LOCALE -> textDir = TextDirectionHeuristics.LOCALE
            else ->
                textDir = if (defaultIsRtl) {
                    TextDirectionHeuristics.FIRSTSTRONG_RTL
                } else {
                    TextDirectionHeuristics.FIRSTSTRONG_LTR
                }
        }
    }
    return TextLayoutParams(
        paint, textDir, breakStrategy,
        hyphenationFrequency
    )
}

/**
 * Matches the item type ignoring case. "BoxSet" and "Folder" both count as a collection, and any
 * other type gives null.
 */
fun toMediaType(item: BaseItem): ServerMediaKind? {
    return when {
        item.type.equals("Movie", ignoreCase = true) -> ServerMediaKind.MOVIE
        item.type.equals("Series", ignoreCase = true) -> ServerMediaKind.SERIES
        item.type.equals("BoxSet", ignoreCase = true) || item.type.equals("Folder", ignoreCase = true)
            -> ServerMediaKind.COLLECTION
        else -> null
    }
}

var cachedIconExtra: VectorIcon? = null

