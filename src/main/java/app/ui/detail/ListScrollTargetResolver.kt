/*
 * Picks which visible list item should take focus and launches ReadinessWaiter to apply it. The
 * layout info of lazyListState is read once, one visible item is chosen as the anchor, and its key
 * is mapped through focusRequesterForKey to an initial requester. A fallback requester comes from
 * the first visible item that maps to a different one. Only the sign of targetIndex is read. The
 * value of pagerState.h() is captured before the launch and handed to the waiter with both
 * requesters and visibleState.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ListScrollTargetResolver(
    private val lazyListState: f0.i0_2,
    private val scope: CoroutineScope,
    private val playFocusRequester: FocusRequester,
    private val resumeFocusRequester: FocusRequester,
    private val libraryFocusRequester: FocusRequester,
    private val watchedFocusRequester: FocusRequester,
    private val seasonsFocusRequester: FocusRequester,
    private val episodesFocusRequester: FocusRequester,
    private val castFocusRequester: FocusRequester,
    private val moreLikeThisFocusRequester: FocusRequester,
    private val collectionFocusRequester: FocusRequester,
    private val tabs: List<*>,
    private val ratingsFocusRequester: FocusRequester,
    private val isSeries: Boolean,
    private val commentsFocusRequester: FocusRequester,
    private val detailsFocusRequester: FocusRequester,
    private val trailersFocusRequester: FocusRequester,
    private val selectedTab: MutableState,
    private val pagerState: g1.o1_2,
    private val visibleState: MutableState,
) : (Int) -> Unit {
    override fun invoke(targetIndex: Int) {
        val layoutInfo = lazyListState.h()
        val visibleItems = layoutInfo.k
        val totalCount = layoutInfo.n
        val lastIndex = totalCount - 1
        val viewportEndOffset = layoutInfo.m
        var isLastItemFullyVisible = false
        // With zero items lastIndex is -1, so the search is skipped and the last item is treated
        // as not fully visible.
        if (lastIndex >= 0) {
            // Walks visibleItems from the end for the entry whose a equals lastIndex; if the last
            // item is not among them, the result is null.
            val lastVisibleItem = visibleItems.listIterator(visibleItems.size)
                .let { iterator ->
                    var lastMatch: Any? = null
                    while (true) {
                        if (!iterator.hasPrevious()) break
                        val candidate = iterator.previous()
                        if ((candidate as f0.v_2).a == lastIndex) { lastMatch = candidate; break }
                    }
                    lastMatch
                } as? f0.v_2
            if (lastVisibleItem != null) {
                // Example: an item with l 900 and m 200 ends at 1100, so it counts as fully
                // visible for viewportEndOffset 1200 but not for 1000.
                isLastItemFullyVisible = (lastVisibleItem.l + lastVisibleItem.m) <= viewportEndOffset
            }
        }
        val firstVisibleItem = visibleItems.firstOrNull() as? f0.v_2
        // When moving up, the first item counts only if at least half of it is on screen
        val firstItemMostlyVisible = targetIndex < 0 && firstVisibleItem != null && firstVisibleItem.l > (-firstVisibleItem.m / 2)

        // Order of choice: the fully visible last item, then a mostly visible first item when
        // targetIndex is negative, then the first item with l at or above zero, else the first
        // visible item.
        val targetVisibleItem = if (isLastItemFullyVisible) {
            visibleItems.listIterator(visibleItems.size)
                .let { iterator ->
                    var lastMatch: Any? = null
                    while (true) {
                        if (!iterator.hasPrevious()) break
                        val candidate = iterator.previous()
                        if ((candidate as f0.v_2).a == lastIndex) { lastMatch = candidate; break }
                    }
                    lastMatch
                } as? f0.v_2
        } else if (firstItemMostlyVisible) {
            firstVisibleItem
        } else {
            visibleItems.firstOrNull { item -> (item as f0.v_2).l >= 0 } as? f0.v_2 ?: firstVisibleItem
        }

        // An empty visible list leaves the anchor null, so null is passed as the key.
        val desiredInitialFocus = targetVisibleItem?.i
        val initialFocusRequester = focusRequesterForKey(
            playFocusRequester, resumeFocusRequester, libraryFocusRequester, watchedFocusRequester,
            seasonsFocusRequester, episodesFocusRequester, castFocusRequester, moreLikeThisFocusRequester,
            collectionFocusRequester, tabs, ratingsFocusRequester, isSeries, commentsFocusRequester,
            detailsFocusRequester, trailersFocusRequester, selectedTab, desiredInitialFocus
        )
        // First visible item whose focus target differs from the initial one
        var fallbackFocusRequester: FocusRequester? = null
        for (item in visibleItems) {
            val candidate = focusRequesterForKey(
                playFocusRequester, resumeFocusRequester, libraryFocusRequester, watchedFocusRequester,
                seasonsFocusRequester, episodesFocusRequester, castFocusRequester, moreLikeThisFocusRequester,
                collectionFocusRequester, tabs, ratingsFocusRequester, isSeries, commentsFocusRequester,
                detailsFocusRequester, trailersFocusRequester, selectedTab, (item as f0.v_2).i
            )
            // Null results and the initial requester are skipped, so the fallback stays null when
            // every visible item maps to the initial requester or to nothing.
            if (candidate != null && candidate != initialFocusRequester) {
                fallbackFocusRequester = candidate
                break
            }
        }
        // Read here, before the coroutine starts, so the waiter gets the value as it was at call
        // time.
        val pagerIndex = pagerState.h()
        scope.launch(block = ReadinessWaiter(initialFocusRequester, fallbackFocusRequester, pagerIndex, pagerState, visibleState))
    }
}
