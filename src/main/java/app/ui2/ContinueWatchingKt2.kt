package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.sysalin.tv.domain.model.WatchProgress
import app.home.Focusable
import app.home.InProgressItem
import app.home.NextUpEntry
import app.util.ComposeViewModelUtils
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.createHiltViewModelFactory
import app.home.ContinueWatchingItem
import stream.badge.PlaybackAvailability

/**
 * Outside Screen, readers get DefaultValueFactory(2).
 */
val LocalProgressProvider = staticCompositionLocalOf<PlaybackAvailability> { DefaultValueFactory(2)() as PlaybackAvailability }

@Composable
fun Screen(content: @Composable () -> Unit) {
    // Fails fast rather than obtaining a view model without an owner.
    val owner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val factory = createHiltViewModelFactory(owner)
    // Owners without a default factory get empty creation extras.
    val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    val viewModel = ComposeViewModelUtils.obtainViewModelForClass(CatalogViewModel::class.java, owner, factory, extras)
    val uiState by viewModel.uiState.collectAsState()
    // Static local: a new uiState recomposes the whole content, not just its readers.
    CompositionLocalProvider(LocalProgressProvider provides uiState, content = content)
}

fun PlaybackAvailability.matches(item: Focusable): kotlin.Boolean {
    // There is no else branch, so each new Focusable subtype needs its own case here.
    // Focusable's only subtypes are the sealed Continue Watching entries.
    item as ContinueWatchingItem
    return when (item) {
        is InProgressItem -> isAvailable(item.progress.contentType, item.progress.videoId, item.progress.contentId, null)
        is NextUpEntry -> isAvailable(item.info.contentType, item.info.videoId, item.info.contentId, null)
    }
}

/** [LocalProgressProvider] under the name the Continue Watching options dialog reads it by. */
val LocalPlaybackAvailability = LocalProgressProvider

/** Whether [availability] can play [item] ([matches]), as the Continue Watching options dialog asks it. */
fun isItemPlayable(availability: PlaybackAvailability, item: Focusable): kotlin.Boolean = availability.matches(item)
