/*
 * Responds to PackageInstaller status broadcasts for an app update: success ends the flow, a
 * confirmation request either opens the system confirmation screen or drops the session, and other
 * failures start a new attempt. The intent's extras carry the background flag, the dex-metadata
 * flag and the APK path. startInstall reuses these to retry through ApkInstaller or through the
 * system installer screen.
 */
package com.sysalin.tv.updater

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import app.update.ApkInstaller
import java.io.File

internal class UpdateInstallResultReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // If the status extra is missing, the status defaults to STATUS_FAILURE, so the intent
        // falls through to the retry branch. A missing session id becomes -1.
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
        val sessionId = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1)
        val background = intent.getBooleanExtra("com.sysalin.tv.updater.BACKGROUND", false)
        val withDexMetadata = intent.getBooleanExtra("com.sysalin.tv.updater.WITH_DEX_METADATA", false)
        // The path becomes a File only when the extra is present; a null apkFile makes any later
        // startInstall return without action.
        val apkFile = intent.getStringExtra("com.sysalin.tv.updater.APK_PATH")?.let(::File)
        Log.i(
            "UpdateInstall",
            "Session " + sessionId +
                " status=" + status +
                " background=" + background +
                " dm=" + withDexMetadata +
                " message=" + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
        )
        // Every status other than success, pending user action or a foreground abort by the user
        // is treated as a failure and retried once through startInstall.
        when (status) {
            PackageInstaller.STATUS_SUCCESS -> Unit
            // When the user aborts a foreground install, nothing is done. A background abort is
            // retried with the same flags.
            PackageInstaller.STATUS_FAILURE_ABORTED ->
                if (background) startInstall(context, apkFile, background, withDexMetadata)
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                // Background installs cannot show a confirmation screen, so the session is dropped.
                if (background) {
                    // Any exception from abandonSession is ignored, so the early return still
                    // happens.
                    runCatching { context.packageManager.packageInstaller.abandonSession(sessionId) }
                    return
                }

                // On API 33 and later the typed lookup is used. Older versions use the untyped
                // call with a safe cast, which gives null if the extra is not an Intent.
                val confirmIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra(Intent.EXTRA_INTENT) as? Intent
                }
                // If there is no confirmation intent, the session is left as it is and nothing
                // else happens.
                confirmIntent?.let {
                    // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                    // Activity.
                    runCatching { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                        .onFailure {
                            Log.w("UpdateInstall", "Install confirmation screen unavailable", it)
                            runCatching { context.packageManager.packageInstaller.abandonSession(sessionId) }
                            // Both flags are passed as false, so startInstall takes the system
                            // installer screen path instead of ApkInstaller.
                            startInstall(context, apkFile, background = false, withDexMetadata = false)
                        }
                }
            }

            else -> startInstall(context, apkFile, background, withDexMetadata)
        }
    }

    private companion object {
        /**
         * Picks one of three routes. With dex metadata, the APK goes through ApkInstaller,
         * skipping user action only for background installs. A foreground install without dex
         * metadata opens the system installer screen. A background install without dex metadata
         * does nothing. Any exception is logged, not rethrown.
         */
        fun startInstall(
            context: Context,
            apkFile: File?,
            background: Boolean,
            withDexMetadata: Boolean,
        ) {
            if (apkFile == null || !apkFile.exists()) return
            runCatching {
                if (withDexMetadata) {
                    ApkInstaller.installApk(context, apkFile, skipUserAction = background, extractDm = false)
                } else if (!background) {
                    // The authority must match the app's FileProvider declaration. getUriForFile
                    // throws for files outside the provider's configured paths, and that throw
                    // ends in the failure log.
                    val uri = FileProvider.getUriForFile(
                        context,
                        "com.sysalin.tv.fileprovider",
                        apkFile,
                    )
                    // The read-URI grant lets the installer app open the content URI.
                    val install = Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(install)
                }
            }.onFailure {
                Log.w("UpdateInstall", "Update install retry failed", it)
            }
        }
    }
}
