/*
 * Fills a lazy list with a fixed sequence of subtitle-setting rows. There is one delayed item,
 * styled rows 0, 1, 3 and 4, and two toggle rows, with the reset button always last.
 */
package app.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import com.sysalin.tv.data.local.SubtitleStyleSettings

class ListContentBuilder(
    val showExtra: Boolean,
    val state: Modifier,
    val options: Map<Any?, Any?>,
    val count: Int,
    val onClick: () -> Unit,
    val onSelect: (Any?) -> Unit,
    val onToggle: (Any?) -> Unit,
    val index: Int,
    val prefs: SubtitleStyleSettings
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.item { DelayedItemContent(state, options, count, onClick, onSelect, onToggle, index) }
        // The three callbacks are passed in rotating positions, so each content function's
        // parameter order decides which callback a row uses.
        scope.item { SubtitleStyleItemContent(state, prefs, onToggle, onClick, options, onSelect, 0) }
        scope.item { SubtitleStyleItemContent(state, prefs, onClick, options, onSelect, onToggle, 1) }
        scope.item { SubtitleToggleItemContent(showExtra, state, prefs, onClick, options, onSelect, onToggle) }
        scope.item { SubtitleToggleItemContent(showExtra, state, prefs, onToggle, onClick, options, onSelect) }
        // Row 2 appears only when showExtra is true, giving nine items instead of eight.
        if (showExtra) {
            scope.item { SubtitleStyleItemContent(state, prefs, onToggle, onClick, options, onSelect, 2) }
        }
        scope.item { SubtitleStyleItemContent(state, prefs, onClick, options, onSelect, onToggle, 3) }
        scope.item { SubtitleStyleItemContent(state, prefs, onToggle, onClick, options, onSelect, 4) }
        scope.item { ResetButtonItem(state, options, count, onClick, onSelect, onToggle) }
    }
}
