package app.sync

import app.ui.library.ErrorResult
import app.ui.library.PersonDetailIdle
import app.ui.library.PersonDetailSuccess
import app.ui.library.PersonDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * A suspend block a view model launches on its scope; [kind] picks the block, [owner] is the view
 * model. Kind 9 loads the person page of a PersonDetailViewModel in the TMDB language setting.
 */
class IoBlock(private val kind: Int, private val owner: Any?, private val arg: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            9 -> loadPerson(owner as PersonDetailViewModel)
            else -> throw IllegalArgumentException("IoBlock kind $kind")
        }
    }

    /** Idle while loading, then the person, or the error state the page offers a retry from. */
    private suspend fun loadPerson(viewModel: PersonDetailViewModel) {
        viewModel.mutableUiStateAccess.value = PersonDetailIdle
        val language = viewModel.tmdbSettingsDataStore.settings.first().language
        val service = viewModel.tmdbMetadataService
        val detail = withContext(service.dispatcher) {
            service.getPersonDetail(viewModel.personId, language, viewModel.preferCrew)
        }
        viewModel.mutableUiStateAccess.value = if (detail != null) PersonDetailSuccess(detail) else ErrorResult(viewModel.context.getString(com.sysalin.tv.R.string.error_unknown))
    }
}
