package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import app.core.KeyScrollHandler
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.theme.itemSpacing
import app.theme.sectionSpacing
import app.theme.ThemeColorPalette
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

/**
 * Compose content for several dialogs and cards, chosen by [kind]:
 * 0 custom theme editor, 1 crash-report help, 2 option card, 3 theme card,
 * 4 key-repeat scrolling modifier, otherwise the account error actions.
 */
internal class DialogContentLambda3(
    private val kind: Int,
    private val payload: Any?,
    private val handler: Any?,
    private val action: Any?,
    private val secondary: Any?,
    private val selected: Boolean,
) {
    /**
     * Argument order differs from slot order: colors goes to payload, onColorsChange to handler,
     * onDismiss to action and pickerState to secondary, which is the layout kind 0 reads back.
     */
    constructor(
        colors: CustomThemeColors,
        pickerState: MutableState<Boolean>,
        onDismiss: () -> Unit,
        onColorsChange: (CustomThemeColors) -> Unit,
        selected: Boolean,
    ) : this(0, colors, onColorsChange, onDismiss, pickerState, selected)

    /**
     * Slots become payload = confirmFocus, handler = onDisableSendData, action = onConfirm,
     * secondary = disableFocus; swapping them would make the casts in kind 1 fail.
     */
    constructor(
        onConfirm: () -> Unit,
        confirmFocus: FocusRequester,
        onDisableSendData: () -> Unit,
        disableFocus: FocusRequester,
        selected: Boolean,
    ) : this(1, confirmFocus, onDisableSendData, onConfirm, disableFocus, selected)

    /**
     * onScroll is stored in payload and onRelease in handler, the reverse of the parameter order,
     * to match the reads in kind 4.
     */
    constructor(
        onRelease: (Int) -> Unit,
        onScroll: (Int) -> Unit,
        listState: LazyListState,
        onEdgeReached: () -> Unit,
        selected: Boolean,
    ) : this(4, onScroll, onRelease, onEdgeReached, listState, selected)

    /**
     * Each branch casts the untyped slots back to the types its constructor stored, so a
     * mismatched kind and slot layout fails with ClassCastException at composition. Kind 4 returns
     * a Modifier; every other kind returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any?): Any? = when (kind) {
        0 -> {
            val colors = payload as CustomThemeColors
            val onColorsChange = handler as (CustomThemeColors) -> Unit
            val onDismiss = action as () -> Unit
            val pickerState = secondary as MutableState<Boolean>
            CustomThemeEditor(
                colors,
                pickerState.value,
                onColorsChange,
                onDismiss,
                if (selected) {
                    // The picker setter is only passed when selected is true, otherwise the editor
                    // gets null. Keying remember on pickerState keeps the same lambda instance
                    // across recompositions.
                    remember(pickerState) { { value: Boolean -> pickerState.value = value } }
                } else {
                    null
                },
            )
            Unit
        }

        1 -> {
            val confirmFocus = payload as FocusRequester
            val onDisableSendData = handler as () -> Unit
            val onConfirm = action as () -> Unit
            val disableFocus = secondary as FocusRequester
            val tokens = LayoutTokenDefaults.tokens
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(tokens.itemSpacing),
                horizontalAlignment = Alignment.Start,
            ) {
                SentryHelpRow(
                    stringResource(R.string.sentry_help_title),
                    stringResource(R.string.sentry_help_body),
                )
                SentryHelpRow(
                    stringResource(R.string.sentry_sent_title),
                    stringResource(R.string.sentry_sent_body),
                )
                SentryHelpRow(
                    stringResource(R.string.sentry_not_sent_title),
                    stringResource(R.string.sentry_not_sent_body),
                )
            }
            Spacer(Modifier.height(tokens.sectionSpacing))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(tokens.itemSpacing),
                verticalAlignment = Alignment.Top,
            ) {
                val colors = ColorsLocal.current
                Button(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f).focusRequester(confirmFocus),
                    colors = ButtonDefaults.colors(
                        containerColor = colors.surface,
                        contentColor = colors.textPrimary,
                    ),
                ) {
                    Text(text = stringResource(R.string.sentry_action_got_it))
                }
                Button(
                    onClick = remember(onDisableSendData, onConfirm) {
                        {
                            onDisableSendData()
                            onConfirm()
                        }
                    },
                    modifier = Modifier.weight(1f).focusRequester(disableFocus),
                    colors = ButtonDefaults.colors(
                        containerColor = colors.surface,
                        contentColor = colors.textPrimary,
                    ),
                ) {
                    Text(text = stringResource(R.string.sentry_action_disable_send_app_data))
                }
            }
            Unit
        }

        // The other kinds stand in left-out DialogContentLambda3Pending.kt.
        else -> TODO("DialogContentLambda3 kind $kind: see DialogContentLambda3Pending.kt")
    }
}
