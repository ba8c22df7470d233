/*
 * Shared helpers for the app. The first group packs two 32-bit halves into one Long as float or
 * integer pairs and adds to or rounds them. Other helpers name trace sections and report
 * reflection failures, pad a signed leading number field in ids, and copy stream DTOs into domain
 * Streams while cleaning their headers and subtitles. Watch-progress sources and library modes map
 * to sync providers, with a fallback when the provider is not authenticated. There are several
 * names for one DataStore edit and rules for toggling library list membership; the mutable
 * @JvmField fields are shared state on the singleton object.
 */
package app.async

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import android.graphics.Bitmap
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.View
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
import d2.a1
import d2.z_2
import g1.k0_2
import g1.m_2
import h3.s0_2
import j2.d_2
import j2.e_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import okio.BufferedSink
import okio.BufferedSource
import okio.FileSystem
import app.tracking.SyncProvider
import u2.u0_2
import app.home.ContinueWatchingItem
import app.home.HomeViewModel
import app.home.InProgressItem
import java.lang.reflect.InvocationTargetException
import com.sysalin.tv.domain.model.toStreamAudioDelayLanguage
import com.sysalin.tv.domain.model.toStreamAudioDelayMs
import java.lang.reflect.Method
import java.util.Collections
import java.util.Locale

/** [AppHelpers.toSourceGroupForMode] as the library's callers name it. */
fun LibrarySourceMode.toSourceGroupForMode(): SyncProvider? = AppHelpers.toSourceGroupForMode(this)
/**
 * Same mapping as toSourceGroupForMode, under a second name; LOCAL gives null.
 */
fun LibrarySourceMode.sourceGroup(): SyncProvider? = AppHelpers.toSourceGroupForMode(this)
/**
 * Extension form of AppHelpers.toSourceGroup, so SYSALIN_SYNC gives null.
 */
fun WatchProgressSource.toSourceGroup(): SyncProvider? = AppHelpers.toSourceGroup(this)
/**
 * One DataStore edit under another name; the transform and result are exactly those of edit.
 */
suspend fun DataStore<Preferences>.open(transform: suspend (MutablePreferences) -> Unit): Preferences = edit(transform)
/**
 * Forwards both arguments unchanged to app.sync.resolveSourceModes and returns its result.
 */
fun resolveSourceModes(requested: app.tracking.TrackingSourceSelection, selected: Set<SyncProvider>) = app.sync.resolveSourceModes(requested, selected)

object AppHelpers {
    // 4294967296L is 1 shl 32, so the result holds 1 in the high word and the Float bits of value
    // in the low word; the Double is narrowed to Float first. Example: 2.0 gives
    // 0x0000_0001_4000_0000.
    fun doubleToTextUnit(value: Double): Long {
        return packFloatPair(4294967296L, value.toFloat())
    }

    // Same packing as doubleToTextUnit; Ints beyond 2^24 lose exactness in the Float conversion,
    // so 16777217 packs as 16777216f.
    fun intToTextUnit(value: Int): Long {
        return packFloatPair(4294967296L, value.toFloat())
    }

    // ORs the Float bits into the low word; any bits already in the low word of packedValue would
    // mix with them, so callers pass a value whose low word is zero.
    fun packFloatPair(packedValue: Long, floatVal: Float): Long {
        // The mask is needed because toLong sign-extends: -1f has raw bits 0xBF800000, which is a
        // negative Int and would otherwise set every high bit.
        return packedValue or (floatVal.toRawBits().toLong() and 0xFFFFFFFFL)
    }

    /** Adds an integer pair to a float pair, both packed into a Long. */
    fun addFloatPairs(pair1: Long, pair2: Long): Long {
        // The high word of pair1 is read as Float bits, but the high word of pair2 is read as a
        // plain Int. Example: pair1 (1.5f, 2f) plus pair2 (3, 4) gives (4.5f, 6f).
        val f1 = Float.fromBits((pair1 shr 32).toInt())
        val newFirst = (f1 + (pair2 shr 32).toInt()).toRawBits()

        val s1 = Float.fromBits((pair1 and 0xFFFFFFFFL).toInt())
        // The mask keeps the sign extension of the low Float's bits from overwriting the high word
        // in the final or.
        val newSecond = (s1 + (pair2 and 0xFFFFFFFFL).toInt()).toRawBits().toLong() and 0xFFFFFFFFL

        return newFirst.toLong() shl 32 or newSecond
    }

