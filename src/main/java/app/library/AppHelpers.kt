/*
 * Holds stateless static helpers for several unrelated parts of the app. They cover HTTP cache
 * header parsing, a least-squares curve fit, emoji font discovery and reading its metadata,
 * overflow-aware integer math, picking one watch-progress entry per title, text-selection handles
 * and anchors, and navigation between detail, stream and player routes. The helpers share no state
 * and can be called in any order. A few call each other directly: fitPolynomial relies on dot,
 * selectLatestPerContentId ranks entries with sourcePriority, adjustToBoundaries builds both ends
 * with anchorForBoundary, and both navigator overloads forward to the NavigationController
 * versions.
 */
package app.library

import app.graphics.CorruptionHandler
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.preferences.protobuf.o_2
import app.player.Recommendation
import app.player.SwitchLambda3
import c2.FloatBounds
import party.PartyMedia
import com.sysalin.tv.domain.model.WatchProgress
import d7.BuilderFunctions
import app.dialogs.HandleRestartLambda
import dd.ObjectNode
import dd.ObjectNodeBuilder
import g1.ComposeContext
import g1.ComposeContextImpl
import g1.ComposerConstants
import g4.FontProviderRequest
import app.settings.UiUtils
import app.settings.ValueSetterCallback
import h3.LinkSpan
import h3.ParagraphEntry
import h3.ParagraphSearch
import h3.RangeUtils
import h3.ResultHolder
import h3.StyledText
import h3.TextStyleMerger
import io.sentry.android.core.b1
import io.sentry.hints.j_2
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.math.RoundingMode
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.Collections
import app.util2.MathPreconditions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.ui.DragObserver
import app.ui.DragPointerHandler
import stream.badge.PlaybackAvailability
import m5.BackStackEntry
import m5.NavigationController
import m5.NavigationExt
import app.ui2.Screen
import app.ui2.SemanticsConfigAction
import app.async.DelegateSource
import pb.DispatcherDefaults
import pb.DispatchingWrapper
import q1.ComposableLambdas
import q2.ChangeFilters
import q2.PointerEventBatch
import q2.PointerEventScope
import q2.PointerInputModifiers
import app.di.RouteScreenRestart
import app.navigation.Detail
import app.navigation.NavScreenLambda
import app.navigation.RouteChecks
import app.navigation.RouteFunction
import app.navigation.NavHostArgConfig
import app.navigation.ContentRouteFactory
import app.auth.DeviceMetadata
import rc.CompositeNode
import rc.EmptyNode
import rc.LabeledNode
import rc.LiteralNode
import rc.PatternNode
import rc.SequenceElement
import rc.SequenceNode
import rc.WrappedNode
import s3.HandleDirection
import t2.ErrorHelper
import t3.DensityScale
import t3.IntBounds
import u4.DataStoreDelegate
import u4.DefaultMigrations
import u6.ResponseHeaders
import v4.MutablePrefs
import app.bellebex.BellebexProvider
import app.bellebex.BellebexCapability
import app.ui.effects.AnchorInfo
import app.ui.effects.BoundaryAnchorFactory
import app.ui.effects.BoundaryFinder
import app.ui.effects.FieldSelectionManager
import app.ui.effects.HandleDragObserver
import app.ui.effects.HandlePositionProvider
import app.ui.effects.OffsetProvider
import app.ui.effects.SelectionBounds
import app.ui.effects.SelectionCrossing
import w1.ModifierDefaults
import w6.CacheDirectives
import w6.CacheHeaderParser
import x4.FontEmojiConfig
import x4.FontMetadataLoader
import x4.SignatureReaderApi28
import y4.EmojiMetadataTable
import app.home.ContinueWatchingItem
import app.home.InProgressItem
import app.home.NextUpEntry

/**
 * Abstract only because of the four abstract members at the bottom; every helper lives in the
 * companion and needs no instance.
 */
abstract class AppHelpers {

