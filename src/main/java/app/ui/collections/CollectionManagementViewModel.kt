package app.ui.collections

import android.content.Context
import android.provider.MediaStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sync2.SyncManager
import com.sysalin.tv.data.local.CollectionsStore
import com.sysalin.tv.data.local.ValidationResult
import com.sysalin.tv.domain.model.Collection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The same view model under the name the lowered lambdas use. */
typealias ContextHolder = CollectionManagementViewModel

/** The same view model under the name the import actions use. */
typealias CollectionImportViewModel = CollectionManagementViewModel

/** The screen's state under the name the import merge uses. */
typealias CollectionsUiState = CollectionManagementUiState

/**
 * The collections list screen: the stored collections (kept in step with [collectionsStore]),
 * deleting and reordering them, and importing collections JSON. Each saved change schedules a
 * sync through [bookkeeper].
 */
class CollectionManagementViewModel(
    val context: Context,
    val collectionsStore: CollectionsStore,
    val bookkeeper: SyncManager,
) : ViewModel() {

    val _uiState = MutableStateFlow(
        CollectionManagementUiState(emptyList(), true, false, "", null, null, SourceType.PASTE, "", null, null, false)
    )

    /** The same state under the name the import merge reads. */
    val state get() = _uiState

    init {
        viewModelScope.launch {
            collectionsStore.collections.collect { list -> _uiState.update { it.copy(collections = list, isLoading = false) } }
        }
    }

    /** The import parser under the name the import actions use. */
    val parser get() = this

    /** The collections in import [text]; text that is no collections JSON gives none. */
    fun parse(text: String): List<Collection> =
        try { collectionsStore.parseCollections(text) } catch (e: Exception) { emptyList() }

    /**
     * Validates import [text]: valid JSON with at least one collection is kept as validatedJson
     * with its counts; otherwise the result carries the error and validatedJson is cleared.
     */
    fun submitImportText(text: String) {
        val result = try {
            val parsed = collectionsStore.parseCollections(text)
            if (parsed.isEmpty()) {
                ValidationResult(false, context.getString(com.sysalin.tv.R.string.collections_import_invalid_or_empty))
            } else {
                ValidationResult(true, null, parsed.size, parsed.sumOf { it.folders.size })
            }
        } catch (e: Exception) {
            ValidationResult(false, e.message ?: context.getString(com.sysalin.tv.R.string.collections_import_invalid_or_empty))
        }
        _uiState.update {
            it.copy(importText = text, validationResult = result, validatedJson = if (result.valid) text else null)
        }
    }

    companion object {
        const val EXPORT_FILE_NAME = "sysalin-collections.json"

        /** Reads the exported collections file from Downloads through MediaStore; null when there is none. */
        fun readFromMediaStore(holder: CollectionManagementViewModel, context: Context): String? {
            val resolver = context.contentResolver
            val collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI
            val id = resolver.query(
                collection,
                arrayOf(MediaStore.Downloads._ID),
                "${MediaStore.Downloads.DISPLAY_NAME} = ?",
                arrayOf(EXPORT_FILE_NAME),
                null,
            )?.use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0) else null } ?: return null
            val uri = android.content.ContentUris.withAppendedId(collection, id)
            return resolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) }
        }
    }
}
