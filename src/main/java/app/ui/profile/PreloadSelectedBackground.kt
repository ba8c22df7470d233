package app.ui.profile

import com.sysalin.tv.domain.model.ProfileBackgroundSelection
import kotlinx.coroutines.CoroutineScope

// Only catalog selections carry an id that can be preloaded.
internal fun preloadSelectedBackground(
    selection: ProfileBackgroundSelection,
    viewModel: ProfilesViewModel,
): suspend CoroutineScope.() -> Unit = {
    val id = (selection as? ProfileBackgroundSelection.Catalog)?.id
    if (id != null) {
        // Runs in the caller's coroutine scope. Custom URL selections return without any call.
        viewModel.preloadCatalogBackground(id)
    }
}
