/*
 * Runs UpdateDownloader against an in-process JDK HttpServer that serves a 200,000-byte APK and
 * counts its hits. One test follows the whole cycle. The first download names and writes the file,
 * reports progress, removes older files in the updates directory and records the tag and path. A
 * repeat with the same tag and size is served from disk, while a different size fetches again.
 * Finally prepareUpdate deletes a recorded APK together with its record.
 */
package app.update

import app.update2.AppUpdate
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class UpdateDownloaderTest {
    private val context = RuntimeEnvironment.getApplication()
    private var requests = 0
    /**
     * Each byte is its index cut to 8 bits (255 is followed by 0), so the content is not uniform.
     */
    private val apk = ByteArray(200_000) { it.toByte() }
    /**
     * Port 0 lets the system pick a free port, which update() reads back from server.address.port.
     * The handler sends the full length up front and counts every hit in requests.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/app.apk") { exchange ->
            requests++
            exchange.sendResponseHeaders(200, apk.size.toLong())
            exchange.responseBody.use { it.write(apk) }
        }
        start()
    }
    private val preferences = ConfigKeys(context)
    private val downloader = UpdateDownloader(context, preferences, FileDownloader(OkHttpClient()))

    @After
    fun stop() = server.stop(0)

    /**
     * The asset name "Sysalin v9.0.0/tv.apk" holds a space and a slash, and the expected file name
     * Sysalin_v9.0.0_tv.apk shows that both become underscores.
     */
    private fun update(tag: String, size: Long?) = AppUpdate(
        tag, tag, "", null, "Sysalin $tag/tv.apk", "http://127.0.0.1:${server.address.port}/app.apk", size,
    )

    @Test
    fun downloadsOnceKeepsOnlyTheNewApkAndDropsItWhenNotNewer() = runBlocking {
        // This file sits in the updates directory before the download and must be gone after it.
        val stale = File(File(context.filesDir, "updates"), "old.apk").apply { parentFile!!.mkdirs(); writeText("x") }
        var lastProgress = 0L to 0L
        val file = downloader.downloadApk(update("v9.0.0", apk.size.toLong())) { done, total -> lastProgress = done to total }.getOrThrow()
        assertEquals("Sysalin_v9.0.0_tv.apk", file.name)
        assertTrue(apk.contentEquals(file.readBytes()))
        // The last progress callback carries done equal to total, both 200,000.
        assertEquals(apk.size.toLong() to apk.size.toLong(), lastProgress)
        assertFalse(stale.exists())
        assertEquals("v9.0.0" to file.absolutePath, preferences.downloadedApkFlow.first())

        // Same tag and size: the stored file is reused; a size mismatch downloads again.
        assertEquals(file, downloader.downloadApk(update("v9.0.0", apk.size.toLong())) { _, _ -> }.getOrThrow())
        assertEquals(1, requests)
        // A size of 5 differs from the stored file's 200,000 bytes, so the file is not reused and
        // the server is hit a second time.
        downloader.downloadApk(update("v9.0.0", 5L)) { _, _ -> }.getOrThrow()
        assertEquals(2, requests)

        // An APK that is not newer than the installed version is removed with its record.
        preferences.saveDownloadedApk("v1.0.0", file.absolutePath)
        downloader.prepareUpdate()
        assertFalse(file.exists())
        assertEquals(null, preferences.downloadedApkFlow.first())
    }
}
