package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R

/*
 * The rows of the TMDB settings list (app.dispatch.TaggedLambda tag 13), under the names that list
 * gives them. Each feature row is the TmdbSettingsItems kind whose title matches the row's item key.
 */

/** Key tmdb_enabled: the master switch; [focusRequester] is the list's first focus target. */
@Composable
fun TmdbEnabledToggle(viewModel: SettingsViewModel, uiState: State<*>, focusRequester: FocusRequester) {
    val enabled = (uiState.value as TmdbSettingsUiState).enabled
    SettingsSwitchRow(
        stringResource(R.string.tmdb_enable_title), stringResource(R.string.tmdb_enable_subtitle), enabled,
        modifier = Modifier.focusRequester(focusRequester),
    ) { viewModel.onEvent(ToggleEnabled(it)) }
}

@Composable
private fun TmdbFeatureRow(viewModel: SettingsViewModel, uiState: State<*>, kind: Int) {
    @Suppress("UNCHECKED_CAST")
    TmdbSettingsItems(viewModel, uiState as State<TmdbSettingsUiState>, kind).invoke(null, currentComposer, 0)
}

/** Key tmdb_modern_home_enabled. */
@Composable
fun TmdbHomeModeToggle(viewModel: SettingsViewModel, uiState: State<*>) = TmdbFeatureRow(viewModel, uiState, 3)

/** Key tmdb_enrich_continue_watching. */
@Composable
fun TmdbContinueWatchingToggle(viewModel: SettingsViewModel, uiState: State<*>) = TmdbFeatureRow(viewModel, uiState, 4)

/** Key tmdb_artwork. */
@Composable
fun TmdbArtworkSize(viewModel: SettingsViewModel, uiState: State<*>) = TmdbFeatureRow(viewModel, uiState, 5)

/** Key tmdb_basic_info. */
@Composable
fun TmdbDetailsHeader(viewModel: SettingsViewModel, uiState: State<*>) = TmdbFeatureRow(viewModel, uiState, 6)

/** Key tmdb_details. */
@Composable
fun TmdbTechnicalHeader(viewModel: SettingsViewModel, uiState: State<*>) = TmdbFeatureRow(viewModel, uiState, 7)

/** Key tmdb_credits. */
@Composable
fun TmdbCastCrewHeader(viewModel: SettingsViewModel, uiState: State<*>) = TmdbFeatureRow(viewModel, uiState, 8)

/** Key tmdb_productions. */
@Composable
fun TmdbProductionsToggle(viewModel: SettingsViewModel, uiState: State<*>) = TmdbFeatureRow(viewModel, uiState, 9)

/** Key tmdb_networks. */
@Composable
fun TmdbNetworksToggle(viewModel: SettingsViewModel, uiState: State<*>) = TmdbFeatureRow(viewModel, uiState, 10)

/** Key tmdb_episodes. */
@Composable
fun TmdbEpisodesToggle(viewModel: SettingsViewModel, uiState: State<*>) = TmdbFeatureRow(viewModel, uiState, 11)

/** Key tmdb_trailers. */
@Composable
fun TrailerHeader(viewModel: SettingsViewModel, uiState: State<*>) = TmdbFeatureRow(viewModel, uiState, 0)

/** Key tmdb_more_like_this. */
@Composable
fun TmdbMoreLikeThisLimit(viewModel: SettingsViewModel, uiState: State<*>) = TmdbFeatureRow(viewModel, uiState, 1)

/** Key tmdb_collections. */
@Composable
fun TmdbCollectionsLimit(viewModel: SettingsViewModel, uiState: State<*>) = TmdbFeatureRow(viewModel, uiState, 2)
