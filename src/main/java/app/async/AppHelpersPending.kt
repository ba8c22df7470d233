// Members of app.async.AppHelpers (AppHelpers.kt) not in it, moved aside unchanged: they need classes that are not in the build (see leftout.txt);
// the class lines around them are only a frame.

package app.async

import app.platform.g_2
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import app.sync.vb
import com.sysalin.tv.R
import com.sysalin.tv.data.local.WatchProgressSource
import com.sysalin.tv.data.remote.dto.StreamDto
import com.sysalin.tv.domain.model.ContinueWatchingSortMode
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode
import com.sysalin.tv.domain.model.ProxyHeaders
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBehaviorHints
import com.sysalin.tv.domain.model.StreamClientResolve
import com.sysalin.tv.domain.model.StreamClientResolveParsed
import com.sysalin.tv.domain.model.StreamClientResolveRaw
import com.sysalin.tv.domain.model.StreamClientResolveStream
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.domain.model.toStreamAudioDelayLanguage
import com.sysalin.tv.domain.model.toStreamAudioDelayMs
import d2.a1
import d2.z_2
import g1.k0_2
import g1.m_2
import app.settings.ScreenHelpers
import h3.s0_2
import lazystate.f_2
import lazystate.o_2
import j2.d_2
import j2.e_2
import k4.x0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import okio.BufferedSink
import okio.BufferedSource
import okio.FileSystem
import app.metadata.y_2
import app.tracking.SourceSelection
import app.tracking.SyncProvider
import r4.a0
import tc.b0_2
import tc.j_2
import tc.s_2
import tc.u_2
import u2.u0_2
import u6.l_2
import u6.r_2
import u6.t_2
import app.ui.effects.r0_2
import x2.s2
import app.home.ContinueWatchingItem
import app.home.ContinueWatchingRules
import app.home.HomeViewModel
import app.home.InProgressItem
import app.home.NextUpItem
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Collections
import java.util.Locale

/**
 * Helpers grouped in one object: trace wrappers that look up Trace methods by reflection once and
 * reuse them, span builders, cache header codec, constraint builders, and Compose and image
 * helpers.
 */
object AppHelpers {
    /**
     * Both values must have a nonzero byte in bits 32 to 39 (mask 0xFF00000000), or the
     * "Unspecified" message goes to t3.j_2.a; for example 0x1_0000_0005 passes the mask and plain
     * 5 does not. Then t3.p_2.c of each value is compared through t3.q_2.a, and on a mismatch both
     * results, named by t3.q_2.b, go into the message.
     */
    fun checkCompatible(a: Long, b: Long) {
        if ((a and 0xFF00000000L) == 0L || (b and 0xFF00000000L) == 0L) {
            t3.j_2.a("Cannot perform operation for Unspecified type.")
        }
        if (!t3.q_2.a(t3.p_2.c(a), t3.p_2.c(b))) {
            t3.j_2.a("Cannot perform operation for ${t3.q_2.b(t3.p_2.c(a))} and ${t3.q_2.b(t3.p_2.c(b))}")
        }
    }

    /**
     * Same mask test as checkCompatible for a single value, without the comparison step.
     */
    fun checkSpecified(a: Long) {
        if ((a and 0xFF00000000L) == 0L) {
            t3.j_2.a("Cannot perform operation for Unspecified type.")
        }
    }

    fun concatLongArrays(vararg arrays: LongArray): LongArray {
        // Sizes are summed as Long so that an overflowing total can be caught. toInt() then
        // truncates, and a total only fits when truncation leaves it unchanged, which is the
        // condition passed to ScreenHelpers.y.
        val totalLength = arrays.sumOf { it.size.toLong() }
        val maxSizeInt = totalLength.toInt()
        ScreenHelpers.y(
            totalLength,
            "the total number of elements (%s) in the arrays must fit in an int",
            totalLength == maxSizeInt.toLong()
        )
        val result = LongArray(maxSizeInt)
        var offset = 0
        // Each array is copied at the running offset: arrays of sizes 3 and 4 give a result of
        // length 7, with the second array starting at index 3. No arguments give an empty array.
        for (array in arrays) {
            System.arraycopy(array, 0, result, offset, array.size)
            offset += array.size
        }
        return result
    }

    /**
     * On API 29 and above this defers to g_2.d(). Below that, it reads the TRACE_TAG_APP field and
     * the isTagEnabled method by reflection, only while the cached method is null, and keeps both
     * in fields. Any reflection failure is reported and yields false.
     */
    fun isTraceEnabled(): Boolean {
        return if (Build.VERSION.SDK_INT >= 29) {
            g_2.d()
        } else {
            try {
                // traceTagApp is assigned only in this branch. The pre-29 paths of beginAsyncTrace
                // and endAsyncTrace pass it as they find it, so running this method first gives
                // them the reflected tag.
                if (isTagEnabledMethod == null) {
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod(
                        "isTagEnabled",
                        Long::class.javaPrimitiveType!!
                    )
                }
                requireNotNull(isTagEnabledMethod).invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                reportReflectionError(e, "isTagEnabled")
                false
            }
        }
    }

