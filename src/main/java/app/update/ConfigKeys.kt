package app.update

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlin.jvm.internal.Ref

/** The "update_settings" store, one per process. */
val Context.updateDataStore: DataStore<Preferences> by preferencesDataStore(name = "update_settings")

/**
 * App update settings and state (store "update_settings"): release channel, banner, background
 * install and its notice, the last check, the last notified and skipped tags, the pending version
 * and the downloaded APK (tag and path).
 */
class ConfigKeys(val context: Context) {
    val dataStore: DataStore<Preferences> get() = context.updateDataStore

    val channelKey = stringPreferencesKey("update_channel")
    val showBannerKey = booleanPreferencesKey("update_banner_enabled")
    val autoInstallKey = booleanPreferencesKey("update_auto_install")
    val noticeKey = booleanPreferencesKey("update_auto_install_notice")
    val lastCheckKey = longPreferencesKey("update_last_check_ms")
    val lastNotifiedTagKey = stringPreferencesKey("update_last_notified_tag")
    val skippedVersionKey = stringPreferencesKey("update_skipped_version")
    val pendingVersionKey = stringPreferencesKey("update_pending_version")
    val downloadedTagKey = stringPreferencesKey("update_downloaded_tag")
    val downloadedPathKey = stringPreferencesKey("update_downloaded_path")

    /**
     * The same keys under the names the setting writers and readers of this package use: the
     * boolean writer's variants 0, 1 and 2 (BoolSettingLambda) are
     * background install, its notice and the update banner (the variant whose caller then
     * downloads, read with a default of true); the text writer (TextSettingLambda) stores the channel id,
     * or with variant 0 the skipped version, which null forgets; the number writer the last check.
     */
    val toggleKey get() = autoInstallKey
    val switchKey get() = noticeKey
    val enabledKey get() = showBannerKey
    /** Typed as nullable: the text writer passes its value on as it is, and null removes the key. */
    @Suppress("UNCHECKED_CAST")
    val textKey: Preferences.Key<String?> get() = channelKey as Preferences.Key<String?>
    val optionalTextKey get() = skippedVersionKey
    val numberKey get() = lastCheckKey

    private fun <T> read(transform: (Preferences) -> T): Flow<T> = dataStore.data.map(transform).distinctUntilChanged()

    val showBannerPreference: Flow<Boolean> = read { it[showBannerKey] ?: true }
    val autoInstallPreference: Flow<Boolean> = read { it[autoInstallKey] ?: false }
    val noticePreference: Flow<Boolean> = read { it[noticeKey] ?: true }
    val lastNotifiedTag: Flow<String?> = read { it[lastNotifiedTagKey] }
    val skippedVersionFlow: Flow<String?> = read { it[skippedVersionKey] }
    val pendingVersionFlow: Flow<String?> = read { it[pendingVersionKey] }

    /** The tag and absolute path of the downloaded APK; null unless both are stored. */
    val downloadedApkFlow: Flow<Pair<String, String>?> = read { prefs ->
        val tag = prefs[downloadedTagKey]
        val path = prefs[downloadedPathKey]
        if (tag != null && path != null) tag to path else null
    }

    /**
     * The stored channel, through UpdateChannelCollector: a missing or unknown id gives the build's
     * own channel (currentUpdateChannel), and the resolved id is stored back.
     */
    suspend fun channel(): ReleaseChannel {
        val selected = Ref.ObjectRef<ReleaseChannel>()
        dataStore.edit { UpdateChannelCollector(selected, this, currentUpdateChannel()).collect(it) }
        return selected.element
    }

    /** Records the downloaded APK; a null tag or path forgets it. */
    suspend fun saveDownloadedApk(tag: String?, path: String?) {
        dataStore.edit {
            if (tag == null || path == null) {
                it.remove(downloadedTagKey)
                it.remove(downloadedPathKey)
            } else {
                it[downloadedTagKey] = tag
                it[downloadedPathKey] = path
            }
        }
    }

    companion object {
        val BACKGROUND_LAST_CHECK_MS = longPreferencesKey("update_background_last_check_ms")
        val BACKGROUND_INSTALLED_VERSION = stringPreferencesKey("update_background_installed_version")
    }
}
