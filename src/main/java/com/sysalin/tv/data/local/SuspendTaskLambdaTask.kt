package com.sysalin.tv.data.local

import android.util.Log
import app.update.ApkInstaller
import app.update.UpdateViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * A background task launched by a view model, chosen by [kind]. Kind 14 installs the downloaded
 * update APK [argument] through a package-installer session (the user confirms the install).
 */
class SuspendTaskLambda(
    private val kind: Int,
    private val owner: Any,
    private val argument: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            14 -> {
                val viewModel = owner as UpdateViewModel
                try {
                    ApkInstaller.installApk(viewModel.context, argument as File, false, true)
                } catch (e: Exception) {
                    Log.w("UpdateInstall", "Session install failed", e)
                }
            }
        }
    }
}
