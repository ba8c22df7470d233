@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.auth.AuthManager
import app.profile.ProfileManager
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.local.BellebexRepository
import com.sysalin.tv.data.local.AnimeSkipSettingsStore
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.data.local.PrivaViaSettingsDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileSettingsFlows
import com.sysalin.tv.data.local.ThemeSettingsDataStore
import com.sysalin.tv.data.local.TmdbSettingsDataStore
import com.sysalin.tv.data.local.TrailerSettingsDataStore
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.remote.supabase.SupabaseProfileSettingsBlob
import com.sysalin.tv.data.remote.supabase.SupabaseProviderCredential
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.result.PostgrestResult
import app.sync.BranchingSuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.float
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

/**
 * A profile's TV settings: its settings stores ([addonKeys], kept per profile by [PreferencesStore])
 * as one JSON object `{"features": {store: {key: {type: value}}}}`, read and written on the device,
 * kept on the backend as the profile's settings blob (ProfileRpcLambda 1 and 2), and the copy of
 * one profile's setup onto another ([copyProfileSetup], CopyProfileSetupCoroutine). From its start,
 * each change of the active profile's settings is pushed 1.5 s after the last one
 * (BranchingSuspendLambda kind 12, FlowDispatcher kind 4, ProfileSettingsPushJob).
 */
