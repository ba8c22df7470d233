// Only a frame for members of io.sentry.internal.debugmeta.c_2 (c_2.kt) not in it, moved aside unchanged: they need classes
// that are not in the build (see leftout.txt); the class lines around them are only a frame.
package io.sentry.internal.debugmeta

import app.platform.FontLoadCallback
import app.dispatch.ExpiredProgressFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.SparseIntArray
import android.view.TextureView
import android.view.WindowInsetsAnimation
import android.widget.EditText
import androidx.core.app.e_2
import androidx.media3.common.util.f_2
import androidx.recyclerview.widget.o1_2
import app.sync.CachedProgress
import app.sync.ProgressKey
import be.ParsedItem
import be.ParsingResult
import c4.EdgeInsets
import cd.SerializerCacheEntry
import cd.SerializerLookup
import cd.TypeKey
import cd.TypedSerializerCacheEntry
import cd.TypedSerializerLookup
import cf.ExecutorCallFactory
import cf.RequestCall
import cf.ResultCallback
import cf.ServerResponse
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.PosterShape
import com.sysalin.tv.domain.model.WatchProgress
import playback.FrameAnalysis
import app.serialization.CharReader
import app.serialization.ElementType
import g4.CallbackExecutor
import g4.FontFailureTask
import g4.FontLoadResult
import io.sentry.ILogger
import io.sentry.SentryLevel
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import k4.BoundsFactory
import k4.BoundsInsets
import app.util2.MediaItemMapper
import app.util2.SyncSnapshots
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import kotlin.reflect.KType
import markdown.BlockTypes
import markdown.TokenTypes
import nd.AstNode
import nd.CompositeNode
import nd.LeafNode
import app.library.DeviceIdProvider
import od.ListItemNode
import od.ListNode
import app.catalog.StateFieldSelector
import app.privavia.ClassLoaders
import app.privavia.ItemState
import app.privavia.JournalComparators
import app.privavia.JournalPage
import app.privavia.StateMerger
import app.privavia.SyncApiClient
import app.privavia.SyncHttpException
import app.privavia.SyncParseException
import app.privavia.SyncRemote
import app.privavia.SyncSection
import app.privavia.SyncSerializers
import app.privavia.SyncSnapshot
import app.privavia.SyncTransportException
import app.privavia.SyncedItem
import app.privavia.Timestamps
import app.sync5.PreviewEntry
import vc.CodePoints
import vc.DataBuffer
import vc.DataSource
import wd.Cancellation
import mediabrowser.MediaItem
import mediabrowser.UrlBuilder
import app.serial.ValueSerializer
import z4.EmojiEditableFactory
import z4.EmojiTextWatcher

