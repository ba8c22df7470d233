/*
 * Builds lazy-list content for one of two layouts by storing each constructor's arguments in
 * shared untyped slots and recasting them in invoke. The header-lambda constructor sets kind 0: an
 * optional DialogContentLambda row, an ItemContent row, then one SubtitleItemContent per index of
 * items. The other sets kind 1: one ReviewItemLambda per element, keyed by hash, then an optional
 * LoadingMoreIndicator. A slot's cast in invoke must match what the matching constructor put
 * there, or a ClassCastException follows.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

// Two row content builders share this class; which one runs is chosen by kind.
class RowContentRenderer private constructor(
    val kind: Int,
    val items: List<*>,
    val isLoadingMore: Boolean,
    val headerContent: Any?,
    val itemKeys: Any?,
    val extraItems: Any?,
    val enabled: Boolean,
    val onSelect: Any?,
    val tag: Any?,
    val valueState: MutableState<Boolean>,
    val selections: Any?,
    val onClick: Function1<*, *>,
    val secondaryState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {

    /**
     * Kind 1 reuses slots under other names: counts in headerContent, focusRequester in itemKeys,
     * selectedId in extraItems, secondFocusRequester in onSelect, modifier in tag, alignment in
     * selections.
     */
    constructor(
        items: List<*>,
        isLoadingMore: Boolean,
        counts: Map<*, *>,
        focusRequester: FocusRequester,
        selectedId: Long?,
        enabled: Boolean,
        secondFocusRequester: FocusRequester,
        modifier: Modifier,
        valueState: MutableState<Boolean>,
        alignment: RoundedCornerShape,
        onClick: Function1<*, *>,
        secondaryState: MutableState<Boolean>,
    ) : this(
        1,
        items,
        isLoadingMore,
        counts,
        focusRequester,
        selectedId,
        enabled,
        secondFocusRequester,
        modifier,
        valueState,
        alignment,
        onClick,
        secondaryState,
    )

    /**
     * Kind 0 puts each argument in the slot of the same name, so the 0 branch casts them straight
     * back.
     */
    constructor(
        headerContent: (() -> Unit)?,
        items: List<*>,
        isLoadingMore: Boolean,
        onClick: Function1<*, *>,
        itemKeys: List<*>,
        valueState: MutableState<Boolean>,
        secondaryState: MutableState<Boolean>,
        tag: String?,
        enabled: Boolean,
        onSelect: Function1<*, *>,
        selections: LinkedHashMap<*, *>,
        extraItems: List<*>,
    ) : this(
        0,
        items,
        isLoadingMore,
        headerContent,
        itemKeys,
        extraItems,
        enabled,
        onSelect,
        tag,
        valueState,
        selections,
        onClick,
        secondaryState,
    )

    override fun invoke(scope: LazyListScope) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val headerContent = headerContent as (() -> Unit)?
                val itemKeys = itemKeys as List<*>
                val tag = tag as String?
                val onSelect = onSelect as Function1<*, *>
                val selections = selections as LinkedHashMap<*, *>
                val extraItems = extraItems as List<*>
                // The header row appears only when a header lambda was given; the other rows
                // follow either way.
                if (headerContent != null) {
                    scope.item {
                        DialogContentLambda(
                            headerContent,
                            isLoadingMore,
                            onClick,
                            itemKeys,
                            valueState,
                            secondaryState,
                        )
                    }
                }
                scope.item {
                    ItemContent(
                        tag,
                        enabled,
                        onSelect,
                        itemKeys,
                        onClick,
                        valueState,
                        secondaryState,
                    )
                }
                val list = items
                // items(count) hands over an index, so each row gets the whole list plus its
                // position; an empty list leaves only the leading rows.
                scope.items(list.size) { index ->
                    SubtitleItemContent(
                        index,
                        list,
                        selections,
                        extraItems,
                        enabled,
                        tag,
                        onSelect,
                        itemKeys,
                        onClick,
                        secondaryState,
                        valueState,
                    )
                }
            }
            else -> {
                // Any kind other than 0 ends up here, so these casts assume the kind 1 slot
                // layout.
                val counts = headerContent as Map<*, *>
                val focusRequester = itemKeys as FocusRequester
                val selectedId = extraItems as Long?
                val secondFocusRequester = onSelect as FocusRequester
                val modifier = tag as Modifier
                val alignment = selections as RoundedCornerShape
                val list2 = items
                // Keys come from hashCode, so items must have distinct hashes, since Compose
                // rejects duplicate keys within one list.
                scope.items(list2, key = { it.hashCode() }) { comment ->
                    ReviewItemLambda(
                        comment,
                        counts,
                        focusRequester,
                        selectedId,
                        enabled,
                        secondFocusRequester,
                        modifier,
                        valueState,
                        alignment,
                        onClick,
                        secondaryState,
                    )
                }
                // Appended after all items only while isLoadingMore is true, under a fixed string
                // key; alignment doubles as the indicator's shape. In kind 0 the same flag only
                // goes to the header row.
                if (isLoadingMore) {
                    scope.item(key = "loading_more_comments") {
                        LoadingMoreIndicator(alignment)
                    }
                }
            }
        }
    }
}