class ProfileRepository(
    val postgrest: Postgrest,
    val profileManager: ProfileManager,
    /** The account state: signed in, the copy runs on the backend. */
    val dataStore: AuthManager,
    val localStore: PreferencesStore,
    private val clientIdentity: ClientIdentityProvider,
) {
    val mutex = Mutex()
    val syncMutex: Mutex get() = mutex
    val authManager: AuthManager get() = dataStore

    /** True while the backend's settings are written here, so that their own change is not pushed back. */
    @Volatile var isApplyingRemote = false

    /** The active profile's settings changes: [SettingsChanges.stream] gives the profile's id at each change of its stores. */
    val settingsState = SettingsChanges()

    val clientId: String get() = clientIdentity.getOrCreateClientInstanceId()

    /** The settings stores that make up the TV settings, in signature order. */
    val addonKeys: List<String> = listOf(
        "addons", PlayerSettingsDataStore.STORE_NAME, LayoutPreferenceDataStore.STORE_NAME, ThemeSettingsDataStore.STORE_NAME,
        TmdbSettingsDataStore.STORE_NAME, TrailerSettingsDataStore.STORE_NAME, ProfileSettingsFlows.PROFILE_SETTINGS_STORE,
        StreamBadgeSettingsDataStore.STORE_NAME, AnimeSkipSettingsStore.STORE_NAME, "ambient_mode_settings", TraktSettingsDataStore.STORE_NAME,
    )

    /** The signature of the settings last written from elsewhere, so that their own change is not pushed back. */
    var suppressedValue: String? = null

    val credentialSync = CredentialSync()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        scope.launch { BranchingSuspendLambda(12, this@ProfileRepository).invokeSuspend(Unit) }
    }

    suspend fun copyProfileSetup(sourceProfileId: Int, targetProfileId: Int, copyProviderCredentials: Boolean): Result<Unit> =
        CopyProfileSetupCoroutine(this, sourceProfileId, targetProfileId, copyProviderCredentials).run()

    suspend fun readLocalTvSettings(profileId: Int): JsonObject =
        buildJsonObject { put("features", readStores(profileId, addonKeys)) }

    suspend fun saveTvSettings(profileId: Int, features: JsonObject, signature: String) {
        writeStores(profileId, features, addonKeys)
        suppressedValue = signature
    }

    fun settingSignature(features: JsonObject, key: String): String = features[key]?.toString().orEmpty()

    /** The profile's settings blob on the backend, or null when it holds none. */
    suspend fun fetchTvSettings(profileId: Int): JsonObject? =
        runRequest { ProfileRpcLambda(1, this, buildJsonObject { put("p_profile_id", profileId) })() as PostgrestResult }
            .decodeList<SupabaseProfileSettingsBlob>()
            .firstOrNull { it.profileId == profileId }?.settingsJson?.takeIf { it.isNotEmpty() }

    suspend fun uploadTvSettings(profileId: Int, settings: JsonObject) {
        runRequest {
            ProfileRpcLambda(2, this, buildJsonObject {
                put("p_profile_id", profileId)
                put("p_settings_json", settings)
            })()
        }
    }

    /** Sends [blob], or the profile's settings on the device when null, as its settings blob. */
    suspend fun pushSettingsBlob(profileId: Int, blob: JsonObject?) =
        uploadTvSettings(profileId, blob ?: readLocalTvSettings(profileId))

    suspend fun pushToRemote(profileId: Int): Result<Unit> = ProfileSettingsPushJob(this, profileId).run()

    /** Writes the active profile's settings blob from the backend over the device's, when the backend holds one. */
    suspend fun pullFromRemote() = pullFromRemote(profileManager.activeProfileId.value)

    /** [pullFromRemote] of [profileId] in its lowered form (frame: RefreshProfilesContinuation). */
    fun refreshProfiles(profileId: Int, continuation: Continuation<Any?>): Any? {
        if (continuation is RefreshProfilesContinuation && continuation.suspendFlags < 0) {
            continuation.suspendFlags -= Int.MIN_VALUE
            return com.sysalin.tv.data.local.resumedValue(continuation.lastResult)
        }
        val body: suspend () -> Any? = { pullFromRemote(profileId) }
        val frame = (continuation as? kotlin.coroutines.jvm.internal.ContinuationImpl)?.let { RefreshProfilesContinuation(this, it) }
            ?: return com.sysalin.tv.data.local.runInFrame(continuation, body)
        frame.value = profileId
        return com.sysalin.tv.data.local.runInFrame(frame, body)
    }

    /** [readLocalTvSettings] in its lowered form (frame: ProfileSyncBatchContinuation, which keeps the store-name loop). */
    fun syncBatch(profileId: Int, continuation: Continuation<Any?>): Any? {
        if (continuation is ProfileSyncBatchContinuation && continuation.flags < 0) {
            continuation.flags -= Int.MIN_VALUE
            return com.sysalin.tv.data.local.resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { readLocalTvSettings(profileId) }
        val frame = (continuation as? kotlin.coroutines.jvm.internal.ContinuationImpl)?.let { ProfileSyncBatchContinuation(this, it) }
            ?: return com.sysalin.tv.data.local.runInFrame(continuation, body)
        frame.items = ArrayList(addonKeys)
        frame.size = addonKeys.size
        return com.sysalin.tv.data.local.runInFrame(frame, body)
    }

    /** [saveTvSettings] in its lowered form (frame: ProfileSyncContinuation, which keeps the signature). */
    fun syncProfiles(profileId: Int, features: Any?, signature: Any?, continuation: Continuation<Any?>): Any? {
        if (continuation is ProfileSyncContinuation && continuation.stateFlags < 0) {
            continuation.stateFlags -= Int.MIN_VALUE
            return com.sysalin.tv.data.local.resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { saveTvSettings(profileId, features as JsonObject, signature as String) }
        val frame = (continuation as? kotlin.coroutines.jvm.internal.ContinuationImpl)?.let { ProfileSyncContinuation(this, it) }
            ?: return com.sysalin.tv.data.local.runInFrame(continuation, body)
        frame.savedIndex = profileId
        frame.spilledValue = features
        frame.key = signature as String?
        return com.sysalin.tv.data.local.runInFrame(frame, body)
    }

    /** Writes [profileId]'s settings blob from the backend over the device's, when the backend holds one. */
    suspend fun pullFromRemote(profileId: Int) {
        val features = runCatching { fetchTvSettings(profileId) }.getOrNull()?.get("features") as? JsonObject ?: return
        isApplyingRemote = true
        try {
            saveTvSettings(profileId, features, addonKeys.joinToString("||") { key -> settingSignature(features, key) })
        } finally {
            isApplyingRemote = false
        }
    }

    suspend fun rpcCopyProfileSetup(params: JsonObject): PostgrestResult = ProfileRpcLambda(0, this, params)() as PostgrestResult

    /** Runs a backend call; a lapsed session is refreshed once and the call made again. */
    suspend fun <T> runRequest(call: suspend () -> T): T =
        try {
            call()
        } catch (error: Exception) {
            if (!dataStore.handleAuthError(error)) throw error
            call()
        }

    suspend fun copyLocalProviderCredentials(sourceProfileId: Int, targetProfileId: Int) {
        writeStores(targetProfileId, readStores(sourceProfileId, CREDENTIAL_STORES), CREDENTIAL_STORES)
    }

    /**
     * The active profile's provider credentials (debrid, PrivaVia and AnimeSkip keys, as
     * ApiKeyListLambda lists them) on the backend, as rows of `{provider, credential_json: {field: value}}`.
     */
    inner class CredentialSync {
        private val bellebex = BellebexRepository(localStore, profileManager)
        private val privaVia = PrivaViaSettingsDataStore(localStore, profileManager)
        private val animeSkip = AnimeSkipSettingsStore(localStore, profileManager)

        private suspend fun snapshot(profileId: Int): ProviderCredentialSnapshot = ApiKeyListLambda(profileId)(
            bellebex.settings.first(), privaVia.settings.first(), animeSkip.getAnimeSkipApiKey().first().orEmpty(),
        )

        /** Sends the active profile's credentials. */
        suspend fun syncProviderCredentials(): Result<Unit> = syncProviderSettings(profileManager.activeProfileId.value)

        /** Sends [profileId]'s credentials. */
        @JvmName("syncProviderSettingsSuspend")
        suspend fun syncProviderSettings(profileId: Int): Result<Unit> =
            kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { syncProviderSettings(profileId, it) } as Result<Unit>

        /** [syncProviderSettings] in its lowered form (frame: BellebexSyncContinuation, which keeps the Bellebex and PrivaVia settings read). */
        internal fun syncProviderSettings(profileId: Int, continuation: Continuation<Any?>): Any? {
            if (continuation is BellebexSyncContinuation && continuation.suspendFlags < 0) {
                continuation.suspendFlags -= Int.MIN_VALUE
                return com.sysalin.tv.data.local.resumedValue(continuation.lastResult)
            }
            val frame = (continuation as? kotlin.coroutines.jvm.internal.ContinuationImpl)?.let { BellebexSyncContinuation(this, it) }
            val body: suspend () -> Any? = { sendProviderSettings(profileId) }
            return com.sysalin.tv.data.local.runInFrame(frame ?: continuation, body)
        }

        private suspend fun sendProviderSettings(profileId: Int): Result<Unit> = runCatching {
            val rows = snapshot(profileId).values.map { credential ->
                buildJsonObject {
                    put("provider", credential.provider)
                    put("credential_json", buildJsonObject { put(credential.field, credential.value.trim()) })
                }
            }
            runRequest {
                app.sync.pushProviderCredentials(this@ProfileRepository, buildJsonObject {
                    put("p_profile_id", profileId)
                    put("p_credentials", JsonArray(rows))
                })
            }
        }

        /** Writes the backend's credentials of the (active) profile over the device's; providers it lacks are kept. */
        suspend fun pullProviderCredentials(profileId: Int): Result<Unit> =
            kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> {
                val t = loadCredentials(profileId, it)
                if (t === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) t else Result.success(t)
            } as Result<Unit>

        /**
         * [pullProviderCredentials] in its lowered form (frame: SettingsContinuation): like
         * the suspend form, it hands back the Result's inner value, which the frame wraps again on a resume.
         */
        internal fun loadCredentials(profileId: Int, continuation: Continuation<Any?>): Any? {
            if (continuation is SettingsContinuation && continuation.flags < 0) {
                continuation.flags -= Int.MIN_VALUE
                return (com.sysalin.tv.data.local.resumedValue(continuation.result) as Result<*>).value
            }
            val frame = (continuation as? kotlin.coroutines.jvm.internal.ContinuationImpl)?.let { SettingsContinuation(this, it) }
            val body: suspend () -> Any? = { fetchProviderCredentials(profileId) }
            val t = com.sysalin.tv.data.local.runInFrame(frame ?: continuation, body)
            return if (t === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) t else (t as Result<*>).value
        }

        private suspend fun fetchProviderCredentials(profileId: Int): Result<Unit> = runCatching {
            val rows = runRequest(pullProviderCredentialsCall(buildJsonObject { put("p_profile_id", profileId) }))
                .decodeList<SupabaseProviderCredential>()
            // The rows are written only while the pulled profile is the active one, whose credentials syncCredentials writes.
            if (profileManager.activeProfileId.value != profileId) return@runCatching
            kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { syncCredentials(rows, it) }
            Unit
        }

        /**
         * Writes [rows], backend credential rows, over the active profile's, in its lowered form
         * (frame: HomeCatalogSyncContinuation, which keeps the rows and the loop over them).
         */
        fun syncCredentials(rows: List<SupabaseProviderCredential>?, continuation: Continuation<Any?>): Any? {
            if (continuation is HomeCatalogSyncContinuation && continuation.suspendFlags < 0) {
                continuation.suspendFlags -= Int.MIN_VALUE
                return com.sysalin.tv.data.local.resumedValue(continuation.lastResult)
            }
            val body: suspend () -> Any? = { applyCredentials(rows.orEmpty(), profileManager.activeProfileId.value) }
            val frame = (continuation as? kotlin.coroutines.jvm.internal.ContinuationImpl)?.let { HomeCatalogSyncContinuation(this, it) }
                ?: return body.startCoroutineUninterceptedOrReturn(continuation)
            frame.value = rows
            return com.sysalin.tv.data.local.runInFrame(frame, body)
        }

        private suspend fun applyCredentials(rows: List<SupabaseProviderCredential>, profileId: Int) {
            val local = snapshot(profileId)
            for ((credential, old) in local.resolveCredentials(rows).values.zip(local.values)) {
                if (credential == old) continue
                when (credential.provider) {
                    "privavia" -> privaVia.setApiKey(credential.value)
                    "animeskip" -> animeSkip.setAnimeSkipApiKey(credential.value.ifEmpty { null })
                    else -> bellebex.setApiKey(credential.provider.removePrefix("bellebex:"), credential.value)
                }
            }
        }
    }

    inner class SettingsChanges {
        @OptIn(ExperimentalCoroutinesApi::class)
        val stream: Flow<Int> = profileManager.activeProfileId.flatMapLatest { id ->
            addonKeys.map { name -> localStore.dataStoreFor(id, name).data.drop(1) }.merge().map { id }
        }
    }

    private suspend fun readStores(profileId: Int, names: List<String>): JsonObject = buildJsonObject {
        for (name in names) {
            val prefs = localStore.dataStoreFor(profileId, name).data.first()
            put(name, buildJsonObject {
                for ((key, value) in prefs.asMap()) put(key.name, encode(value) ?: continue)
            })
        }
    }

    /** Replaces each named store that [stores] holds; a store it leaves out is kept. */
    private suspend fun writeStores(profileId: Int, stores: JsonObject, names: List<String>) {
        for (name in names) {
            val values = stores[name] as? JsonObject ?: continue
            localStore.dataStoreFor(profileId, name).edit { prefs ->
                prefs.clear()
                for ((key, tagged) in values) decode(prefs, key, tagged.jsonObject)
            }
        }
    }

    private fun encode(value: Any): JsonObject? = when (value) {
        is Boolean -> buildJsonObject { put("boolean", value) }
        is Int -> buildJsonObject { put("int", value) }
        is Long -> buildJsonObject { put("long", value) }
        is Float -> buildJsonObject { put("float", value) }
        is Double -> buildJsonObject { put("double", value) }
        is String -> buildJsonObject { put("string", value) }
        is Set<*> -> buildJsonObject { put("set", JsonArray(value.map { JsonPrimitive(it.toString()) })) }
        else -> null
    }

    private fun decode(prefs: androidx.datastore.preferences.core.MutablePreferences, key: String, tagged: JsonObject) {
        val (type, value) = tagged.entries.singleOrNull() ?: return
        when (type) {
            "boolean" -> prefs[booleanPreferencesKey(key)] = value.jsonPrimitive.boolean
            "int" -> prefs[intPreferencesKey(key)] = value.jsonPrimitive.int
            "long" -> prefs[longPreferencesKey(key)] = value.jsonPrimitive.long
            "float" -> prefs[floatPreferencesKey(key)] = value.jsonPrimitive.float
            "double" -> prefs[doublePreferencesKey(key)] = value.jsonPrimitive.double
            "string" -> prefs[stringPreferencesKey(key)] = value.jsonPrimitive.content
            "set" -> prefs[stringSetPreferencesKey(key)] = value.jsonArray.map { it.jsonPrimitive.content }.toSet()
        }
    }

    companion object {
        /** The stores holding provider credentials, copied only when asked. */
        val CREDENTIAL_STORES = listOf(AuthDataStore.STORE_NAME, BellebexRepository.STORE_NAME)
    }
}

/** Whether an account is signed in, the form CopyProfileSetupCoroutine asks it in. */
fun AuthManager.getIsLoggedIn(): Boolean = isAuthenticated()

/** The provider-credential sync of a [ProfileRepository], under the name its lowered continuations use. */
typealias CredentialSyncHolder = ProfileRepository.CredentialSync
