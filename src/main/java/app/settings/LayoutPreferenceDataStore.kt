package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R
import stream.badge.BadgePlacement

/**
 * Base of the rating-order events (MoveRatingUp, MoveRatingDown) that the PrivaVia settings send
 * to their view model. Its companion holds the hex colour entry's digit step (UiEventHandler's
 * typed keys, CharActionRunner's on-screen keys) and the layout page's stream-badge settings.
 */
abstract class LayoutPreferenceDataStore {
    companion object {
        /**
         * Adds one hex [digit] to the entry in [textState]: while [replaceState] is set (the entry
         * still shows the picked colour) the digit starts a new entry and clears the flag;
         * otherwise it is appended, up to the six digits of an RGB colour.
         */
        @JvmStatic
        fun appendHexDigit(digit: Char, replaceState: MutableState<Any?>, textState: MutableState<Any?>) {
            if (replaceState.value as Boolean) {
                textState.value = digit.toString()
                replaceState.value = false
            } else {
                val text = textState.value as String
                if (text.length < 6) textState.value = text + digit
            }
        }

        /**
         * The layout page's stream-badge settings, as ScreenActionLambda kind 0 restarts them: the phone setup row
         * ([onSetupClick], focused by [focusRequester]; its address once started, or why it did not start), then
         * [holder]'s display settings, each change handed to its callback: file size badges, the addon logo, the
         * badges' place on a stream card, badges in the player and, while they show there, the imported source
         * they come from (by its address).
         */
        @JvmStatic
        @Composable
        fun render(
            holder: ComposeStateHolder,
            onShowAddonLogoChange: (Boolean) -> Any?,
            onShowFileSizeBadgesChange: (Boolean) -> Any?,
            onPlacementChange: (BadgePlacement) -> Any?,
            onSetupClick: () -> Unit,
            onShowInPlayerChange: (Boolean) -> Any?,
            onPlayerBadgeSourceChange: (String) -> Any?,
            focusRequester: FocusRequester,
            composer: Composer?,
            changed: Int,
        ) {
            val settings = holder.streamBadgeSettings
            SettingsLinkRow(stringResource(R.string.layout_stream_badge_setup), holder.serverUrl ?: holder.error, modifier = Modifier.focusRequester(focusRequester), onClick = onSetupClick)
            SettingsSwitchRow(stringResource(R.string.layout_stream_badge_file_size), null, settings.showFileSizeBadges, onCheckedChange = { onShowFileSizeBadgesChange(it) })
            SettingsSwitchRow(stringResource(R.string.layout_stream_badge_addon_logo), null, settings.showAddonLogo, onCheckedChange = { onShowAddonLogoChange(it) })
            SettingsOptionRow(stringResource(R.string.layout_stream_badge_placement), settings.badgePlacement, BadgePlacement.entries) { onPlacementChange(it) }
            SettingsSwitchRow(stringResource(R.string.layout_stream_badge_in_player), null, settings.showInPlayer, onCheckedChange = { onShowInPlayerChange(it) })
            if (settings.showInPlayer) {
                for (source in settings.rules.imports) {
                    SettingsChoiceRow(source.sourceUrl, source.sourceUrl == settings.playerBadgeSource) { onPlayerBadgeSourceChange(source.sourceUrl) }
                }
            }
            composer?.endRestartGroup()?.updateScope { c, _ ->
                ScreenActionLambda(holder, onShowAddonLogoChange, onShowFileSizeBadgesChange, onPlacementChange, onSetupClick, onShowInPlayerChange, onPlayerBadgeSourceChange, focusRequester, changed).invoke(c, 1)
            }
        }
    }
}
