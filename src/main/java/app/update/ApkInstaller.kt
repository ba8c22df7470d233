/*
 * Installs an APK update for this app's own package through a PackageInstaller session. installApk
 * builds full-install parameters, may pull a dex metadata file out of the APK's assets, streams
 * base.apk and any base.dm into the session, and then commits it with a status IntentSender. If
 * writing or committing fails, the session is abandoned and the error is rethrown.
 * canRequestInstall reports whether the app may request package installs on this device.
 */
package app.update

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.os.Build
import app.util2.AppHelpers
import app.util2.InstallSessionIntents
import java.io.File
import java.io.FileInputStream
import java.util.Properties
import java.util.zip.ZipFile

object ApkInstaller {
    fun canRequestInstall(context: Context): Boolean {
        // Before O there is no per-app permission to request installs, so the answer is simply
        // true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.packageManager.canRequestPackageInstalls()
        } else {
            true
        }
    }

    /** [installApk] under the name data.local.SuspendTaskLambda.kt calls it by. */
    fun install(context: Context, apkFile: File, skipUserAction: Boolean, extractDm: Boolean) = installApk(context, apkFile, skipUserAction, extractDm)

    fun installApk(
        context: Context,
        apkFile: File,
        skipUserAction: Boolean,
        extractDm: Boolean
    ) {
        val packageInstaller = context.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
            setAppPackageName(context.packageName)
            setInstallLocation(PackageInfo.INSTALL_LOCATION_AUTO)
            
            // USER_ACTION_NOT_REQUIRED exists only from S, so on older versions the system still
            // decides whether to prompt.
            if (skipUserAction && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED)
            }
        }

        // Dex metadata is attached only from P, and a failed extraction yields null, so the
        // install goes ahead with base.apk alone.
        val dmFile = if (extractDm && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            extractDmFile(apkFile)
        } else null

        // The session is created outside the try, so a failure here leaves no session to abandon.
        val sessionId = packageInstaller.createSession(params)
        
        try {
            packageInstaller.openSession(sessionId).use { session ->
                writeApkToSession(session, "base.apk", apkFile)
                
                dmFile?.let {
                    writeApkToSession(session, "base.dm", it)
                }

                // The commit outcome is delivered through this sender, and the last argument tells
                // it whether base.dm was staged.
                val intentSender = InstallSessionIntents.createStatusIntent(
                    context,
                    sessionId,
                    apkFile,
                    skipUserAction,
                    dmFile != null
                ).intentSender

                session.commit(intentSender)
            }

        } catch (e: Exception) {
            // Abandoning drops the partly written session instead of leaving it open, and the
            // rethrow lets the caller see the failure.
            packageInstaller.abandonSession(sessionId)
            throw e
        } finally {
            // The temporary update.dm can go now, because its bytes were already copied into the
            // session or the attempt failed.
            dmFile?.delete()
        }
    }

    // Extracts the dex metadata bundled for the running SDK level next to the APK, if there is one.
    @Suppress("CyclomaticComplexMethod")
    private fun extractDmFile(apkFile: File): File? {
        return try {
            // A missing index, no name for the running SDK, or a missing dm entry each returns
            // null without writing anything.
            ZipFile(apkFile).use { zipFile ->
                val indexEntry = zipFile.getEntry("assets/updater_dm/index.properties") ?: return null
                
                val properties = Properties()
                zipFile.getInputStream(indexEntry).use { inputStream ->
                    properties.load(inputStream)
                }

                val dmName = AppHelpers.lookupIndexedString(properties, Build.VERSION.SDK_INT) ?: return null
                
                val dmEntry = zipFile.getEntry("assets/updater_dm/$dmName") ?: return null
                
                // The file is written as update.dm in the APK's folder and replaces any earlier
                // copy.
                val outFile = File(apkFile.parentFile, "update.dm")
                outFile.parentFile?.mkdirs()

                zipFile.getInputStream(dmEntry).use { input ->
                    outFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }

                outFile
            }
        } catch (e: Throwable) {
            // Any zip or I/O error is swallowed, so the update installs without dex metadata.
            null
        }
    }

    fun writeApkToSession(session: PackageInstaller.Session, name: String, file: File) {
        FileInputStream(file).use { fis ->
            session.openWrite(name, 0L, file.length()).use { os ->
                fis.copyTo(os)
                // fsync flushes the staged bytes before the stream closes and the session is
                // committed.
                session.fsync(os)
            }
        }
    }
}
