/*
 * Keeps one plugin profile's repositories and scrapers as state flows, persists them as JSON
 * strings in a SharedPreferences file named after the profile id, and keeps the group-streams flag
 * in the profile's DataStore. load() rebuilds every flow from storage at construction and on each
 * profile switch. Every mutator changes a flow value first and then calls save(), which rewrites
 * both whole lists. Adding or refreshing a repository fetches its manifest over OkHttp, cached in
 * memory by URL, and merges its scrapers while keeping earlier enable switches; scraper files land
 * under filesDir/plugins/<profile>/<repository id>. Long network calls copy profileId first and
 * drop their results when it has changed meanwhile.
 */
package com.sysalin.tv.core.plugin

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.domain.model.PluginManifest
import com.sysalin.tv.domain.model.PluginRepository
import com.sysalin.tv.domain.model.ScraperInfo
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import app.sync2.GroupStreamsSettingLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The plugin repositories and scrapers of the current plugin profile: repositories are added by
 * manifest URL, their scraper files downloaded into app storage, and every switch is kept per
 * profile in shared preferences; grouping streams by repository is kept in the profile's
 * "plugin_settings" store.
 */
class PluginManager(private val context: Context, private val client: OkHttpClient, private val stores: PreferencesStore) {
    /**
     * Built with KotlinJsonAdapterFactory, so PluginManifest is read by reflection without a
     * generated adapter.
     */
    private val manifestAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(PluginManifest::class.java)
    /**
     * Keyed by the exact URL string and shared by all profiles; only resetManifestCache, or
     * refreshRepository for its own URL, removes entries, so addRepository can reuse a manifest
     * fetched earlier.
     */
    private val manifestCache = ConcurrentHashMap<String, PluginManifest>()
    /**
     * Last failure message per scraper id, written by download(); a later successful download of
     * that scraper removes its entry.
     */
    private val scraperLoadErrors = ConcurrentHashMap<String, String>()
    @Volatile private var installGeneration = 0
    /**
     * Selects the preferences file, plugin directory and DataStore, and starts at 1. Long calls
     * copy it and compare it again afterwards.
     */
    @Volatile private var profileId = 1

    private val _repositories = MutableStateFlow<List<PluginRepository>>(emptyList())
    val repositories: StateFlow<List<PluginRepository>> = _repositories.asStateFlow()
    private val _scrapers = MutableStateFlow<List<ScraperInfo>>(emptyList())
    val scrapers: StateFlow<List<ScraperInfo>> = _scrapers.asStateFlow()
    private val _pluginsEnabled = MutableStateFlow(true)
    val pluginsEnabled: StateFlow<Boolean> = _pluginsEnabled.asStateFlow()
    private val _groupStreams = MutableStateFlow(false)
    /**
     * Starts true, so observers see loading until the first load() ends; setProfileId raises it
     * again.
     */
    private val _profilePluginsLoading = MutableStateFlow(true)
    val profilePluginsLoading: StateFlow<Boolean> = _profilePluginsLoading.asStateFlow()

    /**
     * load() reads the DataStore through runBlocking, so constructing the manager blocks the
     * constructing thread until that first value arrives.
     */
    init {
        load()
    }

    /**
     * A getter with no backing field, so each access opens the file of the current profileId
     * (profile 2 gives "plugins_profile_2"), and load and save follow a profile switch.
     */
    private val prefs: SharedPreferences
        get() = context.getSharedPreferences("plugins_profile_$profileId", Context.MODE_PRIVATE)

    /** Switches to another profile's plugins, loading them before profilePluginsLoading clears. */
    fun setProfileId(id: Int) {
        // Asking again for the current profile does nothing once loading has finished; while it is
        // still loading, the call reloads.
        if (id == profileId && !_profilePluginsLoading.value) return
        _profilePluginsLoading.value = true
        profileId = id
        load()
    }

