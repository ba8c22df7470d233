/*
 * Renders one row of a lazy list in one of two forms, picked by which constructor built the
 * object. One constructor sets up stream rows and the other sets up meta preview poster cards.
 * Both store their arguments in the same loosely typed fields, and `invoke` casts them back
 * according to `variant`, so a field means different things in each form. For each index, `invoke`
 * picks a focus requester, builds the click and action lambdas, and then emits either `streamCard`
 * or `CatalogKeyResolver.PosterCard`.
 */
package app.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.discover.MetaPreviewCallback
import app.metadata.CatalogCategory
import app.metadata.CatalogEntry
import ui.catalog.DismissAction
import app.ui2.CatalogKeyResolver
import app.ui2.PosterCardStyle
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.Stream
import kotlinx.coroutines.CoroutineScope

// variant 0 renders stream rows, variant 1 renders meta preview cards
class ListItemRenderer {
    /**
     * Both constructors assign this list, and `invoke` indexes it directly. Its elements must be
     * `Stream` for variant 0 and `MetaPreview` for variant 1, or the casts throw.
     */
    lateinit var items: List<Any?>

    /**
     * These fields are `Any?` because each variant stores different kinds in them. For example,
     * `tvSet` holds a `PlayerUiState` in variant 0 but a set of preview ids in variant 1, and
     * `selectedId` is a list of keys in variant 0 but a `String` in variant 1.
     */
    var tvSet: Any? = null
    var flags: Any? = null
    var selectedId: Any? = null
    var selectedIndex: Int = 0
    var secondState: Any? = null
    var firstState: FocusRequester? = null
    /**
     * Variant 0 looks up entries by `ids[index]` with `getValue`, so every non-first row's key
     * must already be present or it throws. Variant 1 keys by the Int index and creates missing
     * requesters on demand.
     */
    var stateCache: MutableMap<Any?, FocusRequester> = mutableMapOf()
    var onClick: Any? = null
    var callback: Any? = null
    var state: Any? = null
    var scope: Any? = null
    var extra: Any? = null
    var deviceType: Any? = null
    var stateHolder: Any? = null

    /**
     * Each constructor overwrites this default, so the value always reflects the constructor used.
     */
    var variant = 0

    constructor(
        items: List<Any?>,
        selectedId: String,
        firstState: FocusRequester,
        secondState: FocusRequester,
        stateCache: MutableMap<Any?, FocusRequester>,
        deviceType: CatalogEntry,
        tvSet: Set<Any?>,
        flags: Set<Any?>,
        onClick: Function1<*, *>,
        stateHolder: PosterCardStyle,
        callback: Function1<*, *>,
        scope: Function1<*, *>,
        selectedIndex: Int,
        state: MutableState<*>,
        extra: Function0<*>
    ) {
        // Variant 1 is the meta preview form; `deviceType` decides which id set the in-set flag is
        // checked against.
        variant = 1
        this.items = items
        this.selectedId = selectedId
        this.firstState = firstState
        this.secondState = secondState
        this.stateCache = stateCache
        this.deviceType = deviceType
        this.tvSet = tvSet
        this.flags = flags
        this.onClick = onClick
        this.stateHolder = stateHolder
        this.callback = callback
        this.scope = scope
        this.selectedIndex = selectedIndex
        this.state = state
        this.extra = extra
    }

    constructor(
        items: List<Any?>,
        firstState: FocusRequester,
        stateCache: MutableMap<Any?, FocusRequester>,
        selectedId: List<Any?>,
        selectedIndex: Int,
        playerState: PlayerUiState,
        onClick: Function1<*, *>,
        state: MutableState<*>,
        secondState: List<Any?>,
        deviceType: List<Any?>,
        scope: CoroutineScope,
        extra: Any?,
        flags: MutableState<*>,
        stateHolder: MutableState<*>,
        callback: MutableState<*>
    ) {
        // Variant 0 is the stream form; the player state is kept in `tvSet` and read back by
        // `invoke`.
        variant = 0
        this.items = items
        this.firstState = firstState
        this.stateCache = stateCache
        this.selectedId = selectedId
        this.selectedIndex = selectedIndex
        this.tvSet = playerState
        this.onClick = onClick
        this.state = state
        this.secondState = secondState
        this.deviceType = deviceType
        this.scope = scope
        this.extra = extra
        this.flags = flags
        this.stateHolder = stateHolder
        this.callback = callback
    }

    @Composable
    operator fun invoke(anchor: LazyItemScope, index: Int) {
        when (variant) {
            0 -> {
                val stream = items[index] as Stream
                val ids = selectedId as List<*>

                // Row 0 always uses `firstState`. Every other row uses the key at the same
                // position in `ids`, so `ids` must run parallel to `items`.
                val focusRequester = if (index == 0) firstState!! else stateCache.getValue(ids[index])
                val isSelected = index == selectedIndex
                val playerState = tvSet as PlayerUiState

                // The final argument selects the lambda's mode, and the same classes appear with
                // other mode numbers elsewhere.
                val streamClick = StreamActionLambda(onClick, stream, 1)
                val subtitleSelect = SubtitleSelectLambda(ids, index, flags, state, 1)
                val list = secondState as List<*>
                // Only the first row gets a load action, and only when the list is non-empty;
                // index 0 with an empty list, or index 2 with any list, gets null.
                val subtitleLoad = if (index == 0 && list.isNotEmpty()) {
                    SubtitleLoadLambda(playerState, deviceType, list, scope, stateHolder, callback, extra, 1)
                } else {
                    null
                }

                streamCard(
                    stream,
                    focusRequester,
                    false,
                    isSelected,
                    playerState.flagA,
                    playerState.flagB,
                    playerState.adPlacement,
                    streamClick,
                    subtitleSelect,
                    subtitleLoad
                )
            }
            else -> {
                val preview = items[index] as MetaPreview
                val previewId = preview.id

                // A selected id takes priority over position. If the item at index 3 has an id
                // equal to `selectedId`, it gets `firstState`; a non-selected item at index 0 gets
                // `secondState`; all others get a per-index cached requester.
                val focusRequester: FocusRequester = when {
                    previewId == selectedId -> firstState!!
                    index == 0 -> secondState as FocusRequester
                    else -> stateCache.getOrPut(index) { FocusRequester() }
                }

                val isTv = (deviceType as CatalogEntry).category == CatalogCategory.TV
                // TV entries check membership in `tvSet`, and all other categories check `flags`.
                val inSet = if (isTv) (tvSet as Set<*>).contains(previewId) else (flags as Set<*>).contains(previewId)

                // One callback class serves both actions; mode 1 wraps `onClick` and mode 2 wraps
                // `callback`.
                val previewClick = MetaPreviewCallback(onClick, preview, 1)
                val previewCallback = MetaPreviewCallback(callback, preview, 2)

                val style = stateHolder as PosterCardStyle
                // Only the selected preview is marked dismissible, and `count` carries
                // `selectedIndex` through.
                val dismiss = DismissAction(
                    callback = scope,
                    index = index,
                    dismissible = previewId == selectedId,
                    count = selectedIndex,
                    onDismissed = extra,
                    visibleState = state
                )

                CatalogKeyResolver.PosterCard(
                    preview,
                    previewClick,
                    null,
                    style,
                    true,
                    false,
                    inSet,
                    focusRequester,
                    null,
                    null,
                    null,
                    false,
                    previewCallback,
                    dismiss
                )
            }
        }
    }
}
