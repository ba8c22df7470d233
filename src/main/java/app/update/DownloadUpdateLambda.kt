package app.update

import app.dispatch.SwitchLambda
import app.update2.AppUpdate
import com.sysalin.tv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The update download as the callers launch it (the banner's download,
 * app.library.LibraryActionDispatcher 3): kind 1 downloads [update] and installs it
 * ([downloadUpdateInner]); the trailing null of the callers is the lowered continuation.
 */
class DownloadUpdateLambda(
    private val viewModel: UpdateViewModel,
    private val update: AppUpdate,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> viewModel.downloadUpdateInner(update)
            else -> error("DownloadUpdateLambda kind $kind is not written yet")
        }
    }
}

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
        installUpdate()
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
