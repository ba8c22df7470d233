/*
 * Holds the collections screen's state as one immutable value: the collection list, loading flags,
 * the import dialog's text, mode, URL, validation result and error, and any exported JSON.
 */
package app.ui.collections

import com.sysalin.tv.data.local.ValidationResult
import com.sysalin.tv.domain.model.Collection

/**
 * Only exportedJson and error default to null; every other field must be passed.
 */
data class CollectionManagementUiState(
    val collections: List<Collection>,
    val isLoading: Boolean,
    val showImportDialog: Boolean,
    val importText: String,
    val importError: String?,
    val exportedJson: String? = null,
    val importMode: SourceType,
    val importUrl: String,
    val validationResult: ValidationResult?,
    val validatedJson: String?,
    val isLoadingImport: Boolean,
    val error: String? = null
)

/** The collections screen's state under the name CollectionUrlImporter holds it by. */
typealias CollectionActiveState = CollectionManagementUiState