    /**
     * Both API paths pass the name through truncateTraceName. Below API 29 the asyncTraceBegin
     * method is looked up once and cached, and a reflection failure is only reported.
     */
    fun beginAsyncTrace(methodName: String) {
        if (Build.VERSION.SDK_INT >= 29) {
            g_2.a(truncateTraceName(methodName))
        } else {
            val truncatedName = truncateTraceName(methodName)
            try {
                if (asyncTraceBeginMethod == null) {
                    asyncTraceBeginMethod = Trace::class.java.getMethod(
                        "asyncTraceBegin",
                        Long::class.javaPrimitiveType!!,
                        String::class.java,
                        Int::class.javaPrimitiveType!!
                    )
                }
                // The reflected call always passes cookie 0, so a section begun on this path has
                // to end with cookie 0.
                requireNotNull(asyncTraceBeginMethod).invoke(null, traceTagApp, truncatedName, 0)
            } catch (e: Exception) {
                reportReflectionError(e, "asyncTraceBegin")
            }
        }
    }

    /**
     * Mirrors beginAsyncTrace but hands the caller's cookie through on both paths. The cookie has
     * to match the one used when the section began, which is 0 for a pre-29 begin.
     */
    fun endAsyncTrace(cookie: Int, methodName: String) {
        if (Build.VERSION.SDK_INT >= 29) {
            g_2.b(cookie, truncateTraceName(methodName))
        } else {
            val truncatedName = truncateTraceName(methodName)
            try {
                if (asyncTraceEndMethod == null) {
                    asyncTraceEndMethod = Trace::class.java.getMethod(
                        "asyncTraceEnd",
                        Long::class.javaPrimitiveType!!,
                        String::class.java,
                        Int::class.javaPrimitiveType!!
                    )
                }
                requireNotNull(asyncTraceEndMethod).invoke(null, traceTagApp, truncatedName, cookie)
            } catch (e: Exception) {
                reportReflectionError(e, "asyncTraceEnd")
            }
        }
    }

    /**
     * Builds nested s_2 values for digit widths from lowerBound up to end. unitRule adds one to
     * every bound, for the "-" that buildSpanGroup prepends. With maxIntegerDigits null, upperCap
     * is 0 and end is at most 0, so any positive lowerBound takes the single-group branch.
     */
    fun buildAnnotatedSpan(
        cumulativeDigitCount: Int?,
        minIntegerDigits: Int?,
        maxIntegerDigits: Int?,
        setter: tc.a_2,
        name: String,
        unitRule: Boolean,
    ): s_2 {
        val unitRuleDigits = if (unitRule) 1 else 0
        // Example with cumulativeDigitCount null, minIntegerDigits null, maxIntegerDigits 3 and
        // unitRule false: lowerBound 1, upperBound Int.MAX_VALUE, upperCap 3, end 3, so the loop
        // below runs.
        var lowerBound = (cumulativeDigitCount ?: 1) + unitRuleDigits
        val upperBound = if (minIntegerDigits != null) {
            minIntegerDigits + unitRuleDigits
        } else {
            Int.MAX_VALUE
        }
        val upperCap = maxIntegerDigits ?: 0
        val end = minOf(upperBound, upperCap)
        // Example: cumulative 2, min 2, max null gives lowerBound 2, upperBound 2 and end 0. The
        // result is buildSpanGroup(…, 2, 2) alone, because upperCap 0 is not above upperBound.
        if (lowerBound >= end) {
            val group = buildSpanGroup(unitRule, setter, name, lowerBound, upperBound)
            // The padding holds upperCap - upperBound spaces: max 5 with min 3 puts 2 spaces in an
            // item of the tc.q_2.a list alongside the group.
            if (upperCap > upperBound) {
                return tc.q_2.a(
                    listOf(
                        s_2(listOf(u_2(" ".repeat(upperCap - upperBound))), emptyList()),
                        group
                    )
                )
            }
            return group
        }
        var spans = buildSpanGroup(unitRule, setter, name, lowerBound, lowerBound)
        // Each pass wraps the previous spans: a group of exactly the new width, plus a tc.q_2.a
        // item of one space followed by the older spans. Continuing the example, widths 1, 2 and 3
        // are built in turn, each earlier one behind a one-space item.
        while (lowerBound < end) {
            lowerBound++
            spans = s_2(
                emptyList(),
                listOf(
                    buildSpanGroup(unitRule, setter, name, lowerBound, lowerBound),
                    tc.q_2.a(
                        listOf(
                            s_2(listOf(u_2(" ")), emptyList()),
                            spans
                        )
                    )
                )
            )
        }
        if (upperCap > upperBound) {
            val padding = " ".repeat(upperCap - upperBound)
            return tc.q_2.a(
                listOf(
                    s_2(listOf(u_2(padding)), emptyList()),
                    spans
                )
            )
        }
        // In the running example upperCap 3 differs from upperBound Int.MAX_VALUE, so a final
        // group covering widths 4 up to Int.MAX_VALUE is placed beside the exact-width spans.
        return if (upperCap == upperBound) {
            spans
        } else {
            s_2(
                emptyList(),
                listOf(
                    buildSpanGroup(unitRule, setter, name, upperCap + 1, upperBound),
                    spans
                )
            )
        }
    }