    // Each half is rounded with Math.round, so halves round upward: 2.5f gives 3 and -2.5f gives
    // -2. The result holds Ints, not Float bits.
    fun roundFloatPair(packed: Long): Long {
        val f1 = Float.fromBits((packed shr 32).toInt())
        val f2 = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
        // Masking the low Int stops a negative second value from filling the high word.
        return Math.round(f1).toLong() shl 32 or (Math.round(f2).toLong() and 0xFFFFFFFFL)
    }

    const val NO_MODE = 0
    const val NO_STATE = 0

    const val NO_FLAGS = 0
    const val NO_OFFSET = 0
    const val NO_INDEX = 0
    const val NO_COUNT = 0

    @JvmField
    var traceTagApp: Long = 0

    @JvmField
    var isTagEnabledMethod: Method? = null

    @JvmField
    var asyncTraceBeginMethod: Method? = null

    @JvmField
    var asyncTraceEndMethod: Method? = null

    private const val MAX_SECTION_NAME_LEN = 127

    // Trace.beginSection must be closed by Trace.endSection on the same thread, and nested
    // sections close in reverse order.
    fun beginTraceSection(label: String) {
        Trace.beginSection(truncateTraceName(label))
    }

    // Names longer than 127 characters are cut to their first 127, so a 200-character label keeps
    // only its first 127.
    fun truncateTraceName(sectionName: String): String {
        return if (sectionName.length <= MAX_SECTION_NAME_LEN) {
            sectionName
        } else {
            sectionName.substring(0, MAX_SECTION_NAME_LEN)
        }
    }

    // Unwraps failures from Method.invoke so the invoked method's own exception surfaces to the
    // caller.
    fun reportReflectionError(e: Exception, methodName: String) {
        if (e is InvocationTargetException) {
            val cause = e.cause
            if (cause is RuntimeException) {
                // A RuntimeException thrown by the target is rethrown as it is.
                throw cause
            }
            // Checked exceptions and Errors from the target, or a null cause, are wrapped in a
            // RuntimeException.
            throw RuntimeException(cause)
        } else {
            // Every other failure, such as a missing or inaccessible method, is only logged at
            // verbose level and then swallowed.
            Log.v("Trace", "Unable to call $methodName via reflection", e)
        }
    }

    // Only '0' to '9' count, unlike Char.isDigit, which also accepts other Unicode digits.
    fun Char.isAsciiDigit(): Boolean = this in '0'..'9'

    // Folds the two words together with xor. Example: 0x1_0000_0001 gives 1 xor 1 = 0.
    fun Long.hashLong(): Int = (this xor (this ushr 32)).toInt()

    /** Drops leading zeros after the sign when the leading number field is written in an over-long form. */
    fun normalizeVideoId(prefixLength: Int, apiVideoId: String): String {
        // prefixLength only raises this minimum length; the id must also begin with '+' or '-'.
        if (apiVideoId.length < prefixLength + 12 || apiVideoId[0] !in "+-") return apiVideoId
        // A missing dash gives -1, so ids with no dash, or a leading field shorter than 11
        // characters, come back unchanged.
        val dashIndex = apiVideoId.indexOf('-', startIndex = 1)
        if (dashIndex < 12) return apiVideoId
        var zeros = 0
        // The loop stops at the dash at the latest, because '-' is not '0'.
        while (apiVideoId[1 + zeros] == '0') zeros++
        val episodeDigits = dashIndex - zeros
        // The count includes the sign, so ids whose field has more than 10 significant digits come
        // back unchanged.
        if (episodeDigits >= 12) return apiVideoId
        // Cuts the field to its last 10 characters, and only zeros are removed. Example:
        // "+000000000045-AB" has its dash at 13 and 10 zeros, so removeRange(1, 3) gives
        // "+0000000045-AB".
        return apiVideoId.removeRange(1, dashIndex - 10)
    }

    // Returns null for null or empty input, and also when nothing survives the filtering, so
    // callers never get an empty map.
    fun sanitizeHeaders(headers: Map<*, *>?): LinkedHashMap<String, String>? {
        if (headers.isNullOrEmpty()) return null
        val result = LinkedHashMap<String, String>(headers.size)
        headers.forEach { (keyAny, valueAny) ->
            val key = (keyAny as? String)?.trim().orEmpty()
            val value = (valueAny as? String)?.trim().orEmpty()
            if (key.isEmpty() || value.isEmpty()) return@forEach
            // Range headers are dropped whatever their letter case.
            if (key.equals("Range", ignoreCase = true)) return@forEach
            // Keys that are equal after trimming collapse: the last value wins, but the entry
            // keeps the position of the first.
            result[key] = value
        }
        // The same empty-to-null rule applies after filtering as for the input.
        return result.takeIf { it.isNotEmpty() }
    }

