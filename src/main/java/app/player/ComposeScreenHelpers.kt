package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.material3.TextField
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.foundation.text.KeyboardActions
import androidx.tv.material3.Text
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

/** Screen pieces that the player's and settings' restart lambdas call (SelectableRowLambda: one colour of colorPickerRow). */
object ComposeScreenHelpers {
    /**
     * One colour swatch of a picker row: [color] (dimmed by the row while not [enabled]), ringed while [selected];
     * focus reports its [tag] to [onFocus] (the screen keeps the focused row's tag, its focus requester is [focusRequester]),
     * pressing it picks the colour ([onPick]). [onFirst] is what the row hands its palette's first swatch; no caller shows its use.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun SegmentItem(
        color: Long, selected: Boolean, enabled: Boolean, onFirst: (() -> Unit)?, focusRequester: FocusRequester?, tag: String,
        onFocus: (Any?) -> Unit, onPick: () -> Unit, composer: Composer, changed: Int,
    ) {
        var modifier = Modifier.size(36.dp)
        if (focusRequester != null) modifier = modifier.focusRequester(focusRequester)
        Box(
            modifier = modifier
                .onFocusChanged { if (it.isFocused) onFocus(tag) }
                .border(if (selected) 3.dp else 0.dp, if (selected) Color.White else Color.Transparent, CircleShape)
                .background(Color(color.toULong()), CircleShape)
                .clickable(onClick = onPick),
        )
    }

    /**
     * The overlay over the player while [isPlayerVisible]: [text] (the title) over where playback stands
     * ([positionMs], a pause mark while not [isPlaying]); the resume focus ([resumeFocusRequester]) lands on it and Back
     * released on it calls [onBack]. What [onSelectServer] and [shadow] do no caller shows: they are not read.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun playerOverlay(
        positionMs: Long, isPlaying: Boolean, isPlayerVisible: Boolean, onBack: () -> Unit, resumeFocusRequester: FocusRequester,
        text: String, onSelectServer: (Any?) -> Any?, shadow: () -> Unit, composer: Composer, changed: Int,
    ) {
        if (isPlayerVisible) {
            Column(
                modifier = Modifier.focusRequester(resumeFocusRequester).background(Color(0xAA000000)).padding(16.dp)
                    .onKeyEvent { event -> (event.type == KeyEventType.KeyUp && event.key == Key.Back).also { if (it) onBack() } }
                    .clickable(onClick = {}),
            ) {
                Text(text = text, color = Color.White, fontSize = 20.sp)
                Text(text = formatPlaybackTime(positionMs) + (if (isPlaying) "" else " \u2016"), color = Color.White, fontSize = 16.sp)
            }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            ComposableOverlay(positionMs, isPlaying, isPlayerVisible, onBack, resumeFocusRequester, text, onSelectServer, shadow, changed)
                .invoke(c, 1)
        }
    }

    /**
     * A settings text field: [title] over the field holding [value] (focused by [focusRequester], editable while
     * [enabled]); each edit goes to [onValueChange], the keyboard's done to [onDone], and Back released on it to
     * [onDismiss].
     */
    @JvmStatic
    fun SettingsInputField(
        title: String, enabled: Boolean, onDone: () -> Unit, focusRequester: FocusRequester, value: String,
        onValueChange: (String) -> Unit, onDismiss: () -> Unit, composer: Composer, changed: Int,
    ) {
        Column(modifier = Modifier.padding(8.dp)) {
            Text(text = title, color = Color.White, fontSize = 16.sp)
            TextField(
                value = value, onValueChange = onValueChange, enabled = enabled, singleLine = true,
                keyboardActions = KeyboardActions(onDone = { onDone() }),
                modifier = Modifier.focusRequester(focusRequester)
                    .onKeyEvent { event -> (event.type == KeyEventType.KeyUp && event.key == Key.Back).also { if (it) onDismiss() } },
            )
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            DeferredContent(title, enabled, onDone, focusRequester, value, onValueChange, onDismiss, changed).invoke(c, 1)
        }
    }