    fun buildSpanGroup(
        unitRule: Boolean,
        setter: tc.a_2,
        name: String,
        spofLength: Int,
        lenBefore: Int,
    ): s_2 {
        val unitRuleDigits = if (unitRule) 1 else 0
        // check throws IllegalStateException unless at least one position is left after the
        // optional sign: lenBefore must be 1 or more, or 2 or more with unitRule.
        check(lenBefore >= unitRuleDigits + 1)
        return s_2(
            buildList {
                if (unitRule) add(u_2("-"))
                // Both bounds are lowered by the sign's width before they reach b0_2. unitRule
                // true with spofLength 3 and lenBefore 4 gives a "-" piece and then b0_2(2, 3, …).
                add(
                    j_2(
                        listOf(
                            b0_2(
                                spofLength - unitRuleDigits,
                                lenBefore - unitRuleDigits,
                                setter,
                                name,
                                unitRule
                            )
                        )
                    )
                )
            },
            emptyList()
        )
    }

    fun resolveSourceModes(
        requested: SourceSelection,
        connectedProviderIds: Set<String>,
    ): SourceSelection {
        // Both sources are resolved with the same predicate, whether a group's providerId is in
        // connectedProviderIds; with an empty set it is false for every group.
        return SourceSelection(
            resolveProviderSource(
                requested = requested.watchProgressSource,
                isProviderAuthenticated = { group ->
                    group.providerId in connectedProviderIds
                },
            ),
            resolveRequestedSource(
                requested = requested.librarySource,
                isProviderAuthenticated = { group ->
                    group.providerId in connectedProviderIds
                },
            ),
        )
    }

    /**
     * Reads the layout that writeCacheHeaders writes: three number lines, an Int and then two
     * Longs, a count line, and then that many "name:value" lines. readUtf8LineStrict throws
     * EOFException when a line has no terminator, and toInt/toLong throw NumberFormatException on
     * non-numeric text.
     */
    fun parseCacheHeaders(source: BufferedSource): t_2 {
        val responseCode = source.readUtf8LineStrict().toInt()
        val tlsVersion = source.readUtf8LineStrict().toLong()
        val cacheMillis = source.readUtf8LineStrict().toLong()

        val values = mutableMapOf<String, MutableList<String>>()
        repeat(source.readUtf8LineStrict().toInt()) {
            val line = source.readUtf8LineStrict()
            val index = line.indexOf(':')
            require(index != -1) { "Unexpected header: $line" }
            // Names are trimmed and lowercased, and values keep everything after the first colon,
            // spaces included. "Content-Type: text/html" is stored under "content-type" as "
            // text/html". Repeated names add to one list in read order.
            values.getOrPut(line.substring(0, index).trim().lowercase()) { mutableListOf() } +=
                line.substring(index + 1)
        }

        // The last two t_2 fields are always null here, because the text layout has no lines for
        // them.
        return t_2(responseCode, tlsVersion, cacheMillis, r_2(values.toMap()), null, null)
    }

    /**
     * The three number lines must stay in the order parseCacheHeaders reads them: a, then b, then
     * c.
     */
    fun writeCacheHeaders(
        t: t_2,
        sink: BufferedSink,
    ) {
        with(sink) {
            writeDecimalLong(t.a.toLong()).writeByte('\n'.code)
            writeDecimalLong(t.b).writeByte('\n'.code)
            writeDecimalLong(t.c).writeByte('\n'.code)
            t.d.a.entries
                .let { headers ->
                    writeDecimalLong(headers.sumOf { it.value.size }.toLong()).writeByte('\n'.code)
                    headers.forEach { (name, headerValues) ->
                        headerValues.forEach { value ->
                            writeUtf8(name).writeUtf8(":").writeUtf8(value).writeByte('\n'.code)
                        }
                    }
                }
        }
    }

    /**
     * Height bounds are capped at 262142 (Int.MAX_VALUE stays unbounded). The width limit then
     * depends on the bounded max height, or on the min height if the max is unbounded: under 8191
     * it is 262142; under 32767, 65534; under 65535, 32766; otherwise 8190. Example: maxHeight
     * 40000 gives 32766, so minWidth 50000 becomes 32766 while maxWidth Int.MAX_VALUE stays
     * unbounded.
     */
    fun constraintsPrioritizingHeight(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
        var widthLimit = 262142
        val clampedMinHeight = minOf(minHeight, 262142)
        val clampedMaxHeight = if (maxHeight == Int.MAX_VALUE) Int.MAX_VALUE else minOf(maxHeight, 262142)
        val heightSize = if (clampedMaxHeight == Int.MAX_VALUE) clampedMinHeight else clampedMaxHeight
        if (heightSize >= 8191) {
            widthLimit = if (heightSize < 32767) {
                65534
            } else if (heightSize < 65535) {
                32766
            } else if (heightSize >= 262143) {
                t3.b_2.l(heightSize)
            } else {
                8190
            }
        }
        val clampedMaxWidth = if (maxWidth != Int.MAX_VALUE) minOf(widthLimit, maxWidth) else Int.MAX_VALUE
        return t3.b_2.a(minOf(widthLimit, minWidth), clampedMaxWidth, clampedMinHeight, clampedMaxHeight)
    }

