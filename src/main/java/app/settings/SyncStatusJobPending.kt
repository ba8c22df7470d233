package app.settings

import kotlinx.coroutines.flow.update
import app.tracking.SyncTrigger
import com.sysalin.tv.R

// syncNow of SyncStatusJob.kt, moved aside unchanged (see leftout.txt).
suspend fun IxrivoSettingsViewModel.syncNow() {
    _uiState.update {
        it.copy(
            isLoading = true,
            statusMessage = context.getString(R.string.ixrivo_status_syncing),
            errorMessage = null
        )
    }
    syncManager.sync(SyncTrigger.USER_INITIATED)
    // lastError is read after sync returns, and null is treated as success.
    val error = syncManager.syncState.value.lastError
    _uiState.update {
        it.copy(
            isLoading = false,
            statusMessage = if (error == null) context.getString(R.string.ixrivo_status_synced) else null,
            errorMessage = error
        )
    }
}
