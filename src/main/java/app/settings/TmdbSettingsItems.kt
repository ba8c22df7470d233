/*
 * Renders one TMDB settings switch per instance. Kinds 0 to 10 each map to a fixed title and
 * subtitle resource, and any other kind falls through to the episodes row. Every branch follows
 * the same path: it reads its own flag and the shared enabled flag from uiState.value, fetches or
 * creates a remembered ToggleStateCallback bound to viewModel and uiState, and passes everything
 * to SettingsComponents.settingsSwitch. The number given to the callback differs from kind in most
 * branches, so what a row shows and what its callback receives are set in two separate places and
 * must be kept in step when rows are added or moved.
 */
package app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R

/**
 * Composable item rows of the TMDB settings list. [kind] selects which switch is shown,
 * which field of the ui state it reflects and which toggle callback it gets.
 */
class TmdbSettingsItems(val viewModel: SettingsViewModel, val uiState: State<TmdbSettingsUiState>, val kind: Int) : Function3<Any?, Any?, Any?, Unit>{
    /**
     * Compose calls this with the item scope, the current composer and the changed bit mask;
     * itemScope is never read.
     */
    override fun invoke(itemScope: Any?, composerArg: Any?, changedArg: Any?) {
        val composer = composerArg as Composer
        val changed = changedArg as Int
        // When the masked value is 16, the inputs are unchanged and the composer may skip to the
        // group end, keeping the row it produced last time.
        if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            composer.skipToGroupEnd()
            return
        }
        // The branches are not in kind order. The callback numbers are: kind 9 uses 0, kind 8 uses
        // 11, kind 7 uses 3, kind 6 uses 2, kind 5 uses 4, kind 4 uses 7, kind 3 uses 9, kind 2
        // uses 5, kind 1 uses 1, kind 0 uses 6, kind 10 uses 8, and every other kind uses 12.
        when (kind) {
            9 -> {
                val title = stringResource(R.string.tmdb_productions_title)
                val subtitle = stringResource(R.string.tmdb_productions_subtitle)
                // Reading uiState.value during composition records this scope as a reader, so a
                // new state value recomposes the row with fresh flags.
                val useProductions = uiState.value.useProductions
                val enabled = uiState.value.enabled
                // The non-short-circuit or makes both checks run on every pass. Each one reads and
                // updates its own slot, so skipping the second check would shift the composer's
                // later remembered values.
                val inputsChanged = composer.changedInstance(viewModel) or composer.changed(uiState)
                // Returns the object stored at this position by an earlier composition, or
                // Composer.Empty when nothing has been stored yet.
                var onToggle = composer.rememberedValue()
                // A new callback is built only on first composition or when viewModel or uiState
                // changed. Otherwise the stored instance is reused, so settingsSwitch gets the
                // same object on each recomposition.
                if (inputsChanged || onToggle === Composer.Empty) {
                    onToggle = ToggleStateCallback(viewModel, uiState, 0)
                    composer.updateRememberedValue(onToggle)
                }

                // The remembered value comes back typed as Any, which is why it is cast to
                // Function0 before settingsSwitch receives it.
                SettingsComponents.settingsSwitch(
                    title,
                    subtitle,
                    useProductions,
                    onToggle as Function0<Unit>,
                    null,
                    null,
                    enabled,
                    null,
                    0L,
                    false,
                    composer,
                    0,
                    944
                )
            }

            // Kind 8 displays useCredits, yet its callback is built with 11. The row's shown value
            // and its press handler come from different sources here.
            8 -> {
                val title = stringResource(R.string.tmdb_credits_title)
                val subtitle = stringResource(R.string.tmdb_credits_subtitle)
                val useCredits = uiState.value.useCredits
                val enabled = uiState.value.enabled
                val inputsChanged = composer.changedInstance(viewModel) or composer.changed(uiState)
                var onToggle = composer.rememberedValue()
                if (inputsChanged || onToggle === Composer.Empty) {
                    onToggle = ToggleStateCallback(viewModel, uiState, 11)
                    composer.updateRememberedValue(onToggle)
                }

                SettingsComponents.settingsSwitch(
                    title,
                    subtitle,
                    useCredits,
                    onToggle as Function0<Unit>,
                    null,
                    null,
                    enabled,
                    null,
                    0L,
                    false,
                    composer,
                    0,
                    944
                )
            }

            // Kind 7 pairs useDetails with callback number 3. Editing only one of the two would
            // make the switch show one setting while the callback number still decides what a
            // press does.
            7 -> {
                val title = stringResource(R.string.tmdb_details_title)
                val subtitle = stringResource(R.string.tmdb_details_subtitle)
                val useDetails = uiState.value.useDetails
                val enabled = uiState.value.enabled
                val inputsChanged = composer.changedInstance(viewModel) or composer.changed(uiState)
                var onToggle = composer.rememberedValue()
                if (inputsChanged || onToggle === Composer.Empty) {
                    onToggle = ToggleStateCallback(viewModel, uiState, 3)
                    composer.updateRememberedValue(onToggle)
                }

                SettingsComponents.settingsSwitch(
                    title,
                    subtitle,
                    useDetails,
                    onToggle as Function0<Unit>,
                    null,
                    null,
                    enabled,
                    null,
                    0L,
                    false,
                    composer,
                    0,
                    944
                )
            }

            // Kind 6 shows useBasicInfo and passes 2 to its callback.
            6 -> {
                val title = stringResource(R.string.tmdb_basic_info_title)
                val subtitle = stringResource(R.string.tmdb_basic_info_subtitle)
                val useBasicInfo = uiState.value.useBasicInfo
                val enabled = uiState.value.enabled
                val inputsChanged = composer.changedInstance(viewModel) or composer.changed(uiState)
                var onToggle = composer.rememberedValue()
                if (inputsChanged || onToggle === Composer.Empty) {
                    onToggle = ToggleStateCallback(viewModel, uiState, 2)
                    composer.updateRememberedValue(onToggle)
                }

                SettingsComponents.settingsSwitch(
                    title,
                    subtitle,
                    useBasicInfo,
                    onToggle as Function0<Unit>,
                    null,
                    null,
                    enabled,
                    null,
                    0L,
                    false,
                    composer,
                    0,
                    944
                )
            }

            // Kind 5 shows useArtwork and passes 4. Like every row, it also reads the shared
            // enabled flag, so disabling TMDB as a whole affects each switch on its next
            // composition.
            5 -> {
                val title = stringResource(R.string.tmdb_artwork_title)
                val subtitle = stringResource(R.string.tmdb_artwork_subtitle)
                val useArtwork = uiState.value.useArtwork
                val enabled = uiState.value.enabled
                val inputsChanged = composer.changedInstance(viewModel) or composer.changed(uiState)
                var onToggle = composer.rememberedValue()
                if (inputsChanged || onToggle === Composer.Empty) {
                    onToggle = ToggleStateCallback(viewModel, uiState, 4)
                    composer.updateRememberedValue(onToggle)
                }

                SettingsComponents.settingsSwitch(
                    title,
                    subtitle,
                    useArtwork,
                    onToggle as Function0<Unit>,
                    null,
                    null,
                    enabled,
                    null,
                    0L,
                    false,
                    composer,
                    0,
                    944
                )
            }

            // Kind 4 shows enrichContinueWatching, and its callback number is 7.
            4 -> {
                val title = stringResource(R.string.tmdb_enrich_continue_watching_title)
                val subtitle = stringResource(R.string.tmdb_enrich_continue_watching_subtitle)
                val enrichContinueWatching = uiState.value.enrichContinueWatching
                val enabled = uiState.value.enabled
                val inputsChanged = composer.changedInstance(viewModel) or composer.changed(uiState)
                var onToggle = composer.rememberedValue()
                if (inputsChanged || onToggle === Composer.Empty) {
                    onToggle = ToggleStateCallback(viewModel, uiState, 7)
                    composer.updateRememberedValue(onToggle)
                }

                SettingsComponents.settingsSwitch(
                    title,
                    subtitle,
                    enrichContinueWatching,
                    onToggle as Function0<Unit>,
                    null,
                    null,
                    enabled,
                    null,
                    0L,
                    false,
                    composer,
                    0,
                    944
                )
            }

            // Kind 3 reads modernHomeEnabled, which does not follow the use-prefixed field naming
            // of the other rows; its callback number is 9.
            3 -> {
                val title = stringResource(R.string.tmdb_modern_home_title)
                val subtitle = stringResource(R.string.tmdb_modern_home_subtitle)
                val modernHomeEnabled = uiState.value.modernHomeEnabled
                val enabled = uiState.value.enabled
                val inputsChanged = composer.changedInstance(viewModel) or composer.changed(uiState)
                var onToggle = composer.rememberedValue()
                if (inputsChanged || onToggle === Composer.Empty) {
                    onToggle = ToggleStateCallback(viewModel, uiState, 9)
                    composer.updateRememberedValue(onToggle)
                }

                SettingsComponents.settingsSwitch(
                    title,
                    subtitle,
                    modernHomeEnabled,
                    onToggle as Function0<Unit>,
                    null,
                    null,
                    enabled,
                    null,
                    0L,
                    false,
                    composer,
                    0,
                    944
                )
            }

            // Kind 2 shows useCollections with callback number 5.
            2 -> {
                val title = stringResource(R.string.tmdb_collections_title)
                val subtitle = stringResource(R.string.tmdb_collections_subtitle)
                val useCollections = uiState.value.useCollections
                val enabled = uiState.value.enabled
                val inputsChanged = composer.changedInstance(viewModel) or composer.changed(uiState)
                var onToggle = composer.rememberedValue()
                if (inputsChanged || onToggle === Composer.Empty) {
                    onToggle = ToggleStateCallback(viewModel, uiState, 5)
                    composer.updateRememberedValue(onToggle)
                }

                SettingsComponents.settingsSwitch(
                    title,
                    subtitle,
                    useCollections,
                    onToggle as Function0<Unit>,
                    null,
                    null,
                    enabled,
                    null,
                    0L,
                    false,
                    composer,
                    0,
                    944
                )
            }

            // Kind 1 is the only branch whose callback number equals its kind.
            1 -> {
                val title = stringResource(R.string.tmdb_more_like_this_title)
                val subtitle = stringResource(R.string.tmdb_more_like_this_subtitle)
                val useMoreLikeThis = uiState.value.useMoreLikeThis
                val enabled = uiState.value.enabled
                val inputsChanged = composer.changedInstance(viewModel) or composer.changed(uiState)
                var onToggle = composer.rememberedValue()
                if (inputsChanged || onToggle === Composer.Empty) {
                    onToggle = ToggleStateCallback(viewModel, uiState, 1)
                    composer.updateRememberedValue(onToggle)
                }

                SettingsComponents.settingsSwitch(
                    title,
                    subtitle,
                    useMoreLikeThis,
                    onToggle as Function0<Unit>,
                    null,
                    null,
                    enabled,
                    null,
                    0L,
                    false,
                    composer,
                    0,
                    944
                )
            }

            // Kind 0 appears after kinds 9 down to 1, but the order does not matter because each
            // branch matches one exact constant. Trailers use callback number 6.
            0 -> {
                val title = stringResource(R.string.tmdb_trailers_title)
                val subtitle = stringResource(R.string.tmdb_trailers_subtitle)
                val useTrailers = uiState.value.useTrailers
                val enabled = uiState.value.enabled
                val inputsChanged = composer.changedInstance(viewModel) or composer.changed(uiState)
                var onToggle = composer.rememberedValue()
                if (inputsChanged || onToggle === Composer.Empty) {
                    onToggle = ToggleStateCallback(viewModel, uiState, 6)
                    composer.updateRememberedValue(onToggle)
                }

                SettingsComponents.settingsSwitch(
                    title,
                    subtitle,
                    useTrailers,
                    onToggle as Function0<Unit>,
                    null,
                    null,
                    enabled,
                    null,
                    0L,
                    false,
                    composer,
                    0,
                    944
                )
            }

            // Kind 10 is the highest explicit case and uses callback number 8. Kind 11 and any
            // other value, negative ones included, fall through to the episodes branch.
            10 -> {
                val title = stringResource(R.string.tmdb_networks_title)
                val subtitle = stringResource(R.string.tmdb_networks_subtitle)
                val useNetworks = uiState.value.useNetworks
                val enabled = uiState.value.enabled
                val inputsChanged = composer.changedInstance(viewModel) or composer.changed(uiState)
                var onToggle = composer.rememberedValue()
                if (inputsChanged || onToggle === Composer.Empty) {
                    onToggle = ToggleStateCallback(viewModel, uiState, 8)
                    composer.updateRememberedValue(onToggle)
                }

                SettingsComponents.settingsSwitch(
                    title,
                    subtitle,
                    useNetworks,
                    onToggle as Function0<Unit>,
                    null,
                    null,
                    enabled,
                    null,
                    0L,
                    false,
                    composer,
                    0,
                    944
                )
            }

            else -> {
                // Every kind not matched above lands here, so an out-of-range kind still renders a
                // switch, the episodes one with callback number 12, instead of failing.
                val title = stringResource(R.string.tmdb_episodes_title)
                val subtitle = stringResource(R.string.tmdb_episodes_subtitle)
                val useEpisodes = uiState.value.useEpisodes
                val enabled = uiState.value.enabled
                val inputsChanged = composer.changedInstance(viewModel) or composer.changed(uiState)
                var onToggle = composer.rememberedValue()
                if (inputsChanged || onToggle === Composer.Empty) {
                    onToggle = ToggleStateCallback(viewModel, uiState, 12)
                    composer.updateRememberedValue(onToggle)
                }

                SettingsComponents.settingsSwitch(
                    title,
                    subtitle,
                    useEpisodes,
                    onToggle as Function0<Unit>,
                    null,
                    null,
                    enabled,
                    null,
                    0L,
                    false,
                    composer,
                    0,
                    944
                )
            }
        }
    }
}