    /**
     * Same selection as constraintsPrioritizingHeight with the axes swapped. Here the width bounds
     * are capped at 262142 and the height limit comes from them: maxWidth Int.MAX_VALUE with
     * minWidth 100 leaves the limit at 262142.
     */
    fun constraintsPrioritizingWidth(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
        var heightLimit = 262142
        val clampedMinWidth = minOf(minWidth, 262142)
        val clampedMaxWidth = if (maxWidth == Int.MAX_VALUE) Int.MAX_VALUE else minOf(maxWidth, 262142)
        val widthSize = if (clampedMaxWidth == Int.MAX_VALUE) clampedMinWidth else clampedMaxWidth
        if (widthSize >= 8191) {
            heightLimit = if (widthSize < 32767) {
                65534
            } else if (widthSize < 65535) {
                32766
            } else if (widthSize >= 262143) {
                t3.b_2.l(widthSize)
            } else {
                8190
            }
        }
        val clampedMaxHeight = if (maxHeight != Int.MAX_VALUE) minOf(heightLimit, maxHeight) else Int.MAX_VALUE
        return t3.b_2.a(clampedMinWidth, clampedMaxWidth, minOf(heightLimit, minHeight), clampedMaxHeight)
    }

    @JvmField
    var textMeasurer: f2.b_2? = null

    @JvmField
    var displayTypeface: d2.h_2? = null

    @JvmField
    var fontCache: d2.c_2? = null

    /**
     * Returns currentDensity when all four inputs still match its fields (a, b, c.c, d). Otherwise
     * it tries the single shared slot v0.b_2.h and finally builds a new value, which replaces that
     * slot. Because the slot holds one value, switching back and forth between two settings
     * rebuilds on every switch.
     */
    fun getOrCreateDensity(
        currentDensity: v0.b_2?,
        layoutDirection: t3.n_2,
        fontScale: s0_2,
        density: t3.c_2,
        hasTrailingExcessContent: l3.h_2,
    ): v0.b_2 {
        if (currentDensity == null ||
            layoutDirection != currentDensity.a ||
            h3.h0_2.h(fontScale, layoutDirection) != currentDensity.b ||
            density.density != currentDensity.c.c ||
            hasTrailingExcessContent != currentDensity.d
        ) {
            val cachedDensity = v0.b_2.h
            return if (cachedDensity != null &&
                layoutDirection == cachedDensity.a &&
                h3.h0_2.h(fontScale, layoutDirection) == cachedDensity.b &&
                density.density == cachedDensity.c.c &&
                hasTrailingExcessContent == cachedDensity.d
            ) {
                cachedDensity
            } else {
                val newDensity = v0.b_2(
                    layoutDirection,
                    h3.h0_2.h(fontScale, layoutDirection),
                    t3.d_2(density.density, density.j0()),
                    hasTrailingExcessContent
                )
                v0.b_2.h = newDensity
                newDensity
            }
        }
        return currentDensity
    }

    /**
     * The listener is kept in the view's tag under pooling_container_listener_holder_tag and
     * created on first request, so later calls on the same view get the same instance.
     */
    fun getPoolingListener(root: View): p4.a_2 {
        val tag = root.getTag(R.id.pooling_container_listener_holder_tag) as p4.a_2?
        return if (tag != null) {
            tag
        } else {
            val newListener = p4.a_2()
            root.setTag(R.id.pooling_container_listener_holder_tag, newListener)
            newListener
        }
    }

    /**
     * For each view yielded by x0(root, null) this calls e() on each entry's a, last entry first.
     * getPoolingListener attaches a new empty listener to any view that had none.
     */
    fun releasePoolingViews(root: View) {
        sequence<View>(x0(root, null)).forEach {
            val adapters = getPoolingListener(it).a
            // The index runs backwards, so entries added later are handled before earlier ones.
            for (j in adapters.indices.reversed()) {
                val poolingAdapter = (adapters[j] as s2).a
                poolingAdapter.e()
            }
        }
    }

    /**
     * Fields are joined with "|" and prefixed by kind, so an in-progress entry and a next-up entry
     * for the same episode never share a key. Null fields print as "null". Next-up keys also carry
     * releaseDate, so a new release date gives a new key.
     */
    fun buildProgressKey(item: ContinueWatchingItem): String {
        return when (item) {
            is InProgressItem ->
                "progress|${item.progress.contentId}|${item.progress.season}|${item.progress.episode}|${item.progress.videoId}"
            is NextUpItem ->
                "next|${item.info.contentId}|${item.info.season}|${item.info.episode}|${item.info.videoId}|${item.info.releaseDate}"
        }
    }

