/*
 * Onboarding screens for a TV app, built with Compose for TV, that let the user pick a home layout
 * and then an experience mode. LayoutSelectionScreen reads the saved layout from its view model
 * and copies it into a local state object. That same state object is handed to each option's click
 * handler and to the Continue handler, so they all work on the layout chosen at click time.
 * ExperienceModeScreen builds one handler per card from a composition-scoped coroutine scope, its
 * view model and the continue callback. Both screens request focus on one control when they first
 * appear, so the D-pad starts somewhere visible.
 */
package ui.catalog2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.HomeLayout
import com.sysalin.tv.domain.model.catalogRowLegacyKey
import com.sysalin.tv.domain.model.legacyKey
import components.DefaultPosterCardStyle
import app.ui2.ActionRunner
import app.ui.dialog.StateUpdateAction
import app.ui2.LoadingIndicator
import app.ui2.PosterCardStyle
import icons.AdvancedModeIcon
import icons.EssentialModeIcon
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import app.settings.HomeViewModel as LayoutSettingsViewModel
import app.settings.SelectLayout
import app.theme.AppRadius as AppCornerRadius
import theme.AppSpacing
import app.theme.LocalFocusBorder
import app.theme.LocalAppColors as LocalNuvioColors

/**
 * A card showing one HomeLayout by name, with a border only while focused and a 3% scale-up on
 * focus. Being selected only changes the label's colour, so the label is the sole visual cue for
 * the current choice.
 */
@Composable
fun HomeLayoutOption(
    layout: HomeLayout,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // Focus is tracked by hand through onFocusChanged because the label colour depends on it, and
    // the card's colour settings only cover the container. This is plain remembered state, so it
    // resets to false if the composable leaves composition and comes back.
    var isFocused by remember { mutableStateOf(false) }

    Card(
        onClick = onClick,
        modifier = modifier.onFocusChanged { isFocused = it.isFocused },
        colors = CardDefaults.colors(
            containerColor = LocalNuvioColors.current.cardBackground,
            focusedContainerColor = LocalNuvioColors.current.cardBackground
        ),
        border = CardDefaults.border(
            border = Border.None,
            focusedBorder = Border(
                border = LocalFocusBorder.current.stroke(AppSpacing.xs, 1.0f),
                shape = RoundedCornerShape(AppCornerRadius.large)
            )
        ),
        shape = CardDefaults.shape(shape = RoundedCornerShape(AppCornerRadius.large)),
        scale = CardDefaults.scale(focusedScale = 1.03f)
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Primary colour if either flag is true. For example, selected=false and focused=true
            // gives textPrimary, and only both false gives textSecondary.
            Text(
                text = layout.name,
                color = if (selected || isFocused) {
                    LocalNuvioColors.current.textPrimary
                } else {
                    LocalNuvioColors.current.textSecondary
                }
            )
        }
    }
}

/**
 * Shows three layout options side by side above a Continue button. The local choice starts from
 * the saved setting, and the Continue handler receives both the view model and the onContinue
 * callback.
 */
@Composable
fun LayoutSelectionScreen(
    viewModel: LayoutSettingsViewModel = hiltViewModel(),
    onContinue: () -> Unit
) {
    val settings by viewModel.uiState.collectAsState()
    // The MutableState is kept as a val so the object itself can be passed to the handlers, while
    // the delegated var below reads and writes the same value. MODERN is only shown until the
    // first effect applies the saved layout.
    val selectedLayoutState = remember { mutableStateOf(HomeLayout.MODERN) }
    var selectedLayout by selectedLayoutState
    val focusRequester = remember { FocusRequester() }

    // Start from the layout that is currently saved
    LaunchedEffect(settings.selectedLayout) {
        // Keyed on the saved value, this reruns whenever the view model emits a different layout
        // and overwrites any local pick made in between.
        selectedLayout = settings.selectedLayout
    }
    LaunchedEffect(Unit) {
        // requestFocus throws if the requester is not yet attached to a node. runCatching swallows
        // that, so the screen still shows, just with no control focused.
        runCatching { focusRequester.requestFocus() }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 80.dp, vertical = AppSpacing.huge),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.layout_selection_welcome),
                color = LocalNuvioColors.current.textPrimary,
                style = MaterialTheme.typography.headlineLarge
            )
            Spacer(modifier = Modifier.height(AppSpacing.md))
            Text(
                text = stringResource(R.string.layout_selection_subtitle),
                color = LocalNuvioColors.current.textSecondary,
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer(modifier = Modifier.height(40.dp))
            // weight(1f) gives the row all the column height left over after the texts, spacers
            // and button. Each option's weight(1f) then splits the width equally.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                horizontalArrangement = Arrangement.spacedBy(AppSpacing.xxxl, Alignment.CenterHorizontally)
            ) {
                // Selection is plain equality with the local state, so at most one of the three
                // options is marked at a time.
                HomeLayoutOption(
                    layout = HomeLayout.MODERN,
                    selected = selectedLayout == HomeLayout.MODERN,
                    onClick = StateUpdateAction(5, selectedLayoutState) as () -> Unit,
                    modifier = Modifier.weight(1f)
                )
                HomeLayoutOption(
                    layout = HomeLayout.GRID,
                    selected = selectedLayout == HomeLayout.GRID,
                    onClick = StateUpdateAction(6, selectedLayoutState) as () -> Unit,
                    modifier = Modifier.weight(1f)
                )
                HomeLayoutOption(
                    layout = HomeLayout.CLASSIC,
                    selected = selectedLayout == HomeLayout.CLASSIC,
                    onClick = StateUpdateAction(7, selectedLayoutState) as () -> Unit,
                    modifier = Modifier.weight(1f)
                )
            }
            Spacer(modifier = Modifier.height(AppSpacing.xxl))
            Button(
                onClick = ActionRunner(viewModel, onContinue, selectedLayoutState, 6) as () -> Unit,
                modifier = Modifier
                    .width(200.dp)
                    .height(AppSpacing.huge)
                    .focusRequester(focusRequester),
                shape = ButtonDefaults.shape(shape = RoundedCornerShape(AppSpacing.xxl)),
                colors = ButtonDefaults.colors(
                    containerColor = LocalNuvioColors.current.buttonBackground,
                    focusedContainerColor = LocalNuvioColors.current.focusedBackground
                ),
                border = ButtonDefaults.border(
                    focusedBorder = Border(
                        border = LocalFocusBorder.current.stroke(AppSpacing.xs, 1.0f),
                        shape = RoundedCornerShape(AppSpacing.xxl)
                    )
                )
            ) {
                Text(text = stringResource(R.string.layout_selection_continue))
            }
        }
    }
}

