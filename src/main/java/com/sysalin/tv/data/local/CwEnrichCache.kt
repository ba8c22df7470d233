package com.sysalin.tv.data.local

import android.content.Context
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The enriched Continue Watching rows (in progress and next up) as JSON files under
 * filesDir/cw_enrich_cache, so the home screen and the launcher channel can show them before the
 * next enrichment finishes. Files are replaced atomically under [mutex]; [revision] counts the
 * successful writes.
 */
class CwEnrichCache(val context: Context) {
    val gson = Gson()
    val json: Gson get() = gson
    val mutex = Mutex()

    val revision = MutableStateFlow(0)

    /** Emits the write count, 0 until the first write. */
    val progressFlow: StateFlow<Int> get() = revision

    @Volatile
    var lastWriteMs = 0L

    @Volatile
    var lastWriteHash = 0

    private val directory: File get() = File(context.filesDir, "cw_enrich_cache")
    val inProgressFile: File get() = File(directory, "in_progress.json")
    val nextUpFile: File get() = File(directory, "next_up.json")

    /**
     * Writes the in-progress rows through [CwEnrichCacheWriter.writeCache]: unless
     * [isFirstPage] forces it, the write is skipped when the list equals the last one written or the
     * last write is under 1 s old. Failures are logged.
     */
    suspend fun saveInProgressItems(items: List<CachedInProgressItem>, isFirstPage: Boolean) = withContext(Dispatchers.IO) {
        CwEnrichCacheWriter().writeCache(items, isFirstPage, this@CwEnrichCache)
    }

    /** Writes the next-up rows; failures are logged. */
    suspend fun saveNextUpItems(items: List<CachedNextUpItem>) = withContext(Dispatchers.IO) {
        app.player.NextUpCacheWriter(items, this@CwEnrichCache).invoke(this)
    }

    /** Deletes both files and forgets the last write. */
    suspend fun clear() {
        mutex.withLock {
            inProgressFile.delete()
            nextUpFile.delete()
            lastWriteMs = 0L
            lastWriteHash = 0
        }
    }

    companion object {
        fun cacheFile(cache: CwEnrichCache): File = cache.inProgressFile

        fun nextUpCacheFile(cache: CwEnrichCache): File = cache.nextUpFile

        /** Writes a scratch file beside [file] and renames it, so readers never see half a file. */
        fun writeAtomically(cache: CwEnrichCache, file: File, text: String) {
            file.parentFile?.mkdirs()
            val scratch = File(file.path + ".tmp")
            scratch.writeText(text)
            if (!scratch.renameTo(file)) {
                file.delete()
                check(scratch.renameTo(file)) { "Could not replace ${file.path}" }
            }
        }

        fun writeText(cache: CwEnrichCache, file: File, text: String) = writeAtomically(cache, file, text)
    }
}