    fun getAppPreferences(): c_2 {
        // appContext must be set before the first call, or !! throws NullPointerException. The
        // file name is the package name plus "_preferences", opened in private mode.
        val context = appContext!!
        val prefs = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
        return c_2(prefs)
    }

    /**
     * Built once on first read and reused from volumeUpIconCache afterwards. The 24 by 24 viewport
     * matches the default size, and autoMirror flips the icon in right-to-left layouts. The path
     * is three runs of calls, each ending with e().
     */
    val volumeUpIcon: e_2
        get() {
            volumeUpIconCache?.let { return it }
            val builder = d_2(
                name = "AutoMirrored.Filled.VolumeUp",
                defaultWidth = 24f,
                defaultHeight = 24f,
                viewportWidth = 24f,
                viewportHeight = 24f,
                autoMirror = true
            )
            val fill = a1(z_2.b)
            val path = io.sentry.d2_2(1)
            path.o(3.0f, 9.0f)
            path.t(6.0f)
            path.l(4.0f)
            path.n(5.0f, 5.0f)
            path.m(12.0f, 4.0f)
            path.m(7.0f, 9.0f)
            path.m(3.0f, 9.0f)
            path.e()
            path.o(16.5f, 12.0f)
            path.g(0.0f, -1.77f, -1.02f, -3.29f, -2.5f, -4.03f)
            path.t(8.05f)
            path.g(1.48f, -0.73f, 2.5f, -2.25f, 2.5f, -4.02f)
            path.e()
            path.o(14.0f, 3.23f)
            path.t(2.06f)
            path.g(2.89f, 0.86f, 5.0f, 3.54f, 5.0f, 6.71f)
            path.r(-2.11f, 5.85f, -5.0f, 6.71f)
            path.t(2.06f)
            path.g(4.01f, -0.91f, 7.0f, -4.49f, 7.0f, -8.77f)
            path.r(-2.99f, -7.86f, -7.0f, -8.77f)
            path.e()
            d_2.a(builder, path.b, 0, fill)
            val icon = builder.b()
            volumeUpIconCache = icon
            return icon
        }

    fun createDataStore(
        handler: a2.k?,
        migrations: List<*>,
        scope: CoroutineScope,
        produceFile: () -> Any?,
    ): v4.c_2 {
        // The storage file comes from produceFile through v4.d_2 on FileSystem.SYSTEM. The whole
        // migrations list goes into one init task, vb(14, migrations, null), which runs with the
        // given handler and scope.
        val storage = t4.f_2(FileSystem.SYSTEM, v4.d_2(produceFile))
        val initTasks = listOf(vb(14, migrations, null))
        val dataStore = a0(storage, initTasks, handler, scope)
        return v4.c_2(v4.c_2(dataStore))
    }

    fun renderLayout(modifier: Modifier, content: q1.t_2, composer: Composer, changed: Int) {
        val composerImpl = composer as k0_2
        composerImpl.f0(-1854833411)
        // dirty sets 4 when f(modifier) reports a change and 2 otherwise, plus the caller's bits.
        // With changed 0 and the same modifier, dirty is 2, and 2 and 0x13 is 2, not 18, so U gets
        // true as its second argument. A value of 18 needs bit 16 from changed, no modifier change
        // and bit 1 clear.
        val dirty = (if (composerImpl.f(modifier)) 4 else 2) or changed
        if (composerImpl.U(dirty and 1, (dirty and 0x13) != 18)) {
            // The slot from R() is compared by identity with m_2.a, and only on a match is r0_2.a
            // stored with o0, so later passes reuse the same measure policy.
            var cached = composerImpl.R()
            if (cached === m_2.a) {
                cached = r0_2.a
                composerImpl.o0(cached)
            }
            val measurePolicy = cached as u0_2
            val compositeKeyHash = composerImpl.T.hashCode()
            val localMap: CompositionLocalMap = composerImpl.l()
            val materializedModifier = w1.a_2.c(composerImpl, modifier)
            val factory = w2.i_2.b
            composerImpl.h0()
            // Flag S chooses between k(factory) and r0(). The F and y calls that follow write the
            // policy, locals, hash and modifier in a fixed order before content runs.
            if (composerImpl.S) {
                composerImpl.k(factory)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composerImpl, measurePolicy, w2.i_2.f)
            g1.h_2.F(composerImpl, localMap, w2.i_2.e)
            g1.h_2.F(composerImpl, compositeKeyHash, w2.i_2.g)
            g1.h_2.y(composerImpl, w2.i_2.h)
            g1.h_2.F(composerImpl, materializedModifier, w2.i_2.d)
            content.invoke(composerImpl, 6)
            composerImpl.p(true)
        } else {
            composerImpl.X()
        }
        // The lambda set on the result of u() calls renderLayout again with the same arguments and
        // bit 1 added to changed.
        composerImpl.u()?.d = { nextComposer: Composer, _: Int ->
            renderLayout(modifier, content, nextComposer, changed or 1)
        }
    }