/**
 * Offers two mode cards side by side. Initial focus goes to the first card, and each card's
 * handler is built from the scope, the view model and onContinue.
 */
@Composable
fun ExperienceModeScreen(
    onContinue: (Boolean) -> Unit,
    viewModel: ExperienceModeViewModel = hiltViewModel()
) {
    // This scope is tied to the screen's composition, so coroutines launched from it are cancelled
    // if the screen leaves composition before they finish.
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }

    LaunchedEffect(Unit) {
        runCatching { focusRequester.requestFocus() }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 64.dp, vertical = AppSpacing.huge),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.experience_mode_choose_title),
                color = LocalNuvioColors.current.textPrimary,
                style = MaterialTheme.typography.headlineLarge.copy(fontWeight = FontWeight.Bold)
            )
            Spacer(modifier = Modifier.height(AppSpacing.lg))
            Text(
                text = stringResource(R.string.experience_mode_choose_subtitle),
                color = LocalNuvioColors.current.textSecondary,
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer(modifier = Modifier.height(36.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // The first card carries the focus requester, so it is the control focused when
                // the screen opens.
                ExperienceModeCard(
                    title = stringResource(R.string.experience_mode_essential),
                    subtitle = stringResource(R.string.experience_mode_essential_card_subtitle),
                    icon = EssentialModeIcon,
                    // onContinue runs only after setExperienceMode returns inside the
                    // coroutine, so the next screen follows the stored mode.
                    onClick = ExperienceModeLauncher(scope, viewModel, onContinue as (Any?) -> Unit, 0),
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester)
                )
                // This card has no focus requester and is reached by moving right from the first
                // card. It differs from the first only in its text, its icon and the last argument
                // to its handler.
                ExperienceModeCard(
                    title = stringResource(R.string.experience_mode_advanced),
                    subtitle = stringResource(R.string.experience_mode_advanced_card_subtitle),
                    icon = AdvancedModeIcon,
                    onClick = ExperienceModeLauncher(scope, viewModel, onContinue, 1),
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * A fixed-height clickable surface with an icon, a title and a subtitle stacked in the centre.
 * Unlike HomeLayoutOption it always draws a thin border and swaps in the focus border on focus.
 * Its focused scale of 1.0 means it does not grow.
 */
@Composable
fun ExperienceModeCard(
    title: String,
    subtitle: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier
) {
    Surface(
        onClick = onClick,
        modifier = modifier.height(210.dp),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = LocalNuvioColors.current.cardBackground,
            focusedContainerColor = LocalNuvioColors.current.focusedBackground
        ),
        border = ClickableSurfaceDefaults.border(
            border = Border(
                border = BorderStroke(AppSpacing.xxs, LocalNuvioColors.current.border),
                shape = RoundedCornerShape(AppCornerRadius.medium)
            ),
            focusedBorder = Border(
                border = LocalFocusBorder.current.stroke(AppSpacing.xs, 1.0f),
                shape = RoundedCornerShape(AppCornerRadius.medium)
            )
        ),
        shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(AppCornerRadius.medium)),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.0f)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(AppSpacing.xxl),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription leaves the icon out of accessibility output, so the title
            // text is what announces the card.
            Icon(imageVector = icon, contentDescription = null)
            Text(
                text = title,
                color = LocalNuvioColors.current.textPrimary
            )
            Text(
                text = subtitle,
                color = LocalNuvioColors.current.textSecondary
            )
        }
    }
}
