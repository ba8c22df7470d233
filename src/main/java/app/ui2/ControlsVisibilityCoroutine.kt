/*
 * Runs as a coroutine body in one of two modes, chosen by which constructor is used. Mode 0 hides
 * a visibility flag and, if asked, shows it again after three seconds. Mode 1 reads the selection
 * from an EffectScope, optionally collapses it to its end, and emits the converted selected text
 * to the scope's output.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.editor.EditorContext
import app.entries.EntryConverter
import app.settings.ComposeHelpers
import app.status.EffectStatus
import app.text.ExpansionMode
import app.text.TextSpans
import app.text.TextStyleMerger
import app.ui.effects.EffectScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The first secondary constructor sets mode to 0 and the second sets it to 1; any value other than
 * 0 takes the EffectScope branch, which needs a non-null effect.
 */
internal class ControlsVisibilityCoroutine(
    private val mode: Int,
    private val showAfterDelay: Boolean,
    private val visible: MutableState<Boolean>? = null,
    private val effect: EffectScope? = null
) : suspend (CoroutineScope) -> Unit {

    constructor(showAfterDelay: Boolean, visible: MutableState<Boolean>) : this(0, showAfterDelay, visible, null)

    constructor(effect: EffectScope, showAfterDelay: Boolean) : this(1, showAfterDelay, null, effect)

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        when (this.mode) {
            0 -> {
                // The flag is hidden at once, and the delay suspends, so if the coroutine is
                // cancelled within the 3000 ms the flag stays false.
                visible!!.value = false
                if (showAfterDelay) {
                    delay(3000L)
                    visible.value = true
                }
            }
            else -> {
                effect!!
                var shouldShow: ExpansionMode? = null
                // Text is captured only when the selection is non-empty and the error is not an
                // EditorContext; otherwise shouldShow stays null and nothing is emitted.
                if (!TextSpans.isEmpty(effect.current().selection) &&
                    effect.error !is EditorContext) {
                    shouldShow = ComposeHelpers.getSelectedText(effect.current())

                    if (showAfterDelay) {
                        // Collapse the selection to its end
                        val pos = TextSpans.max(effect.current().selection)
                        val span = TextStyleMerger.range(pos, pos)
                        effect.onChange(EffectScope.create(effect.current().text, span))
                        effect.setStatus(EffectStatus.None)
                    }
                }

                // Emitting also needs a non-null output, but the selection is still collapsed
                // above even when there is no output.
                if (shouldShow != null && effect.output != null) {
                    val selected = EntryConverter.convert(shouldShow)
                    effect.output!!.emit(selected)
                }
            }
        }
    }
}
