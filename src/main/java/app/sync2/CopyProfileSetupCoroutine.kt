/*
 * Copies one profile's TV settings, and optionally its provider credentials, onto another profile
 * while holding service.mutex. When logged in, it makes sure the source settings are stored
 * remotely, calls a remote copy procedure, checks the returned statuses, and then reads the
 * target's features back from the server. When logged out, it takes the features from the source's
 * local settings instead. In both cases the features are saved for the target with an addon
 * signature string, and the credentials are then pulled or copied locally.
 */
package app.sync2

import android.util.Log
import app.settings.AppUtils
import com.sysalin.tv.data.remote.supabase.SupabaseProfileSetupCopyResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

internal class CopyProfileSetupCoroutine(
    private val service: ProfileRepository,
    private val sourceProfileId: Int,
    private val targetProfileId: Int,
    private val copyProviderCredentials: Boolean,
) {
    suspend fun run(): Result<Unit> = service.mutex.withLock {
        try {
            copyProfileSetup()
            Log.d(TAG, "Copied profile setup from $sourceProfileId to $targetProfileId")
            Result.success(Unit)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Log.e(TAG, "Failed to copy profile setup from $sourceProfileId to $targetProfileId", error)
            Result.failure(error)
        }
    }

    private suspend fun copyProfileSetup() {
        // A failed require throws IllegalArgumentException, which run turns into a failure result.
        require(sourceProfileId != targetProfileId)

        require(service.profileManager.profiles.value.any { it.id == sourceProfileId })
        require(service.profileManager.profiles.value.any { it.id == targetProfileId })

        val copiedFeatures: JsonObject
        if (service.dataStore.getIsLoggedIn()) {
            // If the active profile is the source or the target, its credentials are synced before
            // the remote copy runs. getOrThrow aborts the whole copy if that sync fails.
            if (copyProviderCredentials &&
                setOf(sourceProfileId, targetProfileId).contains(service.profileManager.activeProfileId.value)
            ) {
                service.credentialSync.syncProviderCredentials().getOrThrow()
            }

            // The remote copy works on the stored source settings, so upload the local ones when needed.
            val sourceTvSettings =
                if (sourceProfileId != service.profileManager.activeProfileId.value) {
                    // For a profile that isn't active, the stored remote settings are used as they
                    // are. Local settings are read and uploaded only when the fetch returns null.
                    service.fetchTvSettings(sourceProfileId)
                        ?: service.readLocalTvSettings(sourceProfileId).also {
                            service.uploadTvSettings(sourceProfileId, it)
                        }
                } else {
                    // For the active profile, the local settings are always uploaded, replacing
                    // whatever was stored remotely.
                    service.readLocalTvSettings(sourceProfileId).also {
                        service.uploadTvSettings(sourceProfileId, it)
                    }
                }
            require(sourceTvSettings["features"] is JsonObject)

            val params = buildJsonObject {
                put("p_source_profile_id", sourceProfileId)
                put("p_target_profile_id", targetProfileId)
                put("p_copy_tv", true)
                put("p_copy_mobile", false)
                put("p_copy_desktop", false)
                put("p_copy_provider_credentials", copyProviderCredentials)
                put("p_replace_provider_credentials", false)
                AppUtils.saveClientId(this, service.clientId)
            }

            // Only the first decoded row is used. An empty list throws IllegalStateException.
            val result = service.runRequest { service.rpcCopyProfileSetup(params) }
                .decodeList<SupabaseProfileSetupCopyResult>()
                .firstOrNull() ?: error("Profile settings copy returned no result")

            check(result.sourceProfileId == sourceProfileId)
            check(result.targetProfileId == targetProfileId)
            check(result.tvStatus == "copied" || result.tvStatus == "unchanged")

            // "source_missing" is accepted, so a source with no credentials still counts as a
            // successful copy.
            if (copyProviderCredentials) {
                check(
                    result.providerCredentialsStatus in setOf(
                        "copied",
                        "copied_partial",
                        "kept_existing",
                        "unchanged",
                        "source_missing",
                    ),
                )
            }

            // The target's features are fetched again instead of reusing the source's, so the
            // local save matches what the server stored.
            val features = service.fetchTvSettings(targetProfileId)?.get("features")
                ?: error("Copied TV settings are unavailable")
            copiedFeatures = features.jsonObject
        } else {
            val features = service.readLocalTvSettings(sourceProfileId)["features"]
                ?: error("Source TV settings are unavailable")
            copiedFeatures = features.jsonObject
        }

        service.saveTvSettings(
            targetProfileId,
            copiedFeatures,
            service.addonKeys.joinToString("||") { key -> service.settingSignature(copiedFeatures, key) },
        )

        if (copyProviderCredentials) {
            // When logged in, credentials are pulled only if the target is the active profile.
            // When logged out, they are copied between the local profiles.
            if (service.dataStore.getIsLoggedIn()) {
                if (service.profileManager.activeProfileId.value == targetProfileId) {
                    service.credentialSync.pullProviderCredentials(targetProfileId).getOrThrow()
                }
            } else {
                service.copyLocalProviderCredentials(sourceProfileId, targetProfileId)
            }
        }
    }

    private companion object {
        const val TAG = "ProfileSettingsSyncService"
    }
}
