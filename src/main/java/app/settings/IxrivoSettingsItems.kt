/*
 * Implements a three-argument function so an instance can be handed to Compose as composable
 * content. invoke returns early when Compose reports unchanged inputs, and otherwise branches on
 * kind. For the anime id row, the preference's ordinal selects a label resource and a group key.
 * ComposeHelpers then formats that label, and settingsItem receives the title, subtitle, formatted
 * value, onClick and a test tag.
 */
package app.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.sync2.ComposeHelpers
import com.sysalin.tv.R

/**
 * Composable rows of the Ixrivo tracking settings. Kind 0 renders the features group card,
 * whose content is this class again with kind 1; any other kind renders the anime id
 * preference row, which calls [onClick] when selected.
 */
class IxrivoSettingsItems(val state: TrackingSettingsUiState, val onClick: Function0<Unit>, val kind: Int) : Function3<Any?, Any?, Any?, Unit>{
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val composer = composerArg as Composer
        val changed = changedArg as Int
        // Masking changed with 0x11 leaves exactly 16 only when Compose marks the arguments
        // unchanged. For example, changed = 16 passes false and lets the composer skip the whole
        // group, while changed = 1 masks to 1, not 16, and forces execution.
        if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            composer.skipToGroupEnd()
            return
        }
        when (kind) {
            0 -> SettingsComponents.settingsCard(
                null,
                a.a_2.T(R.string.tracking_ixrivo_features_title, composer),
                a.a_2.T(R.string.tracking_ixrivo_features_subtitle, composer),
                q1.y_2.d(-205205285, IxrivoSettingsItems(state, onClick, 1), composer),
                composer,
                3072,
                1
            )
            else -> {
                val title = a.a_2.T(R.string.tracking_ixrivo_anime_id_title, composer)
                val subtitle = a.a_2.T(R.string.tracking_ixrivo_anime_id_subtitle, composer)
                val groupKey: Int
                val labelRes: Int
                // Only ordinals 0 to 3 are handled, and each gets its own distinct group key; any
                // other ordinal reaches the throw. For example, ordinal 1 picks the mal label with
                // key 1254065133.
                when (state.ixrivoAnimeIdPreference.ordinal) {
                    0 -> {
                        groupKey = 1254062318
                        labelRes = R.string.tracking_ixrivo_anime_id_imdb
                    }
                    1 -> {
                        groupKey = 1254065133
                        labelRes = R.string.tracking_ixrivo_anime_id_mal
                    }
                    2 -> {
                        groupKey = 1254067983
                        labelRes = R.string.tracking_ixrivo_anime_id_kitsu
                    }
                    3 -> {
                        groupKey = 1254070862
                        labelRes = R.string.tracking_ixrivo_anime_id_tvdb
                    }
                    else -> throw androidx.datastore.preferences.protobuf.n_2.n(composer, 1254060882, false)
                }
                // The composer must be a runtime.ComposerImpl here, or the cast throws
                // ClassCastException.
                val value = ComposeHelpers.formatKeyed(composer as runtime.ComposerImpl, groupKey, labelRes, composer, false)
                val modifier = Modifier.testTag("tracking_ixrivo_anime_id")
                SettingsComponents.settingsItem(title, subtitle, value, onClick, modifier)
            }
        }
    }
}
