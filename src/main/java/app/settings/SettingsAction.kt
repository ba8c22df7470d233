package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextStyle
import app.ui.SettingsDialog
import kotlinx.coroutines.launch
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import app.sync5.ServerErrors
import androidx.tv.material3.Text
import app.theme.AppSpacing
import app.theme.LocalAppColors
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors

/**
 * An event a settings screen sends to its view model: the theme settings (SelectTheme,
 * SaveCustomTheme, SelectSettingsUiStyle, the AMOLED toggles) and the TMDB toggles extend it.
 */
abstract class SettingsAction {
    companion object {
        /**
         * A colour option in the lowered form its restart block (RecomposeRunner) calls: a circle of
         * the packed colour [value], ringed in the focus colour while [selected] or [focused];
         * pressing it runs [onClick].
         */
        @JvmStatic
        @Composable
        fun OptionItem(value: Long, selected: Boolean, focused: Boolean, onClick: () -> Unit, modifier: app.ui.Modifier2?, composer: Composer?, changed: Int) {
            val colors = LocalAppColors.current
            val ring = if (selected || focused) colors.focusBorder else colors.borderColor
            Box(
                (modifier as? Modifier ?: Modifier).size(40.dp).clip(CircleShape).background(Color(value.toULong()))
                    .border(if (selected || focused) 2.dp else 1.dp, ring, CircleShape).clickable(onClick = onClick),
            )
            composer?.endRestartGroup()?.updateScope { c, _ -> RecomposeRunner(value, selected, focused, onClick, modifier, changed).invoke(c, 1) }
        }

        /**
         * The colour option under the name the colour grid's items (FocusableItemsContent) call: the
         * same circle as [OptionItem], whose parameters it takes in order (a see-through colour is
         * ringed, as a focused one is).
         */
        @JvmStatic
        @Composable
        fun colorOption(
            value: Long, selected: Boolean, transparent: Boolean, @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN") onClick: kotlin.jvm.functions.Function0<Unit>,
            modifier: Modifier?, composer: Composer?, changed: Int,
        ) = OptionItem(value, selected, transparent, onClick::invoke, modifier as? app.ui.Modifier2, composer, changed)

        /**
         * A theme's card under the name its restart block (app.ui.profile.ThemeSectionLambda kind 6) calls: the
         * appearance page's theme card, ProfileCard, whose parameters it takes in order.
         */
        @JvmStatic
        @Composable
        fun themeItem(
            theme: AppTheme, colors: CustomThemeColors, selected: Boolean, onClick: Function0<*>, modifier: Modifier,
            composer: Composer?, changed: Int,
        ) = ProfileCard(theme, colors, selected, onClick, modifier, composer, changed)

        /**
         * A control row in the lowered form its restart block (ControlRowLambda) calls: [label] as
         * settingsItem shows a title; focusing it runs [onFocused] and pressing it [onClick] while
         * [enabled]. No caller shows what the packed [token] and [gated] change, so they stay unread.
         */
        @JvmStatic
        @Composable
        fun controlRow(
            label: String, token: Long, enabled: Boolean, onFocused: () -> Unit, onClick: () -> Unit, gated: Boolean,
            composer: Composer?, changed: Int, defaults: Int,
        ) = settingsItem(label, null, onClick = onClick, onFocused = onFocused, enabled = enabled)

        /**
         * A colour choice in the lowered form its restart block (ComposableInvoker) calls: [title]
         * over a row of OptionItems, one for each colour of [options] (boxed Colors or packed
         * values), the one equal to [value] selected; pressing one hands it to [onSelect] while
         * [enabled]. No caller shows what [onClick] opens, so it stays unread.
         */
        @JvmStatic
        @Composable
        fun OptionSection(
            title: String, options: List<*>, value: Long, enabled: Boolean, onSelect: (Any?) -> Any?, onClick: (() -> Any?)?,
            composer: Composer?, changed: Int, defaults: Int,
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
                Text(text = title, color = LocalAppColors.current.textPrimary)
                Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.sm)) {
                    for (option in options) {
                        val packed = when (option) {
                            is Color -> option.value.toLong()
                            is d2.z_2 -> option.a
                            else -> option as Long
                        }
                        OptionItem(packed, packed == value, false, { if (enabled) onSelect(option) }, null, null, 0)
                    }
                }
            }
            composer?.endRestartGroup()?.updateScope { c, _ -> ComposableInvoker(title, options, value, enabled, onSelect, onClick, changed, defaults).invoke(c, 1) }
        }

        /**
         * A section that takes the focus (restart block ContentRunner 1): an empty focus target
         * with [modifier], reached through [focusRequester].
         */
        @JvmStatic
        @Composable
        fun FocusableSection(focusRequester: app.focus.FocusRequester, modifier: app.ui.Modifier2?, composer: Composer?, changed: Int) {
            Box((modifier as? Modifier ?: Modifier).focusRequester(focusRequester as FocusRequester).focusable())
            composer?.endRestartGroup()?.updateScope { c, _ -> ContentRunner(focusRequester, modifier, changed, 1).invoke(c, 1) }
        }

        /**
         * A slider row in the lowered form its restart block (SliderLambda) calls: [title] and
         * [subtitle], [summary] as the row's value; its rows move [value] by [step] up or down
         * within [range] while [enabled], each move framed by [onStart] and [onEnd] around
         * [onChange]; the last row runs [onReset]. [style] is the card's modifier.
         */
        @JvmStatic
        @Composable
        fun slider(
            title: String, subtitle: String?, summary: String?, enabled: Boolean, value: Float, step: Float,
            range: ClosedFloatingPointRange<Float>, onChange: (Float) -> Any?, onStart: () -> Any?, onEnd: () -> Any?, onReset: () -> Any?,
            style: Modifier?, composer: Composer?, changed: Int, changed1: Int,
        ) {
            val move: (Float) -> Unit = { delta ->
                if (enabled) {
                    onStart()
                    onChange((value + delta).coerceIn(range))
                    onEnd()
                }
            }
            settingsCard(style ?: Modifier, title, subtitle) {
                SettingsLinkRow(stringResource(R.string.settings_step_up, title), summary, enabled) { move(step) }
                SettingsLinkRow(stringResource(R.string.settings_step_down, title), summary, enabled) { move(-step) }
                SettingsLinkRow(stringResource(R.string.settings_reset), null, enabled) { onReset() }
            }
            composer?.endRestartGroup()?.updateScope { c, _ ->
                SliderLambda(title, subtitle, summary, enabled, value, step, range, onChange, onStart, onEnd, onReset, style, changed, changed1).invoke(c, 1)
            }
        }

        /**
         * A settings row in the lowered form its restart block (ComposableLambdaAdapter) calls: the
         * title, subtitle and value as settingsItem shows them; pressing it runs [onClick] while
         * [enabled]. No caller shows what the four resource ints and [onResult] change, so they stay unread.
         */
        @JvmStatic
        @Composable
        fun settingsActionRow(
            title: String, titleRes: Int, subtitle: String?, subtitleRes: Int, iconRes: Int, trailingRes: Int,
            onResult: ((Any?) -> Any?)?, value: String?, onClick: () -> Unit, enabled: Boolean, modifier: app.ui.Modifier2?,
            composer: Composer?, changed: Int, defaults: Int,
        ) {
            settingsItem(title, subtitle, value, onClick, modifier as? Modifier ?: Modifier, enabled = enabled)
            composer?.endRestartGroup()?.updateScope { c, _ ->
                ComposableLambdaAdapter(title, titleRes, subtitle, subtitleRes, iconRes, trailingRes, onResult, value, onClick, enabled, modifier, changed, defaults).invoke(c, 1)
            }
        }

        /**
         * The servers page's sign-in dialog in the lowered form its restart block (DispatchLambda5 6,
         * which it makes) calls: the server's address and user (fields for a new server's request, whose address is
         * blank, titled with its kind), a password field whose done key connects, and a connect button that signs in
         * through [viewModel] only while no attempt is connecting (SignInStateToggle); the attempt's
         * connecting and error show under the field. A stored token hands true to [onResult].
         */
        @JvmStatic
        @Composable
        fun serverSignIn(
            request: ServerSignInRequest, viewModel: SettingsViewModel2, onResult: ((Boolean) -> Unit)?, onDismiss: (() -> Unit)?,
            composer: Composer?, changed: Int,
        ) {
            val colors = LocalAppColors.current
            val signIn = remember(request) { mutableStateOf(ServerSignInState(null, 3)) }
            var password by remember(request) { mutableStateOf("") }
            // A new server's request (the add rows, blank address) takes its address and user here.
            val adding = request.address.isEmpty()
            var address by remember(request) { mutableStateOf(request.address) }
            var username by remember(request) { mutableStateOf(request.username) }
            val tasks = rememberCoroutineScope()
            val connect = remember(request, viewModel) {
                SignInStateToggle({
                    signIn.value = ServerSignInState(null, 2)
                    tasks.launch {
                        val error = viewModel.signIn(request.copy(address = address.trim(), username = username.trim()), password)
                        signIn.value = ServerSignInState(error, if (error == null) 3 else 1)
                        if (error == null) onResult?.invoke(true)
                    }
                }, signIn, 2)
            }
            SettingsDialog({ onDismiss?.invoke() }, if (adding) request.provider.displayName() else stringResource(R.string.servers_sign_in_again)) {
                Text(text = stringResource(R.string.servers_address), color = colors.textSecondary)
                if (adding) BasicTextField(value = address, onValueChange = { address = it }, singleLine = true, textStyle = TextStyle(color = colors.textPrimary))
                else Text(text = request.address, color = colors.textPrimary)
                Text(text = stringResource(R.string.servers_username), color = colors.textSecondary)
                if (adding) BasicTextField(value = username, onValueChange = { username = it }, singleLine = true, textStyle = TextStyle(color = colors.textPrimary))
                else Text(text = request.username, color = colors.textPrimary)
                Text(text = stringResource(R.string.servers_password), color = colors.textSecondary)
                // The password field is the one the form hands its submit (DialogContent kind 1's FieldSlot).
                BasicTextField(value = password, onValueChange = { password = it }, singleLine = true, textStyle = TextStyle(color = colors.textPrimary),
                    keyboardActions = androidx.compose.foundation.text.KeyboardActions(onDone = { connect.invoke() }))
                val state = signIn.value
                if (state.connecting) Text(text = stringResource(R.string.servers_connecting), color = colors.textSecondary)
                // A failure is worded by its kind through the ServerErrors mapping (the form's own wording,
                // left-out app/dialogs/DialogContent.kt kind 1, is drawn over Compose internals no file holds).
                state.error?.let { Text(text = stringResource(ServerErrors.failureMessageRes(it)), color = colors.textTertiary) }
                SettingsDialogActionRow {
                    SettingsDialogButton(stringResource(R.string.action_cancel), { onDismiss?.invoke() })
                    SettingsDialogButton(stringResource(R.string.servers_connect), { connect.invoke() })
                }
            }
            composer?.endRestartGroup()?.updateScope { c, _ ->
                app.player.DispatchLambda5(request, viewModel, onResult, onDismiss, changed, 6).invoke(c, 1)
            }
        }
    }
}
