/*
 * Maps the channel id stored under preferences.channelKey to a ReleaseChannel, hands the result
 * out through the shared ObjectRef and rewrites the key with that channel's own id.
 */
package app.update

import kotlin.jvm.internal.Ref
import v4.PreferencesEditor

internal class UpdateChannelCollector(
    private val selectedChannelRef: Ref.ObjectRef<ReleaseChannel>,
    private val preferences: ConfigKeys,
    private val fallbackChannel: ReleaseChannel
) {
    // Resolves the stored channel id (falling back when unknown) and writes it back.
    suspend fun collect(value: PreferencesEditor) {
        val editor = value
        val key = preferences.channelKey
        val configId = editor.get(key)
        // Matching ignores letter case; a null or unmatched id selects fallbackChannel.
        val channel = ReleaseChannel.entries.firstOrNull { mCurrentConfigId ->
            mCurrentConfigId.id.equals(configId, ignoreCase = true)
        } ?: fallbackChannel
        selectedChannelRef.element = channel
        editor[key] = channel.id
    }
}
