/*
 * Draws one of several settings dialogs, cards or key-scroll modifiers, depending on an integer
 * kind fixed at construction. The dedicated constructors place their typed arguments into four
 * untyped slots plus a flag. The composable invoke casts those slots back in the same order and
 * renders the matching UI. The three-argument invoke passes only its first argument into that
 * composable path. Kind 4 treats that argument as a Modifier and returns an extended Modifier;
 * every other branch emits UI and returns Unit. The selected flag means something different in
 * each branch: picker toggling, bold text, a check mark, key throttling or disabled buttons.
 */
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
import androidx.compose.runtime.currentComposer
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
import app.core.KeyState
import app.core.keyRepeatThrottle
import app.player.SemanticsLambda
import app.sync4.AuthScreen
import app.theme.elementSpacing
import app.ui.icons.selectedCheckIcon
import app.ui.theme.themePreviewBrush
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
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Slot order is colors into payload, onColorsChange into handler, onDismiss into action and
     * pickerState into secondary; the kind 0 branch casts in this order, so the constructor and
     * the branch must change together.
     */
    constructor(
        colors: CustomThemeColors,
        pickerState: MutableState<Boolean>,
        onDismiss: () -> Unit,
        onColorsChange: (CustomThemeColors) -> Unit,
        selected: Boolean,
    ) : this(0, colors, onColorsChange, onDismiss, pickerState, selected)

    /**
     * Slot order is confirmFocus, onDisableSendData, onConfirm and then disableFocus; note that
     * onConfirm goes into action, not payload, matching the casts in the kind 1 branch.
     */
    constructor(
        onConfirm: () -> Unit,
        confirmFocus: FocusRequester,
        onDisableSendData: () -> Unit,
        disableFocus: FocusRequester,
        selected: Boolean,
    ) : this(1, confirmFocus, onDisableSendData, onConfirm, disableFocus, selected)

    /**
     * Slot order is onScroll, onRelease, onEdgeReached and then listState. Kinds 2, 3 and the
     * error actions have no dedicated constructor, so callers must use the primary constructor
     * with the slot order those branches cast.
     */
    constructor(
        onRelease: (Boolean) -> Unit,
        onScroll: (Int) -> Unit,
        listState: LazyListState,
        onEdgeReached: () -> Boolean,
        selected: Boolean,
    ) : this(4, onScroll, onRelease, onEdgeReached, listState, selected)

    /** As lowered content (scope, composer, changed flags), the form rememberComposableLambda (q1.y_2.d) wraps. */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = invoke(scope)

    /**
     * Every branch unchecks its casts, so a slot holding the wrong type throws ClassCastException
     * during composition rather than at construction.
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
                    // When selected, the editor gets a setter for the picker flag, remembered per
                    // state object so recomposition keeps the same lambda instance; when not
                    // selected it gets null and cannot toggle the picker itself.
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
            // Three title and body pairs are stacked start-aligned, with item spacing between
            // rows.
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
            // Section spacing, which is larger than the item spacing used inside each group,
            // separates the explanation from the two actions.
            Spacer(Modifier.height(tokens.sectionSpacing))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(tokens.itemSpacing),
                verticalAlignment = Alignment.Top,
            ) {
                val colors = ColorsLocal.current
                // Both buttons take weight 1f, so they split the row width equally; the caller's
                // focus requesters let the dialog move focus onto either button.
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
                // The disable button runs onDisableSendData first and then onConfirm, so the
                // dialog closes the same way as the first button, but only after the setting
                // change. The lambda is rebuilt only when either callback changes.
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

        2 -> {
            // The icon is optional; when it is null, neither the icon nor its spacer is drawn, so
            // the label starts right at the 18dp padding.
            val icon = payload as ImageVector?
            val label = handler as String
            val contentColor = action as State<Color>
            val isFocused = secondary as State<Boolean>
            Row(
                modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (icon != null) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = contentColor.value,
                    )
                    Spacer(Modifier.width(LayoutTokenDefaults.tokens.elementSpacing))
                }
                // The colour and the focus are read from State inside this content, so changes
                // recompose just this row. The weight is Medium only when the card is neither
                // selected nor focused; either condition alone gives SemiBold.
                Text(
                    text = label,
                    color = contentColor.value,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall.copy(
                        fontWeight = if (!selected && !isFocused.value) FontWeight.Medium else FontWeight.SemiBold,
                    ),
                )
            }
            Unit
        }

        3 -> {
            val name = payload as String
            val palette = handler as ThemeColorPalette
            val theme = action as AppTheme
            val isFocused = secondary as State<Boolean>
            val tokens = LayoutTokenDefaults.tokens
            // This is remembered per name and selected pair, and is invoked on the semantics
            // receiver before padding is applied, so it covers the whole card area.
            val nameSemantics = remember(name, selected) { SemanticsLambda(name, selected, 4) }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { nameSemantics(this) }
                    .padding(horizontal = tokens.elementSpacing, vertical = tokens.itemSpacing),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The palette preview is a 40dp circle; the 20dp check icon, tinted with the
                // palette's icon tint, is drawn on it only for the selected theme.
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(themePreviewBrush(palette)),
                    contentAlignment = Alignment.Center,
                ) {
                    if (selected) {
                        Icon(
                            imageVector = selectedCheckIcon(),
                            contentDescription = stringResource(R.string.cd_selected),
                            modifier = Modifier.size(20.dp),
                            tint = palette.iconTint,
                        )
                    }
                }
                Spacer(Modifier.height(tokens.elementSpacing))
                val colors = ColorsLocal.current
                // The label uses the secondary text colour only when the card is neither focused
                // nor selected, so both states stand out in the same way.
                Text(
                    text = themeDisplayName(theme),
                    color = if (!isFocused.value && !selected) colors.textSecondary else colors.textPrimary,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            Unit
        }

        4 -> {
            // In this branch, the scope argument is the incoming modifier, which is extended and
            // returned instead of drawing any UI.
            val modifier = scope as Modifier
            val onScroll = payload as (Int) -> Unit
            val onRelease = handler as (Boolean) -> Unit
            val onEdgeReached = action as () -> Boolean
            val listState = secondary as LazyListState
            val density = LocalDensity.current
            val coroutineScope = rememberCoroutineScope()
            // These holders are remembered once per composition and passed to the key handler.
            // Repeat state, direction and the consumed flag therefore survive across key events
            // and recompositions without causing recomposition.
            val repeatJob = remember { AtomicReference<Job?>(null) }
            val settleJob = remember { AtomicReference<Job?>(null) }
            val direction = remember { AtomicReference(KeyState.None) }
            val repeatCount = remember { AtomicInteger(0) }
            val consumed = remember { AtomicReference(false) }
            // Keyed on Unit, this runs once. On leaving composition it takes and cancels any
            // repeat or settle job, so no scroll coroutine outlives the list; getAndSet(null) also
            // empties each slot.
            DisposableEffect(Unit) {
                onDispose {
                    repeatJob.getAndSet(null)?.cancel()
                    settleJob.getAndSet(null)?.cancel()
                }
            }
            // The handler is rebuilt whenever any of these keys changes. The literal keys never
            // change, so only the callbacks, the list state, the density, the scope or the holders
            // can trigger a rebuild.
            val keyHandler = remember(
                consumed, onRelease, direction, repeatCount, repeatJob, settleJob, onScroll,
                listState, onEdgeReached, density, 3200f, coroutineScope, 0.048f, 160L,
            ) {
                KeyScrollHandler(
                    direction, repeatCount, repeatJob, listState, onEdgeReached, density,
                    coroutineScope, settleJob, onScroll, consumed, onRelease,
                )
            }
            // onPreviewKeyEvent gives the handler each key event before any focused child inside
            // this modifier receives it.
            var result = modifier.onPreviewKeyEvent(keyHandler)
            if (selected) {
                // When selected, keyRepeatThrottle is chained after the preview handler, with
                // Long.MAX_VALUE as its argument.
                result = result.keyRepeatThrottle(Long.MAX_VALUE)
            }
            result
        }

        else -> {
            val errorMessage = payload as String?
            val retryFocus = handler as FocusRequester
            val onRetry = action as () -> Unit
            val onSignOut = secondary as () -> Unit
            // The banner is shown only for a non-null message; with null, only the two action
            // buttons are drawn.
            if (errorMessage != null) {
                // app.sync4.ErrorBanner here: the sign-in screen's StatusBanner (message, band and text colours).
                AuthScreen.StatusBanner(errorMessage, d2.i0_2.c(868624424), d2.i0_2.e(4294937216L), currentComposer, 0)
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(LayoutTokenDefaults.tokens.itemSpacing),
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons share this value, so selected = true disables retry and sign-out
                // together.
                val enabled = !selected
                val colors = ColorsLocal.current
                // Only the retry button takes a focus requester, so the caller can move focus onto
                // retry but not onto sign-out.
                Button(
                    onClick = onRetry,
                    modifier = Modifier.weight(1f).focusRequester(retryFocus),
                    enabled = enabled,
                    colors = ButtonDefaults.colors(
                        containerColor = colors.surface,
                        contentColor = colors.textPrimary,
                    ),
                ) {
                    Text(text = stringResource(R.string.accounts_retry))
                }
                Button(
                    onClick = onSignOut,
                    modifier = Modifier.weight(1f),
                    enabled = enabled,
                    colors = ButtonDefaults.colors(
                        containerColor = colors.surface,
                        contentColor = colors.textPrimary,
                    ),
                ) {
                    Text(text = stringResource(R.string.accounts_sign_out))
                }
            }
            Unit
        }
    }
}

/** A theme's name as its card shows it: the enum name in words, ROSE_GOLD as "Rose Gold". */
internal fun themeDisplayName(theme: AppTheme): String =
    theme.name.split('_').joinToString(" ") { it.lowercase().replaceFirstChar(Char::uppercaseChar) }
