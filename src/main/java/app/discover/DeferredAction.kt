/*
 * Builds one of several objects, or runs one of several side effects, chosen by an integer action
 * code, so one Function0 class can serve as several deferred factories. Code 0 returns a
 * speech-recognition Intent. Codes 1 to 3 open fixed web pages in an external viewer and return
 * Unit. Code 4 returns a Coil memory cache sized from the device's memory class, and every other
 * code returns a Coil disk cache in the app's cache directory. Nothing is kept between calls, so
 * each invoke builds a new object.
 */
package app.discover

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.speech.RecognizerIntent
import coil3.disk.DiskCache
import coil3.memory.MemoryCache
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The context is read on every call. Code 4 and the disk-cache branch switch to the application
 * context, while the web-page codes start activities from the context given here.
 */
class DeferredAction(val context: Context, val action: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val context = this.context
        val action = this.action
        when (action) {
            0 -> {
                // The Intent is only built and is not started here. Its extras ask for a free-form
                // language model, final results only and at most one match, and they tag the
                // request with this app's package name.
                val aVoice = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                aVoice.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
                aVoice.putExtra("android.speech.extra.PARTIAL_RESULTS", false)
                aVoice.putExtra("android.speech.extra.MAX_RESULTS", 1)
                aVoice.putExtra("calling_package", context.packageName)
                return aVoice
            }
            1 -> {
                val target = context
                try {
                    val aVoice = Uri.parse("https://streaming.example/privacy-policy")
                    // If starting the viewer throws, for example when no app handles the view
                    // intent, the exception is caught and the call still returns Unit.
                    target.startActivity(Intent(Intent.ACTION_VIEW, aVoice))
                    Result.success(Unit)
                } catch (e: Throwable) {
                    Result.failure<Unit>(e)
                }
                return Unit
            }
            2 -> {
                val target = context
                try {
                    var supportUrl: String? = null
                    if (!"https://streaming.example/support".isBlank()) {
                        supportUrl = "https://streaming.example/support"
                    }
                    if (supportUrl == null) {
                        throw IllegalStateException("SUPPORT_URL is missing. Set it in local.properties or local.dev.properties.")
                    }
                    val aVoice = Uri.parse(supportUrl)
                    target.startActivity(Intent(Intent.ACTION_VIEW, aVoice))
                    Result.success(Unit)
                } catch (e: Throwable) {
                    Result.failure<Unit>(e)
                }
                return Unit
            }
            3 -> {
                val target = context
                try {
                    val aVoice = Uri.parse("https://ixrivo.com")
                    target.startActivity(Intent(Intent.ACTION_VIEW, aVoice))
                    Result.success(Unit)
                } catch (e: Throwable) {
                    Result.failure<Unit>(e)
                }
                return Unit
            }
            4 -> {
                val target = context.applicationContext
                // 256 is the fallback when the memory class can't be read. With it the cache gets
                // 0.05 × 256 × 1048576 = 13,421,772.8, truncated to 13,421,772 bytes.
                var memoryClass = 256
                try {
                    val activityManager = target.getSystemService(ActivityManager::class.java)!!
                    // Large-heap apps use the larger memory class
                    memoryClass = if ((target.applicationInfo.flags and 1048576) != 0) {
                        activityManager.largeMemoryClass
                    } else {
                        activityManager.memoryClass
                    }
                } catch (e: Exception) {
                    // Keeps the default memory class
                }
                // Memory cache sized at 5% of the memory class
                return MemoryCache.Builder().maxSizeBytes((0.05 * (memoryClass * 1048576L)).toLong()).build()
            }
            else -> {
                val target = context
                val fileSystem = FileSystem.SYSTEM
                val cleanupContext = EmptyCoroutineContext
                val directory = target.applicationContext.cacheDir
                // Entries go in a badge_cache subdirectory of the app cache dir, capped at
                // 52,428,800 bytes (50 MiB), and cleanup work runs on an empty coroutine context.
                val path: Path? = directory.resolve("badge_cache").toOkioPath()
                checkNotNull(path) { "directory == null" }
                return DiskCache.Builder().directory(path).fileSystem(fileSystem).cleanupCoroutineContext(cleanupContext)
                    .maxSizeBytes(52428800L).build()
            }
        }
    }
}
