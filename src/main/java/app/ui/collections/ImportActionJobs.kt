package app.ui.collections

import com.sysalin.tv.data.local.ValidationResult
import com.sysalin.tv.domain.model.Collection
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// The names ImportActionHandler builds its state changes and jobs by.

/** The import source under the name the import actions use. */
typealias ImportSource = SourceType

/** The collections screen state's copy as the import actions call it. */
object AppOnboardingState {
    /**
     * A copy of [value]: each field whose bit in [mask] is set keeps its value, the others take the argument
     * (bits by field order: 1 isLoading, 2 showImportDialog, 3 importText, 4 importError, 6 importMode, 7 importUrl,
     * 8 validationResult, 9 validatedJson, 10 isLoadingImport).
     */
    fun copyWith(
        value: CollectionManagementUiState,
        isLoading: Boolean?,
        showImportDialog: Boolean,
        importText: String?,
        importError: String?,
        importMode: ImportSource?,
        importUrl: String?,
        validationResult: ValidationResult?,
        validatedJson: String?,
        isLoadingImport: Boolean,
        mask: Int,
    ): CollectionManagementUiState {
        fun keeps(bit: Int) = mask and (1 shl bit) != 0
        return value.copy(
            isLoading = if (keeps(1)) value.isLoading else isLoading!!,
            showImportDialog = if (keeps(2)) value.showImportDialog else showImportDialog,
            importText = if (keeps(3)) value.importText else importText!!,
            importError = if (keeps(4)) value.importError else importError,
            importMode = if (keeps(6)) value.importMode else importMode!!,
            importUrl = if (keeps(7)) value.importUrl else importUrl!!,
            validationResult = if (keeps(8)) value.validationResult else validationResult,
            validatedJson = if (keeps(9)) value.validatedJson else validatedJson,
            isLoadingImport = if (keeps(10)) value.isLoadingImport else isLoadingImport,
        )
    }
}

/** The merge of imported collections (collectionMergeCoroutine) as the import actions build it. */
fun ImportCollectionsJob(
    variant: Int,
    imported: List<Collection>,
    continuation: Continuation<*>?,
    viewModel: CollectionImportViewModel,
): suspend CoroutineScope.() -> Unit = collectionMergeCoroutine(variant, imported, viewModel)

/** The fetch of import text from [url], handed to the import's validation. */
fun ImportFromUrlJob(
    url: String,
    viewModel: CollectionImportViewModel,
    continuation: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    CollectionUrlImporter(viewModel._uiState, viewModel.context, viewModel::submitImportText).run(url)
}
