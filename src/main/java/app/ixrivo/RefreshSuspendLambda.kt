package app.ixrivo

import app.tracking.AddonRefreshRequest

/** Triggers an automatic refresh of the sync repository. */
suspend fun SyncWatchProgressRepository.refreshSuspend() {
    // Always requests the AUTOMATIC refresh kind of the sync repository.
    syncRepository.refresh(AddonRefreshRequest.AUTOMATIC)
}
