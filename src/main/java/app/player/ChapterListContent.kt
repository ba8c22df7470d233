/*
 * Turns chapter-menu rendering into a lambda that a lazy list can call. Its invoke adds one
 * ChapterListItem row to the given LazyListScope for each entry of state.chapterItems. The class
 * keeps no state of its own. It holds the caller's selection, focus and scroll holders and passes
 * all of them, unchanged, to every row.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ChapterListContent(
    private val state: PlayerUiState,
    private val chapters: List<Chapter>,
    private val languageMap: Map<String, Chapter>,
    private val onSelect: (Chapter) -> Unit,
    private val selected: MutableState<Chapter?>,
    private val classifiedChapters: List<ClassifiedChapter>,
    private val visibleChapters: List<Chapter>,
    private val scope: CoroutineScope,
    private val cache: LazyListState,
    private val focusedIndex: MutableState<Int?>,
    private val scrollTarget: MutableState<Int?>,
    private val focusedKey: MutableState<String?>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        val menuItems = state.chapterItems
        // Each row's key is the chapter's position in the full chapters list, not its position in
        // menuItems, so a row's key comes from where the chapter sits in that list.
        lazyListScope.items(menuItems, key = { item -> chapters.indexOf(item) }) { item ->
            ChapterListItem(
                item,
                menuItems,
                languageMap,
                chapters,
                state,
                onSelect,
                selected,
                classifiedChapters,
                visibleChapters,
                scope,
                cache,
                focusedIndex,
                scrollTarget,
                focusedKey
            )
        }
    }
}