    /**
     * A paged content screen of [sourceId]'s [items] on [listState]: its [category] (or, without one, the [query]) over
     * one line an item, a press handing the item to [onItemSelect]; while [isLoading] a loading line follows them.
     * Back released on it calls [onBack]. What [extras], [pageSize], [onRefresh], [onRetry], the two actions and
     * [onFilter] do no caller shows: they are not read.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun contentScreen(
        sourceId: String, items: List<*>, isLoading: Boolean, listState: f0.i0_2, extras: Map<*, *>, query: String?,
        category: String?, pageSize: Int, onRefresh: () -> Unit, onItemSelect: (Any?) -> Any?, onBack: () -> Unit,
        onRetry: () -> Unit, onFirstAction: (Any?, Any?) -> Any?, onSecondAction: (Any?, Any?) -> Any?,
        onFilter: (Any?) -> Any?, composer: Composer, changed: Int,
    ) {
        Column(
            modifier = Modifier.padding(24.dp)
                .onKeyEvent { event -> (event.type == KeyEventType.KeyUp && event.key == Key.Back).also { if (it) onBack() } },
        ) {
            Text(text = category ?: query ?: sourceId, color = Color.White, fontSize = 24.sp)
            LazyColumn(state = listState) {
                items(items.size) { index ->
                    Box(modifier = Modifier.clickable { onItemSelect(items[index]) }.padding(8.dp)) {
                        Text(text = items[index].toString(), color = Color.White, fontSize = 16.sp)
                    }
                }
            }
            if (isLoading) Text(text = "\u2026", color = Color.White, fontSize = 16.sp)
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            ComposableScreenContent(sourceId, items, isLoading, listState, extras, query, category, pageSize, onRefresh,
                onItemSelect, onBack, onRetry, onFirstAction, onSecondAction, onFilter, changed).invoke(c, 1)
        }
    }

    /**
     * A list dialog: [title] over one line an item of [items] on [listState], a press handing the item to [onSelect]
     * and a line gaining the focus handing its index to [onFocus]; [label] names the cancel button ([onCancel]), and
     * Back released on it calls [onBack]. What [focusIndex] and [dirty] hold no caller shows: they are not read.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ItemList(
        items: List<*>, title: String, listState: f0.i0_2, focusIndex: Map<*, *>, label: String, dirty: Int,
        onCancel: () -> Unit, onBack: () -> Unit, onSelect: (Any?) -> Any?, onFocus: (Any?) -> Any?,
        composer: Composer, changed: Int,
    ) {
        Column(
            modifier = Modifier.background(Color(0xEE111111)).padding(24.dp)
                .onKeyEvent { event -> (event.type == KeyEventType.KeyUp && event.key == Key.Back).also { if (it) onBack() } },
        ) {
            Text(text = title, color = Color.White, fontSize = 20.sp)
            LazyColumn(state = listState) {
                items(items.size) { index ->
                    Box(
                        modifier = Modifier.onFocusChanged { if (it.isFocused) onFocus(index) }
                            .clickable { onSelect(items[index]) }.padding(8.dp),
                    ) { Text(text = items[index].toString(), color = Color.White, fontSize = 16.sp) }
                }
            }
            Box(modifier = Modifier.clickable(onClick = onCancel).padding(8.dp)) { Text(text = label, color = Color.White, fontSize = 16.sp) }
        }
        composer.endRestartGroup()?.updateScope { c, _ ->
            DialogContent(items, title, listState, focusIndex, label, dirty, onCancel, onBack, onSelect, onFocus, changed).invoke(c, 1)
        }
    }

    /**
     * One language of the subtitle menu's language list (the ComposableAction mode 3 draws it): its name
     * over how many subtitles it offers, on a lighter fill while it is the [selected] language; pressing it picks it
     * ([onClick]), and gaining focus calls [onFocused] through the language focus handler, app.sync.SwitchLambda
     * kind 13. What [onDismiss] is handed no caller shows: it is not called.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun subtitleLanguageItem(
        item: SubtitleLanguageRailItem, selected: Boolean, onClick: () -> Unit, focusRequester: FocusRequester, onDismiss: () -> Unit,
        onFocused: () -> Unit, composer: Composer, changed: Int,
    ) {
        Column(
            modifier = Modifier.focusRequester(focusRequester)
                .onFocusChanged(app.sync.SwitchLambda(item, onFocused, 13) as (androidx.compose.ui.focus.FocusState) -> Unit)
                .background(if (selected) Color(0x66FFFFFF) else Color(0x33FFFFFF), RoundedCornerShape(10.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = 20.dp, vertical = 10.dp),
        ) {
            Text(text = item.label, color = Color.White, fontSize = 16.sp)
            Text(text = "${item.count}", color = Color(0xFFBBBBBB), fontSize = 14.sp)
        }
    }

    /** A screen's primary label: [text] in white. */
    @JvmStatic
    fun primaryLabel(changed: Int, composer: Composer, text: String) {
        Text(text = text, color = Color.White, fontSize = 16.sp)
        composer.endRestartGroup()?.updateScope { c, _ -> ComposeContentLambda3(text, changed, 4).invoke(c, 1) }
    }

    /** A screen's secondary label: [text] in grey, smaller. */
    @JvmStatic
    fun secondaryLabel(changed: Int, composer: Composer, text: String) {
        Text(text = text, color = Color(0xFFBBBBBB), fontSize = 14.sp)
        composer.endRestartGroup()?.updateScope { c, _ -> ComposeContentLambda3(text, changed, 5).invoke(c, 1) }
    }
}
