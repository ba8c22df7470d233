package app.settings

import app.async.AppHelpers
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.StreamBadgeSwitchWriter
import kotlinx.coroutines.CoroutineScope

/**
 * Writes [force] into one of the owner's preference stores; [variant] selects the store and the setting.
 */
class CacheClearLambda(
    private val owner: HomeViewModel,
    private val force: Boolean,
    private val variant: Int,
) : suspend (CoroutineScope) -> Unit {
    /** The lowered form's constructor (app.dispatch.FunctionRefAdapter variants 10, 11, 13), with its unused continuation. */
    constructor(owner: HomeViewModel, force: Boolean, completion: kotlin.coroutines.Continuation<*>?, variant: Int) : this(owner, force, variant)

    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            // Cases 26–28 use the stream badge store with indices 0, 2 and 1, so 27 and 28 run in
            // reverse of their case order.
            26 -> AppHelpers.runWith(
                StreamBadgeSettingsDataStore.dataStoreOf(owner.streamBadgeSettings),
                StreamBadgeSwitchWriter(owner.streamBadgeSettings, force, null, 0),
            )
            27 -> AppHelpers.runWith(
                StreamBadgeSettingsDataStore.dataStoreOf(owner.streamBadgeSettings),
                StreamBadgeSwitchWriter(owner.streamBadgeSettings, force, null, 2),
            )
            28 -> AppHelpers.runWith(
                StreamBadgeSettingsDataStore.dataStoreOf(owner.streamBadgeSettings),
                StreamBadgeSwitchWriter(owner.streamBadgeSettings, force, null, 1),
            )
            // Cases 0–25 and the last branch stand in left-out CacheClearLambdaPending.kt.
            else -> TODO("CacheClearLambda variant $variant: see CacheClearLambdaPending.kt")
        }
    }
}