    /**
     * Absent keys read as "[]" and pluginsEnabled as true; a stored string that is not a JSON
     * array makes JSONArray throw, and the exception leaves load() before loading is cleared.
     */
    private fun load() {
        val p = prefs
        // Absent or JSON-null optional fields become null, enabled defaults to true, and
        // scraperCount and lastUpdated default to 0.
        _repositories.value = JSONArray(p.getString(KEY_REPOSITORIES, "[]")).objects().map {
            PluginRepository(
                it.getString("id"), it.getString("url"), it.getString("name"), it.optStringOrNull("description"),
                it.optStringOrNull("version"), it.optStringOrNull("author"), it.optBoolean("enabled", true),
                it.optInt("scraperCount"), it.optLong("lastUpdated")
            )
        }
        _scrapers.value = JSONArray(p.getString(KEY_SCRAPERS, "[]")).objects().map {
            // A scraper without supportedTypes gets an empty list.
            val types = it.optJSONArray("supportedTypes") ?: JSONArray()
            ScraperInfo(
                it.getString("id"), it.getString("name"), it.getString("repositoryId"), it.getString("filename"),
                it.optStringOrNull("description"), it.optStringOrNull("version"),
                (0 until types.length()).map { i -> types.getString(i) }, it.optBoolean("enabled", true), it.optStringOrNull("logo")
            )
        }
        _pluginsEnabled.value = p.getBoolean(KEY_PLUGINS_ENABLED, true)
        // The DataStore value is a Boolean?, so a profile that never stored the key reads as
        // false.
        _groupStreams.value = runBlocking { pluginSettings().data.first()[booleanPreferencesKey(KEY_GROUP_STREAMS)] } ?: false
        _profilePluginsLoading.value = false
    }

    /**
     * JSONObject.put with a null value drops the key, so a null description is not written, and
     * load() reads the missing key back as null.
     */
    private fun save() {
        val repos = JSONArray()
        _repositories.value.forEach {
            repos.put(JSONObject().put("id", it.id).put("url", it.url).put("name", it.name).put("description", it.description)
                .put("version", it.version).put("author", it.author).put("enabled", it.enabled)
                .put("scraperCount", it.scraperCount).put("lastUpdated", it.lastUpdated))
        }
        val scrapers = JSONArray()
        _scrapers.value.forEach {
            scrapers.put(JSONObject().put("id", it.id).put("name", it.name).put("repositoryId", it.repositoryId)
                .put("filename", it.filename).put("description", it.description).put("version", it.version)
                .put("supportedTypes", JSONArray(it.supportedTypes)).put("enabled", it.enabled).put("logo", it.logo))
        }
        // apply() writes in the background after the flows already hold the new values; the
        // group-streams flag is not part of this file.
        prefs.edit().putString(KEY_REPOSITORIES, repos.toString()).putString(KEY_SCRAPERS, scrapers.toString())
            .putBoolean(KEY_PLUGINS_ENABLED, _pluginsEnabled.value).apply()
    }

    fun getRepositories(): List<PluginRepository> = _repositories.value

    fun getAllScrapersList(): List<ScraperInfo> = _scrapers.value

    fun getAllScrapers(): Flow<List<ScraperInfo>> = scrapers

    fun isPluginsEnabled(): Boolean = _pluginsEnabled.value

    fun isGroupStreamsByRepositoryEnabled(): Boolean = _groupStreams.value

    /**
     * An unknown id counts as disabled.
     */
    fun isRepositoryEnabled(repoId: String): Boolean = _repositories.value.firstOrNull { it.id == repoId }?.enabled ?: false

    suspend fun setPluginsEnabled(enabled: Boolean) {
        _pluginsEnabled.value = enabled
        save()
    }

    /** Under the name app.dialogs.PluginToggleAction kind 0 calls it by. */
    suspend fun setGroupStreamsByRepository(enabled: Boolean) {
        // Starts false; GroupStreamsSettingLambda sets it inside the edit, and the flow is updated
        // only when it is set.
        val changed = Ref.BooleanRef()
        pluginSettings().edit { GroupStreamsSettingLambda(changed, enabled).invoke(it) }
        if (changed.element) _groupStreams.value = enabled
    }

    suspend fun setRepositoryEnabled(repoId: String, enabled: Boolean) {
        // An unknown id leaves the list unchanged, but save() still runs.
        _repositories.value = _repositories.value.map { if (it.id == repoId) it.copy(enabled = enabled) else it }
        save()
    }

    suspend fun toggleScraper(scraperId: String, enabled: Boolean) {
        _scrapers.value = _scrapers.value.map { if (it.id == scraperId) it.copy(enabled = enabled) else it }
        save()
    }

    suspend fun toggleAllScrapersForRepo(repoId: String, enabled: Boolean) {
        _scrapers.value = _scrapers.value.map { if (it.repositoryId == repoId) it.copy(enabled = enabled) else it }
        save()
    }