    // Copies a stream DTO into the domain model and tags it and its subtitles with the addon's
    // name and logo.
    fun StreamDto.toDomain(addonName: String, addonLogo: String?): Stream {
        // With no behaviorHints the stream has null hints. Each proxy header side goes through
        // sanitizeHeaders, so either side can be null.
        val hints = behaviorHints?.let { hintsDto ->
            StreamBehaviorHints(
                hintsDto.notWebReady,
                hintsDto.bingeGroup,
                hintsDto.countryWhitelist,
                hintsDto.proxyHeaders?.let { proxy ->
                    ProxyHeaders(sanitizeHeaders(proxy.request), sanitizeHeaders(proxy.response))
                },
                hintsDto.videoHash,
                hintsDto.videoSize,
                hintsDto.filename,
                toStreamAudioDelayMs(hintsDto.audioDelayMs),
                toStreamAudioDelayLanguage(hintsDto.audioDelayLanguage),
            )
        }
        // clientResolve and its nested stream, raw and parsed parts are copied field by field in
        // constructor order; each is null when absent in the DTO.
        val resolve = clientResolve?.let { resolveDto ->
            StreamClientResolve(
                resolveDto.type,
                resolveDto.infoHash,
                resolveDto.fileIdx,
                resolveDto.magnetUri,
                resolveDto.sources,
                resolveDto.torrentName,
                resolveDto.filename,
                resolveDto.mediaType,
                resolveDto.mediaId,
                resolveDto.mediaOnlyId,
                resolveDto.title,
                resolveDto.season,
                resolveDto.episode,
                resolveDto.service,
                resolveDto.serviceIndex,
                resolveDto.serviceExtension,
                resolveDto.isCached,
                resolveDto.stream?.let { streamDto ->
                    StreamClientResolveStream(
                        streamDto.raw?.let { raw ->
                            StreamClientResolveRaw(
                                raw.torrentName,
                                raw.filename,
                                raw.size,
                                raw.folderSize,
                                raw.tracker,
                                raw.indexer,
                                raw.network,
                                raw.parsed?.let { parsed ->
                                    StreamClientResolveParsed(
                                        parsed.rawTitle,
                                        parsed.parsedTitle,
                                        parsed.year,
                                        parsed.resolution,
                                        parsed.seasons,
                                        parsed.episodes,
                                        parsed.quality,
                                        parsed.hdr,
                                        parsed.codec,
                                        parsed.audio,
                                        parsed.channels,
                                        parsed.languages,
                                        parsed.group,
                                        parsed.network,
                                        parsed.edition,
                                        parsed.duration,
                                        parsed.bitDepth,
                                        parsed.extended,
                                        parsed.theatrical,
                                        parsed.remastered,
                                        parsed.unrated,
                                    )
                                },
                            )
                        }
                    )
                },
            )
        }
        // A null subtitle list gives an empty one, and subtitles with a blank url are dropped.
        val mappedSubtitles = subtitles.orEmpty().mapNotNull { subtitle ->
            val subtitleUrl = subtitle.url.takeUnless { it.isBlank() } ?: return@mapNotNull null
            // A null or blank id falls back to the url, and a blank lang becomes "Unknown".
            val id = subtitle.id?.takeUnless { it.isBlank() } ?: subtitleUrl
            val lang = subtitle.lang.takeUnless { it.isBlank() } ?: "Unknown"
            Subtitle(id, subtitleUrl, lang, addonName, addonLogo, true, subtitle.headers)
        }
        // Positional arguments must follow the Stream constructor order exactly.
        return Stream(
            name, title, description, url, ytId, infoHash, fileIdx, externalUrl, hints, addonName, addonLogo,
            sources,
            clientResolve = resolve,
            subtitles = mappedSubtitles,
        )
    }

    fun toSourceGroup(requestedSource: WatchProgressSource): SyncProvider? {
        // The when is exhaustive, so a new WatchProgressSource constant will not compile until it
        // is mapped here.
        return when (requestedSource) {
            WatchProgressSource.TRAKT -> SyncProvider.TRAKT
            WatchProgressSource.IXRIVO -> SyncProvider.IXRIVO
            WatchProgressSource.PRIVAVIA -> SyncProvider.PRIVAVIA
            WatchProgressSource.SYSALIN_SYNC -> null
        }
    }

