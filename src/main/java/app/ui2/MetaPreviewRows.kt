package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CircularProgressIndicator
import androidx.tv.material3.Text
import app.core.CarouselRowList
import com.sysalin.tv.domain.model.MetaPreview

/** A row of title previews and its cards, in the lowered forms their restart blocks call (composer and flags last). */
object MetaPreviewRows {
    /**
     * One title's card: a click hands [meta] to [onClick]; its name shows while [showLabel]. The two
     * restart blocks ([MetaPreviewLambda], [MetaPreviewItemLambda]) name the other flags and the list
     * differently, so no caller shows what they change and they stay unread.
     */
    @JvmStatic
    fun MetaPreviewItem(
        meta: MetaPreview, showLabel: Boolean, flagA: Boolean, flagB: Boolean, list: List<*>, flagC: Boolean,
        onClick: Function1<Any?, Any?>, composer: Composer, changed: Int,
    ) {
        Card(onClick = { onClick(meta) }) {
            if (showLabel) Text(text = meta.name)
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            MetaPreviewLambda(meta, showLabel, flagA, flagB, list, flagC, onClick, changed).invoke(c, 1)
        }
    }

    /**
     * The row of [listState]'s previews, [spacing] dp apart and focused through [focusRequester]: a
     * card's click hands its preview to [onItemClick], names show while [showTitles], and a spinner
     * follows while [loading]. No caller shows what the other callbacks, flags, [columns] or [items]
     * change, so they stay unread; bit 1 of [defaults] leaves the modifier plain.
     */
    @JvmStatic
    fun MetaPreviewRow(
        listState: CarouselRowList<*>, onItemClick: Function1<Any?, Any?>, onPageChange: Function1<Any?, Any?>,
        onRefresh: Function1<Any?, Any?>, focusRequester: FocusRequester, enabled: Boolean, showHeader: Boolean, spacing: Float,
        columns: Int, showTitles: Boolean, items: List<*>, loading: Boolean, modifier: Modifier?, composer: Composer,
        changed: Int, changed1: Int, defaults: Int,
    ) {
        val base = if (defaults and 1 != 0 || modifier == null) Modifier else modifier
        Column {
            LazyRow(modifier = base.focusRequester(focusRequester), horizontalArrangement = Arrangement.spacedBy(spacing.dp)) {
                itemsIndexed(listState.filterIsInstance<MetaPreview>()) { _, meta ->
                    MetaPreviewItem(meta, showTitles, false, false, emptyList<Any>(), false, onItemClick, currentComposer, 0)
                }
            }
            if (loading) CircularProgressIndicator()
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            MetaPreviewRowRestart(
                listState, onItemClick, onPageChange, onRefresh, focusRequester, enabled, showHeader, spacing, columns,
                showTitles, items, loading, modifier, changed, changed1, defaults, 0,
            ).invoke(c, 1)
        }
    }
}