    /** Fetches the manifest at url and stores the repository with its scrapers; an added URL fails. */
    suspend fun addRepository(url: String): Result<PluginRepository> = withContext(Dispatchers.IO) {
        // Every failure (duplicate, bad URL, HTTP error, unreadable manifest, profile switch)
        // becomes a Result.failure instead of being thrown.
        runCatching {
            val normalized = url.trim()
            val pid = profileId
            if (_repositories.value.any { it.url.equals(normalized, ignoreCase = true) }) {
                throw IllegalStateException("Repository already added")
            }
            val manifest = fetchManifest(normalized)
            // The profile can change during the fetch; nothing is stored for the old one then.
            check(pid == profileId) { "Profile changed" }
            // The id comes from the lowercased URL, so the same URL always gets the same id;
            // scraper ids and file paths are built from it.
            val repo = PluginRepository(
                repositoryId(normalized), normalized, manifest.name, manifest.description, manifest.version,
                manifest.author, true, manifest.scrapers.size, System.currentTimeMillis()
            )
            // Stored before mergeScrapers, and save() runs only after both are in place.
            _repositories.value = _repositories.value + repo
            mergeScrapers(repo, manifest)
            save()
            repo
        }
    }

    /** Fetches the manifest again and downloads every scraper file of the repository. */
    suspend fun refreshRepository(repoId: String): Result<RepositoryRefreshResult> = withContext(Dispatchers.IO) {
        runCatching {
            val repo = _repositories.value.firstOrNull { it.id == repoId } ?: throw IllegalStateException("Repository not found")
            val pid = profileId
            // Removing the cached entry forces a network fetch; fetchManifest caches the new
            // manifest again.
            manifestCache.remove(repo.url)
            val manifest = fetchManifest(repo.url)
            check(pid == profileId) { "Profile changed" }
            val updated = repo.copy(name = manifest.name, description = manifest.description, version = manifest.version,
                author = manifest.author, scraperCount = manifest.scrapers.size, lastUpdated = System.currentTimeMillis())
            // Each entry for which MultiDispatchFunction(updated, 22) returns true is replaced by
            // updated.
            _repositories.value = _repositories.value.map { if (app.dispatch.MultiDispatchFunction(updated, 22)(it) as Boolean) updated else it }
            mergeScrapers(updated, manifest)
            save()
            val entries = _scrapers.value.filter { it.repositoryId == repoId }
            // Downloads every scraper of the repository, whatever its switch or existing file.
            // After a profile switch, || skips the download and each remaining entry counts as
            // failed. With 5 entries and 1 failed download the result is (5, 4, 1).
            val failed = entries.count { pid != profileId || !download(updated, it) }
            RepositoryRefreshResult(entries.size, entries.size - failed, failed)
        }
    }

    /**
     * Only the current profile's directory for the repository is deleted; its cached manifest
     * stays.
     */
    suspend fun removeRepository(repoId: String) {
        _repositories.value = _repositories.value.filterNot { it.id == repoId }
        _scrapers.value = _scrapers.value.filterNot { it.repositoryId == repoId }
        save()
        File(pluginDir(), repoId).deleteRecursively()
    }

    /** Makes the repository list match urls: repositories not listed are removed, new URLs added. */
    suspend fun syncRepositories(urls: List<String>) {
        // Lines that are blank after trimming are dropped.
        val wanted = urls.map { it.trim() }.filter { it.isNotEmpty() }
        // Repositories whose URL is not wanted, ignoring case, are removed first.
        _repositories.value.filter { repo -> wanted.none { it.equals(repo.url, ignoreCase = true) } }
            .forEach { removeRepository(it.id) }
        for (url in wanted) {
            // getOrThrow stops at the first failed add, and repositories added before it stay. A
            // URL listed twice is added once, because the second check finds it.
            if (_repositories.value.none { it.url.equals(url, ignoreCase = true) }) addRepository(url).getOrThrow()
        }
    }

    fun resetManifestCache() = manifestCache.clear()

    fun clearScraperLoadErrors() = scraperLoadErrors.clear()

    /** Downloads the files of the enabled scrapers that are not installed yet. */
    suspend fun syncScheduler() = withContext(Dispatchers.IO) { installAllPluginsBlocking() }

    /** Stops an installation that is running; the next one starts over. */
    fun cancelInstallRestart() {
        installGeneration++
    }

