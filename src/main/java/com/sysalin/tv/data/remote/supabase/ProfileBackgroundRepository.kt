/*
 * Memoizes the catalog per instance and keeps one image file per background id. loadCatalog
 * fetches once, mirrors the raw JSON into local storage and marks items already on disk;
 * loadSelectedAndPreload downloads one image on an IO scope, then patches that item in the
 * memoized list.
 */
package com.sysalin.tv.data.remote.supabase

import android.content.Context
import android.util.Log
import com.sysalin.tv.data.local.MemberCatalogStorage
import io.github.jan.supabase.postgrest.Postgrest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Profile backgrounds: the server's background catalog (table "profile_backgrounds", kept in
 * [MemberCatalogStorage] for offline starts) and a file cache of the selected background's image
 * under cacheDir/profile_backgrounds, so it shows at once when the profile opens.
 */
class ProfileBackgroundRepository(
    private val postgrest: Postgrest,
    private val storage: io.github.jan.supabase.storage.Storage,
    private val memberCatalogStorage: MemberCatalogStorage,
    private val context: Context,
) {
    /**
     * SupervisorJob keeps one failed preload from cancelling later ones; OkHttp's blocking execute
     * runs on IO.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Guards catalog; loadCatalog holds it across the fetch, so concurrent first calls share one
     * result.
     */
    private val mutex = Mutex()
    private val json = Json(builderAction = CatalogJsonConfigurer(1) as JsonBuilder.() -> Unit)
    private val serializer = ListSerializer(ProfileBackgroundCatalogItem.serializer())
    private val httpClient by lazy { OkHttpClient() }
    private var catalog: List<ProfileBackgroundCatalogItem>? = null

    /** Looks the background up in the catalog and caches its image file, in the background. */
    fun loadSelectedAndPreload(profileBackgroundId: String) {
        scope.launch {
            val item = loadCatalog().firstOrNull { it.id == profileBackgroundId } ?: return@launch
            runCatching { preload(item) }.onFailure { Log.w(TAG, "Preloading background ${item.id} failed", it) }
            // Rechecked after preload, since a failed download may leave no file there, and then
            // the item is not patched.
            val file = File(File(context.cacheDir, TABLE), item.id).takeIf(File::isFile) ?: return@launch
            // catalog is non-null here: finding item needed a decoded, memoized catalog.
            mutex.withLock { catalog = catalog?.map { if (it.id == item.id) it.copy(imageFile = file) else it } }
        }
    }

    /** The server's catalog, or the stored copy when the server can't be reached. */
    suspend fun loadCatalog(): List<ProfileBackgroundCatalogItem> = mutex.withLock {
        catalog?.let { return it }
        val fetched = runCatching { postgrest.from(TABLE).select().data }
            .onSuccess { memberCatalogStorage.write(TABLE, it) }
            .getOrElse { memberCatalogStorage.read(TABLE) }
        // A failed decode memoizes nothing, so the caller gets an empty list and the next call
        // fetches again.
        val items = fetched?.let { runCatching { json.decodeFromString(serializer, it) }.getOrNull() }
        // Each id maps to cacheDir/profile_backgrounds/<id>, e.g. id "dusk" to
        // .../profile_backgrounds/dusk, used only if that file is present.
        val cached = items?.map { it.copy(imageFile = File(File(context.cacheDir, TABLE), it.id).takeIf(File::isFile)) }
        if (cached != null) catalog = cached
        cached ?: emptyList()
    }

    private fun preload(item: ProfileBackgroundCatalogItem) {
        val target = File(File(context.cacheDir, TABLE), item.id)
        // A zero-length leftover doesn't count and is downloaded again.
        if (target.isFile && target.length() > 0) return
        target.parentFile?.mkdirs()
        httpClient.newCall(Request.Builder().url(item.imageUrl).build()).execute().use { response ->
            check(response.isSuccessful) { "HTTP ${response.code}" }
            // Downloading to <id>.tmp keeps a half-written image off the path loadCatalog treats
            // as cached.
            val scratch = File(target.path + ".tmp")
            scratch.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            scratch.renameTo(target)
        }
    }

    companion object {
        private const val TAG = "ProfileBackgrounds"
        const val TABLE = "profile_backgrounds"

        @JvmStatic
        fun configure(config: JsonBuilder) {
            // Rows with columns the data class lacks still decode instead of failing.
            config.ignoreUnknownKeys = true
        }
    }
}