    suspend fun mergeResolvedNextUpItems(
        viewModel: HomeViewModel,
        resolvedItems: List<NextUpItem>,
        conclusivelyProcessedContentIds: Set<String>,
        dismissedNextUpKeys: Set<String>,
        sortMode: ContinueWatchingSortMode,
        generation: Int,
        persist: Boolean,
    ) {
        // Nothing to do when there are no results and no processed ids. With processed ids but no
        // results, the steps below still remove those ids' next-up entries.
        if (resolvedItems.isEmpty() && conclusivelyProcessedContentIds.isEmpty()) return
        // distinctBy keeps the first item per contentId. Items whose id was not conclusively
        // processed, or whose dismiss key is dismissed, are dropped. Example: processed {A, B},
        // resolved [A, A', C] gives [A].
        val acceptedItems = resolvedItems
            .distinctBy { it.info.contentId }
            .filter {
                it.info.contentId in conclusivelyProcessedContentIds &&
                    ContinueWatchingRules.nextUpDismissKey(it.info.contentId) !in dismissedNextUpKeys
            }
        // Entries for every processed id are replaced together under the list's lock, so an id
        // with no accepted item ends up with no entry at all.
        synchronized(viewModel.discoveredOlderNextUpItems) {
            viewModel.discoveredOlderNextUpItems.removeAll { it.info.contentId in conclusivelyProcessedContentIds }
            viewModel.discoveredOlderNextUpItems.addAll(acceptedItems)
        }
        // Cached lookups for processed ids are removed so that a later lookup for them starts
        // fresh.
        conclusivelyProcessedContentIds.forEach { viewModel.nextUpLookupCache.remove(it) }
        // MutableStateFlow.update retries the lambda if the value changed in the meantime, so the
        // lambda reads only its state argument and the lists computed above.
        viewModel._uiState.update { state ->
            val currentItems = state.continueWatchingItems + state.olderContinueWatchingItems
            val resolvedById = acceptedItems
                .distinctBy { it.info.contentId }
                .associateBy { it.info.contentId }
            val progressContentIds = currentItems.mapNotNullTo(LinkedHashSet()) {
                (it as? InProgressItem)?.progress?.contentId
            }
            // Every next-up entry for a processed id goes, including one with no replacement (B in
            // the example). In-progress entries stay.
            val keptItems = currentItems.filterNot {
                it is NextUpItem && it.info.contentId in conclusivelyProcessedContentIds
            }
            // An in-progress entry wins over next-up for the same content: if A is already in
            // progress, its next-up item is not added.
            val addedItems = resolvedById.values.filter { item ->
                val info = item.info
                info.contentId !in progressContentIds &&
                    info.contentId in conclusivelyProcessedContentIds &&
                    ContinueWatchingRules.nextUpDismissKey(info.contentId) !in dismissedNextUpKeys
            }
            val (recentItems, olderItems) = ContinueWatchingRules.splitItems(
                ContinueWatchingRules.sortItems(keptItems + addedItems, sortMode),
                sortMode
            )
            // The state is copied only when a list changed; otherwise the same object is returned.
            if (state.continueWatchingItems != recentItems || state.olderContinueWatchingItems != olderItems) {
                state.copy(continueWatchingItems = recentItems, olderContinueWatchingItems = olderItems)
            } else {
                state
            }
        }
        if (!persist) return
        // Persistence runs y_2(generation, null, viewModel) on Dispatchers.IO only when persist is
        // true, after the state update above.
        withContext(Dispatchers.IO, y_2(generation, null, viewModel))
    }

