/*
 * Keeps one APK in files/updates plus a tag/path record in ConfigKeys. downloadApk returns a
 * cached file that findCachedApk accepts. Otherwise it downloads, prunes the folder and records
 * the new tag and path. prepareUpdate and findCachedVersion judge that same record against
 * "1.1.1".
 */
package app.update

import android.content.Context
import app.update2.AppUpdate
import java.io.File
import kotlin.text.Regex
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class UpdateDownloader(
    private val context: Context,
    private val updatePreferences: ConfigKeys,
    private val apkDownloader: FileDownloader
) {

    /**
     * Serializes downloadApk calls so two downloads never write or prune the updates folder at the
     * same time.
     */
    private val mutex = Mutex()

    // Drops a stored APK that is not newer than the installed version.
    suspend fun prepareUpdate() {
        val (upgradingApkFingerprint) = updatePreferences.downloadedApkFlow.first() ?: return
        // When isNewer reports the stored tag newer than "1.1.1", the APK is still wanted and
        // nothing is removed.
        if (SemanticVersionParser.isNewer(upgradingApkFingerprint, "1.1.1")) {
            return
        }
        val updatesDir = File(context.filesDir, "updates")
        // The folder and the record are cleared together, so no record is left pointing at a
        // deleted file.
        updatesDir.deleteRecursively()
        updatePreferences.saveDownloadedApk(null, null)
    }

    suspend fun downloadApk(
        update: AppUpdate,
        progress: (
            downloaded: Long,
            total: Long
        ) -> Unit
    ): Result<File> {
        return mutex.withLock {
            findCachedApk(update)?.let {
                return@withLock Result.success(it)
            }
            // Every character other than letters, digits, dot, underscore and hyphen becomes an
            // underscore, e.g. "My App/v2.apk" gives "My_App_v2.apk", so the name stays inside the
            // updates folder.
            val safeName = update.assetName.replace(
                Regex("[^a-zA-Z0-9._-]"),
                "_"
            )

            val targetFile = File(File(context.filesDir, "updates"), safeName)
            val result = apkDownloader.downloadFile(
                url = update.assetUrl,
                outputFile = targetFile,
                onProgress = progress
            )
            // A failed download returns as is, leaving older files and the record untouched.
            if (result.isFailure) {
                return@withLock result
            }

            val downloadedFile = result.getOrThrow()
            // Keep only the freshly downloaded APK in the updates folder.
            File(context.filesDir, "updates").listFiles()?.forEach { path ->
                if (path == downloadedFile) return@forEach
                path.delete()
            }

            updatePreferences.saveDownloadedApk(update.tag, downloadedFile.absolutePath)

            Result.success(downloadedFile)
        }
    }

    suspend fun findCachedApk(update: AppUpdate): File? {
        val pair = updatePreferences.downloadedApkFlow.first()
        if (pair != null) {
            val (upgradingApkFingerprint, pendingCacheFile) = pair
            if (upgradingApkFingerprint == update.tag) {
                val file = File(pendingCacheFile)
                val expectedSize = update.assetSizeBytes
                // A null expected size accepts any existing file; otherwise lengths must match, so
                // a partial 4,200,000-byte file for a 5,000,000-byte asset is not reused.
                if (file.exists() && (expectedSize == null || file.length() == expectedSize)) {
                    return file
                }
            }
        }
        return null
    }

    suspend fun findCachedVersion(): Pair<String, File>? {
        val pair = updatePreferences.downloadedApkFlow.first()
        if (pair != null) {
            val (upgradingApkFingerprint, pendingCacheFile) = pair
            val file = File(pendingCacheFile)
            if (file.exists() && SemanticVersionParser.isNewer(upgradingApkFingerprint, "1.1.1")) {
                return upgradingApkFingerprint to file
            }
        }
        return null
    }
}
