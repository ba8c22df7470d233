/*
 * Renders one card of a catalog carousel row for a given index, and picks the card kind by the
 * type of the item's payload. Focus requesters for each index live in the shared itemStates map
 * and are created on first use, so later compositions of the same index reuse them. Click, focus,
 * preview and footer lambdas are built from the constructor values and kept across compositions.
 * They are rebuilt only when the values they capture change. rowState.items supplies the
 * neighbouring cards' previews for the current card.
 */
package app.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.ContinueWatchingCardStyle
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import kotlin.NoWhenBranchMatchedException

/**
 * Serves as lazy item content and is called with the item scope, index, composer and change flags.
 * rowItems must contain the index, while rowState.items is only read with getOrNull.
 */
class CatalogRowItemContent(
    val rowItems: List<ModernCarouselItem>,
    val itemStates: Map<Int, FocusRequester>,
    val rowState: CatalogGroup,
    val itemWidth: Float,
    val itemHeight: Float,
    val showTitle: Boolean,
    val showSubtitle: Boolean,
    val cardStyle: ContinueWatchingCardStyle,
    val focusedScale: Float,
    val onItemClick: (Any?) -> Unit,
    val onItemFocus: (Any?) -> Unit,
    val isLoading: Boolean,
    val focusedState: State<*>,
    val trailerState: State<*>,
    val onRemove: (Any?, Any?, Any?) -> Unit,
    val hoverState: State<*>,
    val pressState: State<*>,
    val onHeaderAction: () -> Unit,
    val onRowFocus: () -> Unit,
    val isFocusedState: State<*>,
    val onSelect: (Any?, Any?) -> Unit,
    val focusRequester: MutableState<Any?>,
    val onCardMark: (Any?) -> Unit,
    val isMarked: Boolean,
    val showMark: Boolean,
    val showBadge: Boolean,
    val showDivider: State<*>,
    val cornerRadius: Float,
    val cardWidth: Float,
    val cardHeight: Float,
    val imageHeight: Float,
    val titleHeight: Float,
    val isHeroVisible: Boolean,
    val isTrailerEnabled: Boolean,
    val trailerTarget: FocusedPosterTrailerPlaybackTarget,
    val onOpenDetails: () -> Unit,
    val onPlay: () -> Unit,
    val onFocusChanged: (Any?) -> Unit,
    val onFocusLost: (Any?) -> Unit,
    val onBadgeClick: (Any?) -> Unit,
    val onRetry: (Any?, Any?, Any?) -> Unit,
    val onPreviewClick: (Any?, Any?) -> Unit,
    val onScrollEnd: () -> Unit,
    val onLongPress: (Any?) -> Unit,
    val isPressed: State<*>
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {

    override fun invoke(anchorPair: LazyItemScope, index: Int, composer: Composer?, flags: Int) {
        var dirtyFlags = flags

        // When the caller's flags hold no state for the scope (bits 2 and 4 clear), the scope is
        // checked here: bit 4 marks it changed and bit 2 unchanged. The next check does the same
        // for the index with bits 32 and 16.
        if ((flags and 6) == 0) {
            dirtyFlags = dirtyFlags or if ((composer as ComposerImpl).f(anchorPair)) 4 else 2
        }
        if ((flags and 0x30) == 0) {
            dirtyFlags = dirtyFlags or if ((composer as ComposerImpl).d(index)) 32 else 16
        }

        val c = composer as ComposerImpl
        // The second argument is false only when the masked flags equal exactly 146, meaning bits
        // 2, 16 and 128 are set and bit 1 is clear. For example, flags of 0 with both inputs
        // unchanged give 18, and 18 and 147 is 18, so the body runs.
        if (c.U(dirtyFlags and 1, (dirtyFlags and 147) != 146)) {
            val item = rowItems[index]
            c.d0(-2091138317)

            // Keyed by index, so the requester made on an index's first composition is returned
            // again later. The map belongs to the caller, so entries outlive this item.
            val focusRequester =
                (itemStates as MutableMap<Int, FocusRequester>).getOrPut(index) { FocusRequester() }

            // These two ids are the item keys HomeGridContent gives its continue-watching and
            // upcoming rows, so isSpecial marks those rows and is also a key of the row action.
            val isSpecial = rowState.id == "continue_watching" || rowState.id == "upcoming_section"

            // Each remember key re-checks whether the index changed since the last composition
            val needScrollUp = c.f(rowState.id) or (
                    (((dirtyFlags and 112) xor 48) > 32 && c.d(index)) || (dirtyFlags and 0x30) == 32
                    ) or c.g(isSpecial)

            // The row action is rebuilt when the row id, index or isSpecial changes, or when
            // nothing is stored yet. Index bits of 32 force a change. Bits of 16 skip the index
            // check, because 16 xor 48 is 32, which is not above 32. Bits of 0 give 48, so the
            // index is checked.
            var rowActionSlot = c.R()
            if (needScrollUp || rowActionSlot == Composer.Empty) {
                rowActionSlot = createRowAction(onRemove, rowState, index, isSpecial, hoverState, pressState, onHeaderAction)
                c.o0(rowActionSlot)
            }
            val rowAction = rowActionSlot as () -> Unit

            // Same keys as the row action except isSpecial, which the header action does not
            // capture.
            val updateFocus = c.f(rowState.id) or (
                    (((dirtyFlags and 112) xor 48) > 32 && c.d(index)) || (dirtyFlags and 0x30) == 32
                    )

            var focusStateSlot = c.R()
            if (updateFocus || focusStateSlot == Composer.Empty) {
                // The header action is wrapped into a State and read below as a Boolean. Both card
                // kinds take its current value as their focus flag.
                focusStateSlot = g1.h_2.i(
                    createHeaderAction(hoverState, rowState, pressState, index, onRowFocus, isFocusedState)
                )
                c.o0(focusStateSlot)
            }
            val rowFocused = focusStateSlot as State<Boolean>

            val payload = item.payload
            // Unsupported payloads get the continue-watching card, which receives only the row
            // action and the item click and focus callbacks.
            if (payload is CatalogPayloadUnsupported) {
                c.d0(-2089926373)
                renderContinueWatchingRow(
                    payload,
                    focusRequester,
                    rowFocused.value,
                    itemWidth,
                    itemHeight,
                    showTitle,
                    showSubtitle,
                    cardStyle,
                    focusedScale,
                    rowAction,
                    onItemClick,
                    onItemFocus,
                    null,
                    composer,
                    0
                )
                c.p(false)
            } else {
                val isPlaceholder = payload is CatalogFocusKey
                // Only CatalogFocusKey and CatalogPayloadItem reach the catalog card. Any other
                // payload type ends this item's composition with a throw.
                if (!isPlaceholder && payload !is CatalogPayloadItem) {
                    throw androidx.datastore.preferences.protobuf.n_2.n(c, -1314340803, false)
                }
                c.d0(-2088720163)

                // Neighbours come from rowState.items, not rowItems. getOrNull yields null
                // past either end: index 0 has no previous item, and the last index has no next.
                val nextItem = rowState.items.getOrNull(index + 1) as ModernCarouselItem?
                val nextPreview = nextItem?.preview

                val prevItem = rowState.items.getOrNull(index - 1) as ModernCarouselItem?
                val prevPreview = prevItem?.preview

                val preview = item.preview
                // Placeholder cards are recognised by their reserved key prefix
                val isPlaceholderCard =
                    isPlaceholder && (payload as CatalogFocusKey).key.startsWith("__placeholder_")

                val nativeCard: () -> Unit
                // A preview action is made only for focus-key payloads that carry a preview, keyed
                // on the preview and the card id. Every other card gets EmptyAction.instance,
                // stored once and never rebuilt because that branch has no keys.
                if (isPlaceholder && preview != null) {
                    c.d0(-2088292735)
                    val cardId = (payload as CatalogFocusKey).cardId
                    val query = c.f(preview) or c.f(cardId)
                    var previewActionSlot = c.R()
                    if (query || previewActionSlot == Composer.Empty) {
                        previewActionSlot = createPreviewAction(onSelect, preview, payload)
                        c.o0(previewActionSlot)
                    }
                    nativeCard = previewActionSlot as () -> Unit
                    c.p(false)
                } else {
                    c.d0(-2087965034)
                    var emptyActionSlot = c.R()
                    if (emptyActionSlot == Composer.Empty) {
                        emptyActionSlot = EmptyAction.instance
                        c.o0(emptyActionSlot)
                    }
                    nativeCard = emptyActionSlot as () -> Unit
                    c.p(false)
                }

                val itemId: String
                if (isPlaceholder) {
                    itemId = (payload as CatalogFocusKey).id
                } else if (payload is CatalogPayloadItem) {
                    itemId = payload.id
                } else {
                    throw NoWhenBranchMatchedException()
                }

                // this.focusRequester is the class's MutableState, not the per-index
                // FocusRequester of the same name above. The footer is rebuilt when loading,
                // either state or the item id changes.
                val footerChanged = c.g(isLoading) or c.f(focusedState) or c.f(trailerState) or c.f(itemId)
                var footerActionSlot = c.R()
                if (footerChanged || footerActionSlot == Composer.Empty) {
                    footerActionSlot = createFooterAction(isLoading, focusedState, trailerState, itemId, this.focusRequester)
                    c.o0(footerActionSlot)
                }
                val footerAction = footerActionSlot as () -> Unit

                var modifier: Modifier = w1.n_2.b
                // Placeholder cards after the first position get a modifier built with
                // FocusDisabledLambda.DISABLED_FOCUS. For example, a placeholder at index 0 keeps
                // the default modifier, while one at index 3 gets the changed one.
                if (isPlaceholderCard && index > 0) {
                    c.d0(-2086840354)
                    var focusDisabledSlot = c.R()
                    if (focusDisabledSlot == Composer.Empty) {
                        focusDisabledSlot = FocusDisabledLambda.DISABLED_FOCUS
                        c.o0(focusDisabledSlot)
                    }
                    modifier = b2.d_2.b(modifier, focusDisabledSlot as Function1<Any?, Unit>)
                    c.p(false)
                } else {
                    c.d0(-1314239841)
                    c.p(false)
                }

                val box = d0.q_2.d(w1.b_2.a, false)
                val hashCode = c.T.hashCode()
                val locals = c.l()
                val composed = w1.a_2.c(composer, modifier)

                val ctor = w2.i_2.b
                c.h0()
                if (c.S) {
                    c.k(ctor)
                } else {
                    c.r0()
                }
                g1.h_2.F(composer, box, w2.i_2.f)
                g1.h_2.F(composer, locals, w2.i_2.e)
                g1.h_2.F(composer, hashCode, w2.i_2.g)
                g1.h_2.y(composer, w2.i_2.h)
                g1.h_2.F(composer, composed, w2.i_2.d)

                val hovered = rowFocused.value

                // Depends on both neighbours' previews and onCardMark. At index 0 prevPreview is
                // null and at the last index nextPreview is null, and a change in either neighbour
                // rebuilds the action.
                val previewsChanged = c.f(nextPreview) or c.f(prevPreview)
                val playKeysChanged = previewsChanged or c.f(onCardMark)
                var playActionSlot = c.R()
                if (playKeysChanged || playActionSlot == Composer.Empty) {
                    playActionSlot = createPreviewAction(nextPreview, onCardMark, prevPreview)
                    c.o0(playActionSlot)
                }
                val onPlayAction = playActionSlot as () -> Unit

                // Row-level callbacks are the same for every card. Only the item, payload,
                // requester and the lambdas built above differ per index.
                renderCatalogRowItem(
                    item,
                    payload,
                    focusRequester,
                    hovered,
                    isMarked,
                    showMark,
                    showBadge,
                    showDivider,
                    cornerRadius,
                    cardWidth,
                    cardHeight,
                    imageHeight,
                    titleHeight,
                    isHeroVisible,
                    isLoading,
                    isTrailerEnabled,
                    trailerTarget,
                    footerAction,
                    onOpenDetails,
                    onPlay,
                    onFocusChanged,
                    rowAction,
                    onFocusLost,
                    onPlayAction,
                    onBadgeClick,
                    this.onRetry,
                    onPreviewClick,
                    nativeCard,
                    onScrollEnd,
                    onLongPress,
                    isPressed,
                    null,
                    composer,
                    0
                )

                c.p(true)
                c.p(false)
            }
            c.p(false)
        } else {
            c.X()
        }
    }
}
