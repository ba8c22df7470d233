/*
 * Renders one item of a lazy list of source chips. The item index picks a key from codeMap, and
 * the key's status, selection and expanded state come from the maps and lists passed in. Two
 * handlers are kept in the composer's remembered slots and rebuilt only when their inputs change.
 * The item is drawn with UiUtils.SourceChip, using a focus requester picked by an offset index.
 */
package app.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.settings.UiUtils
import app.ui2.ResultCode
import app.ui2.SourceChipItem

class SubtitleItemContent(
    private val codeMap: List<String>,
    private val itemMap: LinkedHashMap<String, SourceChipItem>,
    private val items: List<String>,
    private val scrollToLabel: Boolean,
    private val itemSuccessMap: String?,
    private val onClick: (String) -> Unit,
    private val onLongPress: List<FocusRequester>,
    private val onDismissRequest: (Int) -> Unit,
    private val isPlaying: MutableState<Boolean>,
    private val isEditing: MutableState<Boolean>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        // When the caller has not supplied the index's change state (bits 0x30 clear), it is
        // computed here: 32 if the composer saw a new index, 16 if not.
        if (dirty and 0x30 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // When shouldExecute returns false for these flags, the whole group is skipped.
        if (composer.shouldExecute(dirty and 0x91 != 144, dirty and 1)) {
            val key = codeMap[index]
            // A key missing from itemMap counts as ResultCode.SUCCESS.
            val itemState = itemMap[key]?.status ?: ResultCode.SUCCESS
            val selected = items.contains(key) && itemState == ResultCode.SUCCESS
            // Shifts the index into onLongPress, which must have an entry at the shifted position.
            // Item 0 uses requester 2 when scrollToLabel is set and requester 1 otherwise.
            val correctIndex = when {
                scrollToLabel -> index + 2
                else -> index + 1
            }
            val expanded = itemSuccessMap == key

            val clickChanged = composer.changed(selected) or composer.changed(onClick) or composer.changed(key)
            // rememberedValue reads positional slots, so these two reads must keep the same order
            // between compositions; swapped, each would get the other's handler.
            var eventhandler2 = composer.rememberedValue()
            if (clickChanged || eventhandler2 === Composer.Empty) {
                eventhandler2 = SourceClickAction(selected, key, onClick)
                composer.updateRememberedValue(eventhandler2)
            }

            val focusRequester = onLongPress[correctIndex]
            val focusModifier = Modifier.focusRequester(focusRequester)

            val focusChanged = composer.changed(correctIndex) or composer.changed(onDismissRequest)
            var eventhandler = composer.rememberedValue()
            if (focusChanged || eventhandler === Composer.Empty) {
                eventhandler = StateSelectionHandler(
                    correctIndex,
                    onDismissRequest,
                    isPlaying,
                    isEditing,
                    1
                )
                composer.updateRememberedValue(eventhandler)
            }
            val modifier = b2.d_2.i(focusModifier, eventhandler as (Any?) -> Unit)

            UiUtils.SourceChip(key, expanded, itemState, selected, eventhandler2 as () -> Unit, modifier, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
