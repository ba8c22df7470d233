// Only a frame for members and kinds of app.sync.MultiFunction (MultiFunction.kt) moved aside unchanged: they
// need names that are in no file of the build (typography, textfield, holders, registries, widgets...); the class,
// function and when lines around them are only a frame.
package app.sync

import android.graphics.Matrix
import android.os.Build
import android.util.Log
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.remote.dto.AuthDiagnosticReportRequestDto
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.PosterShape
import com.squareup.moshi.JsonAdapter
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.SupabaseClientBuilder
import io.github.jan.supabase.plugins.SupabasePluginProvider
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okio.Buffer

/**
 * Carries two untyped values and a kind number. invokePending picks a branch by kind and casts
 * first, second and its argument to the types that branch expects, so a kind paired with values of
 * other types fails with a ClassCastException. Kind 28 goes to resolveFont, and any kind without
 * its own branch reaches the final cache-update branch.
 */
internal class MultiFunctionPending(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val kind: Int) {

    /**
     * Stores the range as first and the interaction as second under kind 25, so invokePending
     * later runs the link-style branch with them.
     */
    constructor(
        controller: textfield.TextLinkController,
        first: textlayout.LinkRange,
        second: textfield.LinkInteraction
    ) : this(first, second, 25)

    /**
     * Turns the request into a typeface result. For a font-list family it narrows the list by
     * weight, then loads the first matching font or fetches it from the cache. It uses the
     * resolver's fallback when nothing matched or loading gave null. For any other family it asks
     * the platform typefaces. The argument is cast to a one-argument function and is passed only
     * to the async loader.
     */
    private fun resolveFont(p1: Any?): Any? {
        val resolver = first as typography.FontFamilyResolver
        val request = second as typography.TypefaceRequest
        val onAsyncLoaded = p1 as Function1<*, *>
        val asyncCache = resolver.asyncCache
        val platformLoader = resolver.platformLoader
        val fallback = resolver.fallback
        val family = request.fontFamily
        // Stays null only when the family is not a font list; the block after the search then
        // fills it from the platform typefaces.
        var result: Any?
        if (family !is typography.FontListFamily) {
            result = null
        } else {
            val fontList = family.fonts
            val weight = request.fontWeight
            val style = request.fontStyle
            // Exact pass: keeps fonts whose weight equals the requested weight, and only while the
            // requested style is 0. A requested style other than 0 leaves this list empty and
            // sends the search to the nearest-weight passes below.
            var matches = ArrayList<Any?>(fontList.size)
            for (i in 0 until fontList.size) {
                val font = fontList[i]
                if ((font as typography.ResourceFont).weight == weight && style == 0) {
                    matches.add(font)
                }
            }
            if (matches.isEmpty()) {
                // Keeps every font when the requested style is 0 and none otherwise. The empty
                // case falls back on the full list at the next line, so the candidates always
                // cover the whole font list.
                val styleMatches = ArrayList<Any?>(fontList.size)
                for (i in 0 until fontList.size) {
                    val font = fontList[i]
                    if (style == 0) {
                        styleMatches.add(font)
                    }
                }
                val candidates: List<*> = if (!styleMatches.isEmpty()) styleMatches else fontList
                // Splits by requested weight into three ranges: below lowerMiddle, above
                // upperMiddle, or between them. Each range has its own preference between the
                // nearest lighter and the nearest heavier weight.
                val lowerCompare = weight.compareTo(typography.FontWeight.lowerMiddle)
                val target = weight.weight
                if (lowerCompare < 0) {
                    // Lighter than normal: prefer the closest lighter weight, then the closest heavier one
                    var lower: typography.FontWeight? = null
                    var upper: typography.FontWeight? = null
                    // One pass finds lower, the heaviest weight under the target, and upper, the
                    // lightest weight over it. An equal weight sets both and ends the scan at
                    // once.
                    for (i in 0 until candidates.size) {
                        val candidate = (candidates[i] as typography.ResourceFont).weight
                        val value = candidate.weight
                        if (value < target) {
                            if (lower == null || value > lower.weight) {
                                lower = candidate
                            }
                        } else {
                            if (value <= target) {
                                lower = candidate
                                upper = lower
                                break
                            }
                            if (upper == null || value < upper.weight) {
                                upper = candidate
                            }
                        }
                    }
                    // Lighter-than-normal requests keep the lighter neighbour and take the heavier
                    // one only when nothing is lighter. Example with weight values: target 300
                    // among 200 and 500 picks 200; among 500 and 700 it picks 500.
                    if (lower == null) {
                        lower = upper
                    }
                    // Collects every candidate whose weight equals the chosen one, so several
                    // fonts of the same weight all stay in the list. If no weight was chosen,
                    // nothing matches.
                    matches = ArrayList(candidates.size)
                    for (i in 0 until candidates.size) {
                        val font = candidates[i]
                        if ((font as typography.ResourceFont).weight == lower) {
                            matches.add(font)
                        }
                    }
                } else {
                    val upperMiddle = typography.FontWeight.upperMiddle
                    if (weight.compareTo(upperMiddle) > 0) {
                        // Heavier than medium: prefer the closest heavier weight
                        var lower: typography.FontWeight? = null
                        var upper: typography.FontWeight? = null
                        // Same scan as in the lighter branch, over all candidates.
                        for (i in 0 until candidates.size) {
                            val candidate = (candidates[i] as typography.ResourceFont).weight
                            val value = candidate.weight
                            if (value < target) {
                                if (lower == null || value > lower.weight) {
                                    lower = candidate
                                }
                            } else {
                                if (value <= target) {
                                    lower = candidate
                                    upper = lower
                                    break
                                }
                                if (upper == null || value < upper.weight) {
                                    upper = candidate
                                }
                            }
                        }
                        // Heavier requests prefer the heavier neighbour. Example: target 700 among
                        // 400, 600 and 800 finds lower 600 and upper 800 and picks 800; among 400
                        // and 600 only, it picks 600.
                        if (upper != null) {
                            lower = upper
                        }
                        matches = ArrayList(candidates.size)
                        for (i in 0 until candidates.size) {
                            val font = candidates[i]
                            if ((font as typography.ResourceFont).weight == lower) {
                                matches.add(font)
                            }
                        }
                    } else {
                        // In the middle range: look up to medium first, then above it
                        var lower: typography.FontWeight? = null
                        var upper: typography.FontWeight? = null
                        // Only candidates at or below upperMiddle take part here, so a middle
                        // request first looks no higher than that bound.
                        for (i in 0 until candidates.size) {
                            val candidate = (candidates[i] as typography.ResourceFont).weight
                            if (candidate.weight <= upperMiddle.weight) {
                                val value = candidate.weight
                                if (value < target) {
                                    if (lower == null || value > lower.weight) {
                                        lower = candidate
                                    }
                                } else {
                                    if (value <= target) {
                                        lower = candidate
                                        upper = lower
                                        break
                                    }
                                    if (upper == null || value < upper.weight) {
                                        upper = candidate
                                    }
                                }
                            }
                        }
                        // Prefers the nearest weight at or above the target, up to upperMiddle,
                        // and otherwise the heaviest one below. Example: target 400 with
                        // candidates 300 and 500, where 500 is within the bound, picks 500; with
                        // 300 alone it picks 300.
                        if (upper != null) {
                            lower = upper
                        }
                        matches = ArrayList(candidates.size)
                        for (i in 0 until candidates.size) {
                            val font = candidates[i]
                            if ((font as typography.ResourceFont).weight == lower) {
                                matches.add(font)
                            }
                        }
                        // Reached when no weight was chosen at or below upperMiddle. This second
                        // scan covers candidates at or above the bound and again prefers the
                        // lightest weight over the target when there is one.
                        if (matches.isEmpty()) {
                            val bound: typography.FontWeight? = typography.FontWeight.upperMiddle
                            var lowerAbove: typography.FontWeight? = null
                            var upperAbove: typography.FontWeight? = null
                            for (i in 0 until candidates.size) {
                                val candidate = (candidates[i] as typography.ResourceFont).weight
                                if (bound == null || candidate.weight >= bound.weight) {
                                    val value = candidate.weight
                                    if (value < target) {
                                        if (lowerAbove == null || value > lowerAbove.weight) {
                                            lowerAbove = candidate
                                        }
                                    } else {
                                        if (value <= target) {
                                            lowerAbove = candidate
                                            upperAbove = lowerAbove
                                            break
                                        }
                                        if (upperAbove == null || value < upperAbove.weight) {
                                            upperAbove = candidate
                                        }
                                    }
                                }
                            }
                            if (upperAbove != null) {
                                lowerAbove = upperAbove
                            }
                            matches = ArrayList(candidates.size)
                            for (i in 0 until candidates.size) {
                                val font = candidates[i]
                                if ((font as typography.ResourceFont).weight == lowerAbove) {
                                    matches.add(font)
                                }
                            }
                        }
                    }
                }
            }
            // Only the first matched font is loaded. Its cache key is looked up in the LRU cache
            // and then in the object map, both under the cache's lock object.
            val typefaceCache = asyncCache.cache
            val pair: Pair<List<*>?, Any?>
            if (matches.size > 0) {
                val font = matches[0] as typography.ResourceFont
                val cacheLock = typefaceCache.d as io.sentry.hints.j_2
                var typeface: Any? = null
                var found = false
                synchronized(cacheLock) {
                    val key = typography.FontCacheKey(font)
                    var cached = (typefaceCache.b as containers.LruCache).get(key) as typography.CachedTypeface?
                    if (cached == null) {
                        cached = (typefaceCache.c as containers.MutableObjectMap).lookup(key) as typography.CachedTypeface?
                    }
                    // A cached entry counts as found even when its typeface is null, so a font
                    // that failed before goes straight to the fallback without a new load.
                    if (cached != null) {
                        typeface = cached.typeface
                        found = true
                    }
                }
                // The load runs outside the lock, so other lookups are not held while it reads the
                // resource. Two callers that miss at once may both load the font, and the later
                // store replaces the earlier entry.
                if (!found) {
                    typeface = try {
                        val context = platformLoader.a
                        if (font is typography.ResourceFont) {
                            // A null load fails the non-null assertion, and that
                            // NullPointerException is caught below like any other Exception.
                            val loaded = resourcecompat.FontLoader.loadTypeface(font.resId, context)!!
                            val variations = font.variationSettings
                            // Variation settings are applied only on API 26 and later; older
                            // devices get the loaded typeface as it is.
                            if (Build.VERSION.SDK_INT >= 26) {
                                typography.TypefaceVariations.withVariations(loaded, variations, context)
                            } else {
                                loaded
                            }
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        Log.w("MultiFunction", "Could not load font", e)
                        null
                    }
                    val key = typography.FontCacheKey(font)
                    synchronized(typefaceCache.d as io.sentry.hints.j_2) {
                        // Failures go to the object map and successes to the LRU cache; the lookup
                        // above reads both, the LRU first.
                        if (typeface == null) {
                            (typefaceCache.c as containers.MutableObjectMap).store(key, typography.CachedTypeface(null))
                        } else {
                            (typefaceCache.b as containers.LruCache).put(key, typography.CachedTypeface(typeface))
                        }
                    }
                }
                // The fallback gets the whole request. The chosen typeface, whether loaded or from
                // the fallback, then goes through synthesis with the matched font and the
                // requested synthesis, weight and style.
                val resolved = if (typeface == null) fallback.invoke(request) else typeface
                pair = Pair(
                    null,
                    synthesis.TypefaceSynthesis.synthesize(
                        request.fontSynthesis, resolved, font, request.fontWeight, request.fontStyle
                    )
                )
            } else {
                // No font survived the weight search, so the fallback decides alone and no
                // synthesis is applied.
                pair = Pair(null, fallback.invoke(request))
            }
            val pending = pair.component1()
            val value = pair.component2()
            // With no pending fonts the value is wrapped as a finished result; otherwise the async
            // branch below takes over.
            if (pending == null) {
                result = typography.ImmutableTypefaceResult(value, true)
            } else {
                val loaderCache = asyncCache.cache
                val loader = typography.AsyncFontListLoader(pending, value, request, loaderCache, onAsyncLoaded, platformLoader)
                // UNDISPATCHED starts the loader block in the calling thread and runs it up to its
                // first suspension. The caller at once gets a result that wraps the loader, which
                // also holds onAsyncLoaded.
                asyncCache.scope.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = LaunchTasks(11, loader, null) as suspend CoroutineScope.() -> Unit
                )
                result = typography.AsyncTypefaceResult(loader)
            }
        }
        // Handles families that are not font lists. Null or the default family use createDefault,
        // and a generic family uses createNamed. Any other family type leaves immutable null and
        // throws IllegalStateException.
        if (result == null) {
            val platformTypefaces = resolver.platformHolder.delegate as typography.PlatformTypefaces
            val fontFamily = request.fontFamily
            val fontStyle = request.fontStyle
            val fontWeight = request.fontWeight
            var immutable: typography.ImmutableTypefaceResult? = null
            if (fontFamily != null && fontFamily !is typography.DefaultFontFamily) {
                if (fontFamily is typography.GenericFontFamily) {
                    immutable = typography.ImmutableTypefaceResult(
                        platformTypefaces.createNamed(fontFamily, fontWeight, fontStyle), true
                    )
                }
            } else {
                immutable = typography.ImmutableTypefaceResult(platformTypefaces.createDefault(fontStyle, fontWeight), true)
            }
            if (immutable == null) {
                throw IllegalStateException("Could not load font")
            }
            result = immutable
        }
        return result
    }

