/*
 * Keeps the installed addons of the active profile's store: it fetches addon manifests over HTTP
 * and stores them as one JSON array under a single preferences key. Reads go through
 * installedAddons, which follows the store profile id and parses that store's value again whenever
 * the id or the store changes. Every write goes through editAddons, which reads, changes and
 * rewrites the whole list in one DataStore edit. parseAddon and toJson are the two halves of the
 * stored form, so a field added to one must be added to the other, or it is lost on the next save.
 */
package app.sync

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.data.sync.AddonRepository
import app.fetch.AddonResult
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import app.profile.ProfileManager
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileFlagLambda
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonResource
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.CatalogExtra
import com.sysalin.tv.domain.model.ContentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Installed addons per profile, kept as a JSON list of manifests (each with its base URL and
 * enabled flag) in the profile's "addons" store. A profile that uses the primary profile's
 * addons reads and writes profile 1's list.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class AddonRepositoryImpl(
    private val preferencesStore: PreferencesStore,
    private val profileManager: ProfileManager,
    private val httpClient: OkHttpClient,
) : AddonRepository {
    val addonsKey = stringPreferencesKey("installed_addons")

    /**
     * Volatile, so a write from one thread is seen by readers on other threads without locking.
     */
    @Volatile
    override var syncing: Boolean = false

    /**
     * Two profiles that map to the same store id give one value, so distinctUntilChanged keeps a
     * switch between them from reopening the addons flow.
     */
    private val storeProfileId: Flow<Int> =
        combine(profileManager.activeProfileId, profileManager.profiles) { id, profiles ->
            ProfileFlagLambda(0)(id, profiles) as Int
        }.distinctUntilChanged()

    /**
     * flatMapLatest drops the old store's flow when the id changes. distinctUntilChanged skips
     * store updates that parse to a list equal to the last one.
     */
    override val installedAddons: Flow<List<Addon>> = storeProfileId.flatMapLatest { profileId ->
        preferencesStore.dataStoreFor(profileId, "addons").data.map { parseAddons(it[addonsKey]) }
    }.distinctUntilChanged()

    /**
     * Reads the current values instead of collecting, so an edit goes to the store of the profile
     * that is active at the moment of the call.
     */
    private suspend fun currentStoreId(): Int =
        ProfileFlagLambda(0)(profileManager.activeProfileId.value, profileManager.profiles.value) as Int

    private suspend fun editAddons(change: (List<Addon>) -> List<Addon>) {
        // The read, the change and the write happen in one edit transaction, so two concurrent
        // edits cannot overwrite each other. A stored value that fails to parse reads as an empty
        // list, and the edit then replaces it.
        preferencesStore.dataStoreFor(currentStoreId(), "addons").edit { prefs ->
            prefs[addonsKey] = JSONArray(change(parseAddons(prefs[addonsKey])).map(::toJson)).toString()
        }
    }

    /**
     * Gives CatalogSuccess or ErrorResult and never throws, except for cancellation.
     */
    override suspend fun fetchAddon(baseUrl: String): AddonResult<Addon> {
        val base = normalizeBaseUrl(baseUrl)
        return try {
            withContext(Dispatchers.IO) {
                httpClient.newCall(Request.Builder().url("$base/manifest.json").build()).execute().use { response ->
                    val body = response.body?.string()
                    // A non-2xx reply or a missing body gives its HTTP code. A body that is not
                    // JSON throws from JSONObject and ends in the catch below with a null code.
                    if (!response.isSuccessful || body == null) {
                        ErrorResult("HTTP ${response.code}", response.code)
                    } else {
                        CatalogSuccess(parseAddon(JSONObject(body), base))
                    }
                }
            }
        } catch (e: Exception) {
            // Cancellation is thrown again so that a cancelled caller stops instead of receiving
            // an error result.
            if (e is kotlinx.coroutines.CancellationException) throw e
            ErrorResult(e.message ?: e.javaClass.simpleName, null)
        }
    }

    override suspend fun syncAddon(baseUrl: String) {
        // A failed fetch leaves the stored list as it was.
        val fetched = (fetchAddon(baseUrl) as? CatalogSuccess)?.data ?: return
        editAddons { stored ->
            val index = stored.indexOfFirst { sameUrl(it.baseUrl, fetched.baseUrl) }
            // A new addon is added at the end. A known one is replaced in place but keeps the
            // enabled flag the viewer set, since a fresh manifest carries no such choice.
            if (index < 0) stored + fetched
            else stored.toMutableList().also { it[index] = fetched.copy(enabled = stored[index].enabled) }
        }
    }

    override suspend fun cacheAddons(addons: List<Addon>, replaceAll: Boolean) {
        editAddons { stored ->
            if (replaceAll) {
                // distinctBy keeps the first addon of each URL, compared case-insensitively after
                // normalizing, so duplicates later in the input are dropped.
                addons.distinctBy { normalizeBaseUrl(it.baseUrl).lowercase() }
            } else {
                val merged = stored.toMutableList()
                for (addon in addons) {
                    // Merging keeps the stored order and replaces matches whole, enabled flag
                    // included. For example, stored [A, B] with input [B', C] gives [A, B', C].
                    val index = merged.indexOfFirst { sameUrl(it.baseUrl, addon.baseUrl) }
                    if (index < 0) merged.add(addon) else merged[index] = addon
                }
                merged
            }
        }
    }

    companion object {
        /** "https://a.b/x/manifest.json" and "https://a.b/x/" both give "https://a.b/x". */
        fun normalizeBaseUrl(url: String): String =
            url.trim().removeSuffix("/manifest.json").trimEnd('/')

        /**
         * Two URLs count as one addon when they normalize to the same text, ignoring case.
         */
        private fun sameUrl(a: String, b: String): Boolean =
            normalizeBaseUrl(a).equals(normalizeBaseUrl(b), ignoreCase = true)

        fun parseAddons(json: String?): List<Addon> {
            if (json.isNullOrBlank()) return emptyList()
            // An error anywhere in the array, such as an item without baseUrl, turns the whole
            // result into an empty list and not only the bad item.
            return runCatching {
                val array = JSONArray(json)
                (0 until array.length()).map { i ->
                    val item = array.getJSONObject(i)
                    // An item with no enabled key counts as enabled.
                    parseAddon(item, item.getString("baseUrl")).copy(enabled = item.optBoolean("enabled", true))
                }
            }.getOrDefault(emptyList())
        }

        /**
         * Null gives an empty list; blank entries are dropped.
         */
        private fun strings(array: JSONArray?): List<String> =
            if (array == null) emptyList() else (0 until array.length()).mapNotNull { array.optString(it).takeIf(String::isNotBlank) }

        /** Reads an addon-protocol manifest; resources may be plain names or objects. */
        fun parseAddon(manifest: JSONObject, baseUrl: String): Addon {
            val resources = manifest.optJSONArray("resources")?.let { array ->
                (0 until array.length()).map { i ->
                    val item = array.get(i)
                    // An object resource carries its own types and id prefixes; a plain string
                    // gives only the resource name.
                    if (item is JSONObject) {
                        AddonResource(item.optString("name"), strings(item.optJSONArray("types")), strings(item.optJSONArray("idPrefixes")))
                    } else {
                        AddonResource(item.toString())
                    }
                }
            }.orEmpty()
            val catalogs = manifest.optJSONArray("catalogs")?.let { array ->
                (0 until array.length()).map { i -> parseCatalog(array.getJSONObject(i)) }
            }.orEmpty()
            return Addon(
                id = manifest.optString("id"),
                name = manifest.optString("name"),
                baseUrl = normalizeBaseUrl(baseUrl),
                version = manifest.optString("version"),
                description = manifest.optString("description").takeIf(String::isNotBlank),
                logo = manifest.optString("logo").takeIf(String::isNotBlank),
                catalogs = catalogs,
                resources = resources,
                rawTypes = strings(manifest.optJSONArray("types")),
                idPrefixes = strings(manifest.optJSONArray("idPrefixes")),
                manifestLanguage = manifest.optString("language").takeIf(String::isNotBlank),
                configVersion = if (manifest.has("configVersion")) manifest.optInt("configVersion") else null,
            )
        }

        private fun parseCatalog(catalog: JSONObject): CatalogDescriptor {
            val extra = catalog.optJSONArray("extra")?.let { array ->
                (0 until array.length()).map { i ->
                    val item = array.getJSONObject(i)
                    CatalogExtra(item.optString("name"), item.optBoolean("isRequired", false), item.optJSONArray("options")?.let(::strings))
                }
            }.orEmpty().toMutableList()
            // The older form lists extra names only.
            val required = strings(catalog.optJSONArray("extraRequired"))
            // The older fields are merged into extra. For example, extraSupported ["search"] with
            // extraRequired ["genre"] adds search (optional) and genre (required). A name already
            // in extra, or listed in both fields, is added once.
            for (name in strings(catalog.optJSONArray("extraSupported")) + required) {
                if (extra.none { it.name == name }) extra.add(CatalogExtra(name, name in required))
            }
            // The raw type is kept next to the parsed ContentType, so toJson can write back the
            // text the manifest used.
            val rawType = catalog.optString("type")
            return CatalogDescriptor(
                id = catalog.optString("id"),
                name = catalog.optString("name"),
                type = ContentType.fromString(rawType),
                rawType = rawType,
                showInHome = catalog.optBoolean("showInHome", true),
                hasExplicitShowInHome = catalog.has("showInHome"),
                pageSize = if (catalog.has("pageSize")) catalog.optInt("pageSize") else null,
                extra = extra,
            )
        }

        /**
         * Writes the same field names parseAddon reads, and adds baseUrl and enabled for
         * parseAddons. Optional fields are written only when set, so they read back as null.
         */
        private fun toJson(addon: Addon): JSONObject = JSONObject().apply {
            put("baseUrl", addon.baseUrl)
            put("enabled", addon.enabled)
            put("id", addon.id)
            put("name", addon.name)
            put("version", addon.version)
            addon.description?.let { put("description", it) }
            addon.logo?.let { put("logo", it) }
            put("types", JSONArray(addon.rawTypes))
            put("idPrefixes", JSONArray(addon.idPrefixes))
            addon.manifestLanguage?.let { put("language", it) }
            addon.configVersion?.let { put("configVersion", it) }
            put("resources", JSONArray(addon.resources.map { resource ->
                JSONObject().put("name", resource.name).put("types", JSONArray(resource.types)).put("idPrefixes", JSONArray(resource.idPrefixes))
            }))
            put("catalogs", JSONArray(addon.catalogs.map { catalog ->
                JSONObject().apply {
                    // A catalog with no raw type is saved under its apiType.
                    put("type", catalog.rawType ?: catalog.apiType)
                    put("id", catalog.id)
                    put("name", catalog.name)
                    // Written only when the manifest had the key, so a catalog that never set
                    // showInHome does not gain an explicit value on a round trip.
                    if (catalog.hasExplicitShowInHome) put("showInHome", catalog.showInHome)
                    catalog.pageSize?.let { put("pageSize", it) }
                    // Extras are always saved in the object form, with options only when present,
                    // so catalogs read from the older name lists come back in the new form.
                    put("extra", JSONArray(catalog.extra.map { extra ->
                        JSONObject().put("name", extra.name).put("isRequired", extra.isRequired)
                            .apply { extra.options?.let { put("options", JSONArray(it)) } }
                    }))
                }
            }))
        }
    }
}
