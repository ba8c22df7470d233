/*
 * Packs ten different callbacks into one function object, where three captured values and caseId
 * decide which branch of invoke runs. Each branch casts p1 to the type it needs. Some branches
 * fill a lazy list builder with keyed items and composable content. Others react to focus changes,
 * write MutableState values, choose which visible list item receives focus, or clip and fade
 * drawing below a hero item. The captured slots carry no fixed types, so a caller must pair each
 * caseId with values of the matching types, or the casts throw ClassCastException.
 */
package app.ui.collections

import app.home.HomeUiState
import app.home.PageIndexHolder
import app.list.items.LazyListBuilder
import app.list.items.LazyListState
import app.list.items.CollectionItem
import app.list.items.CollectionIndex
import app.settings.ContentLambda
import app.settings.IndexedLambdaAdapter
import app.settings.ItemAccessor
import app.settings.ListIndexAction
import app.discover.AmbientModeDialogContent
import app.ui.compose.ComposableLambda
import app.ui2.CollectionsEditorLambda
import app.ui.detail.CatalogKt
import app.ui.profile.ProfileListContent
import app.ui.detail.IndexedLambdaAdapter as DetailIndexedLambdaAdapter
import app.library2.ItemKeyMapper
import app.welvelix.WelveLixItem
import app.util.HashCombiner
import app.ui.focus.FocusRequester
import app.ui.focus.FocusState
import app.ui.focus.BoolState
import app.activity.result.MutableState
import app.activity.result.State
import app.activity.result.CounterState
import app.ui.node.ContentDrawScope
import app.ui.graphics.DrawScope
import app.ui.canvas.ClipTransform
import app.ui.geometry.Rect
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.Video
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * caseId 0 through 9 select the numbered branches; any other value, including a negative one,
 * falls through to the else branch.
 */
