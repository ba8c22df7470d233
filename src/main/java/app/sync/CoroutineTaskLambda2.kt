package app.sync

import androidx.datastore.preferences.core.edit
import com.sysalin.tv.MainActivity
import com.sysalin.tv.data.local.ProfileSettingsFlows
import kotlinx.coroutines.CoroutineScope

/**
 * One of several small coroutine tasks; [kind] selects which one runs. Kind 21 is essential
 * setup's continue: the active profile's setup flag is stored as skipped, so the start goes on
 * to the shell.
 */
class CoroutineTaskLambda2(
    private val kind: Int,
    private val target: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Any? = null,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            21 -> {
                val flows = (target as MainActivity).profileSettingsFlows
                val profileId = flows.profileManager.activeProfileId.value
                flows.factory.dataStoreFor(profileId, ProfileSettingsFlows.PROFILE_SETTINGS_STORE).edit {
                    it[flows.addonSetupSkippedKey] = true
                }
            }
        }
    }
}
