package app.player

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.IconButton
import androidx.tv.material3.Switch
import androidx.tv.material3.Text

/**
 * R8 merged several player classes into this one: it is the base of the player's value events
 * (InternalTrack, SeekPastBufferedEdge; an explicit subtitle selection is held as one) and its
 * companion holds the static player composables and helpers that lowered code calls on it.
 * Composables take the composer and change words as the lowered callers pass them; the stand-in
 * composer runs their bodies as plain calls.
 */
abstract class ComposableHost {
    companion object {
        /** The auto-play card (showAutoPlay) in the lowered form that its restart lambda (ComposableCall id 0) calls. */
        @JvmStatic
        fun autoPlayOption(config: AutoPlayConfig, enabled: Boolean, composer: Composer, changed: Int) {
            showAutoPlay(config, enabled)
            composer.endRestartGroup()?.updateScope { c, _ -> ComposableCall(enabled, config, changed, 0).invoke(c, 1) }
        }

        /** The id form that id sets are keyed by: trimmed and lower-cased. */
        @JvmStatic
        fun normalizeId(id: String): String = id.trim().lowercase()

        /**
         * A two-switch panel: [title] over two switches labelled [firstLabel] and [secondLabel]
         * showing [firstChecked] and [secondChecked] (a press hands the flipped value to
         * [onFirstChange] or [onSecondChange]), then the [onConfirm] and [onDismiss] buttons.
         * The first four requesters focus those four controls; the last two are the focus
         * targets the panel hands back to and keeps no node for.
         */
        @JvmStatic
        fun content(
            title: String,
            firstLabel: String,
            secondLabel: String,
            firstChecked: Boolean,
            secondChecked: Boolean,
            firstSwitchFocus: FocusRequester,
            secondSwitchFocus: FocusRequester,
            confirmFocus: FocusRequester,
            dismissFocus: FocusRequester,
            @Suppress("UNUSED_PARAMETER") returnFocus: FocusRequester,
            @Suppress("UNUSED_PARAMETER") exitFocus: FocusRequester,
            onConfirm: () -> Any?,
            onDismiss: () -> Any?,
            onFirstChange: (Any?) -> Any?,
            onSecondChange: (Any?) -> Any?,
            @Suppress("UNUSED_PARAMETER") composer: Composer?,
            @Suppress("UNUSED_PARAMETER") changed: Int,
            @Suppress("UNUSED_PARAMETER") changed1: Int,
        ) {
            Column {
                Text(title)
                Row {
                    Text(firstLabel)
                    Switch(
                        checked = firstChecked,
                        onCheckedChange = { onFirstChange(it) },
                        modifier = Modifier.focusRequester(firstSwitchFocus),
                    )
                }
                Row {
                    Text(secondLabel)
                    Switch(
                        checked = secondChecked,
                        onCheckedChange = { onSecondChange(it) },
                        modifier = Modifier.focusRequester(secondSwitchFocus),
                    )
                }
                Row {
                    Button(onClick = { onConfirm() }, modifier = Modifier.focusRequester(confirmFocus)) { Text("OK") }
                    Button(onClick = { onDismiss() }, modifier = Modifier.focusRequester(dismissFocus)) { Text("Cancel") }
                }
            }
        }

        /**
         * A player option list on [listState]: one button a line, showing the item's text. The line at
         * [selectedIndex] takes [focusRequester]; pressing a line hands its index to [onSelect], and
         * a line gaining the focus hands its index to [onFocus]. [returnFocusRequester] is where the
         * caller sends the focus back; the list keeps no node for it.
         */
        @JvmStatic
        fun SelectableList(
            items: List<*>,
            selectedIndex: Int,
            listState: f0.i0_2,
            focusRequester: FocusRequester,
            @Suppress("UNUSED_PARAMETER") returnFocusRequester: FocusRequester,
            onSelect: (Any?) -> Any?,
            onFocus: (Any?) -> Any?,
            @Suppress("UNUSED_PARAMETER") composer: Composer?,
            @Suppress("UNUSED_PARAMETER") changed: Int,
        ) {
            LazyColumn(state = listState) {
                items(items.size) { index ->
                    val line = Modifier.onFocusChanged { if (it.isFocused) onFocus(index) }
                    Button(
                        onClick = { onSelect(index) },
                        modifier = if (index == selectedIndex) line.focusRequester(focusRequester) else line,
                    ) { Text(items[index].toString()) }
                }
            }
        }

        /**
         * A player control button showing [icon] described by [contentDescription]; [containerColor]
         * and [contentColor] are packed Color values (kept, not drawn). A press runs [onClick].
         */
        @JvmStatic
        fun PlaybackIconButton(
            icon: j2.e_2,
            containerColor: Long,
            contentDescription: String?,
            contentColor: Long,
            onClick: () -> Any?,
            focusRequester: FocusRequester,
            modifier: Modifier,
            @Suppress("UNUSED_PARAMETER") composer: Composer?,
            @Suppress("UNUSED_PARAMETER") changed: Int,
        ) {
            IconButton(onClick = { onClick() }, modifier = modifier.focusRequester(focusRequester)) {
                Icon(icon, contentDescription, tint = Color(contentColor.toULong()))
            }
        }
    }
}