class ScreenContentLambda(private val captured0: Any?, private val captured1: Any?, private val captured2: Any?, private val caseId: Int
) : (Any?) -> Any? {

    /**
     * The argument order differs from the slot order: the FocusRequester is stored in captured1
     * and the function in captured2, which is what branch 1 expects.
     */
    constructor(captured0: String, captured2: (Any?) -> Any?, captured1: FocusRequester)
        : this(captured0, captured1, captured2, 1)

    /**
     * Fills the slots for branch 9: captured0 holds the click action, captured1 the focus flag and
     * captured2 the focus callback.
     */
    constructor(captured2: (Any?) -> Any?, captured0: () -> Unit, captured1: MutableState<Any?>)
        : this(captured0, captured1, captured2, 9)

    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> {
                val list = captured0 as List<Any?>
                val list1 = captured1 as List<Any?>
                val function1 = captured2 as (Any?) -> Any?
                val lazy = p1 as LazyListBuilder
                val keySelector = CollectionsEditorLambda(10)
                val size = list.size
                val keyProvider = IndexedLambdaAdapter(keySelector, list, 20)
                val typeProvider = ItemAccessor(list, 14)
                val itemContent = ContentLambda(list, list1, function1)
                // Registers list.size items in one call; the key and type providers both index
                // into list, and the content lambda also receives list1 and function1.
                lazy.addItems(
                    size, keyProvider,
                    typeProvider,
                    ComposableLambda(2039820996, itemContent, true)

                )
                return Unit
            }

            1 -> {
                val str = captured0 as String
                val function1 = captured2 as (Any?) -> Any?
                val focus = captured1 as FocusRequester
                val lazy = p1 as LazyListBuilder

                // keys.first() throws NoSuchElementException on an empty map, so
                // CatalogCategories.byKey must hold at least one entry; that first key is passed
                // to every category item.
                val map = CatalogCategories.byKey
                val keys = map.keys
                val first = keys.first()

                val s = first as String

                // Adds one lazy item per map entry, in the map's iteration order, each keyed
                // "category_" joined with the entry key.
                for (entry in map.entries) {
                    val key = entry.key as String
                    val value = entry.value as List<Any?>

                    val itemKey = HashCombiner.concat("category_", key)
                    val categoryContent = AmbientModeDialogContent(focus, key, str, s, value, function1)
                    lazy.item(
                        itemKey, content = ComposableLambda(1320513667, categoryContent, true)

                    )
                }
                return Unit
            }

            2 -> {
                val lazyState = captured0 as LazyListState
                val map = captured1 as Map<String, FocusRequester>
                val scope = captured2 as CoroutineScope
                val intValue = p1 as Int

                val layoutInfo = lazyState.layoutInfo()
                val visibleItems = layoutInfo.visibleItems
                val totalCount = layoutInfo.totalItemsCount
                // Set to 1 only when the list is non-empty, its last item is among the visible
                // items, and that item's end (offset + size) stays within viewportEndOffset; e.g.
                // offset 900, size 200 and viewport end 1080 give 1100 > 1080, so the flag becomes
                // 0.
                var lastItemVisible = 1
                val lastIndex = totalCount - 1
                val viewportEnd = layoutInfo.viewportEndOffset

                var target: CollectionItem? = null
                if (lastIndex >= 0) {
                    val found = visibleItems.lastOrNull { (it as CollectionIndex).index == lastIndex }
                    if (found != null) {
                        val v = found as CollectionIndex
                        if (v.offset + v.size > viewportEnd) {
                            lastItemVisible = 0
                        }
                    } else {
                        lastItemVisible = 0
                    }
                } else {
                    lastItemVisible = 0
                }

                // For a negative p1, the first visible item is preferred if less than half of it
                // has scrolled off the top: with size 100, offset -40 > -50 selects it, while
                // offset -60 does not.
                if (intValue < 0) {
                    val first = visibleItems.firstOrNull() as CollectionItem?
                    if (first != null && (first as CollectionIndex).offset > -first.size / 2) {
                        target = first
                    }
                }

                // A fully visible last item overrides any earlier choice. Otherwise, if nothing is
                // chosen yet, the first item starting at or below the viewport top is used,
                // falling back to the first visible item.
                if (lastItemVisible != 0) {
                    val lastOrNull = visibleItems.lastOrNull { (it as CollectionIndex).index == lastIndex }
                    target = lastOrNull as CollectionItem?
                } else if (target == null) {
                    var firstOrNull = visibleItems.firstOrNull { (it as CollectionIndex).offset >= 0 } as CollectionItem?
                    if (firstOrNull == null) {
                        firstOrNull = visibleItems.firstOrNull() as CollectionItem?
                    }
                    target = firstOrNull
                }

                var focusRequester: FocusRequester? = null

                if (target != null) {
                    val itemKey = (target as CollectionIndex).key
                    var s: String? = itemKey as? String
                    // Looks up the requester by the exact key first, then by the part before the
                    // first '_'; e.g. "category_drama" falls back to "category". substringBefore
                    // returns the whole string when there is no '_', and non-String keys give
                    // null.
                    focusRequester = when {
                        s == null -> null
                        map.containsKey(s) -> map[s]
                        else -> map[s.substringBefore('_')]
                    }
                    // If the chosen item has no requester, the visible items are scanned in order
                    // and the first one that maps to a requester wins.
                    if (focusRequester == null) {
                        for (item in visibleItems) {
                            val otherKey = (item as CollectionIndex).key
                            val s1: String? = otherKey as? String
                            focusRequester =
                                when { s1 == null -> null
                                    map.containsKey(s1) -> map[s1]
                                    else -> map[s1.substringBefore('_')]
                                }
                            if (focusRequester != null) break
                        }
                    }
                }

                if (focusRequester != null) {
                    val previewFocusRequester = focusRequester
                    // Focus is requested from a coroutine launched in scope rather than directly
                    // in this call; if no requester was found, nothing happens.
                    scope.launch {
                        previewFocusRequester.requestFocus()
                    }
                }
                // This branch returns null, while all the other branches return Unit.
                return null
            }

            3 -> {
                val state = captured0 as MutableState<String>
                val str = captured1 as String

                val map = captured2 as MutableMap<String, Int>
                val integer = p1 as Int

                // The string becomes the state value, and its map entry is set to p1, replacing
                // any earlier value stored for that key.
                state.value = str
                map[str] = integer

                return Unit
            }

            4 -> {
                val list = captured0 as List<Any?>
                val video = captured1 as Video
                val state = captured2 as MutableState<Any?>

                // The state changes only when resolveVideo returns a match; a null result leaves
                // the previous value in place.
                val found = CatalogKt.resolveVideo(list, video, p1 as Int?)
                if (found != null) {
                    state.value = found
                }

                return Unit
            }

            5 -> {
                val function0a = captured0 as (() -> Unit)?
                val function0b = captured1 as (() -> Unit)?
                val state = captured2 as MutableState<Boolean>
                val focusState = p1 as FocusState
                val it = focusState as BoolState
                // The flag follows every focus change, but the two callbacks run only when focus
                // is gained, function0a before function0b, and a null callback is skipped.
                state.value = it.isFocused()
                if (it.isFocused()) {
                    function0a?.invoke()
                    function0b?.invoke()
                }

                return Unit
            }

            6 -> {
                val floatState = captured0 as State<Float>
                val lazyState = captured1 as LazyListState
                val draw = captured2 as DrawScope
                val content = p1 as ContentDrawScope

                val floatValue = floatState.value
                // At 1 or above, the content is drawn once, unchanged. Below that, the area above
                // the hero's bottom edge and the area beneath it are drawn separately. A NaN value
                // also takes this split path, because the comparison is negated.
                if (!(floatValue >= 1.0f)) {
                    val hero = lazyState.layoutInfo().visibleItems.firstOrNull {
                        (it as CollectionIndex).key == "hero"
                    } as CollectionItem?

                    val heroBottom: Float = if (hero != null) {
                        val v = hero as CollectionIndex
                        (v.offset + v.size).toFloat()
                    } else {
                        0.0f
                    }

                    // Content above the hero's bottom edge is drawn unchanged
                    val canvasDrawScope = content.canvasDrawScope
                    // size() packs two Float bit patterns into one Long, width in the high 32 bits
                    // and height in the low 32, which fromBits turns back into floats.
                    val width = Float.fromBits((canvasDrawScope.size() shr 32).toInt())
                    val context = canvasDrawScope.drawContext
                    val previousSize = context.getSize()
                    context.canvas().save()
                    try {
                        (context.transform as ClipTransform).clipRect(0.0f, 0.0f, width, heroBottom, 1)
                        content.drawContent()
                    } finally {
                        // Restoring in finally keeps the save and restore calls on the canvas
                        // balanced even if drawContent throws.
                        HashCombiner.restoreCanvas(context, previousSize)
                    }

                    // Content below it is drawn on a layer with the given alpha
                    if (floatValue > 0.0f) {
                        // At 0 or below this block is skipped, so nothing below heroBottom is
                        // drawn at all. Otherwise the layer takes draw's alpha; e.g. 0.4
                        // composites the lower part at 40% opacity.
                        draw.setAlpha(floatValue)
                        canvasDrawScope.drawContext.canvas().saveLayer(
                            Rect(
                                0.0f, heroBottom,
                                Float.fromBits((canvasDrawScope.size() shr 32).toInt()),
                                Float.fromBits((canvasDrawScope.size() and 0xffffffffL).toInt())
                            ),
                            draw
                        )
                        val layerWidth = Float.fromBits((canvasDrawScope.size() shr 32).toInt())
                        val layerHeight = Float.fromBits((canvasDrawScope.size() and 0xffffffffL).toInt())
                        val layerContext = canvasDrawScope.drawContext
                        val layerSize = layerContext.getSize()
                        layerContext.canvas().save()
                        try {
                            (layerContext.transform as ClipTransform).clipRect(0.0f, heroBottom, layerWidth, layerHeight, 1)
                            content.drawContent()
                        } finally {
                            HashCombiner.restoreCanvas(layerContext, layerSize)
                        }
                        // Pops the layer opened by saveLayer, which composites it onto the canvas
                        // with the alpha set above.
                        canvasDrawScope.drawContext.canvas().restore()
                    }
                } else {
                    content.drawContent()
                }
                return Unit
            }

            7 -> {
                val home = captured0 as HomeUiState
                val counter = captured1 as CounterState
                val state = captured2 as MutableState<Any?>
                val preview = p1 as MetaPreview

                // The state takes the preview first; the counter then moves to the preview's
                // position in home.previewItems.
                state.value = preview


                // A linear search by id, where the first match wins; e.g. ids [a, b, c] with
                // preview b give index 1. No match gives -1, which leaves the counter unchanged.
                var index = 0
                val iterator = home.previewItems.iterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1
                        break
                    }
                    if (iterator.next().id == preview.id) break
                    index++
                }

                if (index >= 0) {
                    counter.setIndex(index)
                }

                return Unit
            }

            8 -> {

                    val holder = captured0 as PageIndexHolder
                    val state = captured1 as MutableState<String>
                    val callback = captured2 as MutableState<(String) -> Unit>
                    val s = p1 as String

                    // The holder, the text state and then the callback stored in the state receive
                    // the same key, in that order. The callback is read at call time, so the most
                    // recently stored one runs.
                    holder.selectedKey = s
                    state.value = s
                    callback.value.invoke(s)

                    return Unit
                }

            9 -> {
                val callback = captured2 as (Boolean) -> Unit
                val onClick = captured0 as () -> Unit
                val state = captured1 as MutableState<Boolean>
                val focusState = p1 as FocusState
                val it = focusState as BoolState

                // Unlike branch 5, the callback hears every focus change, true or false, while
                // onClick runs only when focus is gained, after the callback.
                state.value = it.isFocused()
                callback(it.isFocused())
                if (it.isFocused()) onClick()

                return Unit
            }

            else -> {
                // Reached for any caseId not matched above. It fills the builder like branch 0,
                // but uses the detail key adapter and ProfileListContent, which also receives key,
                // cloud and callback.
                val cloud = captured0 as WelveLixItem
                val key = captured1 as String
                val callback = captured2 as (Any?) -> Unit
                val lazy = p1 as LazyListBuilder

                // items() is called once, so the item count and every provider work from the same
                // list.
                val list = cloud.items()
                val mapper = ItemKeyMapper(14)
                val size = list.size
                val keyProvider = DetailIndexedLambdaAdapter(mapper, list, 20)
                val typeProvider = ListIndexAction(list, 4)
                val itemContent = ProfileListContent(list, key, cloud, callback, 5)

                lazy.addItems(
                    size, keyProvider,
                    typeProvider,
                    ComposableLambda(802480018, itemContent, true)

                )
                return Unit
            }
        }
    }
}
