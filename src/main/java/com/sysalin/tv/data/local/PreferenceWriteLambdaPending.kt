// Only a frame for cases of com.sysalin.tv.data.local.PreferenceWriteLambda (PreferenceWriteLambda.kt) moved aside
// unchanged: 0 and 15 need app.player.DebugFlags and DeviceMemory.current().budgetMb (not in the build), 17 writes
// the pool key only case 0 reads, the others write keys (toggle3Key...) whose settings no caller names; the function and when lines around them are only a frame.
package com.sysalin.tv.data.local

import app.player.DebugFlags
import app.settings.DeviceMemory

internal suspend fun PreferenceWriteLambda.invokePending(editor: v4.b_2) {
        // Any index outside 0..28 falls to the else branch and sets toggle29Key.
        when (caseIndex) {
            0 -> {
                editor.e(settings.bufferLimitOverrideKey, enabled)
                // Without the override, the stored buffer size must not exceed what the device allows.
                if (!enabled) {
                    val needsP2PClamping = PlayerSettingsDataStore.isP2pClampingNeeded(settings, editor)

                    val comparisonCap = if (needsP2PClamping) {
                        DebugFlags.recommendedBufferCap(settings.context)
                    } else {
                        val strictPool = editor.b(settings.strictPoolKey) ?: false
                        val allowExtended = editor.b(settings.allowExtendedKey) ?: false
                        val minPeers = editor.b(settings.minPeersKey) ?: 2
                        // The KB key takes priority. Without it, the MB key is multiplied by 1024,
                        // and with neither, the pool is 16 * 1024 = 16384 KB.
                        val maxPool = editor.b(settings.maxPoolKbKey) ?: ((editor.b(settings.maxPoolMbKey) ?: 16) * 1024)
                        // This rounds up to whole MB, so 16385 KB gives 17.
                        val effPool = Math.ceil(maxPool / 1024.0).toInt()
                        val p2pReserve =
                            if (strictPool && allowExtended) effPool * (minPeers + 2) else 0
                        val ceiling = (DeviceMemory.current().budgetMb - p2pReserve)
                        ((ceiling / 25) * 25).coerceIn(25, 4096)
                    }

                    // A null size counts as 50. The size is only ever lowered to the cap, never
                    // raised.
                    if ((editor.b(settings.bufferSizeMbKey) ?: 50) > comparisonCap) {
                        editor.e(settings.bufferSizeMbKey, comparisonCap)
                    }
                }
            }

            3 -> editor.e(settings.toggle3Key, enabled)
            5 -> editor.e(settings.toggle5Key, enabled)
            6 -> editor.e(settings.toggle6Key, enabled)
            8 -> editor.e(settings.toggle8Key, enabled)
            14 -> editor.e(settings.toggle14Key, enabled)
            15 -> {
                // Switching the preset rewrites all buffer settings to fixed values.
                editor.e(settings.bufferPresetKey, enabled)
                // The two branches differ only in buffer size, back buffer and toggle2Key.
                if (enabled) {

                    val suggestedCap = DebugFlags.recommendedBufferCap(settings.context)
                    editor.e(settings.minBufferMsKey, 15000)
                    editor.e(settings.maxBufferMsKey, 45000)
                    editor.e(settings.rebufferMsKey, 5000)
                    editor.e(settings.playbackStartMsKey, 3000)
                    // Even a larger recommended cap is limited to 175 MB.
                    editor.e(settings.bufferSizeMbKey, suggestedCap.coerceAtMost(175))
                    editor.e(settings.backBufferMsKey, 15000)

                    editor.e(settings.bufferLimitOverrideKey, false)
                    editor.e(settings.toggle2Key, false)
                    editor.e(settings.allowExtendedKey, false)
                    editor.e(settings.minPeersKey, 2)
                    editor.e(settings.maxPoolKbKey, 16384)
                    // With maxPoolKbKey set, the MB key is never used for the pool size.
                    editor.d(settings.maxPoolMbKey)
                } else {

                    editor.e(settings.minBufferMsKey, 15000)
                    editor.e(settings.maxBufferMsKey, 45000)
                    editor.e(settings.rebufferMsKey, 5000)
                    editor.e(settings.playbackStartMsKey, 3000)
                    editor.e(settings.bufferSizeMbKey, 50)
                    editor.e(settings.backBufferMsKey, 0)

                    editor.e(settings.bufferLimitOverrideKey, false)
                    editor.e(settings.allowExtendedKey, false)
                    editor.e(settings.minPeersKey, 2)
                    editor.e(settings.maxPoolKbKey, 16384)
                    editor.d(settings.maxPoolMbKey)
                    editor.e(settings.toggle2Key, true)
                }
            }

            17 -> editor.e(settings.strictPoolKey, enabled)
            21 -> editor.e(settings.toggle21Key, enabled)
            24 -> editor.e(settings.toggle24Key, enabled)
            else -> editor.e(settings.toggle29Key, enabled)
        }
}