    // isProviderAuthenticated is called at most once, and only for sources with a provider.
    // Example: TRAKT whose provider reports false becomes SYSALIN_SYNC.
    fun resolveProviderSource(
        requested: WatchProgressSource,
        isProviderAuthenticated: (SyncProvider) -> Boolean,
    ): WatchProgressSource {
        // SYSALIN_SYNC needs no provider. Any other source falls back to SYSALIN_SYNC unless its
        // provider is authenticated.
        val requiredGroup = toSourceGroup(requested) ?: return WatchProgressSource.SYSALIN_SYNC
        return if (isProviderAuthenticated(requiredGroup)) {
            requested
        } else {
            WatchProgressSource.SYSALIN_SYNC
        }
    }

    // Exhaustive like toSourceGroup; LOCAL is the only mode without a provider.
    fun toSourceGroupForMode(mode: LibrarySourceMode): SyncProvider? {
        return when (mode) {
            LibrarySourceMode.LOCAL -> null
            LibrarySourceMode.TRAKT -> SyncProvider.TRAKT
            LibrarySourceMode.IXRIVO -> SyncProvider.IXRIVO
            LibrarySourceMode.PRIVAVIA -> SyncProvider.PRIVAVIA
        }
    }

    fun resolveRequestedSource(
        requested: LibrarySourceMode,
        isProviderAuthenticated: (SyncProvider) -> Boolean,
    ): LibrarySourceMode {
        // Example: IXRIVO with an unauthenticated provider gives LOCAL; LOCAL itself never calls
        // the predicate.
        val requiredGroup = toSourceGroupForMode(requested) ?: return LibrarySourceMode.LOCAL
        return if (isProviderAuthenticated(requiredGroup)) {
            requested
        } else {
            LibrarySourceMode.LOCAL
        }
    }

    // Reads the platform emoji set through reflection; where the class or method is absent, the
    // catch returns an empty set.
    fun loadEmojiConsistencySet(): Set<IntArray> {
        return try {
            val clazz = Class.forName("android.text.EmojiConsistency")
            val method = clazz.getMethod("getEmojiConsistencySet")
            val result = method.invoke(null)
            // A null result from the platform gives an empty set.
            if (result == null) {
                Collections.emptySet()
            } else {
                val set = result as Set<*>
                for (item in set) {
                    // A single element that is not an IntArray makes the whole result empty rather
                    // than partial.
                    if (item !is IntArray) return Collections.emptySet()
                }
                @Suppress("UNCHECKED_CAST")
                set as Set<IntArray>
            }
        } catch (t: Throwable) {
            // Throwable is caught, so any failure, Errors included, yields an empty set.
            Collections.emptySet()
        }
    }

    // defaultUrl is returned as given, without trimming or an added slash.
    fun joinBaseUrl(baseUrl: String, defaultUrl: String): String {
        val trimmed = baseUrl.trim()
        if (trimmed.isBlank()) return defaultUrl
        // Example: " api/v1 " becomes "api/v1/"; a value already ending in '/' is kept.
        return if (trimmed.endsWith('/')) trimmed else "$trimmed/"
    }

    /**
     * The minutes of a runtime as addons write it (formatRuntime): hours and minutes ("2h 15m", "1 hr 5 min"),
     * minutes alone ("135 min", "45m") or a bare number of minutes ("90"); null where none of these is found.
     */
    fun parseDurationMinutes(runtime: String?): Int? {
        if (runtime == null) return null
        // Each regex takes its first match. "m" matches any word starting with m, so "90 mins"
        // gives 90 and "1 hr 5 min" gives 1 and 5.
        val hours = Regex("""(\d+)\s*h""").find(runtime)?.groupValues?.get(1)?.toIntOrNull()
        val minutes = Regex("""(\d+)\s*m""").find(runtime)?.groupValues?.get(1)?.toIntOrNull()
        // A missing half counts as 0: "2h" gives 120, and "2h 15m" gives 135.
        if (hours != null || minutes != null) return (hours ?: 0) * 60 + (minutes ?: 0)
        // Numbers too large for an Int give null here too.
        return runtime.trim().toIntOrNull()
    }

    @JvmField
    var appContext: Context? = null

    // Computed on every read, so a changed preference or locale takes effect at once.
    val acceptLanguage: String get() {
        // Blank or "__UNSET__" means there is no override, and the default Locale is used instead.
        val override = app.library.PreferenceKeys.languageTag.takeUnless { it.isBlank() || it == "__UNSET__" }
        val languageTag = override ?: Locale.getDefault().toLanguageTag()
        // "und" is what toLanguageTag gives for an empty locale, so it falls back to "en".
        val language = languageTag.takeUnless { it.isBlank() || it == "und" } ?: "en"
        // Non-English tags add English as a weighted fallback: "de-DE" gives "de-DE,en;q=0.7".
        // English tags are sent alone.
        if (!language.equals("en", ignoreCase = true) && !language.startsWith("en-", ignoreCase = true)) {
            return "$language,en;q=0.7"
        }
        return language
    }

