/*
 * Streams an HTTP GET body to disk on the IO dispatcher, reports progress after every chunk, and
 * returns the file or the failure as a Result. Calls share only the client; no other state is kept
 * between downloads.
 */
package app.update

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** Downloads a URL into a file, reporting the bytes received and the total (-1 when unknown). */
class FileDownloader(
    private val client: OkHttpClient,
) {
    /**
     * Writes to "<name>.part" beside [outputFile] and renames it when complete, so a failed or
     * cancelled download never leaves a partial file under the final name.
     */
    suspend fun downloadFile(
        url: String,
        outputFile: File,
        onProgress: (downloaded: Long, total: Long) -> Unit,
    ): Result<File> = withContext(Dispatchers.IO) {
        runCatching {
            outputFile.parentFile?.mkdirs()
            val partFile = File(outputFile.path + ".part")
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("Download failed: HTTP ${response.code}")
                    val body = response.body ?: throw IOException("Download failed: empty body")
                    val total = body.contentLength()
                    var downloaded = 0L
                    body.byteStream().use { input ->
                        partFile.outputStream().use { output ->
                            val buffer = ByteArray(BUFFER_SIZE)
                            while (true) {
                                // Cancellation is checked before each read, so a cancelled
                                // coroutine stops between 64 KiB chunks and the catch below
                                // removes the part file.
                                ensureActive()
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                downloaded += read
                                onProgress(downloaded, total)
                            }
                        }
                    }
                    // A known length must match exactly: 1000 of 1200 bytes fails. With a total of
                    // -1, any byte count passes.
                    if (total >= 0 && downloaded != total) throw IOException("Download incomplete: $downloaded of $total bytes")
                }
                // An existing file under the final name is deleted first, since File.renameTo may
                // not replace it.
                if (outputFile.exists()) outputFile.delete()
                if (!partFile.renameTo(outputFile)) throw IOException("Could not write ${outputFile.path}")
                outputFile
            } catch (e: Throwable) {
                // Every failure removes the partial file, then rethrows so runCatching reports the
                // original error.
                partFile.delete()
                throw e
            }
        }
    }

    private companion object {
        const val BUFFER_SIZE = 64 * 1024
    }
}
