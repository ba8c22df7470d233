/*
 * Collects the view model's page state and draws one of three bodies in a padded dark box. On
 * success it shows the person's content with a poster options host, and on failure the person's
 * name, the error and a retry button. Otherwise it shows a loading line, and back presses go to
 * onBack while the screen is composed.
 */
package app.ui.library

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.ui.collections.CollectionsButton
import app.sync4.ComposableBlockDispatcher
import com.sysalin.tv.R
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import posteroptions.PosterOptionsHost

/**
 * A cast or crew member's page (route cast_detail): [PersonDetailContent] once loaded, a title
 * opening its details through [onOpenDetail] (id, type, addon) and its poster options on long press; a failed load
 * offers a retry.
 */
@Composable
fun PersonDetailScreen(viewModel: PersonDetailViewModel, onOpenDetail: (String, String, String?) -> Unit, onBack: () -> Unit) {
    val state by viewModel.uiState.collectAsState()
    BackHandler(onBack = onBack)
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0E0E10)).padding(48.dp)) {
        // Binding state to current lets the branches smart-cast it, which the delegated property
        // itself does not allow.
        when (val current = state) {
            is PersonDetailSuccess -> {
                // Until the preference flow emits, the cards use the default corner radius.
                val cornerRadius by viewModel.layoutPreferenceDataStore.posterCardCornerRadiusDp
                    .collectAsState(LayoutPreferenceDataStore.DEFAULT_POSTER_CORNER_RADIUS_DP)
                // The content's card slot: the credits row draws its own posters (PersonCreditsSection).
                val card = { _: Any?, _: Any?, _: Any? -> }
                // hideActions is false and onSelect does nothing; a selected title opens with its
                // id and apiType and a null addon.
                PersonDetailContent(current.personDetail, false, {}, card, viewModel.posterOptions, cornerRadius) { item -> onOpenDetail(item.id, item.apiType, null) }
                val posterOptionsState by viewModel.posterOptions.state.collectAsState()
                // Drawn after the content inside the Box, so the poster options layer above it; it
                // can open details through the same onOpenDetail.
                PosterOptionsHost(posterOptionsState, viewModel.posterOptions, onOpenDetail)
            }
            is ErrorResult -> Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The name comes from the view model, not from the failed detail, so it shows even
                // when nothing loaded.
                Text(text = viewModel.personName, color = Color.White, fontSize = 30.sp)
                Text(text = current.message, color = Color(0xFFFF6B6B), fontSize = 16.sp)
                // The block: app.sync4.ComposableBlockDispatcher kind 19.
                CollectionsButton(true, { viewModel.retry() }) { ComposableBlockDispatcher(19).invoke(null, currentComposer, 0) }
            }
            else -> Text(text = stringResource(R.string.detail_loading), color = Color.White, fontSize = 18.sp)
        }
    }
}