    suspend fun blurBitmapRequest(
        result: q6.a_2,
        request: a7.g_2,
        options: a7.p_2,
        eventListener: f_2,
    ): q6.a_2 {
        val transformations = o_2.d(request, a7.i_2.a_3) as List<*>

        // With no transformations the original result is returned untouched. A non-bitmap image is
        // also returned untouched unless the a7.i_2.d option is true.
        if (transformations.isEmpty()) return result
        val image = result.a
        val isBitmapImage = image is i6.a_2
        if (!isBitmapImage && !(o_2.d(request, a7.i_2.d) as Boolean)) return result

        var inputBitmap: Bitmap = if (isBitmapImage) {
            val bitmap = (image as i6.a_2).a
            // A bitmap with a null config is treated as ARGB_8888 for the check. A config outside
            // h7.o_2.a sends the image through a.b_2.j with the config from the options, its two
            // size values, and whether the size mode is INEXACT.
            val inputConfig = bitmap.config ?: Bitmap.Config.ARGB_8888
            if (inputConfig !in h7.o_2.a) {
                a.b_2.j(
                    o_2.b(image, options.a.resources),
                    o_2.e(options, a7.j_2.b) as Bitmap.Config,
                    options.b,
                    options.c,
                    options.d == b7.d_2.INEXACT
                )
            } else {
                bitmap
            }
        } else {
            a.b_2.j(
                o_2.b(image, options.a.resources),
                o_2.e(options, a7.j_2.b) as Bitmap.Config,
                options.b,
                options.c,
                options.d == b7.d_2.INEXACT
            )
        }

        for (index in transformations.indices) {
            transformations[index] as app.core.BlurTransformation

            // Clamp the blur radius to [1, 250].
            val radius = 25.coerceIn(1, 250)

            // Create a copy of the bitmap, so we don't modify the input.
            val output = inputBitmap.copy(Bitmap.Config.ARGB_8888, true)
            // If copy returns null, this step is skipped and inputBitmap stays as it was for the
            // next one.
            if (output != null) {
                // Stack blur: a horizontal pass into per-channel arrays, then a vertical pass back into the pixels.
                val width = output.width
                val height = output.height
                val pixelCount = width * height
                val pixels = IntArray(pixelCount)
                output.getPixels(pixels, 0, width, 0, 0, width, height)
                // For radius 25: stackSize is 51, divSum 26, and divSumSquared 676, which is the
                // sum of the kernel weights 1 to 26 and back to 1. Dividing a weighted sum by 676
                // therefore gives a channel average, and the table holds that quotient for every
                // sum.
                val div = radius + radius
                val stackSize = div + 1
                val divSum = (div + 2) shr 1
                val divSumSquared = divSum * divSum
                // Every valid sum fits: 255 × 676 = 172380, which is below tableSize 173056, so
                // coerceIn only ever clamps values outside that range.
                val tableSize = divSumSquared * 256
                val divTable = IntArray(tableSize)
                for (i in 0 until tableSize) {
                    divTable[i] = i / divSumSquared
                }
                // Sized for the longer side, because the horizontal pass fills it with column
                // indexes and the vertical pass reuses it for row starts.
                val clampedOffsets = IntArray(maxOf(width, height))
                val stack = IntArray(stackSize)
                val reds = IntArray(pixelCount)
                val greens = IntArray(pixelCount)
                val blues = IntArray(pixelCount)

                for (y in 0 until height) {
                    val rowStart = y * width
                    val first = pixels[rowStart]
                    val firstRed = first ushr 16 and 0xff
                    val firstGreen = first ushr 8 and 0xff
                    val firstBlue = first and 0xff
                    var redSum = 0
                    var greenSum = 0
                    var blueSum = 0
                    var redOut = 0
                    var greenOut = 0
                    var blueOut = 0
                    // Left of the row start, the first pixel is repeated: stack slots 0 to radius
                    // hold it, with weights radius+1 down to 1, and it also seeds the outgoing
                    // sums.
                    for (i in 0..radius) {
                        stack[i] = first
                        val weight = radius + 1 - i
                        redSum += firstRed * weight
                        greenSum += firstGreen * weight
                        blueSum += firstBlue * weight
                        redOut += firstRed
                        greenOut += firstGreen
                        blueOut += firstBlue
                    }
                    var redIn = 0
                    var greenIn = 0
                    var blueIn = 0
                    // The right half of the window loads pixels 1 to radius, clamped at width-1,
                    // with weights radius down to 1; their channels seed the incoming sums.
                    for (i in 1..radius) {
                        val pixel = pixels[minOf(i, width - 1) + rowStart]
                        stack[i + radius] = pixel
                        val red = pixel ushr 16 and 0xff
                        val green = pixel ushr 8 and 0xff
                        val blue = pixel and 0xff
                        val weight = radius + 1 - i
                        redSum += red * weight
                        greenSum += green * weight
                        blueSum += blue * weight
                        redIn += red
                        greenIn += green
                        blueIn += blue
                    }
                    var stackPointer = radius
                    // Each step writes the averaged channels for x and then slides the window one
                    // pixel right. The sum loses the outgoing total, the oldest slot is refilled
                    // with the pixel at x+radius+1, that pixel joins the incoming total, and the
                    // centre pixel moves from the incoming total to the outgoing one.
                    for (x in 0 until width) {
                        val pixelIndex = rowStart + x
                        val maxIndex = tableSize - 1
                        reds[pixelIndex] = divTable[redSum.coerceIn(0, maxIndex)]
                        greens[pixelIndex] = divTable[greenSum.coerceIn(0, maxIndex)]
                        blues[pixelIndex] = divTable[blueSum.coerceIn(0, maxIndex)]
                        redSum -= redOut
                        greenSum -= greenOut
                        blueSum -= blueOut
                        val stackStart = (stackPointer - radius + stackSize) % stackSize
                        val outPixel = stack[stackStart]
                        redOut -= outPixel ushr 16 and 0xff
                        greenOut -= outPixel ushr 8 and 0xff
                        blueOut -= outPixel and 0xff
                        // Offsets depend only on x and width, so the first row computes them and
                        // later rows reuse them.
                        if (y == 0) {
                            clampedOffsets[x] = minOf(x + radius + 1, width - 1)
                        }
                        val inPixel = pixels[rowStart + clampedOffsets[x]]
                        stack[stackStart] = inPixel
                        redIn += inPixel ushr 16 and 0xff
                        greenIn += inPixel ushr 8 and 0xff
                        blueIn += inPixel and 0xff
                        redSum += redIn
                        greenSum += greenIn
                        blueSum += blueIn
                        stackPointer = (stackPointer + 1) % stackSize
                        val nextPixel = stack[stackPointer]
                        val nextRed = nextPixel ushr 16 and 0xff
                        val nextGreen = nextPixel ushr 8 and 0xff
                        val nextBlue = nextPixel and 0xff
                        redOut += nextRed
                        greenOut += nextGreen
                        blueOut += nextBlue
                        redIn -= nextRed
                        greenIn -= nextGreen
                        blueIn -= nextBlue
                    }
                }

                // The vertical pass reads the three channel arrays from the horizontal pass and
                // runs the same window down each column, packing channels into stack entries as
                // 0xRRGGBB.
                for (x in 0 until width) {
                    val firstRed = reds[x]
                    val firstGreen = greens[x]
                    val firstBlue = blues[x]
                    var redSum = 0
                    var greenSum = 0
                    var blueSum = 0
                    var redOut = 0
                    var greenOut = 0
                    var blueOut = 0
                    for (i in 0..radius) {
                        stack[i] = (firstRed shl 16) or (firstGreen shl 8) or firstBlue
                        val weight = radius + 1 - i
                        redSum += firstRed * weight
                        greenSum += firstGreen * weight
                        blueSum += firstBlue * weight
                        redOut += firstRed
                        greenOut += firstGreen
                        blueOut += firstBlue
                    }
                    var redIn = 0
                    var greenIn = 0
                    var blueIn = 0
                    for (i in 1..radius) {
                        val pixelIndex = minOf(i, height - 1) * width + x
                        val red = reds[pixelIndex]
                        val green = greens[pixelIndex]
                        val blue = blues[pixelIndex]
                        stack[i + radius] = (red shl 16) or (green shl 8) or blue
                        val weight = radius + 1 - i
                        redSum += red * weight
                        greenSum += green * weight
                        blueSum += blue * weight
                        redIn += red
                        greenIn += green
                        blueIn += blue
                    }
                    var stackPointer = radius
                    for (y in 0 until height) {
                        val maxIndex = tableSize - 1
                        // Alpha is set to 0xff on every output pixel and source alpha is never
                        // read, so transparent areas come out opaque.
                        pixels[y * width + x] = (divTable[redSum.coerceIn(0, maxIndex)] shl 16) or
                            0xff000000.toInt() or
                            (divTable[greenSum.coerceIn(0, maxIndex)] shl 8) or
                            divTable[blueSum.coerceIn(0, maxIndex)]
                        redSum -= redOut
                        greenSum -= greenOut
                        blueSum -= blueOut
                        val stackStart = (stackPointer - radius + stackSize) % stackSize
                        val outPixel = stack[stackStart]
                        redOut -= outPixel ushr 16 and 0xff
                        greenOut -= outPixel ushr 8 and 0xff
                        blueOut -= outPixel and 0xff
                        // The first column stores each row's clamped start index, already
                        // multiplied by width, and the other columns add x to it.
                        if (x == 0) {
                            clampedOffsets[y] = minOf(y + radius + 1, height - 1) * width
                        }
                        val pixelIndex = clampedOffsets[y] + x
                        val red = reds[pixelIndex]
                        val green = greens[pixelIndex]
                        val blue = blues[pixelIndex]
                        stack[stackStart] = (red shl 16) or (green shl 8) or blue
                        redIn += red
                        greenIn += green
                        blueIn += blue
                        redSum += redIn
                        greenSum += greenIn
                        blueSum += blueIn
                        stackPointer = (stackPointer + 1) % stackSize
                        val nextPixel = stack[stackPointer]
                        val nextRed = nextPixel ushr 16 and 0xff
                        val nextGreen = nextPixel ushr 8 and 0xff
                        val nextBlue = nextPixel and 0xff
                        redOut += nextRed
                        greenOut += nextGreen
                        blueOut += nextBlue
                        redIn -= nextRed
                        greenIn -= nextGreen
                        blueIn -= nextBlue
                    }
                }
                // The blurred copy becomes the input of the next transformation, so several
                // transformations blur in sequence.
                output.setPixels(pixels, 0, width, 0, 0, width, height)
                inputBitmap = output
            }
            // Cancellation is checked after each transformation, so a cancelled job throws
            // CancellationException between steps, not in the middle of one.
            currentCoroutineContext().ensureActive()
        }

        // Return the transformed bitmap.
        return q6.a_2(i6.a_2(inputBitmap), result.b, result.c, result.d)
    }
}