    companion object {

        /** Whether any link annotation of [text] overlaps its full range. */
        @JvmStatic
        fun hasLinkAnnotation(text: StyledText): Boolean {
            // The range checked is 0 until the text length. Any LinkSpan range that intersects it
            // returns true at once. Other span types never count, and a null range list returns
            // false.
            val length = text.text.length
            val ranges = text.ranges
            if (ranges != null) {
                for (index in 0 until ranges.size) {
                    val range = ranges[index]
                    if (range.item is LinkSpan && RangeUtils.intersects(0, length, range.start, range.end)) {
                        return true
                    }
                }
            }
            return false
        }

        /** Parses the Cache-Control and Pragma headers into cache directives. */
        @JvmStatic
        fun parseCacheControl(headers: ResponseHeaders): CacheDirectives {
            // A value of -1 marks a numeric directive that did not appear. The boolean flags stay
            // false unless their directive is present.
            var headerValue: String? = null
            var noCache = false
            var noStore = false
            var maxAgeSeconds = -1
            var mustRevalidate = false
            var maxStaleSeconds = -1
            var minFreshSeconds = -1
            for ((name, values) in headers.multimap) {
                val value = values.firstOrNull() ?: continue
                if (name.equals("Cache-Control", ignoreCase = true)) {
                    if (headerValue == null) {
                        headerValue = value
                    }
                } else if (!name.equals("Pragma", ignoreCase = true)) {
                    continue
                }
                var pos = 0
                // Walks one directive per pass. For "max-age=60, no-cache", the first pass reads
                // directive "max-age" and parameter "60" and stops on the comma. The next pass
                // starts on that comma, yields an empty directive that matches nothing, and steps
                // past it. The third pass trims " no-cache" to "no-cache".
                while (pos < value.length) {
                    val tokenStart = pos
                    var end = tokenStart
                    while (true) {
                        if (end >= value.length) {
                            end = value.length
                            break
                        }
                        // A directive name ends at '=', ',' or ';', or at the end of the value.
                        // The name is trimmed, so surrounding spaces do not affect matching.
                        if ("=,;".contains(value[end])) {
                            break
                        }
                        end++
                    }
                    val directive = value.substring(tokenStart, end).trim()
                    val parameter: String?
                    if (end != value.length && value[end] != ',' && value[end] != ';') {
                        end++
                        while (true) {
                            if (end >= value.length) {
                                end = value.length
                                break
                            }
                            val ch = value[end]
                            if (ch != ' ' && ch != '\t') {
                                break
                            }
                            end++
                        }
                        // For a quoted parameter the value runs to the next '"', without trimming.
                        // If the quote is never closed, the rest of the header is used and end
                        // moves one past the length, which also ends the outer loop.
                        if (end < value.length && value[end] == '"') {
                            end++
                            val closingQuote = value.indexOf('"', end).let { if (it == -1) value.length else it }
                            parameter = value.substring(end, closingQuote)
                            end = closingQuote + 1
                        } else {
                            var parameterEnd = end
                            while (true) {
                                if (parameterEnd >= value.length) {
                                    parameterEnd = value.length
                                    break
                                }
                                if (",;".contains(value[parameterEnd])) {
                                    break
                                }
                                parameterEnd++
                            }
                            // An unquoted parameter runs to the next ',' or ';' and is trimmed.
                            // end is left on that separator, so the next pass consumes it as an
                            // empty directive.
                            parameter = value.substring(end, parameterEnd).trim()
                            end = parameterEnd
                        }
                    } else {
                        // Steps over the ',' or ';' that ended the name. At the end of the value
                        // this moves past the length, which ends the loop.
                        end++
                        parameter = null
                    }
                    pos = end
                    // Directives are compared case-insensitively. A directive that repeats
                    // overwrites the earlier value, so in "max-age=10, max-age=20" the second
                    // value, 20, is the one kept.
                    if ("no-cache".equals(directive, ignoreCase = true)) {
                        noCache = true
                    } else if ("no-store".equals(directive, ignoreCase = true)) {
                        noStore = true
                    } else if ("max-age".equals(directive, ignoreCase = true)) {
                        maxAgeSeconds = CacheHeaderParser.parseSeconds(parameter, -1)
                    } else if ("s-maxage".equals(directive, ignoreCase = true)) {
                        CacheHeaderParser.parseSeconds(parameter, -1)
                    } else if (!"private".equals(directive, ignoreCase = true) &&
                        !"public".equals(directive, ignoreCase = true)
                    ) {
                        if ("must-revalidate".equals(directive, ignoreCase = true)) {
                            mustRevalidate = true
                        } else if ("max-stale".equals(directive, ignoreCase = true)) {
                            // max-stale passes Int.MAX_VALUE as the fallback, unlike the -1 used
                            // for max-age and min-fresh, so a bare "max-stale" with no seconds
                            // ends up different from an absent one.
                            maxStaleSeconds = CacheHeaderParser.parseSeconds(parameter, Int.MAX_VALUE)
                        } else if ("min-fresh".equals(directive, ignoreCase = true)) {
                            minFreshSeconds = CacheHeaderParser.parseSeconds(parameter, -1)
                        } else if (!"only-if-cached".equals(directive, ignoreCase = true) &&
                            !"no-transform".equals(directive, ignoreCase = true)
                        ) {
                            "immutable".equals(directive, ignoreCase = true)
                        }
                    }
                }
            }
            return CacheDirectives(noCache, noStore, maxAgeSeconds, mustRevalidate, maxStaleSeconds, minFreshSeconds)
        }

        /** Least-squares polynomial fit (degree up to 2) of [y] over [x], written into [coefficients]. */
        @JvmStatic
        fun fitPolynomial(x: FloatArray, y: FloatArray, sampleCount: Int, coefficients: FloatArray) {
            // Zero samples are rejected before any array is sized. x and y must each hold at least
            // sampleCount values, and coefficients at least degree + 1.
            if (sampleCount == 0) {
                ErrorHelper.throwIllegalArgument("At least one point must be provided")
            }
            // degree is min(2, sampleCount - 1): one sample gives a constant, two give a line, and
            // three or more give a quadratic. coefficients[i] receives the weight of x to the
            // power i.
            var degree = 2
            if (2 >= sampleCount) {
                degree = sampleCount - 1
            }
            val size = degree + 1
            // powers[i][h] holds x[h] to the power i, so each row is one column of the Vandermonde
            // matrix A. For x = [2, 3] and degree 1 the rows are [1, 1] and [2, 3].
            val powers = Array(size) { FloatArray(sampleCount) }
            for (h in 0 until sampleCount) {
                powers[0][h] = 1.0f
                for (i in 1 until size) {
                    powers[i][h] = powers[i - 1][h] * x[h]
                }
            }
            val q = Array(size) { FloatArray(sampleCount) }
            val r = Array(size) { FloatArray(size) }
            // Gram-Schmidt orthonormalization into Q, with R = Q^T * A
            for (j in 0 until size) {
                // Each row starts as a copy of its power column. The projections onto every
                // earlier q row are then subtracted, which keeps the q rows mutually orthogonal
                // before normalising.
                val row = q[j]
                powers[j].copyInto(row, 0, 0, sampleCount)
                for (i in 0 until j) {
                    val other = q[i]
                    val projection = dot(row, other)
                    for (h in 0 until sampleCount) {
                        row[h] -= other[h] * projection
                    }
                }
                // The norm is floored at 1e-06. When columns are dependent, for example when every
                // x is equal, this avoids dividing by zero, but the fitted coefficients then lose
                // meaning.
                var norm = Math.sqrt(dot(row, row).toDouble()).toFloat()
                if (norm < 1e-06f) {
                    norm = 1e-06f
                }
                val inverseNorm = 1.0f / norm
                for (h in 0 until sampleCount) {
                    row[h] *= inverseNorm
                }
                // R is upper triangular. Entries left of the diagonal are forced to 0, and the
                // rest are the projections of each power column onto q row j.
                val rRow = r[j]
                for (i in 0 until size) {
                    rRow[i] = if (i < j) 0.0f else dot(row, powers[i])
                }
            }
            // Back substitution of R * coefficients = Q^T * y
            for (i in degree downTo 0) {
                // Solves from the highest coefficient down, because row i of R needs coefficients
                // i+1..degree, which are already known. Each value starts as q row i dotted with
                // y.
                var value = dot(q[i], y)
                val rRow = r[i]
                val next = i + 1
                if (next <= degree) {
                    var j = degree
                    while (true) {
                        value -= rRow[j] * coefficients[j]
                        if (j == next) {
                            break
                        }
                        j--
                    }
                }
                // Division by the diagonal entry. This entry is the projection of a power column
                // onto its own normalised row, so it is near zero only in the degenerate case
                // above.
                coefficients[i] = value / rRow[i]
            }
        }

        @JvmStatic
        fun createDataStoreDelegate(name: String, corruptionHandler: CorruptionHandler?): DataStoreDelegate {
            // Each call builds a new scope on the IO dispatcher. The SupervisorJob keeps one
            // failed child from cancelling the other work in that scope.
            val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
            val produceMigrations = DefaultMigrations.EMPTY
            return DataStoreDelegate(name, corruptionHandler, produceMigrations, scope)
        }

        /** Locates the emoji metadata table inside the font file mapped in [buffer]. */
        @JvmStatic
        @Throws(IOException::class)
        fun readEmojiMetadata(buffer: MappedByteBuffer): EmojiMetadataTable {
            // Reads through a duplicate, so the caller's buffer keeps its own position. The
            // OpenType table directory is big-endian, hence the explicit order.
            val data = buffer.duplicate()
            data.order(ByteOrder.BIG_ENDIAN)
            // Skips the 4-byte sfnt version to reach the unsigned 16-bit table count.
            data.position(data.position() + 4)
            val tableCount = data.getShort().toInt() and 0xffff
            // A table count above 100 is treated as a corrupt or unsupported font, not scanned.
            if (tableCount > 100) {
                throw IOException("Cannot read metadata.")
            }
            // Skips the three 16-bit search fields that follow the count in the OpenType header.
            data.position(data.position() + 6)
            var metaOffset = -1L
            for (index in 0 until tableCount) {
                // Each 16-byte table record is tag, checksum, offset and length. Only the tag and
                // the unsigned offset are kept, and the scan stops at the first match.
                val tag = data.getInt()
                data.position(data.position() + 4)
                val offset = data.getInt().toLong() and 0xffffffffL
                data.position(data.position() + 4)
                // 'meta' table tag
                if (1835365473 == tag) {
                    metaOffset = offset
                    break
                }
            }
            if (metaOffset != -1L) {
                // Seeks to the absolute offset of the found table by stepping the difference from
                // the current position.
                val skip = (metaOffset - data.position()).toInt()
                data.position(data.position() + skip)
                // Skips the version, flags and reserved fields of the table header to read its
                // unsigned data-map count.
                data.position(data.position() + 12)
                val mapCount = data.getInt().toLong() and 0xffffffffL
                var index = 0
                // Each map record is tag, data offset and length. A non-matching tag just advances
                // the index, and the first matching record returns.
                while (index < mapCount) {
                    val tag = data.getInt()
                    val dataOffset = data.getInt().toLong() and 0xffffffffL
                    data.getInt()
                    // 'Emji' or 'emji' metadata tag
                    if (1164798569 != tag && 1701669481 != tag) {
                        index++
                        continue
                    }
                    // A map's data offset is relative to the start of the table that holds it,
                    // hence the sum.
                    data.position((dataOffset + metaOffset).toInt())
                    val table = EmojiMetadataTable()
                    // The embedded metadata is a FlatBuffers buffer, which is little-endian. Its
                    // first word is the offset from here to the root table.
                    data.order(ByteOrder.LITTLE_ENDIAN)
                    val rootOffset = data.getInt(data.position())
                    val tablePosition = data.position() + rootOffset
                    table.buffer = data
                    table.tablePosition = tablePosition
                    // A FlatBuffers table starts with a signed offset back to its vtable, and the
                    // vtable's first short is its size. All four fields are set before the table
                    // is returned.
                    val vtableStart = tablePosition - data.getInt(tablePosition)
                    table.vtableStart = vtableStart
                    table.vtableSize = table.buffer.getShort(vtableStart).toInt()
                    return table
                }
            }
            // Reached when the table is absent or holds no matching map, so the caller always gets
            // either a table or an IOException.
            throw IOException("Cannot read metadata.")
        }

        @JvmStatic
        fun roundToIntBounds(bounds: FloatBounds): IntBounds {
            // Math.round on a float rounds half up toward positive infinity, so 1.5 becomes 2 and
            // -1.5 becomes -1.
            return IntBounds(
                Math.round(bounds.left),
                Math.round(bounds.top),
                Math.round(bounds.right),
                Math.round(bounds.bottom),
            )
        }

        /** Multiplies with saturation at [Long.MAX_VALUE] / [Long.MIN_VALUE]. */
        @JvmStatic
        fun saturatedMultiply(a: Long, b: Long): Long {
            // The sum of leading zeros and leading ones of both operands bounds the product's
            // size. For a = 3 and b = 5 the sum is 62 + 0 + 61 + 0 = 123, well above 65, so the
            // product is returned directly.
            val leadingZeros = a.countLeadingZeroBits() + a.inv().countLeadingZeroBits() +
                b.countLeadingZeroBits() + b.inv().countLeadingZeroBits()
            if (leadingZeros > 65) {
                return a * b
            }
            // Long.MAX_VALUE when the signs match, Long.MIN_VALUE otherwise
            val limit = ((a xor b) ushr 63) + Long.MAX_VALUE
            // A sum below 64 always saturates. A negative a times Long.MIN_VALUE would overflow,
            // so it also goes straight to the limit.
            if (!((leadingZeros < 64) or ((b == Long.MIN_VALUE) and (a < 0L)))) {
                val result = a * b
                // With a sum of 64 or 65 the product may or may not fit. Dividing back by a
                // detects wrap-around, and a zero a cannot overflow.
                if (a == 0L || result / a == b) {
                    return result
                }
            }
            return limit
        }

        /** WatchProgress: select the most up-to-date watch progress per content id. */
        @JvmStatic
        fun selectLatestPerContentId(candidates: List<WatchProgress>, preferFresh: Boolean): List<WatchProgress> {
            // Returns one entry per distinct contentId, ordered oldest lastWatched first. groupBy
            // never yields an empty group, so the null branch of mapNotNull is not taken.
            return candidates.groupBy { it.contentId }
                .mapNotNull { (_, group) ->
                    val priority = group.minOfOrNull { sourcePriority(it) } ?: return@mapNotNull null
                    // Only entries from the best-ranked source (the lowest sourcePriority)
                    // compete. A higher-ranked source with a smaller position still beats a
                    // lower-ranked one with a larger position.
                    group
                        .asSequence()
                        .filter { sourcePriority(it) == priority }
                        .maxWithOrNull(
                            if (preferFresh) {
                                // With preferFresh the furthest position wins, then the longer
                                // duration, then the later lastWatched. Otherwise the latest
                                // lastWatched decides first. On a full tie the first entry in the
                                // group is kept.
                                compareBy<WatchProgress> { it.position }
                                    .thenBy { it.duration }
                                    .thenBy { it.lastWatched }
                            } else {
                                compareBy<WatchProgress> { it.lastWatched }
                                    .thenBy { it.position }
                                    .thenBy { it.duration }
                            },
                        )
                }
                .sortedWith(compareBy<WatchProgress> { it.lastWatched })
        }

        /** Checks whether the provider supports the given capability. */
        @JvmStatic
        fun BellebexProvider.supportsCapability(
            capability: BellebexCapability,
        ): Boolean = capabilities.contains(capability)

        /** [supportsCapability] in the call form app.bellebex.BellebexStreamResolver uses. */
        fun hasCapability(provider: BellebexProvider, capability: BellebexCapability): Boolean = provider.supportsCapability(capability)

        @JvmStatic
        fun overflowName(value: Int): String = when (value) {
            1 -> "Clip"
            2 -> "Ellipsis"
            5 -> "MiddleEllipsis"
            3 -> "Visible"
            4 -> "StartEllipsis"
            else -> "Invalid"
        }

        @JvmStatic
        fun DelegateSource.withDispatcher(): DispatchingWrapper {
            // Wraps the receiver together with DispatcherDefaults.DISPATCHER. The receiver itself
            // is not modified.
            val dispatcher = DispatcherDefaults.DISPATCHER
            val wrapper = DispatchingWrapper()
            wrapper.delegate = this
            wrapper.dispatcher = dispatcher
            return wrapper
        }

        /** Assign a stable priority for a continue-watching source. */
        @JvmStatic
        fun sourcePriority(progress: WatchProgress): Int = when (progress.source) {
            "trakt_playback" -> 0
            "trakt_history" -> 1
            "local" -> 2
            "trakt_show_progress" -> 3
            else -> 4
        }

        @JvmStatic
        fun unitDensity(): DensityScale = DensityScale(1.0f, 1.0f)

        /** Builds integer bounds from a packed offset and a packed size. */
        @JvmStatic
        fun boundsOf(offset: Long, size: Long): IntBounds {
            // The high 32 bits of each packed value are x (or width) and the low 32 bits are y (or
            // height). Offset (10, 20) with size (30, 40) gives IntBounds(10, 20, 40, 60). The
            // sums use Int arithmetic.
            val left = (offset shr 32).toInt()
            val top = (offset and 0xffffffffL).toInt()
            return IntBounds(left, top, (size shr 32).toInt() + left, (size and 0xffffffffL).toInt() + top)
        }

        @JvmStatic
        fun RouteScreen(
            navController: NavigationController,
            argument: String,
            flag: Boolean,
            composer: ComposeContext,
            changed: Int,
        ) {
            // Requires the concrete ComposeContextImpl; any other ComposeContext fails the cast.
            val composerImpl = composer as ComposeContextImpl
            composerImpl.startRestartGroup(-376540450)
            // Each parameter sets one of two bits: 4 or 2 for navController, 32 or 16 for
            // argument, 256 or 128 for flag. The higher bit means the composer saw a new value.
            // The caller's changed bits are merged in.
            val dirty = (if (composerImpl.changedInstance(navController)) 4 else 2) or changed or
                (if (composerImpl.changedValue(argument)) 32 else 16) or
                (if (composerImpl.changedBoolean(flag)) 256 else 128)
            // The masked value equals 146 (128, 16 and 2, with bit 0 clear) only when all three
            // inputs are unchanged. In that case the body may be skipped and the else branch runs
            // skipToGroupEnd.
            if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                composerImpl.startDefaults()
                // Bit 0 of changed, combined with still-valid defaults, skips the defaults group.
                if ((changed and 1) != 0 && !composerImpl.isDefaultsInvalid()) {
                    composerImpl.skipToGroupEnd()
                }
                composerImpl.endDefaults()
                // The screen body is remembered under a fixed key as a NavScreenLambda over the
                // three arguments, then invoked inside Screen with the same composer.
                val content = ComposableLambdas.rememberLambda(
                    -2041892438,
                    NavScreenLambda(navController, argument, flag),
                    composerImpl,
                )
                Screen { content(composerImpl, 0) }
            } else {
                composerImpl.skipToGroupEnd()
            }
            // A non-null restart scope gets a block that re-runs this screen with the same
            // arguments and changed flags when it is invalidated.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = NavScreenLambda(navController, argument, flag, changed)
            }
        }

        @JvmStatic
        fun RouteScreenContent(
            navController: NavigationController,
            argument: String,
            flag: Boolean,
            composer: ComposeContext,
            changed: Int,
        ) {
            val composerImpl = composer as ComposeContextImpl
            // Uses the same three-parameter dirty scheme and skip test as RouteScreen, under its
            // own group key.
            composerImpl.startRestartGroup(-667780260)
            val dirty = (if (composerImpl.changedInstance(navController)) 4 else 2) or changed or
                (if (composerImpl.changedValue(argument)) 32 else 16) or
                (if (composerImpl.changedBoolean(flag)) 256 else 128)
            if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                val dependencies = composerImpl.consume(app.ui2.LocalProgressProvider)
                val context = composerImpl.consume(LocalContext)
                val empty = ComposerConstants.EMPTY
                // Remembered values carry no key and are matched by call order. The four callbacks
                // below are created once, and their order must not change or a slot would be
                // handed the wrong object.
                var remembered = composerImpl.rememberedValue()
                if (remembered === empty) {
                    remembered = RouteFunction(0)
                    composerImpl.updateRememberedValue(remembered)
                }
                val routeCallback0 = remembered as Function1<*, *>
                var remembered1 = composerImpl.rememberedValue()
                if (remembered1 === empty) {
                    remembered1 = RouteFunction(20)
                    composerImpl.updateRememberedValue(remembered1)
                }
                val routeCallback20 = remembered1 as Function1<*, *>
                var remembered2 = composerImpl.rememberedValue()
                if (remembered2 === empty) {
                    remembered2 = NavHostArgConfig(0)
                    composerImpl.updateRememberedValue(remembered2)
                }
                val screenCallback0 = remembered2 as Function1<*, *>
                var remembered3 = composerImpl.rememberedValue()
                if (remembered3 === empty) {
                    remembered3 = NavHostArgConfig(10)
                    composerImpl.updateRememberedValue(remembered3)
                }
                val screenCallback10 = remembered3 as Function1<*, *>
                // The fifth callback is rebuilt when navController, the consumed progress provider
                // or the context changes. The 0x380 mask equal to 256 means flag was marked
                // changed. The callback also captures flag, so each of these inputs must be listed
                // here.
                val inputsChanged = composerImpl.changedInstance(navController) or
                    composerImpl.changedValue(dependencies) or
                    composerImpl.changedInstance(context) or
                    ((dirty and 0x380) == 256)
                var remembered4 = composerImpl.rememberedValue()
                if (inputsChanged || remembered4 === empty) {
                    remembered4 = SwitchLambda3(navController, dependencies, context, flag)
                    composerImpl.updateRememberedValue(remembered4)
                }
                // The flags argument forwards this screen's navController and argument bits in the
                // first two slots and ORs in a constant for the other parameters.
                UiUtils.ScreenLayout(
                    navController,
                    argument,
                    null,
                    null,
                    routeCallback0,
                    routeCallback20,
                    screenCallback0,
                    screenCallback10,
                    remembered4 as Function1<*, *>,
                    composerImpl,
                    (dirty and 0xe) or 0x6db0000 or (dirty and 0x70),
                    540,
                )
            } else {
                composerImpl.skipToGroupEnd()
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                // Invalidation re-runs the screen through RouteScreenRestart with the original
                // arguments.
                scope.updateBlock = RouteScreenRestart(navController, argument, flag, changed)
            }
        }

        /** Builds the stream route for a continue-watching item; bits 2 and 4 of [defaultsMask] clear the flags. */
        @JvmStatic
        fun streamRouteFor(item: ContinueWatchingItem, defaultsMask: Int): String {
            // Each flag defaults to true and is turned off when its bit is set. A mask of 6 turns
            // off both manualSelection and startFromBeginning.
            val manualSelection = (defaultsMask and 2) == 0
            val startFromBeginning = (defaultsMask and 4) == 0
            // In-progress and next-up items build the same route from their own data. A
            // contentType equal to "series", in any letter case, sets the series flag.
            if (item is InProgressItem) {
                val progress = item.progress
                return ContentRouteFactory.buildRoute(
                    progress.videoId, progress.contentType, progress.name, progress.poster, progress.backdrop,
                    progress.logo, progress.season, progress.episode, progress.episodeTitle, null, null,
                    progress.contentId, progress.name, null, manualSelection,
                    progress.contentType.equals("series", ignoreCase = true), true, startFromBeginning,
                    item.contentLanguage, null,
                )
            }
            // Any other item type throws, so a new item type must get its own branch here.
            if (item !is NextUpEntry) {
                throw NoWhenBranchMatchedException()
            }
            val info = item.info
            return ContentRouteFactory.buildRoute(
                info.videoId, info.contentType, info.name, info.poster, info.backdrop, info.logo, info.season,
                info.episode, info.episodeTitle, null, null, info.contentId, info.name, null, manualSelection,
                info.contentType.equals("series", ignoreCase = true), true, startFromBeginning,
                info.contentLanguage, null,
            )
        }

        /** Returns to a matching detail screen on the back stack, or opens a new one. */
        @JvmStatic
        fun navigateToDetail(
            navController: NavigationController,
            returnFocusSeason: Int?,
            returnFocusEpisode: Int?,
            itemId: String,
            itemType: String,
            returnToHomeOnBack: Boolean,
            extras: Bundle?,
        ) {
            // Searches from the newest visible entry back to the oldest, so the nearest matching
            // detail screen wins.
            val entries = navController.visibleEntries.value
            val iterator = entries.listIterator(entries.size)
            var match: BackStackEntry? = null
            while (iterator.hasPrevious()) {
                val entry = iterator.previous()
                // A missing itemId or itemType argument reads as "". A blank type on either side
                // matches any type, so only the id has to agree in that case.
                val entryItemId = entry.arguments()?.getString("itemId") ?: ""
                val entryItemType = entry.arguments()?.getString("itemType") ?: ""
                val route = entry.destination.route
                if (route != null && route.startsWith("detail/") && entryItemId == itemId &&
                    (entryItemType.isBlank() || itemType.isBlank() || entryItemType.equals(itemType, ignoreCase = true))
                ) {
                    match = entry
                    break
                }
            }
            if (match != null) {
                // The focus values, nulls included, are written into the matched entry's saved
                // state before popping, so that screen can read them when it resumes.
                match.savedState().put("returnFocusSeason", returnFocusSeason)
                match.savedState().put("returnFocusEpisode", returnFocusEpisode)
                // The pop is keyed by the detail route pattern, not by the specific entry found
                // above.
                NavigationExt.popBackStackTo(
                    navController,
                    "detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}&returnFocusSeason={returnFocusSeason}&returnFocusEpisode={returnFocusEpisode}&returnToHomeOnBack={returnToHomeOnBack}&heroBackdropUrl={heroBackdropUrl}&playOnLoad={playOnLoad}&manualSelection={manualSelection}",
                    false,
                )
                return
            }
            // With no match a new detail screen is pushed. Its hero backdrop comes from the
            // "backdrop" string in extras, and playOnLoad and manualSelection are false.
            navController.navigate(
                Detail.buildRoute(
                    itemId, itemType, null, returnFocusSeason, returnFocusEpisode, returnToHomeOnBack,
                    extras?.getString("backdrop"), false, false,
                ),
                RouteFunction(1) as Function1<androidx.navigation.NavOptionsBuilder, Unit>,
            )
        }

        @JvmStatic
        fun navigateToDetailFrom(
            entry: BackStackEntry,
            navController: NavigationController,
            item: Recommendation,
            playOnLoad: Boolean,
            manualSelection: Boolean,
        ) {
            // Only the exact string "true" counts, because toBooleanStrictOrNull is
            // case-sensitive. "TRUE", a missing argument and any other text all give false.
            val flag = entry.arguments()?.getString("returnToHomeOnBack")
            val returnToHomeOnBack = if (flag != null) flag.toBooleanStrictOrNull() == true else false
            val previous = navController.previousEntry()
            val previousRoute = previous?.destination?.route
            // The navigation options depend on where the user came from, which is derived from the
            // route of the entry below the current one.
            val origin = RouteChecks.originOf(previousRoute)
            navController.navigate(
                Detail.buildRoute(
                    item.itemId(), item.itemType(), item.addonBaseUrl(), null, null, returnToHomeOnBack,
                    item.backdropUrl(), playOnLoad, manualSelection,
                ),
                SemanticsConfigAction(origin, 3) as Function1<androidx.navigation.NavOptionsBuilder, Unit>,
            )
        }

        /** returnToStreamSelection and navigateToDetail for the episode handler (app.navigation.EpisodeNavigationHandler), whose controller is a navigation.Navigator. */
        @JvmStatic
        fun navigateToStream(entry: BackStackEntry, navigator: navigation.Navigator): Boolean = returnToStreamSelection(entry, navigator as NavigationController)

        /**
         * Casts the navigator to NavigationController, so it works only when the object passed in
         * is one.
         */
        @JvmStatic
        fun navigateToDetail(navigator: navigation.Navigator, returnFocusSeason: Int?, returnFocusEpisode: Int?, itemId: String, itemType: String, returnToHomeOnBack: Boolean, extras: Bundle?) =
            navigateToDetail(navigator as NavigationController, returnFocusSeason, returnFocusEpisode, itemId, itemType, returnToHomeOnBack, extras)

        /** Pops back to the stream screen and asks the previous entry to restore its source selection. */
        @JvmStatic
        fun returnToStreamSelection(entry: BackStackEntry, navController: NavigationController): Boolean {
            // autoPlayNav is parsed with the same strict rule as above: only "true" enables it.
            val flag = entry.arguments()?.getString("autoPlayNav")
            val autoPlayNav = if (flag != null) flag.toBooleanStrictOrNull() == true else false
            // The previous entry is looked up before popping, because the pop changes what
            // previousEntry returns. It is kept only when RouteChecks says its selection should be
            // restored.
            var previous = navController.previousEntry()
            if (previous == null || !RouteChecks.shouldRestoreSelection(previous.destination.route, autoPlayNav)) {
                previous = null
            }
            val popped = NavigationExt.popBackStackTo(
                navController,
                "stream/{videoId}/{contentType}/{title}?poster={poster}&backdrop={backdrop}&logo={logo}&season={season}&episode={episode}&episodeName={episodeName}&genres={genres}&year={year}&contentId={contentId}&contentName={contentName}&runtime={runtime}&manualSelection={manualSelection}&returnToDetailOnBack={returnToDetailOnBack}&returnToHomeOnBack={returnToHomeOnBack}&startFromBeginning={startFromBeginning}&contentLanguage={contentLanguage}&profileId={profileId}",
                false,
            )
            // The restore flag is written only after a successful pop. When nothing was popped the
            // method returns false and leaves all saved state untouched.
            if (popped && previous != null) {
                previous.savedState().put("restoreSourceSelection", true)
            }
            return popped
        }

        @JvmStatic
        fun SelectionHandleContent(
            isStartHandle: Boolean,
            direction: HandleDirection,
            manager: FieldSelectionManager,
            composer: ComposeContext,
            changed: Int,
        ) {
            val composerImpl = composer as ComposeContextImpl
            composerImpl.startRestartGroup(-1344558920)
            // A parameter's bits are computed only when the caller's changed value has no
            // information for it (its bits are zero). Otherwise the caller's bits are trusted.
            var dirty = if ((changed and 6) == 0) {
                (if (composerImpl.changedBoolean(isStartHandle)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.changedInt(direction.ordinal)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(manager)) 256 else 128)
            }
            if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                // handleDirty == 4 means isStartHandle changed. The drag observer and the position
                // provider are each rebuilt when that flag or the manager changes.
                val handleDirty = dirty and 0xe
                val observerChanged = (handleDirty == 4) or composerImpl.changedValue(manager)
                var remembered = composerImpl.rememberedValue()
                val empty = ComposerConstants.EMPTY
                if (observerChanged || remembered === empty) {
                    remembered = HandleDragObserver(manager, isStartHandle)
                    composerImpl.updateRememberedValue(remembered)
                }
                val dragObserver = remembered as DragObserver
                val providerChanged = (handleDirty == 4) or composerImpl.changedInstance(manager)
                var remembered1 = composerImpl.rememberedValue()
                if (providerChanged || remembered1 === empty) {
                    remembered1 = HandlePositionProvider(manager, isStartHandle)
                    composerImpl.updateRememberedValue(remembered1)
                }
                val offsetProvider = remembered1 as OffsetProvider
                val collapsed = TextStyleMerger.isCollapsed(manager.currentValue().selection)
                // The selection is packed with the start in the high 32 bits and the end in the
                // low 32, so each handle reads its own half.
                val offset = (if (isStartHandle) {
                    manager.currentValue().selection shr 32
                } else {
                    manager.currentValue().selection and 0xffffffffL
                }).toInt()
                val state = manager.state
                // lineHeight stays 0 when there is no state, no layout, a negative offset, empty
                // text, or an offset past the end of the chosen line.
                var lineHeight = 0.0f
                if (state != null) {
                    val proxy = state.layoutResult()
                    if (proxy != null) {
                        val result = proxy.value
                        if (result != null && offset >= 0) {
                            val input = result.input
                            val paragraphs = result.paragraphs
                            if (input.text.text.length != 0) {
                                val line = Math.min(
                                    paragraphs.lineForOffset(offset),
                                    Math.min(paragraphs.lineCount - 1, paragraphs.visibleLineCount - 1),
                                )
                                if (offset <= paragraphs.lineEnd(line, false)) {
                                    paragraphs.checkLineIndex(line)
                                    val infos = paragraphs.paragraphInfos
                                    val entry = infos.get(ParagraphSearch.findByLineIndex(line, infos))
                                    val paragraph = entry.paragraph
                                    // Line indices are global across paragraphs, so the
                                    // paragraph's start line index is subtracted before its own
                                    // layout is queried.
                                    val localLine = line - entry.startLineIndex
                                    val textLayout = paragraph.layout
                                    lineHeight = textLayout.lineBottom(localLine) - textLayout.lineTop(localLine)
                                }
                            }
                        }
                    }
                }
                // The pointer handler is tied to the observer instance, so a new observer also
                // gives a new handler.
                val handlerChanged = composerImpl.changedInstance(dragObserver)
                var remembered2 = composerImpl.rememberedValue()
                if (handlerChanged || remembered2 === empty) {
                    remembered2 = DragPointerHandler(dragObserver, 4)
                    composerImpl.updateRememberedValue(remembered2)
                }
                val pointerHandler = remembered2 as PointerInputEventHandler
                // Shifting dirty left by 3 moves the isStartHandle and direction bits up one 3-bit
                // slot, to match their places as second and third arguments. Masking with 0x3f0
                // keeps only those two slots.
                CommonHelpers.SelectionHandle(
                    offsetProvider,
                    isStartHandle,
                    direction,
                    collapsed,
                    0L,
                    lineHeight,
                    PointerInputModifiers.pointerInput(ModifierDefaults.EMPTY, dragObserver, pointerHandler),
                    composerImpl,
                    (dirty shl 3) and 0x3f0,
                )
            } else {
                composerImpl.skipToGroupEnd()
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = HandleRestartLambda(isStartHandle, direction, manager, changed)
            }
        }

        /** Packs two floats into one long, [first] in the high 32 bits. */
        @JvmStatic
        fun packFloats(first: Float, second: Float): Long {
            val high = first.toRawBits().toLong()
            // Without the mask, a negative bit pattern in second (any negative float, such as -1f)
            // would be sign-extended by toLong and fill the high half with ones, corrupting first.
            return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        @JvmStatic
        fun openStream(navController: NavigationController, media: PartyMedia) {
            // When a player screen is on top it is popped first, so the new stream screen replaces
            // it instead of stacking above it.
            val destination = navController.currentDestination()
            if (destination != null) {
                val route = destination.route
                if (route != null && route.startsWith("player/")) {
                    navController.popBackStack()
                }
            }
            val videoId = media.videoId
            // A missing videoId falls back to metaId. The metaId is also passed as the content id.
            NavigationExt.navigateTo(
                navController,
                ContentRouteFactory.buildRoute(
                    videoId ?: media.metaId, media.metaType, media.title, media.poster,
                    media.background, media.logo, media.season, media.episode, media.episodeTitle,
                    null, null, media.metaId, media.title, null, true, false, false, false, null, null,
                ),
                null,
                6,
            )
        }

        @JvmStatic
        fun adjustToBoundaries(layout: b1, boundary: BoundaryFinder): SelectionBounds {
            // crossed is true only for SelectionCrossing.CROSSED. Because anchorForBoundary picks
            // a half by crossed xor isStart, an uncrossed selection takes the start of the start
            // boundary and the end of the end boundary, so it widens to cover both.
            val crossStatus = layout.e()
            val info = layout.d
            val crossed = crossStatus == SelectionCrossing.CROSSED
            return SelectionBounds(
                anchorForBoundary(info, crossed, true, boundary),
                anchorForBoundary(info, crossed, false, boundary),
                crossed,
            )
        }

        /** Waits for a pointer event of the wanted kinds whose changes all pass the filter. */
        @JvmStatic
        suspend fun awaitAcceptedChange(scope: PointerEventScope): Any? {
            // Suspends until an event whose type has any bit of 0x42 set also has every change
            // accepted by ChangeFilters. It then returns the first change; other events are
            // discarded and waiting continues.
            while (true) {
                val event = PointerEventScope.awaitEvent(scope) as PointerEventBatch
                val changes = event.changes
                if ((event.type and 0x42) != 0) {
                    var index = 0
                    while (true) {
                        if (index >= changes.size) {
                            return changes[0]
                        }
                        if (!ChangeFilters.accept(changes[index])) {
                            break
                        }
                        index++
                    }
                }
            }
        }

        @JvmStatic
        fun updateSelectionAnchor(layout: b1, info: o_2, previous: AnchorInfo): AnchorInfo {
            // Picks the moving handle's current offset and the opposite handle's offset according
            // to isStartHandle. Everything after this works on those two local values.
            val endOffset = info.c
            val startOffset = info.b
            val isStartHandle = layout.b
            val currentOffset = if (isStartHandle) startOffset else endOffset
            val layoutResult = info.e
            val previousOffset = info.d
            // The lazies are unsynchronised and evaluated at most once, and only on paths that
            // need them. This avoids the line lookup and the boundary anchor when the previous
            // anchor is returned.
            val mode = LazyThreadSafetyMode.NONE
            val currentLine = lazy(mode, ValueSetterCallback(currentOffset, info))
            val otherOffset = if (isStartHandle) endOffset else startOffset
            val fallbackAnchor = lazy(mode, BoundaryAnchorFactory(info, currentOffset, otherOffset, layout, currentLine))
            // An anchor from a different selectable (id other than 1) is never reused and always
            // gets the fallback anchor.
            if (1L != previous.selectableId) {
                return fallbackAnchor.value
            }
            // An unmoved handle keeps its previous anchor unchanged.
            if (currentOffset == previousOffset) {
                return previous
            }
            // A move onto another line always takes the fallback anchor.
            val previousLine = layoutResult.paragraphs.lineForOffset(previousOffset)
            if ((currentLine.value as Number).toInt() != previousLine) {
                return fallbackAnchor.value
            }
            val anchorOffset = previous.offset
            val wordRange = layoutResult.wordBoundary(anchorOffset)
            // Growing means the end handle moving forward or the start handle moving back; the xor
            // flips this when the selection is crossed. A growing move, or a previousOffset of -1,
            // checks where the anchor sits within its word.
            if (previousOffset == -1 || currentOffset != previousOffset && (
                    if (((if (startOffset < endOffset) {
                            SelectionCrossing.NOT_CROSSED
                        } else if (startOffset > endOffset) {
                            SelectionCrossing.CROSSED
                        } else {
                            SelectionCrossing.COLLAPSED
                        }) == SelectionCrossing.CROSSED) xor isStartHandle
                    ) {
                        currentOffset < previousOffset
                    } else {
                        currentOffset > previousOffset
                    })
            ) {
                // The packed word range has its start in the high bits and its end in the low
                // bits. An anchor strictly inside a word keeps info.b(currentOffset); an anchor on
                // a word edge takes the fallback.
                if (anchorOffset != (wordRange shr 32).toInt() && anchorOffset != (0xffffffffL and wordRange).toInt()) {
                    return info.b(currentOffset)
                }
                return fallbackAnchor.value
            }
            // A shrinking move always uses info.b(currentOffset).
            return info.b(currentOffset)
        }

        @JvmStatic
        fun anchorForBoundary(info: o_2, crossed: Boolean, isStart: Boolean, boundary: BoundaryFinder): AnchorInfo {
            // Looks up the boundary range around the start or end offset, the same two offsets
            // updateSelectionAnchor reads. When crossed xor isStart is true the high half (range
            // start) is used, otherwise the low half (range end).
            val range = boundary.find(if (isStart) info.b else info.c, info)
            val offset = if (crossed xor isStart) {
                range shr 32
            } else {
                0xffffffffL and range
            }
            return info.b(offset.toInt())
        }

        /** Recursively collects the literal values of [node] into [out]. */
        @JvmStatic
        fun collectLeaves(out: MutableList<Any?>, node: PatternNode) {
            // Walks the tree depth-first, left to right, so literals come out in source order.
            // Sequence[Literal a, Wrapped(Literal b), Empty] yields [a, b].
            if (node is LiteralNode) {
                out.add(node.value)
                return
            }
            if (node is SequenceNode) {
                for (element in node.elements) {
                    collectLeaves(out, element)
                }
            } else {
                if (node is EmptyNode) {
                    return
                }
                if (node is WrappedNode) {
                    collectLeaves(out, node.inner)
                    return
                }
                if (node !is CompositeNode) {
                    if (node !is LabeledNode) {
                        // A node type not handled above throws, so each new PatternNode subtype
                        // needs its own branch.
                        throw NoWhenBranchMatchedException()
                    }
                    collectLeaves(out, node.body)
                    return
                }
                // A composite contributes its head's literals before those of its remaining parts.
                collectLeaves(out, node.head)
                val iterator = node.rest.iterator()
                while (iterator.hasNext()) {
                    collectLeaves(out, iterator.next())
                }
            }
        }

        @JvmStatic
        fun buildRegistrationParams(installationId: String, metadata: DeviceMetadata): ObjectNode {
            // The client name and version are fixed strings. Only the installation id and the two
            // metadata fields vary between calls, and each key carries the "p_" prefix.
            val clientVersion = "1.1.1"
            val builder = ObjectNodeBuilder()
            BuilderFunctions.put("p_installation_id", installationId, builder)
            BuilderFunctions.put("p_client_name", "Sysalin TV", builder)
            BuilderFunctions.put("p_client_version", clientVersion, builder)
            BuilderFunctions.put("p_platform", metadata.platform, builder)
            BuilderFunctions.put("p_device_name", metadata.deviceName, builder)
            return builder.build()
        }

        @JvmStatic
        fun anchorAtOffset(anchor: AnchorInfo, info: o_2, offset: Int): AnchorInfo {
            // Keeps the selectable id and moves the anchor to offset. The direction is looked up
            // again at the new offset.
            val direction = info.e.directionAt(offset)
            val selectableId = anchor.selectableId
            return AnchorInfo(direction, offset, selectableId)
        }

        @JvmStatic
        fun checkedAdd(a: Long, b: Long): Long {
            val result = a + b
            // Overflow is possible only when both operands have the same sign and the result's
            // sign differs. The check receives true when the signs differ or when the result keeps
            // a's sign. Long.MAX_VALUE + 1 gives false.
            MathPreconditions.checkNoOverflow(a, b, ((a xor b) < 0L) or ((a xor result) >= 0L))
            return result
        }

        /** Builds the emoji font configuration from the system font provider, if one is installed. */
        @JvmStatic
        fun createEmojiConfig(context: Context): FontEmojiConfig? {
            // API 28 and later use SignatureReaderApi28 to read the provider's signatures, and
            // older releases use the base reader.
            val signatureReader: j_2 = if (Build.VERSION.SDK_INT >= 28) SignatureReaderApi28() else j_2()
            val packageManager = context.packageManager
            java.util.Objects.requireNonNull(packageManager, "Package manager required to locate emoji font provider")
            val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            var providerInfo: ProviderInfo? = null
            // Scans the content providers that answer the emoji font action. The first one whose
            // application has flag bit 1 (ApplicationInfo.FLAG_SYSTEM) is chosen, and others are
            // ignored.
            for (resolveInfo in packageManager.queryIntentContentProviders(intent, 0)) {
                val info = resolveInfo.providerInfo ?: continue
                val applicationInfo = info.applicationInfo
                // Only a system app may provide the emoji font
                if (applicationInfo != null && (applicationInfo.flags and 1) == 1) {
                    providerInfo = info
                    break
                }
            }
            val request: FontProviderRequest? = if (providerInfo != null) {
                try {
                    val authority = providerInfo.authority
                    val packageName = providerInfo.packageName
                    // Every signature becomes a certificate byte array, and all of them form one
                    // certificate set in the request.
                    val signatures = signatureReader.m(packageManager, packageName)
                    val certificates = ArrayList<ByteArray>()
                    for (signature in signatures) {
                        certificates.add(signature.toByteArray())
                    }
                    FontProviderRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(certificates))
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                    null
                }
            } else {
                null
            }
            // The result is null when no system provider exists or its signatures could not be
            // read.
            return if (request != null) FontEmojiConfig(FontMetadataLoader(context, request)) else null
        }

        @JvmStatic
        fun createMutablePrefs(): MutablePrefs = MutablePrefs(startFrozen = true)

        /** Collects a display name and platform label for this device. */
        @JvmStatic
        fun collectDeviceMetadata(context: Context): DeviceMetadata {
            // The user-set device name setting is read only on API 25 and later. Any exception
            // while reading it becomes null.
            val deviceName: String? = if (Build.VERSION.SDK_INT >= 25) {
                runCatching { Settings.Global.getString(context.contentResolver, "device_name") }.getOrNull()
            } else {
                null
            }
            val manufacturer = Build.MANUFACTURER ?: ""
            val model = Build.MODEL ?: ""
            val fallback = "Android TV"
            val trimmedName = deviceName?.trim()?.takeIf { !it.isBlank() }
            // A non-blank device name wins. Otherwise the model is used, prefixed by the
            // manufacturer unless the model already starts with it (ignoring case): "Vendor" with
            // "Vendor Box" stays "Vendor Box", and with "Box 4" becomes "Vendor Box 4". A blank
            // model gives the fallback label.
            val displayName = trimmedName ?: run {
                val trimmedManufacturer = manufacturer.trim()
                val trimmedModel = model.trim()
                if (!trimmedModel.isBlank()) {
                    if (trimmedManufacturer.isBlank() || trimmedModel.startsWith(trimmedManufacturer, ignoreCase = true)) {
                        trimmedModel
                    } else {
                        "$trimmedManufacturer $trimmedModel"
                    }
                } else {
                    fallback
                }
            }
            // The display name is capped at 160 characters.
            val name = displayName.take(160)
            val release = (Build.VERSION.RELEASE ?: "").trim()
            // The platform label uses the release string, or the SDK number when the release is
            // blank.
            val version = if (release.isBlank()) Build.VERSION.SDK_INT.toString() else release
            return DeviceMetadata(name, "Android TV $version")
        }

        /** Divides with the given rounding mode. */
        @JvmStatic
        fun divide(dividend: Long, divisor: Long, mode: RoundingMode): Long {
            // A zero divisor throws ArithmeticException from the Long division. An exact division
            // returns the truncated quotient at once, whatever the mode.
            val quotient = dividend / divisor
            val remainder = dividend - divisor * quotient
            if (remainder == 0L) {
                return quotient
            }
            // 1 when the exact quotient is positive, -1 otherwise
            val signum = ((dividend xor divisor) shr 63).toInt() or 1
            // increment decides whether to step the truncated quotient one unit away from zero, in
            // the direction of signum. Division truncates toward zero, so FLOOR steps only for
            // negative results and CEILING only for positive ones.
            val increment: Boolean
            when (mode) {
                RoundingMode.UNNECESSARY -> {
                    // This branch runs only with a non-zero remainder, so the check always
                    // receives false here.
                    MathPreconditions.checkRoundingUnnecessary(remainder == 0L)
                    increment = false
                }
                RoundingMode.DOWN -> increment = false
                RoundingMode.FLOOR -> increment = signum < 0
                RoundingMode.UP -> increment = true
                RoundingMode.CEILING -> increment = signum > 0
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val absRemainder = Math.abs(remainder)
                    // comparison is the remainder minus its distance to the divisor: positive past
                    // the half, zero exactly at it. For divide(7, 2, HALF_EVEN) the quotient 3 is
                    // odd and the comparison is 0, so the result becomes 4.
                    val comparison = absRemainder - (Math.abs(divisor) - absRemainder)
                    increment = if (comparison == 0L) {
                        mode == RoundingMode.HALF_UP || (mode == RoundingMode.HALF_EVEN && (1L and quotient) != 0L)
                    } else {
                        comparison > 0L
                    }
                }
                else -> throw AssertionError()
            }
            // Examples: divide(-7, 2, FLOOR) has quotient -3 and signum -1, giving -4. With DOWN
            // it stays -3.
            return if (increment) quotient + signum else quotient
        }

        @JvmStatic
        fun dot(first: FloatArray, second: FloatArray): Float {
            // The loop length comes from first, so second must be at least as long. The sum is
            // kept in Float precision.
            val length = first.size
            var sum = 0.0f
            for (index in 0 until length) {
                sum += first[index] * second[index]
            }
            return sum
        }

        /** Resolves [entryPoint] from the application reachable from [context]. */
        @JvmStatic
        fun entryPointFromContext(context: Context, entryPoint: Class<*>): Any? {
            // Uses the application context directly when it is an Application. Otherwise it
            // unwraps ContextWrapper base contexts until one is an Application.
            val applicationContext = context.applicationContext
            val application: Application
            if (applicationContext is Application) {
                application = applicationContext
            } else {
                var current: Context? = applicationContext
                // The first context in the chain that is not a ContextWrapper, and not an
                // Application, ends the search with an IllegalStateException.
                do {
                    if (current !is ContextWrapper) {
                        throw IllegalStateException(
                            "Could not find an Application in the given context: $applicationContext",
                        )
                    }
                    current = current.baseContext
                } while (current !is Application)
                application = current
            }
            return CommonHelpers.getEntryPoint(entryPoint, application)
        }

        /** Binary GCD of two non-negative values. */
        @JvmStatic
        fun gcd(a: Long, b: Long): Long {
            // Both inputs go through the non-negative checks. A zero input returns the other
            // value, so gcd(0, 0) is 0.
            MathPreconditions.checkNonNegative(a, "a")
            MathPreconditions.checkNonNegative(b, "b")
            if (a == 0L) {
                return b
            }
            if (b == 0L) {
                return a
            }
            // Common factors of two are removed here and restored by the final shift. This leaves
            // x and y odd, and they stay odd through the loop.
            val aTwos = a.countTrailingZeroBits()
            var x = a shr aTwos
            val bTwos = b.countTrailingZeroBits()
            var y = b shr bTwos
            while (x != y) {
                val delta = x - y
                // Branch-free step: minDeltaOrZero is delta when negative and 0 otherwise. So y
                // becomes min(x, y) and absDelta is |x - y|, which is even, so its trailing zeros
                // are shifted out. For gcd(12, 18): x = 3 and y = 9 become 3 and 3, and the result
                // is 3 shl 1 = 6.
                val minDeltaOrZero = (delta shr 63) and delta
                val absDelta = delta - minDeltaOrZero - minDeltaOrZero
                y += minDeltaOrZero
                x = absDelta shr absDelta.countTrailingZeroBits()
            }
            // The shared power of two is the smaller of the two trailing-zero counts.
            return x shl minOf(aTwos, bTwos)
        }
    }

    /**
     * The four abstract members get their behaviour from subclasses. None of the companion helpers
     * above calls them.
     */
    abstract fun accessorFor(type: Class<*>, field: Field): Method

    abstract fun canonicalConstructorOf(type: Class<*>): Constructor<*>

    abstract fun componentNamesOf(type: Class<*>): Array<String>

    abstract fun isRecordType(type: Class<*>): Boolean
}
