package app.update

import app.dispatch.SwitchLambda
import app.update2.AppUpdate
import com.sysalin.tv.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun UpdateViewModel.downloadUpdateOuter(updateInfo: AppUpdate): Result<File> {
    @Suppress("UNCHECKED_CAST")
    return downloadStore.downloadApk(updateInfo, SwitchLambda(this, 20) as (Long, Long) -> Unit)
}

internal suspend fun UpdateViewModel.downloadUpdateInner(updateInfo: AppUpdate) {
    // Progress restarts at 0 and the previous error is cleared before the IO-bound download
    // begins.
    mutableState.update { it.copy(isDownloading = true, downloadProgress = 0f, errorMessage = null) }
    val downloadResult = withContext(Dispatchers.IO) {
        downloadUpdateOuter(updateInfo)
    }
    downloadResult.getOrNull()?.let { file ->
        mutableState.update {
            it.copy(
                isDownloading = false,
                downloadProgress = null,
                downloadedApkPath = file.absolutePath,
                errorMessage = null
            )
        }
        // Install starts straight after a successful download, with no further user step.
        installUpdateOrRequestPermission()
    }
    downloadResult.exceptionOrNull()?.let { failure ->
        mutableState.update {
            // Reopens the banner so the failure is visible. The generic string is used when the
            // exception has no message.
            it.copy(
                isDownloading = false,
                downloadProgress = null,
                downloadedApkPath = null,
                showBanner = true,
                errorMessage = failure.message
                    ?: context.getString(R.string.update_error_download_failed)
            )
        }
    }
}