    @JvmField
    var volumeUpIconCache: e_2? = null

    // DataStore.edit runs transform as one atomic read-modify-write and returns the stored
    // preferences; if transform throws, nothing is written and the exception propagates.
    suspend fun runInTransaction(dataStore: DataStore<Preferences>, transform: suspend (MutablePreferences) -> Unit): Preferences {
        return dataStore.edit(transform)
    }

    /** [runInTransaction] in its lowered form, as app.flow.MultiCaseSuspendLambda calls it: the store edit [transform] run in [continuation]; COROUTINE_SUSPENDED while it suspends. */
    @Suppress("UNCHECKED_CAST")
    fun runIn(dataStore: DataStore<Preferences>, transform: Any, continuation: Continuation<*>): Any? =
        (suspend { runInTransaction(dataStore, transform as suspend (MutablePreferences) -> Unit) })
            .startCoroutineUninterceptedOrReturn(continuation as Continuation<Preferences>)

    /** [runInTransaction] as UpdateViewModel names it. */
    suspend fun edit(dataStore: DataStore<Preferences>, transform: suspend (MutablePreferences) -> Unit): Preferences = runInTransaction(dataStore, transform)

    /** runInTransaction, as app.settings.CacheClearLambda names it. */
    suspend fun runWith(dataStore: DataStore<Preferences>, transform: suspend (MutablePreferences) -> Unit): Preferences = runInTransaction(dataStore, transform)

    // The result always has a "local" entry plus one entry per tab key. Missing entries become
    // false, and keys not in tabs are dropped.
    fun buildMembershipMap(
        tabs: List<LibraryListTab>,
        membership: Map<String, Boolean>,
    ): Map<String, Boolean> {
        return buildMap {
            put("local", membership["local"] == true)
            // A tab keyed "local" would overwrite the entry above, and duplicate tab keys collapse
            // into one.
            tabs.forEach { tab -> put(tab.key, membership[tab.key] == true) }
        }
    }

    // Example: supported ["Series"] accepts "Anime", because "series" also covers tv, show and
    // anime.
    fun isContentTypeSupported(tab: LibraryListTab, contentType: String): Boolean {
        // Tabs that are not membership destinations never accept content.
        if (!tab.isMembershipDestination) return false
        // A null list of supported types means every type is accepted.
        val supported = tab.supportedContentTypes ?: return true
        return supported.any { supportedType ->
            supportedType.equals(contentType, ignoreCase = true) ||
                (supportedType.equals("series", ignoreCase = true) &&
                    contentType.lowercase() in setOf("tv", "show", "anime"))
        }
    }

    // Returns a new map or null when the toggle is not allowed; the input map is never changed.
    fun toggleMembership(
        listKey: String,
        tabs: List<LibraryListTab>,
        contentType: String?,
        membership: Map<String, Boolean>,
    ): Map<String, Boolean>? {
        // The local list flips without any tab or content-type check.
        if (listKey == "local") {
            val newValue = membership[listKey] != true
            return membership + (listKey to newValue)
        }
        // An unknown list key gives null.
        val tab = tabs.find { it.key == listKey } ?: return null
        // A null contentType skips the support check.
        if (contentType != null && !isContentTypeSupported(tab, contentType)) return null

        val wasActive = membership[listKey] == true
        val newValue = !wasActive
        val updated = membership.toMutableMap()

        // Turning a tab on clears every tab with the same provider and selectionGroup first, so at
        // most one per group is on. Example: A on, toggle B gives A false, B true. Turning off
        // touches no other tab.
        if (!wasActive && tab.selectionGroup != null) {
            tabs
                .filter { it.trackingProviderId == tab.trackingProviderId && it.selectionGroup == tab.selectionGroup }
                .forEach { groupTab -> updated[groupTab.key] = false }
        }

        // This is set after the group clear, because the clear also resets this tab.
        updated[listKey] = newValue
        return updated
    }

    fun scaleSizeBy(px: Long, scaleFactor: Float): Long {
        // Only shrinks: NaN or factors of 1 or more return px unchanged.
        if (scaleFactor.isNaN() || scaleFactor >= 1f) return px
        return z_2.b(px, z_2.c(px) * scaleFactor)
    }
}

/** The extension form of AppHelpers.runInTransaction (app.profile.ProfileManager): one edit of this store by a store-edit lambda. */
@Suppress("UNCHECKED_CAST")
suspend fun DataStore<Preferences>.runInTransaction(transform: Any): Preferences =
    AppHelpers.runInTransaction(this, transform as suspend (MutablePreferences) -> Unit)
