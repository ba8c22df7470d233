/*
 * Renders an update's release notes as Markdown inside a full-width box, capped at 420dp tall,
 * that can take focus and scroll. Each call builds remembered helpers for focus changes, key
 * events and drawing, attaches them to the box's modifier chain, then composes the notes.
 * scrollState is shared by the key helper, the draw helper and verticalScroll, and isVisible by
 * the focus and draw helpers.
 */
package app.ui.dialog

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import app.player.ScrollDrawLambda
import com.mikepenz.markdown.m3.Markdown
import com.mikepenz.markdown.m3.markdownColor
import com.mikepenz.markdown.m3.markdownTypography
import com.sysalin.tv.R
import app.settings.StateLambda
import app.theme.AppSpacing
import app.theme.ColorsLocal
import kotlinx.coroutines.CoroutineScope
import app.update2.AppUpdate
import app.ui2.ScrollKeyLambda

/**
 * Dialog body showing the release notes of an update in a focusable, scrollable box.
 */
class SysalinDialogContent(
    val shape: RoundedCornerShape,
    val scrollState: ScrollState,
    val scope: CoroutineScope,
    val focusRequester: FocusRequester,
    val backgroundColorArgb: Long,
    val isVisible: MutableState<Boolean>,
    val updateInfo: AppUpdate
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * Modifier order in the box matters: clip precedes background so the surface is rounded,
     * focusRequester precedes focusable so a focus request reaches this node, drawWithContent
     * precedes padding so it covers the whole box, and padding precedes verticalScroll so the
     * padding stays fixed while the notes scroll inside it.
     */
    override fun invoke(dialogScope: ColumnScope, composer: Composer, changed: Int) {
        // Colors come from the ColorsLocal composition local, so they follow whichever theme
        // provides it.
        val colors = ColorsLocal.current
        // Remembered without keys, so this helper is built once and keeps the first isVisible
        // instance even if a different state object is passed later.
        val onFocusChanged = remember { StateLambda(25, isVisible) }
        // Keyed on scrollState and scope, so the key handler is rebuilt only when either of them
        // changes.
        val onKeyEvent = remember(scrollState, scope) { ScrollKeyLambda(scrollState, scope, 1) }
        // Keyed on scrollState and the background color but not isVisible, so a new isVisible
        // object alone does not rebuild this draw helper.
        val onDraw = remember(scrollState, backgroundColorArgb) {
            ScrollDrawLambda(scrollState, backgroundColorArgb, isVisible, 3)
        }
        // Scrollable release notes
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 420.dp)
                .clip(shape)
                .background(colors.surface)
                .onFocusChanged(onFocusChanged)
                .onKeyEvent(onKeyEvent)
                .focusRequester(focusRequester)
                .focusable()
                .drawWithContent(onDraw)
                .padding(horizontal = AppSpacing.large, vertical = AppSpacing.medium)
                .verticalScroll(scrollState)
        ) {
            // Notes that are empty or only whitespace fall back to the localized no-release-notes
            // string, so the box never renders blank.
            val releaseNotes = updateInfo.notes.takeIf { it.isNotBlank() }
                ?: stringResource(R.string.update_no_release_notes)
            // Headings use the primary text color and body text the secondary one; paragraphs get
            // a fixed 22sp line height, and the end padding keeps the text off the box's right
            // edge.
            Markdown(
                content = releaseNotes,
                colors = markdownColor(text = colors.textSecondary),
                typography = markdownTypography(
                    h1 = MaterialTheme.typography.titleLarge.copy(color = colors.textPrimary),
                    h2 = MaterialTheme.typography.titleMedium.copy(color = colors.textPrimary),
                    h3 = MaterialTheme.typography.bodyLarge.copy(color = colors.textPrimary),
                    paragraph = MaterialTheme.typography.bodyMedium.copy(lineHeight = 22.sp)
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = AppSpacing.medium)
            )
        }
    }
}
