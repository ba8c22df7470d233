/*
 * Carries out one import action on a CollectionImportViewModel, chosen by the selector, by
 * changing its _uiState or starting a coroutine in viewModelScope. Every state change uses a loop
 * that rereads the value and retries compareAndSet until it succeeds, so an update made
 * concurrently is not overwritten. Text imports trim the input, reject blank text with a localized
 * error and reject text that parses to an empty list with another error. Only non-empty parse
 * results start ImportCollectionsJob.
 */
package app.ui.collections

import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import kotlinx.coroutines.launch

/**
 * Runs one of the collection import actions, picked by [selector].
 */
class ImportActionHandler(
    val viewModel: CollectionImportViewModel,
    val selector: Int
) : Function0<Unit> {

    override fun invoke() {
        when (selector) {
            0 -> {
                val viewModel = this.viewModel
                val context = viewModel.context
                val uiState = viewModel._uiState
                val text = uiState.value.importText.trim()
                if (text.isBlank()) {
                    do {
                        val value = uiState.value
                    } while (!uiState.compareAndSet(value, AppOnboardingState.copyWith(value, null, false, null, context.getString(R.string.collections_import_paste_json_required), null, null, null, null, false, 4079)))
                } else {
                    // Parsing runs on the calling thread before any coroutine starts; only the
                    // import itself moves into the job.
                    val listParse = viewModel.parser.parse(text)
                    if (listParse.isEmpty()) {
                        do {
                            val value = uiState.value
                        } while (!uiState.compareAndSet(value, AppOnboardingState.copyWith(value, null, false, null, context.getString(R.string.collections_import_invalid_or_empty), null, null, null, null, false, 4079)))
                    } else {
                        // Selector 0 passes 1 as the job's first argument, while selector 4 passes
                        // 0.
                        viewModel.viewModelScope.launch(block = ImportCollectionsJob(1, listParse, null, viewModel))
                    }
                }
            }
            1 -> {
                // Selector 1 and the else branch write the same update except for the second
                // argument, which is false here and true there.
                val uiState = viewModel._uiState
                do {
                    val value = uiState.value
                } while (!uiState.compareAndSet(value, AppOnboardingState.copyWith(value, null, false, "", null, ImportSource.FILE, "", null, null, false, 2083)))
            }
            2 -> {
                val viewModel = this.viewModel
                val uiState = viewModel._uiState
                val url = uiState.value.importUrl.trim()
                if (url.isBlank()) {
                    do {
                        val value = uiState.value
                    } while (!uiState.compareAndSet(value, AppOnboardingState.copyWith(value, null, false, null, viewModel.context.getString(R.string.web_import_enter_url), null, null, null, null, false, 4079)))
                } else {
                    // Mark the import as loading before fetching the URL.
                    do {
                        val value = uiState.value
                    } while (!uiState.compareAndSet(value, AppOnboardingState.copyWith(value, null, false, null, null, null, null, null, null, true, 3055)))
                    // The job receives the trimmed url read above, so later edits to importUrl do
                    // not change this import.
                    viewModel.viewModelScope.launch(block = ImportFromUrlJob(url, viewModel, null))
                }
            }
            3 -> {
                val viewModel = this.viewModel
                // No blank check happens here; submitImportText receives the trimmed text as it
                // is, even when it is empty.
                viewModel.submitImportText(viewModel._uiState.value.importText.trim())
            }
            4 -> {
                val viewModel = this.viewModel
                val context = viewModel.context
                val uiState = viewModel._uiState
                // A non-null validatedJson is used untrimmed; only the fallback importText is
                // trimmed.
                val validatedJson = uiState.value.validatedJson ?: uiState.value.importText.trim()
                if (validatedJson.isBlank()) {
                    do {
                        val value = uiState.value
                    } while (!uiState.compareAndSet(value, AppOnboardingState.copyWith(value, null, false, null, context.getString(R.string.collections_import_no_data), null, null, null, null, false, 4079)))
                } else {
                    val listParse = viewModel.parser.parse(validatedJson)
                    if (listParse.isEmpty()) {
                        do {
                            val value = uiState.value
                        } while (!uiState.compareAndSet(value, AppOnboardingState.copyWith(value, null, false, null, context.getString(R.string.collections_import_invalid_or_empty), null, null, null, null, false, 4079)))
                    } else {
                        viewModel.viewModelScope.launch(block = ImportCollectionsJob(0, listParse, null, viewModel))
                    }
                }
            }
            else -> {
                // Same update as selector 1 except the second copyWith argument is true.
                val uiState = viewModel._uiState
                do {
                    val value = uiState.value
                } while (!uiState.compareAndSet(value, AppOnboardingState.copyWith(value, null, true, "", null, ImportSource.FILE, "", null, null, false, 2083)))
            }
        }
    }
}
