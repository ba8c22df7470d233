/*
 * Renders one poster card of a lazy catalog row for a given item index. The class is the item
 * content lambda: it receives the item scope, index, composer and change flags, and reads the
 * MetaPreview at that index. It remembers several per-item values in a fixed order of composer
 * slots: a derived focus-restore flag, click and long-click callbacks, and a focus handler. It
 * then resolves the item's FocusRequester from the shared map by a computed key, builds the card
 * modifier and passes everything to PosterCard. MutableState fields are read afresh on every run.
 */
package app.ui2

import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.MetaPreview
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.player.KeyFocusHandler
import focus.FocusRequester
import focus.FocusUtils
import focusstate.FetchLambda
import kotlinx.coroutines.channels.MapLookups
import lazyitems.LazyItemScope
import runtime.ComposerConstants
import runtime.ComposerImpl
import runtime.CounterState
import runtime.RuntimeHelpers
import ui.Modifier2
import ui.ModifierCompanion

class CatalogItemContent(
    val items: List<*>,
    val focusRequester: FocusRequester?,
    val focusRequesters: Map<String, Any?>,
    val catalogRow: CatalogRow,
    val logoOverrides: Map<String, Any?>,
    val badges: Map<String, Any?>,
    val modifier: Modifier2,
    val scrollState: CardScrollState,
    val showTitle: Boolean,
    val showLabel: Boolean,
    val lazyState: State<*>,
    val selectable: Boolean,
    val columnCount: Int,
    val compact: Boolean,
    val isLastRow: Boolean,
    val rowStates: CounterState,
    val rowKey: List<*>,
    val pressedState: MutableState<*>,
    val focusedState: MutableState<*>,
    val keyPrefix: String,
    val onClickState: MutableState<*>,
    val onLongClickState: MutableState<*>,
    val focusIndexState: MutableState<*>,
    val focusRowState: MutableState<*>,
    val itemActionState: MutableState<*>,
    val itemPredicateState: MutableState<*>,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p0 as LazyItemScope
        val itemIndex = (p1 as Number).toInt()
        val composer = p2 as Composer
        val changedFlags = (p3 as Number).toInt()
        var flags: Int
        // Mask 6 holds the scope's change state. When the caller left it at 0, the composer is
        // asked, which gives 4 for changed and 2 for unchanged.
        if (changedFlags and 6 == 0) {
            flags = (if ((composer as ComposerImpl).changed(scope)) 4 else 2) or changedFlags
        } else {
            flags = changedFlags
        }
        // Mask 0x30 does the same for the index: 32 when changed, 16 when unchanged.
        if (changedFlags and 0x30 == 0) {
            flags = flags or if ((composer as ComposerImpl).changed(itemIndex)) 32 else 16
        }
        // shouldRun is false only when the masked pattern is exactly 146 (0x92): index unchanged,
        // scope unchanged, bit 0x80 set and bit 0 clear. shouldExecute receives it together with
        // bit 0.
        val shouldRun = flags and 0x93 != 146
        val forceBit = flags and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(forceBit, shouldRun)) {
            // itemIndex must lie within items and point at a MetaPreview, otherwise this throws.
            val preview = items[itemIndex] as MetaPreview
            composerImpl.startReplaceGroup(-1538188546)
            val requester = focusRequester
            val requesterChanged = composerImpl.changed(requester)
            // With index bits 0x10 (known unchanged), indexBits is 0x20, which is not above 32, so
            // no check runs. With 0x20 (known changed), indexBits is 0x10, but the test for 32
            // fires. Patterns such as 0x50 exceed 32 and ask composer.changed(itemIndex).
            val indexBits = flags and 0x70 xor 0x30
            val restoreKeyChanged = requesterChanged or
                (indexBits > 32 && composerImpl.changed(itemIndex) || flags and 0x30 == 32)
            // Each rememberedValue call reads the next slot of the group, so these remember blocks
            // must keep their order. This one is rebuilt whenever the requester or index changes,
            // and its Boolean value later decides whether focusRequester is attached to the card.
            var restoreSlot = composerImpl.rememberedValue()
            val indexState = rowStates
            val empty = ComposerConstants.Empty
            if (restoreKeyChanged || restoreSlot === empty) {
                restoreSlot = RuntimeHelpers.derivedStateOf(FetchLambda(indexState, requester, itemIndex))
                composerImpl.updateRememberedValue(restoreSlot)
            }
            val restoreFocus = restoreSlot as State<*>
            val prefix = keyPrefix
            val row = catalogRow
            // The key selects this card's entry in focusRequesters. A missing entry goes through
            // MapLookups.missingValue, and whatever either path yields must be a FocusRequester.
            val key = CatalogKeysKt.itemKey(rowKey, pressedState, focusedState, prefix, row, itemIndex, preview)
            val requesters = focusRequesters
            val storedRequester = requesters[key]
            val itemRequester = (if (storedRequester == null) MapLookups.missingValue(key, requesters) else storedRequester) as FocusRequester
            val isPlaceholder = preview.id.startsWith("__placeholder_")
            // Placeholders after the first one are kept out of focus
            val placeholderFlag = if (isPlaceholder && itemIndex > 0) 1 else 0
            val id = preview.id
            val addonRow = catalogRow
            val addonBaseUrl = addonRow.addonBaseUrl
            val clickKeyChanged = composerImpl.changed(id) or composerImpl.changed(addonBaseUrl)
            // Kind 0 is the click callback. It is rebuilt only when the id or addon base URL
            // changes, so the preview and placeholder flag it captured otherwise stay as they were
            // when it was made.
            var clickSlot = composerImpl.rememberedValue()
            if (clickKeyChanged || clickSlot === empty) {
                clickSlot = AuthState2(0, preview, addonRow, onClickState, isPlaceholder)
                composerImpl.updateRememberedValue(clickSlot)
            }
            val onClick = clickSlot as Function0<*>
            val longClickId = preview.id
            val longClickBaseUrl = addonRow.addonBaseUrl
            val longClickKeyChanged = composerImpl.changed(longClickId) or composerImpl.changed(longClickBaseUrl)
            var longClickSlot = composerImpl.rememberedValue()
            // Kind 1 is the long-click callback, with the same keys and the long-click state.
            if (longClickKeyChanged || longClickSlot === empty) {
                longClickSlot = AuthState2(1, preview, addonRow, onLongClickState, isPlaceholder)
                composerImpl.updateRememberedValue(longClickSlot)
            }
            val onLongClick = longClickSlot as Function0<*>
            val indexChanged = indexBits > 32 && composerImpl.changed(itemIndex) || flags and 0x30 == 32
            var focusSlot = composerImpl.rememberedValue()
            // Keyed on the index alone, so the handler keeps the row and focus states it was first
            // built with.
            if (indexChanged || focusSlot === empty) {
                focusSlot = KeyFocusHandler(indexState, itemIndex, focusIndexState, focusRowState)
                composerImpl.updateRememberedValue(focusSlot)
            }
            val onFocused = focusSlot as Function1<*, *>
            // Overrides are looked up by preview id and are null when absent. A non-String value
            // makes the cast throw.
            val logo = logoOverrides[preview.id] as String?
            val badge = badges[preview.id] as String?
            val itemAction = itemActionState.value as Function1<*, *>
            // The predicate's result must be a Boolean or the cast throws.
            @Suppress("UNCHECKED_CAST")
            val matches = (itemPredicateState.value as Function1<MetaPreview, *>).invoke(preview) as Boolean
            var baseModifier: Modifier2 = ModifierCompanion.Empty
            val itemModifier: Modifier2
            // Each branch opens its own group key, so placeholders and normal items keep distinct
            // slot layouts. The focus block is stored only into an empty slot and is never
            // replaced.
            if (placeholderFlag != 0) {
                composerImpl.startReplaceGroup(-1712098898)
                var blockSlot = composerImpl.rememberedValue()
                if (blockSlot === empty) {
                    blockSlot = ItemsLambda.focusBlock
                    composerImpl.updateRememberedValue(blockSlot)
                }
                itemModifier = FocusUtils.focusProperties(baseModifier, blockSlot as Function1<*, *>)
                composerImpl.end(false)
            } else {
                composerImpl.startReplaceGroup(-1712096686)
                composerImpl.end(false)
                itemModifier = baseModifier
            }
            // baseModifier is reassigned after itemModifier was taken from it. The requester is
            // therefore appended after the focus properties, giving the order: caller modifier,
            // focus properties, requester.
            val combinedModifier = modifier.then(itemModifier)
            if (restoreFocus.value as Boolean) {
                baseModifier = FocusUtils.focusRequester(baseModifier, requester!!)
            }
            val cardModifier = combinedModifier.then(baseModifier)
            val lastRow = isLastRow
            CatalogItemCardKt.PosterCard(
                preview,
                cardModifier,
                itemRequester,
                scrollState,
                showTitle,
                showLabel,
                lazyState,
                selectable,
                columnCount,
                compact,
                lastRow,
                logo,
                badge,
                itemAction,
                matches,
                onFocused,
                onLongClick,
                onClick,
                composer,
                0
            )
            // Closes the group opened with key -1538188546.
            composerImpl.end(false)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
