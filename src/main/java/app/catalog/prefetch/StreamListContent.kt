/*
 * Fills a lazy list with an optional leading party stream item followed by one row per entry in
 * items. invoke receives the list builder and adds the party item before the rows, so when present
 * it is always first. Both the item and the rows receive callbacks wrapped in fresh lambdas and
 * share the same mutable states, so either can read or change them. Row keys, content types and
 * row content come from adapter objects built over the same items list.
 */
package app.catalog.prefetch

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.list.items.LazyListBuilder
import app.player.StreamListAccessor
import app.settings.IndexedLambdaAdapter
import app.settings.ItemAccessor
import app.ui.compose.ComposableBlock
import party.PartySource
import stream.badge.BadgePlacement

/**
 * Builds the stream list: an optional shared party stream item followed
 * by one row per stream.
 */
class StreamListContent(
    private val partyStream: SharedStream?,
    private val items: List<Any?>,
    private val showHeader: Boolean,
    private val isFocused: Boolean,
    private val episodeSelector: BadgePlacement,
    private val onSelect: (Any?) -> Any?,
    private val bannerStyle: FocusRequester,
    private val title: String,
    private val sections: List<Any?>,
    private val `$captureStreamsClick`: (Any?) -> Any?,
    private val `$defaultStreamTypes`: MutableState<Any?>,
    private val `$streamCollab`: List<Any?>,
    private val header: PartySource,
    private val isLoading: Boolean,
    private val subtitle: String,
    private val isEnabled: Boolean,
    private val padding: Int,
    private val trailingStyle: FocusRequester,
    private val extras: Map<*, *>,
    private val `$subtitle`: (Any?) -> Any?,
    private val `$content`: (Any?) -> Any?,
    private val `$tvMode`: MutableState<Any?>,
    private val `$preWarm`: MutableState<Any?>,
) : (LazyListBuilder) -> Unit {
    override fun invoke(`$this$LazyColumn`: LazyListBuilder) {
        // With no party stream, nothing is added here and the list begins directly with the rows.
        if (partyStream != null) {
            // The key is a fixed string, which works because at most one party item is added per
            // call.
            `$this$LazyColumn`.item(
                key = "party_shared_stream",
                content = ComposableBlock(
                    1989366234,
                    StreamItemContent(
                        partyStream, showHeader, isFocused, episodeSelector, { onSelect(it) },
                        bannerStyle, title, sections, { `$captureStreamsClick`(it) }, `$defaultStreamTypes`,
                    ),
                    true,
                ),
            )
        }

        // The row count is read once from items, so an empty list adds no rows.
        val itemCount = items.size
        // Keys are derived from the stream collaboration list through StreamListAccessor, and
        // content types from items, so both must stay consistent with itemCount.
        `$this$LazyColumn`.addItems(
            count         = itemCount,
            key           = IndexedLambdaAdapter(StreamListAccessor(`$streamCollab`, 2), items, 4),
            contentType   = ItemAccessor(items, 1),
            itemContent   = ComposableBlock(
                2039820996,
                StreamRow(
                    items, items, header, isLoading, subtitle,
                    isEnabled, padding, trailingStyle, extras,
                    `$streamCollab`, partyStream, title, sections,
                    { `$captureStreamsClick`(it) }, showHeader, isFocused,
                    episodeSelector, { `$subtitle`(it) }, { `$content`(it) },
                    `$tvMode`, `$preWarm`,
                ),
                true,
            ),
        )
    }
}