    /**
     * Each branch's value is the result: Unit for branches that only act, otherwise the object
     * built or fetched.
     */
    fun invokePending(p1: Any?): Any? = when (kind) {
        0 -> {
            val holder = second as holders.SharedHolder
            val json = p1 as String
            // Malformed JSON, a null result and a failed cast all end as null through runCatching
            // instead of throwing.
            runCatching {
                (holder.payload as JsonAdapter<*>).fromJson(json) as AuthDiagnosticReportRequestDto?
            }.getOrNull()
        }
        1 -> {
            val alpha = first as composition.AnimatedValue
            val scale = second as composition.AnimatedValue
            val layer = p1 as drawlayer.GraphicsLayerScope
            // Both animated values are read as numbers at call time. The one scale value drives X
            // and Y alike, so the layer always scales uniformly.
            layer.setAlpha((alpha.value as Number).toFloat())
            layer.setScaleX((scale.value as Number).toFloat())
            layer.setScaleY((scale.value as Number).toFloat())
            Unit
        }
        2 -> {
            val items = first as List<*>
            val onItemClick = second as Function1<*, *>
            val scope = p1 as lazyrow.LazyRowScope
            // At most eight items are shown; a shorter list shows all of them and an empty list
            // adds no items.
            val shown = items.take(8)
            val size = shown.size
            val keys = widgets.RowKeyLambda(shown, 0)
            val content = widgets.RowItemLambda(shown, onItemClick)
            scope.items(size, null, keys, composable.ComposableLambda(802480018, content, true))
            Unit
        }
        3 -> {
            val next = first as focusing.FocusTarget?
            val previous = second as focusing.FocusTarget?
            val properties = p1 as focusing.FocusProperties
            // Each target is set only when given, so a null leaves that direction's existing focus
            // property untouched.
            if (next != null) {
                properties.setNext(next)
            }
            if (previous != null) {
                properties.setPrevious(previous)
            }
            Unit
        }
        4 -> {
            val list = first as simklsync.IxrivoList
            val syncState = second as simklsync.IxrivoSyncState
            val item = p1 as simklsync.IxrivoItem
            val listId = list.id
            val syncedAt = syncState.syncedAt
            var type = "movie"
            var entry: LibraryEntry? = null
            // Returns null when the item has no media or the media maps to no content id; no entry
            // is built in either case.
            val media = item.media()
            if (media != null) {
                val id = simklsync.IxrivoMapping.contentId(media)
                if (id != null) {
                    val ixrivoIdText = idparsing.IdFields.ixrivoId(media.ids())
                    // toLongOrNull also gives null for a number beyond the range of Long.
                    val ixrivoId = ixrivoIdText?.toLongOrNull()
                    // Kind ordinal 0 maps to series and 1 keeps movie. Ordinal 2 uses series
                    // unless the media type is exactly "movie", and any other ordinal throws
                    // NoWhenBranchMatchedException.
                    val ordinal = item.kind().ordinal
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw NoWhenBranchMatchedException()
                            }
                            if (item.mediaType() != "movie") {
                                type = "series"
                            }
                        }
                    } else {
                        type = "series"
                    }
                    val contentType = if (type == "tv") "series" else type
                    // A null or blank title falls back on the content id; for example a title of "
                    // " makes the entry's title the id itself.
                    var title = media.title()
                    if (title != null) {
                        if (title.isBlank()) {
                            title = null
                        }
                        if (title == null) {
                            title = id
                        }
                    } else {
                        title = id
                    }
                    val poster = simklsync.IxrivoMapping.posterUrl(item)
                    val shape = PosterShape.POSTER
                    val year = media.year()
                    val yearText = if (year != null) year.toString() else null
                    val genres: List<String> = emptyList()
                    val lists = setOf(listId)
                    var addedAt = 0L
                    // Time added is the parsed last-watched time, else the parsed added time, else
                    // the sync state's syncedAt, else 0. Example: no last-watched time, an
                    // unparseable added time and syncedAt 1700 give 1700.
                    val timestamp = simklsync.IxrivoMapping.parseTimestamp(item.lastWatchedAt())
                        ?: simklsync.IxrivoMapping.parseTimestamp(item.addedAt())
                    if (timestamp == null) {
                        if (syncedAt != null) {
                            addedAt = syncedAt
                        }
                    } else {
                        addedAt = timestamp
                    }
                    // The imdb and tmdb ids come from the media ids; a tmdb id that does not parse
                    // as an Int is kept as null.
                    val imdbId = idparsing.IdFields.idOf("imdb", media.ids())
                    val tmdbText = idparsing.IdFields.idOf("tmdb", media.ids())
                    val tmdbId = tmdbText?.toIntOrNull()
                    val animeType = if (item.kind() == simklsync.IxrivoKind.ANIME) "anime" else null
                    val posterUrl = simklsync.IxrivoMapping.posterUrl(item)
                    val sharedLock = settings.SharedLocks.lock
                    var ixrivoKey: String? = null
                    // The "ixrivo:" key exists only when the ixrivo id parses as a number. A
                    // non-numeric id leaves both the id and the key null.
                    if (ixrivoId != null) {
                        ixrivoKey = kotlin.text.Strings.withPrefix(ixrivoId, "ixrivo:")
                    }
                    val status = simklsync.IxrivoMapping.status(item.kind(), media)
                    // The entry sits on exactly the one list being read, with an empty genre list
                    // and "ixrivo" as its source tag next to the key above.
                    entry = LibraryEntry(
                        id, contentType, title, poster, shape, null, null, null, yearText, null, genres, null, lists,
                        null, addedAt, null, imdbId, tmdbId, null, ixrivoId, animeType, posterUrl, null, "ixrivo",
                        ixrivoKey, status
                    )
                }
            }
            entry
        }
        // Adds the listener first and returns an effect object that carries the registry, the
        // listener and tag 6.
        6 -> {
            val registry = first as registries.ListenerRegistry
            val listener = second as handles.ResultListener
            registry.addListener(listener)
            widgets.RegistrationEffect(registry, listener, 6)
        }
        // Same as kind 6 for a result callback, with tag 7.
        7 -> {
            val registry = first as registries.ListenerRegistry
            val callback = second as handles.ResultCallback
            registry.addCallback(callback)
            widgets.RegistrationEffect(registry, callback, 7)
        }
        8 -> {
            val dispatcher = first as dispatching.CallbackDispatcher
            val onInvoke = second as Function0<*>
            // Only the disposed flag is read under the dispatcher's lock. A disposed dispatcher
            // gets a no-op handle, and the callback is then never wrapped.
            val disposed = synchronized(dispatcher.lock) {
                dispatcher.disposed
            }
            if (disposed) {
                handles.NoOpHandle(0)
            } else {
                val handle = handles.CallbackHandle(dispatcher, onInvoke)
                widgets.HandleEffect(handle, 4)
            }
        }
        9 -> {
            val node = first as offsets.OffsetNode
            val placeable = second as placing.Placeable
            val scope = p1 as placing.PlacementScope
            // Offsets are rounded to whole pixels. rtlAware chooses placeRelative; otherwise place
            // is called with a z index of 0.
            if (node.rtlAware) {
                placing.PlacementScope.placeRelative(scope, placeable, scope.roundToPx(node.x), scope.roundToPx(node.y))
            } else {
                scope.place(placeable, scope.roundToPx(node.x), scope.roundToPx(node.y), 0.0f)
            }
            Unit
        }
        10 -> {
            val node = first as offsets.OffsetProviderNode
            val placeable = second as placing.Placeable
            val scope = p1 as placing.PlacementScope
            // The offset comes packed with x in the high 32 bits and y in the low 32. Example:
            // 0x0000000A00000014 gives x 10 and y 20, and a low half of 0xFFFFFFFF gives y -1
            // because toInt keeps the sign.
            val offset = (node.offset.invoke(scope) as units.IntOffset).packedValue
            if (node.rtlAware) {
                placing.PlacementScope.placeRelativeAt(
                    scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt()
                )
            } else {
                placing.PlacementScope.placeWithLayer(
                    scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt(), null, 12
                )
            }
            Unit
        }
        // Same placement as kind 9, for the absolute offset node.
        11 -> {
            val node = first as offsets.AbsoluteOffsetNode
            val placeable = second as placing.Placeable
            val scope = p1 as placing.PlacementScope
            if (node.rtlAware) {
                placing.PlacementScope.placeRelative(scope, placeable, scope.roundToPx(node.x), scope.roundToPx(node.y))
            } else {
                scope.place(placeable, scope.roundToPx(node.x), scope.roundToPx(node.y), 0.0f)
            }
            Unit
        }
        12 -> {
            val spanLayout = first as gridlayout.SpanLayout
            val measurer: gridlayout.ConstraintsSource = second as gridlayout.GridMeasurer
            // Builds one pair per span on the requested line. Each pair holds the item index,
            // counting up from the line's first index, and the child constraints for the offset
            // reached so far.
            val line = spanLayout.lineAt(p1 as Int)
            var index = line.firstIndex
            val spans = line.spans
            val result = ArrayList<Any?>(spans.size)
            val size = spans.size
            var offset = 0
            for (i in 0 until size) {
                // The span count is the low 32 bits of the packed value. Example: first index 6
                // with spans 1, 2 and 1 gives items 6, 7 and 8 at offsets 0, 1 and 3.
                val span = (spans[i] as gridlayout.SpanSize).packedValue.toInt()
                val key: Int = index
                val constraints = measurer.childConstraints(offset, span)
                result.add(Pair(key, units.Constraints(constraints)))
                index++
                offset += span
            }
            result
        }
        13 -> {
            val measurer = first as gridlayout.GridMeasurer
            val provider = second as gridlayout.ItemProvider
            val index = p1 as Int
            val spanLayout = measurer.spanLayout
            val maxSpan = spanLayout.maxSpan
            val span = spanLayout.spanAt(index)
            // The item at the given index is built with constraints from offset 0 across its own
            // span, and with the provider's spacing.
            provider.createItem(index, measurer.childConstraints(0, span), 0, span, provider.spacing)
        }
        14 -> {
            val reader = first as composition.StateReader
            val observed = second as containers.MutableObjectSet?
            (reader as composition.StateRecorder).recordRead(p1)
            // The read is recorded on the reader first. The observed set, when present, also
            // receives the value, and a null set skips that step.
            observed?.add(p1)
            Unit
        }
        15 -> {
            val recomposition = first as composition.Recomposition
            val cause = second as Throwable?
            val error = p1 as Throwable?
            synchronized(recomposition.stateLock) {
                // Under the state lock the close cause becomes the given cause, with the error
                // attached as suppressed unless it is a CancellationException. With no cause the
                // close cause is null even when an error is given.
                var closeCause: Throwable? = null
                if (cause != null) {
                    if (error != null) {
                        var suppressed: Throwable? = null
                        if (error !is CancellationException) {
                            suppressed = error
                        }
                        if (suppressed != null) {
                            cause.addSuppressed(suppressed)
                        }
                    }
                    closeCause = cause
                }
                // The close cause is written before the state turns ShutDown, both inside the same
                // lock.
                recomposition.closeCause = closeCause
                recomposition.runState.value = composition.RecompositionState.ShutDown
            }
            Unit
        }
        16 -> {
            val node = first as effects.InputSessionNode
            val request = second as effects.SessionRequest
            val session = node.session
            // The current session is disposed and cleared before the pending completion is
            // completed with Unit and cleared. A second run therefore finds both null and does
            // nothing.
            session?.dispose()
            node.session = null
            val completion = request.completion
            completion?.complete(Unit)
            request.completion = null
            Unit
        }
        17 -> {
            val registry = first as effects.SaveableRegistry
            val key = second
            // The key is released from the registry's entries at once, and the returned effect
            // carries the registry, the key and tag 0.
            registry.entries.release(key)
            effects.DisposeEffect(registry, key, 0)
        }
        18 -> {
            val stateRegistry = first as saving.StateRegistry
            val saverScope = second as saving.SaverScope
            val restored = p1 as Map<*, *>
            // Builds a registry from the restored map together with the state registry and saver
            // scope.
            effects.SaveableRegistry(stateRegistry, restored, saverScope)
        }
        19 -> SupabaseClientBuilder.b(first as SupabasePluginProvider<*, *>, second, p1 as SupabaseClient)
        20 -> {
            val oldState = first as AtomicReference<*>
            val newState = second as AtomicReference<*>
            // Returns an effect holding both references with tag 1; nothing is read from them
            // here.
            effects.DisposeEffect(oldState, newState, 1)
        }
        21 -> HandlerContext.z(first as HandlerContext, second as androidx.media3.common.audio.b_2, p1 as Throwable?)
        22 -> {
            val state = first as textfield.FocusIndicatorState
            val brush = second as drawlayer.Brush
            val scope = p1 as drawscope.ContentDrawScope
            // Content is drawn first, so the rectangle for focus or hover lands on top of it; with
            // neither state set, only the content is drawn.
            scope.drawContent()
            if ((state.focused.value as Boolean) || (state.hovered.value as Boolean)) {
                drawing.DrawFunctions.drawRect(scope, brush, 0L, 0L, 0.0f, null, null, 0, 126)
            }
            Unit
        }
        23 -> {
            val measurables = first as List<*>
            val node = second as textfield.InlinePlacementNode
            val scope = p1 as placing.PlacementScope
            // A null measurement places nothing. Each pair holds a placeable and an optional
            // offset function, and without a function the placeable goes to packed offset 0, that
            // is x 0 and y 0.
            val placements = textfield.InlineContentLayout.measurePlaceholders(measurables, node.placeholders)
            if (placements != null) {
                val size = placements.size
                for (i in 0 until size) {
                    val pair = placements[i] as Pair<*, *>
                    val placeable = pair.component1() as placing.Placeable
                    val offset = pair.component2() as Function0<*>?
                    placing.PlacementScope.placeAt(
                        scope, placeable, if (offset != null) (offset.invoke() as units.IntOffset).packedValue else 0L
                    )
                }
            }
            Unit
        }
        24 -> {
            val holder = first as composition.MutableHolder
            val source = second as interactions.InteractionSource
            // Returns an effect holding the holder and the interaction source with tag 2.
            effects.DisposeEffect(holder, source, 2)
        }
        25 -> {
            val range = first as textlayout.LinkRange
            val flags = (second as textfield.LinkInteraction).interactionFlags
            val scope = p1 as textfield.LinkStyleScope
            // The style is built in layers: the base style merged with the focused style, that
            // merged with the hovered style, then with the pressed one. Flag bit 1 is focus, 2 is
            // hover and 4 is press, and a missing bit contributes null at its step.
            val link = range.item as textlayout.LinkAnnotation
            val base = link.styles()?.style
            var focused = if ((flags.intValue() and 1) != 0) link.styles()?.focusedStyle else null
            if (base != null) {
                focused = base.merge(focused)
            }
            var hovered = if ((2 and flags.intValue()) != 0) link.styles()?.hoveredStyle else null
            if (focused != null) {
                hovered = focused.merge(hovered)
            }
            var pressed: textlayout.SpanStyle? = null
            if ((flags.intValue() and 4) != 0) {
                pressed = link.styles()?.pressedStyle
            }
            // Example: flags 5 (focus and press) give focused as base merged with the focused
            // style, and hovered as that merged with null. The final style is then that merged
            // with the pressed style. With no styles at all the result is null.
            val style = if (hovered != null) hovered.merge(pressed) else pressed
            val applied = Ref.BooleanRef()
            // The new subscription overwrites the scope's field. The observer gets the range, the
            // computed style and a fresh flag that starts false.
            scope.subscription = scope.tracker.observe(io.github.jan.supabase.auth.c_2(applied, range, style, 4))
            Unit
        }
        26 -> {
            val controller = first as textfield.TextLinkController
            val range = second as textlayout.LinkRange
            val layer = p1 as drawlayer.GraphicsLayerScope
            val text = controller.text
            val layoutState = controller.layoutResult
            val layout = layoutState.value as textlayout.LayoutResult?
            val layoutText = layout?.input?.text
            var linkPath: drawlayer.AndroidPath? = null
            // The clip is computed only when the controller's text equals the text the layout was
            // built from. A stale or missing layout leaves the path null, and the layer's shape
            // and clip stay as they were.
            if (text == layoutText) {
                val current = layoutState.value as textlayout.LayoutResult?
                if (current != null) {
                    val paragraphs = current.multiParagraph
                    // The link range is clipped to the laid-out text; a range with no visible part
                    // gives null and no path.
                    val visible = textfield.TextLinkController.clippedRange(range, current)
                    if (visible != null) {
                        val end = visible.end
                        val start = visible.start
                        linkPath = current.pathForRange(start, end)
                        val startBox = current.boundingBox(start)
                        val last = end - 1
                        val endBox = current.boundingBox(last)
                        // When the first and last characters sit on one line, the left edge is the
                        // smaller of their box lefts; a link spanning several lines uses x 0.
                        val left = if (paragraphs.lineForOffset(start) == paragraphs.lineForOffset(last)) {
                            Math.min(endBox.left, startBox.left)
                        } else {
                            0.0f
                        }
                        // Example: a single-line link with boxes at left 12.5 and 30 and top 40
                        // gives left 12.5, so the translation below becomes -12.5 and -40. The XOR
                        // constant flips the sign bit of each 32-bit half.
                        val top = startBox.top
                        // Both packed floats negated, so the path moves back to the origin
                        val offset = ((left.toRawBits().toLong() shl 32)
                            or (top.toRawBits().toLong() and 0xffffffffL)) xor -0x7fffffff80000000L
                        // The path's matrix is created once and reset on later runs. It is then
                        // set to a pure translation before the path is transformed.
                        val matrix = linkPath.matrix
                        if (matrix == null) {
                            linkPath.matrix = Matrix()
                        } else {
                            matrix.reset()
                        }
                        val translation = linkPath.matrix!!
                        translation.setTranslate(
                            Float.fromBits((offset shr 32).toInt()),
                            Float.fromBits((offset and 0xffffffffL).toInt())
                        )
                        linkPath.path.transform(linkPath.matrix!!)
                    }
                }
            }
            var shape: textfield.LinkPathShape? = null
            if (linkPath != null) {
                shape = textfield.LinkPathShape(linkPath)
            }
            // Shape and clip are set only when a path was built.
            if (shape != null) {
                layer.setShape(shape)
                layer.setClip(true)
            }
            Unit
        }
        27 -> {
            val fixed = first as List<*>?
            val deferred = second as List<*>?
            val scope = p1 as placing.PlacementScope
            // Fixed placements use their stored packed offsets and are all placed before the
            // deferred ones; a null list is skipped.
            if (fixed != null) {
                val size = fixed.size
                for (i in 0 until size) {
                    val pair = fixed[i] as Pair<*, *>
                    placing.PlacementScope.placeAt(
                        scope, pair.component1() as placing.Placeable, (pair.component2() as units.IntOffset).packedValue
                    )
                }
            }
            // Deferred offsets are computed by calling each function at placement time; a missing
            // function places at x 0, y 0.
            if (deferred != null) {
                val size = deferred.size
                for (i in 0 until size) {
                    val pair = deferred[i] as Pair<*, *>
                    val placeable = pair.component1() as placing.Placeable
                    val offset = pair.component2() as Function0<*>?
                    placing.PlacementScope.placeAt(
                        scope, placeable, if (offset != null) (offset.invoke() as units.IntOffset).packedValue else 0L
                    )
                }
            }
            Unit
        }
        // Kind 28 returns whatever resolveFont produces, with the argument as its async callback.
        28 -> resolveFont(p1)
        else -> {
            val holder = first as holders.SharedHolder
            val request = second as typography.TypefaceRequest
            val outcome = p1 as typography.TypefaceResult
            synchronized(holder.lock as io.sentry.hints.j_2) {
                // A cacheable result is stored under the request. Any other result removes an
                // existing entry for that request, so a later lookup misses it. Both run under the
                // holder's lock.
                if (outcome.isCacheable()) {
                    (holder.payload as containers.LruCache).put(request, outcome)
                } else {
                    (holder.payload as containers.LruCache).remove(request)
                }
            }
            Unit
        }
    }
}