    /** Downloads every enabled scraper's file on the calling thread, stopping when cancelled. */
    fun installAllPluginsBlocking() {
        // Checked before each scraper, so a cancel or a profile switch takes effect between
        // downloads, never inside one.
        val generation = installGeneration
        val pid = profileId
        for (scraper in _scrapers.value) {
            if (generation != installGeneration || pid != profileId) return
            // Thread.interrupted() also clears the thread's interrupt flag before the exception is
            // thrown.
            if (Thread.interrupted()) throw InterruptedException()
            val repo = _repositories.value.firstOrNull { it.id == scraper.repositoryId } ?: continue
            // Scrapers of disabled or missing repositories, disabled scrapers and files already on
            // disk are skipped. A failed download is only recorded, and the loop goes on.
            if (!repo.enabled || !scraper.enabled || scraperFile(scraper).exists()) continue
            download(repo, scraper)
        }
    }

    /**
     * Scraper ids are namespaced by repository: repository "abc" and manifest scraper "x" give
     * "abc:x". An existing switch wins over the manifest's default. Scrapers the manifest no
     * longer lists disappear, and the repository's scrapers move to the end of the list.
     */
    private fun mergeScrapers(repo: PluginRepository, manifest: PluginManifest) {
        val old = _scrapers.value.filter { it.repositoryId == repo.id }.associateBy { it.id }
        val fresh = manifest.scrapers.map {
            val id = "${repo.id}:${it.id}"
            ScraperInfo(id, it.name, repo.id, it.filename, it.description, it.version, it.supportedTypes,
                old[id]?.enabled ?: it.enabled, it.logo)
        }
        _scrapers.value = _scrapers.value.filterNot { it.repositoryId == repo.id } + fresh
    }

    private fun fetchManifest(url: String): PluginManifest {
        manifestCache[url]?.let { return it }
        // Returns null for anything but an http or https URL.
        val httpUrl = url.toHttpUrlOrNull() ?: throw IllegalArgumentException("Invalid URL")
        val body = client.newCall(Request.Builder().url(httpUrl).build()).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
            // A missing body becomes an empty string, which Moshi cannot parse, so it ends as
            // "Invalid manifest".
            response.body?.string().orEmpty()
        }
        // Parse exceptions and a JSON null both become "Invalid manifest"; only manifests that
        // parsed are cached.
        val manifest = try {
            manifestAdapter.fromJson(body)
        } catch (e: Exception) {
            null
        } ?: throw IllegalStateException("Invalid manifest")
        manifestCache[url] = manifest
        return manifest
    }

    private fun download(repo: PluginRepository, scraper: ScraperInfo): Boolean {
        val fileUrl = repo.url.toHttpUrlOrNull()?.resolve(scraper.filename)
        if (fileUrl == null) {
            scraperLoadErrors[scraper.id] = "Invalid URL"
            return false
        }
        return try {
            val bytes = client.newCall(Request.Builder().url(fileUrl).build()).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                response.body?.bytes() ?: ByteArray(0)
            }
            // Creates the directories first; a null body writes an empty file.
            scraperFile(scraper).apply { parentFile?.mkdirs() }.writeBytes(bytes)
            scraperLoadErrors.remove(scraper.id)
            true
        } catch (e: Exception) {
            // Falls back to toString() for exceptions without a message.
            scraperLoadErrors[scraper.id] = e.message ?: e.toString()
            false
        }
    }

    private fun pluginSettings() = stores.dataStoreFor(profileId, "plugin_settings")

    private fun pluginDir() = File(context.filesDir, "plugins/$profileId")

    /**
     * Only the filename's last segment is kept: "scrapers/a.js" is stored as
     * plugins/<profile>/<repository id>/a.js.
     */
    private fun scraperFile(scraper: ScraperInfo) =
        File(File(pluginDir(), scraper.repositoryId), scraper.filename.substringAfterLast('/'))

    /**
     * A name-based UUID (type 3), so the same lowercased URL always gives the same id.
     */
    private fun repositoryId(url: String) = UUID.nameUUIDFromBytes(url.lowercase().toByteArray()).toString()

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    /**
     * A missing key or JSON null gives null; optString turns other values, such as numbers, into
     * text.
     */
    private fun JSONObject.optStringOrNull(name: String): String? = if (isNull(name)) null else optString(name)

    private companion object {
        const val KEY_REPOSITORIES = "repositories"
        const val KEY_SCRAPERS = "scrapers"
        const val KEY_PLUGINS_ENABLED = "plugins_enabled"
        const val KEY_GROUP_STREAMS = "group_streams_by_repository"
    }
}