/**
 * Each constructor sets kind and stores that job's state in primary and secondary, and each method
 * casts those fields back to the types one constructor stored, so a method only works on an
 * instance made by its matching constructor; on any other it can fail with a ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
open class c_2 : IDebugMetaLoader, SerializerLookup, TypedSerializerLookup, ResultCallback, CharReader {
    /**
     * Kind 16 keeps the text that buildLeafNodes scans for line breaks by offset; secondary is set
     * to Cancellation.none.
     */
    constructor(text: CharSequence, flags: Int) {
        kind = 16
        primary = text
        secondary = Cancellation.none
    }

    /**
     * Same as the kind 16 constructor with flags 0.
     */
    constructor(text: CharSequence) : this(text, 0)

    /**
     * Kind 18: primary is the base URL that imageUrl puts in front of every image path, and
     * through it posterUrl, backdropUrl, logoUrl and toMetaPreview.
     */
    constructor(baseUrl: String, connectionId: String) {
        kind = 18
        primary = baseUrl
        secondary = connectionId
    }

    constructor(device: String, deviceId: DeviceIdProvider) {
        kind = 19
        primary = device
        secondary = deviceId
    }

    /**
     * Kind 0: the logger plus the class loader that loaded c_2, passed through
     * ClassLoaders.orDefault.
     */
    constructor(logger: ILogger) {
        kind = 0
        val classLoader = c_2::class.java.classLoader
        primary = logger
        secondary = ClassLoaders.orDefault(classLoader)
    }

    /**
     * Kind 11 feeds read: secondary is the byte source, and primary holds a low surrogate left
     * over between calls.
     */
    constructor(source: DataSource) {
        kind = 11
        secondary = source
    }

    /**
     * Kind 12 keeps an unmodifiable view of list, so changes made later through the caller's list
     * still show, but none can be made through this one.
     */
    constructor(name: String, list: List<*>) {
        kind = 12
        primary = name
        secondary = Collections.unmodifiableList(list)
    }

    /**
     * Kind 8 puts the delegate callback in primary and the call factory in secondary; onFailure
     * and onResponse post to that factory's callback executor.
     */
    constructor(callFactory: ExecutorCallFactory, delegate: ResultCallback) {
        kind = 8
        secondary = callFactory
        primary = delegate
    }

    /**
     * Kind 6 backs serializerFor: primary computes a serializer for a class, and secondary is a
     * ConcurrentHashMap with one cache entry per Java class, shared by lookups from any thread.
     */
    constructor(compute: (KClass<*>) -> ValueSerializer?) {
        kind = 6
        primary = compute
        secondary = ConcurrentHashMap<Class<*>, SerializerCacheEntry>()
    }

    /**
     * Kind 7 backs parametrizedSerializerFor the same way, with a second level keyed by the type
     * arguments.
     */
    constructor(compute: (KClass<Any>, List<KType>) -> ValueSerializer?) {
        kind = 7
        primary = compute
        secondary = ConcurrentHashMap<Class<*>, TypedSerializerCacheEntry>()
    }

    /**
     * Kind 14 splits the animation bounds into lower and upper insets, read back by lowerBound,
     * upperBound, toPlatformBounds and toString.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) {
        kind = 14
        primary = BoundsInsets.lowerOf(bounds)
        secondary = BoundsInsets.upperOf(bounds)
    }

    /**
     * Kind 20 attaches an EmojiTextWatcher to editText and gives the field the one
     * EmojiEditableFactory that every EditText set up this way shares.
     */
    constructor(editText: EditText) {
        kind = 20
        primary = editText
        val watcher = EmojiTextWatcher(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        // The first check skips the lock once the factory exists; the second, inside the lock,
        // keeps two threads racing here from both creating one.
        if (EmojiEditableFactory.instance == null) {
            synchronized(EmojiEditableFactory.lock) {
                if (EmojiEditableFactory.instance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        EmojiEditableFactory.changeWatcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            EmojiEditableFactory::class.java.classLoader
                        )
                    } catch (ignored: Throwable) {
                        // left unset when the class cannot be loaded
                    }
                    // The factory is published whether or not the class lookup succeeded, so later
                    // calls do not retry the lookup.
                    EmojiEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(EmojiEditableFactory.instance)
    }

    /**
     * For kinds without a constructor of their own, the value picks what primary and secondary
     * hold; any kind not listed gets two empty SparseIntArrays.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 4 backs recordIfChanged: a plain object to lock on and an insertion-ordered
            // cache of the last progress for each profile and key.
            4 -> {
                primary = Any()
                secondary = LinkedHashMap<ProgressKey, CachedProgress>()
            }
            // Kind 5 backs addResult and merge: parsed items in primary, their ranges in
            // secondary.
            5 -> {
                primary = ArrayList<ParsedItem>()
                secondary = ArrayList<Any?>()
            }
            // Kind 9 backs detectLetterbox: a 64 by 120 sample frame and 64 × 120 = 7680 ints, one
            // per pixel, so getPixels fills the buffer exactly.
            9 -> {
                val bitmap = Bitmap.createBitmap(64, 120, Bitmap.Config.ARGB_8888)
                primary = bitmap
                secondary = IntArray(7680)
            }
            else -> {
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
        }
    }

    /**
     * Builds primary followed by /Items/<encoded itemId>/Images/<type>, with the tag, any size
     * caps as text and a fixed quality of 90.
     */
    fun imageUrl(
        itemId: String,
        type: String,
        tag: String,
        maxWidth: Int? = null,
        maxHeight: Int? = null
    ): String {
        return UrlBuilder.build(
            primary as String,
            "/Items/" + UrlBuilder.encodeSegment(itemId) + "/Images/" + type,
            mapOf(
                "tag" to tag,
                "maxWidth" to maxWidth?.toString(),
                "maxHeight" to maxHeight?.toString(),
                "quality" to "90"
            )
        )
    }

    /**
     * Stores progress and returns true only when it differs from the last value cached for this
     * profile and key; every call first removes the entries that ExpiredProgressFilter picks out
     * for nowMs.
     */
    fun recordIfChanged(profileId: Int, progressKey: String, progress: WatchProgress, nowMs: Long): Boolean {
        val changed: Boolean
        // LinkedHashMap is not synchronized, so every read and write of the cache happens while
        // holding the lock object in primary.
        synchronized(primary!!) {
            val cache = secondary as LinkedHashMap<ProgressKey, CachedProgress>
            cache.entries.removeAll(ExpiredProgressFilter(nowMs, this))
            val key = ProgressKey(profileId, progressKey)
            // Zeroing lastWatched means two reports at the same position with lastWatched 1000 and
            // 2000 compare equal, so the second one returns false.
            val normalized = progress.copy(lastWatched = 0L)
            val cached = cache[key]
            if (cached?.progress == normalized) {
                changed = false
            } else {
                cache[key] = CachedProgress(normalized, nowMs)
                changed = true
            }
        }
        return changed
    }

    /**
     * Null when toMetaPreview finds no content type for the item; otherwise the preview is paired
     * with the item's details from MediaItemMapper.
     */
    fun toPreviewEntry(item: MediaItem): PreviewEntry? {
        val preview = toMetaPreview(item)
        if (preview != null) {
            return PreviewEntry(preview, MediaItemMapper.detailsOf(item))
        }
        return null
    }

    /**
     * Kind 14 only: BoundsFactory.ensureLoaded runs before create, and both insets are converted
     * back to their platform form.
     */
    fun toPlatformBounds(): WindowInsetsAnimation.Bounds {
        BoundsFactory.ensureLoaded()
        return BoundsFactory.create((primary as EdgeInsets).toPlatform(), (secondary as EdgeInsets).toPlatform())
    }

    fun addResult(result: ParsedItem) {
        (primary as ArrayList<ParsedItem>).add(result)
    }

    /**
     * Results and ranges are appended in the same call, so the two lists grow together.
     */
    fun merge(parsingResult: ParsingResult) {
        (primary as ArrayList<ParsedItem>).addAll(parsingResult.results)
        (secondary as ArrayList<Any?>).addAll(parsingResult.ranges)
    }

    /**
     * The failure is not handed over on the calling thread: it is wrapped for the delegate and run
     * on the call factory's callback executor, and onResponse does the same with the response.
     */
    override fun onFailure(call: RequestCall, t: Throwable) {
        val executor = (secondary as ExecutorCallFactory).callbackExecutor
        val delegate = primary as ResultCallback
        executor.execute(f_2(this, delegate, t, 6))
    }

    override fun onResponse(call: RequestCall, response: ServerResponse) {
        val executor = (secondary as ExecutorCallFactory).callbackExecutor
        val delegate = primary as ResultCallback
        executor.execute(f_2(this, delegate, response, 5))
    }

    /**
     * Finds the per-class entry, then the result for this exact list of type arguments; compute's
     * outcome is stored as a Result, including an exception caught by runCatching, so a failing
     * combination is not computed again.
     */
    override fun parametrizedSerializerFor(key: KClass<Any>, types: ArrayList<KType>): Result<ValueSerializer?> {
        val cache = secondary as ConcurrentHashMap<Class<*>, TypedSerializerCacheEntry>
        val entry = cache.getOrPut(key.java) { TypedSerializerCacheEntry() }
        val typeKeys = types.map { TypeKey(it) }
        return entry.serializers.getOrPut(typeKeys) {
            runCatching { (primary as (KClass<Any>, List<KType>) -> ValueSerializer?)(key, types) }
        }
    }

    /**
     * The entry holds compute's result even when that result is null, and later calls for the same
     * Java class reuse it without calling compute.
     */
    override fun serializerFor(key: KClass<Any>): ValueSerializer? {
        val cache = secondary as ConcurrentHashMap<Class<*>, SerializerCacheEntry>
        val entry = cache.getOrPut(key.java) {
            SerializerCacheEntry((primary as (KClass<*>) -> ValueSerializer?)(key))
        }
        return entry.serializer
    }

    /**
     * Prefers the item's own first backdrop tag, then its parent's first backdrop tag under the
     * parent's id, both capped at 1920 wide; null when neither exists.
     */
    fun backdropUrl(item: MediaItem): String? {
        val maxWidth = 1920
        val tag = item.backdropImageTags.firstOrNull()
        if (tag != null) {
            val url: String? = imageUrl(item.id, "Backdrop/0", tag, maxWidth)
            if (url != null) {
                return url
            }
        }
        val parentId = item.parentBackdropItemId
        if (parentId != null) {
            val parentTag = item.parentBackdropImageTags.firstOrNull()
            if (parentTag != null) {
                return imageUrl(parentId, "Backdrop/0", parentTag, maxWidth)
            }
        }
        return null
    }

    /**
     * Fills buffer in the manner of Reader.read: returns the number of chars written, or -1 when
     * the source is exhausted and no surrogate was pending.
     */
    override fun read(buffer: CharArray, bufferOffset: Int, count: Int): Int {
        val source = secondary as DataSource
        val pending = primary as Char?
        var read: Int
        // A low surrogate held back by the previous call is written first.
        if (pending != null) {
            buffer[bufferOffset] = pending
            primary = null
            read = 1
        } else {
            read = 0
        }
        while (read < count && !source.exhausted()) {
            val codePoint: Int
            if (source is DataBuffer) {
                codePoint = CodePoints.readFrom(source)
            } else {
                // Buffer the whole UTF-8 sequence before decoding it.
                source.require(1L)
                // The lead byte's top bits give the sequence length: 110xxxxx needs 2 bytes,
                // 1110xxxx 3 and 11110xxx 4; any other lead byte needs only the byte already
                // required.
                val first = source.buffer.byteAt(0L).toInt()
                if ((first and 0xe0) == 192) {
                    source.require(2L)
                } else if ((first and 0xf0) == 224) {
                    source.require(3L)
                } else if ((first and 0xf8) == 240) {
                    source.require(4L)
                }
                codePoint = CodePoints.readFrom(source.buffer)
            }
            if (codePoint <= 65535) {
                buffer[bufferOffset + read] = codePoint.toChar()
                read++
                continue
            }
            // Supplementary code points become a surrogate pair; a low half that does not fit is kept for the next call.
            val low = ((codePoint and 0x3ff) + 56320).toChar()
            buffer[bufferOffset + read] = ((codePoint ushr 10) + 55232).toChar()
            val next = read + 1
            if (next < count) {
                buffer[next + bufferOffset] = low
                read += 2
                continue
            }
            // With count 1, for example, the call writes only the high half and returns 1.
            primary = low
            read = next
        }
        if (read > 0) {
            return read
        }
        return -1
    }

    /**
     * Ordered and unordered lists become ListNode and list items become ListItemNode; every other
     * type stays a plain CompositeNode.
     */
    fun buildCompositeNode(type: ElementType, children: ArrayList<AstNode>): CompositeNode {
        if (type == BlockTypes.orderedList || type == BlockTypes.unorderedList) {
            return ListNode(type, children)
        }
        val listItem = BlockTypes.listItem
        if (type == listItem) {
            return ListItemNode(listItem, children)
        }
        return CompositeNode(type, children)
    }

    /**
     * Splits a whitespace span at each line break. Text before a break becomes whiteSpace, each
     * newline becomes its own one-character eol, and empty runs are skipped: two spaces, two
     * newlines and a space over 0 to 5 give whiteSpace 0–2, eol 2–3, eol 3–4 and whiteSpace 4–5.
     * Any other type gives one leaf for the whole span.
     */
    fun buildLeafNodes(type: ElementType, startOffset: Int, endOffset: Int): List<LeafNode> {
        if (type == TokenTypes.whiteSpace) {
            val result = ArrayList<LeafNode>()
            var start = startOffset
            while (start < endOffset) {
                val text = primary as CharSequence
                // Position of the next line break before endOffset, or -1.
                var eolPos = -1
                for (pos in start until endOffset) {
                    if (text[pos] == '\n') {
                        eolPos = pos
                        break
                    }
                }
                if (eolPos == -1) {
                    break
                }
                if (eolPos > start) {
                    result.add(LeafNode(TokenTypes.whiteSpace, start, eolPos))
                }
                start = eolPos + 1
                result.add(LeafNode(TokenTypes.eol, eolPos, start))
            }
            if (endOffset > start) {
                result.add(LeafNode(TokenTypes.whiteSpace, start, endOffset))
            }
            return result
        }
        return listOf(LeafNode(type, startOffset, endOffset))
    }

    fun lowerBound(): EdgeInsets {
        return primary as EdgeInsets
    }

    fun upperBound(): EdgeInsets {
        return secondary as EdgeInsets
    }

    /**
     * Same fallback as backdropUrl, with the Logo tag, an 800 width cap and the parent's single
     * logo tag.
     */
    fun logoUrl(item: MediaItem): String? {
        val maxWidth = 800
        val tag = item.imageTags["Logo"]
        if (tag != null) {
            val url: String? = imageUrl(item.id, "Logo", tag, maxWidth)
            if (url != null) {
                return url
            }
        }
        val parentId = item.parentLogoItemId
        if (parentId != null) {
            val parentTag = item.parentLogoImageTag
            if (parentTag != null) {
                return imageUrl(parentId, "Logo", parentTag, maxWidth)
            }
        }
        return null
    }

    /**
     * Opens count slots at start: entries from start move right by count, the last count entries
     * fall off the end, and the opened slots hold -1. If the length stays 5, [a,b,c,d,e] with
     * start 1 and count 2 gives [a,-1,-1,b,c]. Nothing happens when primary is null or start is
     * past its end.
     */
    fun offsetForAddition(start: Int, count: Int) {
        val data = primary as IntArray?
        if (data != null && start < data.size) {
            val end = start + count
            ensureSize(end)
            // primary is read again here because ensureSize may have stored a new array in it.
            val grown = primary as IntArray
            System.arraycopy(grown, start, grown, end, grown.size - start - count)
            Arrays.fill(primary as IntArray, start, end, -1)
            val items = secondary as ArrayList<o1_2>?
            if (items != null) {
                for (index in items.size - 1 downTo 0) {
                    val item = (secondary as ArrayList<o1_2>)[index]
                    val position = item.c
                    if (position >= start) {
                        item.c = position + count
                    }
                }
            }
        }
    }

    /**
     * Closes count slots at start: later entries move left and the freed tail is filled with -1.
     * If the length stays 5, [a,b,c,d,e] with start 1 and count 2 becomes [a,d,e,-1,-1]. Items
     * inside the removed range are dropped and later ones move back by count.
     */
    fun offsetForRemoval(start: Int, count: Int) {
        val data = primary as IntArray?
        if (data != null && start < data.size) {
            val end = start + count
            ensureSize(end)
            val grown = primary as IntArray
            System.arraycopy(grown, end, grown, start, grown.size - start - count)
            val current = primary as IntArray
            Arrays.fill(current, current.size - count, current.size, -1)
            val items = secondary as ArrayList<o1_2>?
            if (items != null) {
                // The loop walks backwards so that removeAt only shifts items it has already
                // visited.
                for (index in items.size - 1 downTo 0) {
                    val item = (secondary as ArrayList<o1_2>)[index]
                    val position = item.c
                    if (position >= start) {
                        if (position < end) {
                            (secondary as ArrayList<o1_2>).removeAt(index)
                        } else {
                            item.c = position - count
                        }
                    }
                }
            }
        }
    }

    /**
     * Result code 0 passes the typeface on as a success, and any other code goes to
     * FontFailureTask with that code; either way the callback runs on the executor in secondary.
     */
    fun deliverResult(result: FontLoadResult) {
        val executor = secondary as CallbackExecutor
        val callback = primary as FontLoadCallback
        val resultCode = result.resultCode
        if (resultCode == 0) {
            val typeface = result.typeface
            executor.execute(e_2(callback, typeface, 3))
            return
        }
        executor.execute(FontFailureTask(callback, resultCode))
    }

    override fun toString(): String {
        return when (kind) {
            14 -> "Bounds{lower=" + (primary as EdgeInsets) + " upper=" + (secondary as EdgeInsets) + "}"
            else -> super.toString()
        }
    }

    /**
     * Null when MediaItemMapper finds no content type. The rating is rounded to one decimal (7.46
     * → 74.6 → 75 → 7.5), a missing name becomes empty, the shape is always POSTER, and the
     * release date keeps at most the first ten characters of premiereDate.
     */
    fun toMetaPreview(item: MediaItem): MetaPreview? {
        val type = MediaItemMapper.contentTypeOf(item) ?: return null
        return MetaPreview(
            stableId(item.id),
            MediaItemMapper.typeIdOf(type),
            type.rawType,
            item.name ?: "",
            posterUrl(item),
            PosterShape.POSTER,
            backdropUrl(item),
            logoUrl(item),
            item.overview,
            item.productionYear?.toString(),
            item.communityRating?.let { ((it * 10).roundToInt() / 10.0).toFloat() },
            item.genres,
            releaseDate = item.premiereDate?.take(10)
        )
    }

    /**
     * Uses only the item's own Primary tag, capped at 600 high; unlike backdrop and logo, there is
     * no fallback to the parent.
     */
    fun posterUrl(item: MediaItem): String? {
        val tag = item.imageTags["Primary"]
        if (tag != null) {
            return imageUrl(item.id, "Primary", tag, maxHeight = 600)
        }
        return null
    }

    /**
     * Samples the current frame into the 64 by 120 bitmap of kind 9 and returns the letterbox bar
     * height as a fraction of the frame height. Returns null when the view is not available, when
     * every row is black, or when a bar is too tall.
     */
    fun detectLetterbox(textureView: TextureView): Float? {
        val bitmap = primary as Bitmap
        if (textureView.isAvailable) {
            textureView.getBitmap(bitmap)
            bitmap.getPixels(secondary as IntArray, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val pixels = secondary as IntArray
            val width = bitmap.width
            val height = bitmap.height
            if (width > 0 && height > 0 && pixels.size >= width * height) {
                val top = (0 until height).firstOrNull { !FrameAnalysis.isBlackRow(width, it, pixels) }
                if (top != null) {
                    val lastRow = height - 1
                    // first cannot fail here: top found a non-black row, so the upward search
                    // reaches at least that row.
                    val bottom = (lastRow downTo 0).first { !FrameAnalysis.isBlackRow(width, it, pixels) }
                    // The thinner of the two bars counts. With first non-black row 12 and last 107
                    // on 120 rows, both bars are 12 rows, ratio is 0.1, and 0.11 is returned.
                    val ratio = Math.min(top, lastRow - bottom).toFloat() / height
                    // On 120 rows, bars of 25 rows or more give null and bars of 3 rows or fewer
                    // give 0.
                    if (ratio > 0.2f) {
                        return null
                    }
                    if (ratio < 0.03f) {
                        return 0.0f
                    }
                    return ratio + 0.01f
                }
                return null
            }
        }
        return null
    }

    /**
     * Sends a pooled Message with what, bundle and replyTo through the Messenger in primary,
     * always with arg1 set to 1; a RemoteException from send reaches the caller.
     */
    @Throws(RemoteException::class)
    fun send(what: Int, bundle: Bundle?, replyTo: Messenger?) {
        val message = Message.obtain()
        message.what = what
        message.arg1 = 1
        message.data = bundle
        message.replyTo = replyTo
        (primary as Messenger).send(message)
    }

    companion object {
        @JvmStatic
        fun fromBounds(bounds: WindowInsetsAnimation.Bounds): c_2 {
            return c_2(bounds)
        }
    }
}
