package app.home

import androidx.lifecycle.viewModelScope
import app.ui.profile.IntentBlock
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaPreview
import app.privavia.CoroutineTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Converts a [MetaPreview] into a full [Meta].
 */
fun toMeta(meta: MetaPreview): Meta {
    // Only the listed fields are copied; any other Meta parameter keeps its default.
    return Meta(
        id = meta.id,
        type = meta.type,
        name = meta.name,
        poster = meta.poster,
        posterShape = meta.posterShape,
        background = meta.background,
        logo = meta.logo,
        description = meta.description,
        releaseInfo = meta.releaseInfo,
        imdbRating = meta.imdbRating,
        genres = meta.genres,
        runtime = meta.runtime,
        director = meta.director,
        country = meta.country,
        language = meta.language,
        links = meta.links,
    )
}

/**
 * Runs the work for [rows] inside a coroutine scope. Cancellation is
 * rethrown; any other failure is ignored.
 */
suspend fun processRows(viewModel: HomeViewModel, rows: ArrayList<Any?>) {
    // An empty list returns without opening a scope.
    if (rows.isEmpty()) return
    try {
        // Returns only after all child work finishes; a failing child cancels the rest and
        // surfaces here.
        coroutineScope(IntentBlock(24, rows, viewModel, null))
    } catch (e: CancellationException) {
        // Rethrown first because the broader Exception catch below would otherwise swallow
        // cancellation.
        throw e
    } catch (e: Exception) {
        // other failures are ignored
    }
}

/**
 * Launches an IO job for [rowKey] when PrivaVia is enabled and shown on the hero.
 */
fun HomeViewModel.launchHeroRow(rowKey: String) {
    val settings = privaViaSettings
    if (privaViaRepository.isEnabled(settings) && settings.showOnHero) {
        // Earlier jobs are not cancelled, so calls for different rows run side by side.
        viewModelScope.launch(Dispatchers.IO, block = CoroutineTask(23, this, rowKey, null))
    }
}

/** The preview's directors under the name [toMeta] reads them by. */
private val MetaPreview.director: List<String> get() = directors
