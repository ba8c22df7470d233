/*
 * Draws one section of a detail screen by switching on a DetailSection value and passing one row
 * composable its data, focus targets, restore targets and callbacks. All its inputs come from the
 * constructor: data lists, focus requesters, and MutableState holders shared by every row, so a
 * change made through one row's callbacks is seen by the others. The focusOrigin state decides
 * which of the cast, more-like-this and collection rows may restore its saved item and scroll
 * offset. Callbacks are wrapped in remember calls keyed on the state objects they capture, so
 * recomposition reuses them until one of those objects is replaced.
 */
package app.ui.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaTrailer
import common.ForwardingCallback
import kotlinx.coroutines.CoroutineScope
import shared.MapLookupCallback
import support.IntStateCallback
import theme.DetailDimens
import u2.d0_2

class MetaDetailsSectionRenderer(
    val compactMode: Boolean,
    val castTitle: String,
    val castTabFocusRequester: FocusRequester,
    val upFocusOverride: FocusRequester?,
    val upFocusRequester: FocusRequester,
    val hasDownTarget: Boolean,
    val isDownTargetEnabled: Boolean,
    val downFocusRequester: FocusRequester,
    val isFocusRestoreSuppressed: Boolean,
    val meta: Meta,
    val cast: List<*>,
    val castListState: LazyListState,
    val crew: List<*>,
    val castFocusRequester: FocusRequester,
    val castFocusedKey: MutableState<String?>,
    val focusedSectionIndex: MutableIntState,
    val focusedItemIndex: MutableIntState,
    val focusedSectionKey: MutableState<*>,
    val focusOrigin: MutableState<FocusOrigin?>,
    val focusedItemKey: MutableState<*>,
    val castRestoreIndex: MutableState<Int?>,
    val moreLikeThisRestoreId: MutableState<String?>,
    val collectionRestoreId: MutableState<String?>,
    val pendingFocusKey: MutableState<*>,
    val restoreScrollOffset: MutableIntState,
    val restoreScrollIndex: MutableIntState,
    val restoreRequested: MutableState<*>,
    val onRestoreFocus: () -> Unit,
    val listState: LazyListState,
    val scope: CoroutineScope,
    val lifecycleOwner: LifecycleOwner,
    val onCastMemberClick: Function3<*, *, *, *>,
    val cardWidth: Int,
    val moreLikeThisTabFocusRequester: FocusRequester,
    val moreLikeThis: List<*>,
    val moreLikeThisListState: LazyListState,
    val moreLikeThisTitle: String,
    val moreLikeThisFocusRequester: FocusRequester,
    val moreLikeThisFocusedKey: MutableState<String?>,
    val onItemClick: Function3<*, *, *, *>,
    val onItemAction: Function1<*, *>,
    val itemStatusMap: Map<*, *>,
    val trailersTabFocusRequester: FocusRequester,
    val showCollection: Boolean,
    val collection: List<*>,
    val collectionFocusRequester: FocusRequester,
    val trailerFocusToken: Int,
    val focusedTrailer: MetaTrailer?,
    val trailersListState: LazyListState,
    val trailersFocusRequester: FocusRequester,
    val trailersFocusedKey: MutableState<String?>,
    val onTrailerAction: () -> Unit,
    val onTrailerClick: Function1<*, *>,
    val collectionTabFocusRequester: FocusRequester,
    val collectionListState: LazyListState,
    val collectionFocusedKey: MutableState<String?>,
    val episodesTitle: String,
    val episodesTabFocusRequester: FocusRequester,
    val useDefaultHorizontalPadding: Boolean,
    val horizontalPadding: Dp,
    val episodeProgress: Map<*, *>,
    val episodesEnabled: Boolean,
    val episodesSubtitle: String,
    val episodesFocusRequester: FocusRequester?,
    val episodesEndFocusRequester: FocusRequester?,
    val castRowHeight: MutableIntState,
    val pendingScrollCount: MutableIntState,
    val scrollVersion: MutableIntState,
) {

    // Each branch works out the up and down focus targets the same way. With compactMode true, the
    // title is empty and up focus goes to that section's tab requester. With compactMode false, up
    // focus goes to upFocusOverride, or to upFocusRequester when the override is null. Down focus
    // is downFocusRequester only when hasDownTarget and isDownTargetEnabled are both true, and
    // null otherwise.
    @Composable
    operator fun invoke(section: DetailSection) {
        // Each row restores its focused item only when it was the last focus origin.
        when (section) {
            DetailSection.CAST -> {
                val title = if (compactMode) "" else castTitle
                val upFocus = if (compactMode) castTabFocusRequester else upFocusOverride ?: upFocusRequester
                val downFocus = if (hasDownTarget && isDownTargetEnabled) downFocusRequester else null
                // The restore index needs two things: restore is not suppressed, and the cast row
                // was the focus origin. For example, if focusOrigin is MORE_LIKE_THIS,
                // restoreIndex is null, restoreOffset is 0 and hasOtherFocusOrigin is true.
                val restoreIndex = if (!isFocusRestoreSuppressed && focusOrigin.value == FocusOrigin.CAST_MEMBER) {
                    castRestoreIndex.value
                } else {
                    null
                }
                // The offset depends on the focus origin only and ignores
                // isFocusRestoreSuppressed. So when restore is suppressed, the row still gets the
                // saved offset but no index.
                val restoreOffset = if (focusOrigin.value == FocusOrigin.CAST_MEMBER) restoreScrollOffset.intValue else 0
                // A null origin gives false here, so a row sees another origin only when some
                // other row has actually claimed it.
                val hasOtherFocusOrigin = focusOrigin.value != null && focusOrigin.value != FocusOrigin.CAST_MEMBER
                val focusedKey = castFocusedKey.value
                val metaId = meta.id
                // The row modifier is built from a callback wrapping castRowHeight. That callback
                // is remembered with no keys, so the first castRowHeight instance stays captured
                // for the life of this composition slot.
                val rowModifier = d0_2.n(Modifier, remember { IntStateCallback(1, castRowHeight) })
                // This is keyed on the state holder, not on its value, so the same callback lives
                // on while the focused key changes.
                val onFocusedKeyChange = remember(castFocusedKey) { SectionValueCallback(5, castFocusedKey) }
                // The restore callback captures every piece of shared restore state plus
                // onRestoreFocus. The cast, more-like-this and collection branches build it with
                // identical arguments except the trailing constant, so a restore started from any
                // of these rows acts on the same state.
                val onRestore = remember(
                    focusedSectionIndex, focusedItemIndex, focusedSectionKey, focusOrigin, focusedItemKey,
                    castRestoreIndex, moreLikeThisRestoreId, collectionRestoreId, pendingFocusKey,
                    restoreScrollOffset, restoreScrollIndex, restoreRequested, onRestoreFocus,
                ) {
                    SectionStateCallback(
                        onRestoreFocus, focusedSectionIndex, focusedItemIndex, focusedSectionKey, focusOrigin,
                        focusedItemKey, castRestoreIndex, moreLikeThisRestoreId, collectionRestoreId, pendingFocusKey,
                        restoreScrollOffset, restoreScrollIndex, restoreRequested, 6,
                    )
                }
                // This is keyed only on listState and scope, so replacing pendingScrollCount or
                // scrollVersion alone does not rebuild the callback.
                val onScroll = remember(listState, scope) {
                    // The callback scrolls the outer listState, not castListState, and the row
                    // passes it a different trailing constant from the other rows.
                    SectionScrollCallback(listState, scope, pendingScrollCount, scrollVersion, 2)
                }
                // This callback wraps onCastMemberClick together with the shared focus-tracking
                // states. The more-like-this and collection branches build the same callback
                // around onItemClick instead.
                val onItemFocused = remember(
                    focusedSectionIndex, listState, focusedItemIndex, restoreRequested, lifecycleOwner,
                    restoreScrollOffset, focusOrigin, focusedItemKey, castRestoreIndex, moreLikeThisRestoreId,
                    collectionRestoreId, pendingFocusKey, onCastMemberClick,
                ) {
                    SectionItemFocusCallback(
                        onCastMemberClick, lifecycleOwner, listState, focusedSectionIndex, focusedItemIndex,
                        restoreRequested, restoreScrollOffset, focusOrigin, focusedItemKey, castRestoreIndex,
                        moreLikeThisRestoreId, collectionRestoreId, pendingFocusKey, 2,
                    )
                }
                CastRow(
                    cast, castListState, rowModifier, title, crew, upFocus, downFocus, castFocusRequester,
                    restoreIndex, restoreOffset, hasOtherFocusOrigin, focusedKey, onFocusedKeyChange, onRestore,
                    onScroll, onItemFocused, metaId,
                )
            }

            // The episodes row takes part in no focus-origin restore. It gets only its data,
            // navigation targets and padding, and it may receive null requesters for its first and
            // last items.
            DetailSection.EPISODES -> {
                val videos = meta.videos
                val title = if (compactMode) "" else episodesTitle
                val upFocus = if (compactMode) episodesTabFocusRequester else upFocusOverride ?: upFocusRequester
                val downFocus = if (hasDownTarget && isDownTargetEnabled) downFocusRequester else null
                // When useDefaultHorizontalPadding is true, the row uses
                // DetailDimens.horizontalPadding and ignores the horizontalPadding passed in.
                val rowModifier = Modifier.padding(
                    horizontal = if (!useDefaultHorizontalPadding) horizontalPadding else DetailDimens.horizontalPadding
                )
                VideosRow(
                    videos, episodeProgress, episodesEnabled, episodesSubtitle, rowModifier, title, upFocus,
                    downFocus, episodesFocusRequester, episodesEndFocusRequester,
                )
            }

            DetailSection.MORE_LIKE_THIS -> {
                // The card width is given as a plain Int and turned into dp here; for example, 180
                // becomes 180.dp.
                val width = cardWidth.dp
                val upFocus = if (compactMode) moreLikeThisTabFocusRequester else upFocusOverride ?: upFocusRequester
                val downFocus = if (hasDownTarget && isDownTargetEnabled) downFocusRequester else null
                // This branch follows the cast branch but restores by item id from
                // moreLikeThisRestoreId rather than by index.
                val restoreId = if (!isFocusRestoreSuppressed && focusOrigin.value == FocusOrigin.MORE_LIKE_THIS) {
                    moreLikeThisRestoreId.value
                } else {
                    null
                }
                val restoreOffset = if (focusOrigin.value == FocusOrigin.MORE_LIKE_THIS) restoreScrollOffset.intValue else 0
                val hasOtherFocusOrigin = focusOrigin.value != null && focusOrigin.value != FocusOrigin.MORE_LIKE_THIS
                val focusedKey = moreLikeThisFocusedKey.value
                val metaId = meta.id
                val onFocusedKeyChange = remember(moreLikeThisFocusedKey) {
                    SectionValueCallback(6, moreLikeThisFocusedKey)
                }
                val onRestore = remember(
                    focusedSectionIndex, focusedItemIndex, focusedSectionKey, focusOrigin, focusedItemKey,
                    castRestoreIndex, moreLikeThisRestoreId, collectionRestoreId, pendingFocusKey,
                    restoreScrollOffset, restoreScrollIndex, restoreRequested, onRestoreFocus,
                ) {
                    SectionStateCallback(
                        onRestoreFocus, focusedSectionIndex, focusedItemIndex, focusedSectionKey, focusOrigin,
                        focusedItemKey, castRestoreIndex, moreLikeThisRestoreId, collectionRestoreId, pendingFocusKey,
                        restoreScrollOffset, restoreScrollIndex, restoreRequested, 7,
                    )
                }
                val onScroll = remember(listState, scope) {
                    SectionScrollCallback(listState, scope, pendingScrollCount, scrollVersion, 3)
                }
                val onItemFocused = remember(
                    focusedSectionIndex, listState, focusedItemIndex, restoreRequested, lifecycleOwner,
                    restoreScrollOffset, focusOrigin, focusedItemKey, castRestoreIndex, moreLikeThisRestoreId,
                    collectionRestoreId, pendingFocusKey, onItemClick,
                ) {
                    SectionItemFocusCallback(
                        onItemClick, lifecycleOwner, listState, focusedSectionIndex, focusedItemIndex,
                        restoreRequested, restoreScrollOffset, focusOrigin, focusedItemKey, castRestoreIndex,
                        moreLikeThisRestoreId, collectionRestoreId, pendingFocusKey, 3,
                    )
                }
                // The action forwarder and the status lookup are rebuilt only when onItemAction or
                // itemStatusMap is replaced. Their constants differ from the collection branch's
                // (21 vs 20, 6 vs 7).
                val onAction = remember(onItemAction) { ForwardingCallback(21, onItemAction) }
                val statusLookup = remember(itemStatusMap) { MapLookupCallback(itemStatusMap, 6) }
                MoreLikeThisRow(
                    moreLikeThis, moreLikeThisListState, moreLikeThisTitle, width, upFocus, downFocus,
                    moreLikeThisFocusRequester, restoreId, restoreOffset, hasOtherFocusOrigin, focusedKey,
                    onFocusedKeyChange, onRestore, onScroll, onItemFocused, onAction, statusLookup, metaId,
                )
            }

            DetailSection.TRAILERS -> {
                val trailers = meta.trailers
                val width = cardWidth.dp
                val upFocus = if (compactMode) trailersTabFocusRequester else upFocusOverride ?: upFocusRequester
                // Down focus from the trailers row goes to the collection row whenever the
                // collection is shown and not empty, whatever hasDownTarget says. For example,
                // with showCollection true and three items, the target is
                // collectionFocusRequester. With showCollection true and an empty list, it falls
                // back to downFocusRequester when enabled, and to null otherwise.
                val downFocus = if (!showCollection || collection.isEmpty()) {
                    if (hasDownTarget && isDownTargetEnabled) downFocusRequester else null
                } else {
                    collectionFocusRequester
                }
                val trailerToken = trailerFocusToken
                // The trailers row ignores focusOrigin and isFocusRestoreSuppressed. It restores
                // by YouTube id only while trailerFocusToken is positive, so a token of 0 or a
                // null focusedTrailer gives no restore id.
                val restoreTrailerId = if (trailerToken > 0) focusedTrailer?.ytId else null
                val focusedKey = trailersFocusedKey.value
                val metaId = meta.id
                val onFocusedKeyChange = remember(trailersFocusedKey) { SectionValueCallback(3, trailersFocusedKey) }
                val onTrailerSelected = remember(onTrailerClick) { ForwardingCallback(19, onTrailerClick) }
                // Unlike the other item rows, the trailers row gets no shared restore, scroll or
                // item-focus callbacks. It passes the token itself, so the row can tell separate
                // restore requests apart, and it passes a literal null in the slot after
                // onTrailerAction.
                TrailersRow(
                    trailers, trailersListState, width, upFocus, downFocus, trailersFocusRequester, restoreTrailerId,
                    trailerToken, focusedKey, onFocusedKeyChange, onTrailerAction, null, onTrailerSelected, metaId,
                )
            }

            DetailSection.COLLECTION -> {
                val width = cardWidth.dp
                val upFocus = if (compactMode) collectionTabFocusRequester else upFocusOverride ?: upFocusRequester
                val downFocus = if (hasDownTarget && isDownTargetEnabled) downFocusRequester else null
                // Restore here follows the more-like-this pattern, keyed on the COLLECTION origin
                // and collectionRestoreId.
                val restoreId = if (!isFocusRestoreSuppressed && focusOrigin.value == FocusOrigin.COLLECTION) {
                    collectionRestoreId.value
                } else {
                    null
                }
                val restoreOffset = if (focusOrigin.value == FocusOrigin.COLLECTION) restoreScrollOffset.intValue else 0
                val hasOtherFocusOrigin = focusOrigin.value != null && focusOrigin.value != FocusOrigin.COLLECTION
                val focusedKey = collectionFocusedKey.value
                val metaId = meta.id
                val onFocusedKeyChange = remember(collectionFocusedKey) {
                    SectionValueCallback(4, collectionFocusedKey)
                }
                val onRestore = remember(
                    focusedSectionIndex, focusedItemIndex, focusedSectionKey, focusOrigin, focusedItemKey,
                    castRestoreIndex, moreLikeThisRestoreId, collectionRestoreId, pendingFocusKey,
                    restoreScrollOffset, restoreScrollIndex, restoreRequested, onRestoreFocus,
                ) {
                    SectionStateCallback(
                        onRestoreFocus, focusedSectionIndex, focusedItemIndex, focusedSectionKey, focusOrigin,
                        focusedItemKey, castRestoreIndex, moreLikeThisRestoreId, collectionRestoreId, pendingFocusKey,
                        restoreScrollOffset, restoreScrollIndex, restoreRequested, 5,
                    )
                }
                // This shares the outer listState and counters with the other rows; only the
                // trailing constant differs.
                val onScroll = remember(listState, scope) {
                    SectionScrollCallback(listState, scope, pendingScrollCount, scrollVersion, 1)
                }
                val onItemFocused = remember(
                    focusedSectionIndex, listState, focusedItemIndex, restoreRequested, lifecycleOwner,
                    restoreScrollOffset, focusOrigin, focusedItemKey, castRestoreIndex, moreLikeThisRestoreId,
                    collectionRestoreId, pendingFocusKey, onItemClick,
                ) {
                    SectionItemFocusCallback(
                        onItemClick, lifecycleOwner, listState, focusedSectionIndex, focusedItemIndex,
                        restoreRequested, restoreScrollOffset, focusOrigin, focusedItemKey, castRestoreIndex,
                        moreLikeThisRestoreId, collectionRestoreId, pendingFocusKey, 1,
                    )
                }
                val onAction = remember(onItemAction) { ForwardingCallback(20, onItemAction) }
                val statusLookup = remember(itemStatusMap) { MapLookupCallback(itemStatusMap, 7) }
                // The collection row gets the same set of arguments as the more-like-this row, but
                // it has no title and its parameters are passed by name.
                CollectionRow(
                    collection,
                    collectionListState,
                    itemWidth = width,
                    upFocusRequester = upFocus,
                    downFocusRequester = downFocus,
                    firstItemFocusRequester = collectionFocusRequester,
                    restoreItemId = restoreId,
                    restoreOffset = restoreOffset,
                    hasOtherFocusOrigin = hasOtherFocusOrigin,
                    focusedKey = focusedKey,
                    onFocusedKeyChange = onFocusedKeyChange,
                    onRestoreFocus = onRestore,
                    onScroll = onScroll,
                    onItemFocused = onItemFocused,
                    onItemAction = onAction,
                    itemStatus = statusLookup,
                    metaId = metaId,
                )
            }
        }
    }

}
