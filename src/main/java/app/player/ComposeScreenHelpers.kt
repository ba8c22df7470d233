package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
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
        color: Long, selected: Boolean, enabled: Boolean, onFirst: (() -> Unit)?, focusRequester: b2.a0?, tag: String,
        onFocus: (Any?) -> Unit, onPick: () -> Unit, composer: g1.n_2, changed: Int,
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
        positionMs: Long, isPlaying: Boolean, isPlayerVisible: Boolean, onBack: () -> Unit, resumeFocusRequester: b2.a0,
        text: String, onSelectServer: (Any?) -> Any?, shadow: () -> Unit, composer: g1.n_2, changed: Int,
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
        title: String, enabled: Boolean, onDone: () -> Unit, focusRequester: b2.a0, value: String,
        onValueChange: (String) -> Unit, onDismiss: () -> Unit, composer: g1.n_2, changed: Int,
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
}
