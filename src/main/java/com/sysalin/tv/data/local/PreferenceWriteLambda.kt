/*
 * A suspendable callback that takes an editor and uses the constructor's caseIndex to pick which
 * PlayerSettingsDataStore key or keys are passed to editor.e. Most indexes pass only the enabled
 * flag with one key. Case 0 may also pass a capped buffer size, case 13 also passes true for the
 * case 4 key, and case 15 passes fixed numbers for a whole group of buffer and pool keys. The
 * three constructor values are the only state, so each invoke depends only on them and on what the
 * editor returns.
 */
package com.sysalin.tv.data.local

import app.player.DebugFlags
import app.settings.DeviceMemory

/**
 * caseIndex chooses the branch in invoke; any value outside 0 to 28, negative ones included,
 * reaches the final else and uses toggle29Key.
 */
class PreferenceWriteLambda(
    private val settings: PlayerSettingsDataStore,
    private val enabled: Boolean,
    private val caseIndex: Int
) : suspend (v4.b_2) -> Unit {
    /** The form the callers build: the lowered continuation (null) before the last argument. */
    constructor(settings: PlayerSettingsDataStore, enabled: Boolean, @Suppress("UNUSED_PARAMETER") completion: Any?, caseIndex: Int) : this(settings, enabled, caseIndex)

    override suspend fun invoke(editor: v4.b_2) {
        when (caseIndex) {
            0 -> {
                editor.e(settings.bufferLimitOverrideKey, enabled)
                // Without the override, the stored buffer size must not exceed what the device allows.
                if (!enabled) {
                    // When isP2pClampingNeeded returns true, the cap is
                    // DebugFlags.recommendedBufferCap; otherwise it is computed from the pool
                    // settings below.
                    val needsP2PClamping = PlayerSettingsDataStore.isP2pClampingNeeded(settings, editor)

                    val comparisonCap = if (needsP2PClamping) {
                        DebugFlags.recommendedBufferCap(settings.context)
                    } else {
                        val strictPool = editor.b(settings.strictPoolKey) ?: false
                        val allowExtended = editor.b(settings.allowExtendedKey) ?: false
                        val minPeers = editor.b(settings.minPeersKey) ?: 2
                        // Missing values fall back to defaults: minPeers becomes 2, and the pool
                        // becomes maxPoolMbKey times 1024, or 16 × 1024 = 16384 when that is
                        // absent too.
                        val maxPool = editor.b(settings.maxPoolKbKey) ?: ((editor.b(settings.maxPoolMbKey) ?: 16) * 1024)
                        val effPool = Math.ceil(maxPool / 1024.0).toInt()
                        // Example: with strictPool and allowExtended both true, minPeers 2 and a
                        // 16384 pool, effPool is ceil(16384/1024) = 16 and the reserve is 16 × (2
                        // + 2) = 64. If either flag is false, the reserve is 0. A 1500 pool rounds
                        // up to 2.
                        val p2pReserve =
                            if (strictPool && allowExtended) effPool * (minPeers + 2) else 0
                        // Integer division and then multiplication round down to a multiple of 25,
                        // and the result is clamped to 25..4096. A budget of 1000 with reserve 64
                        // gives a ceiling of 936 and a cap of 925; a negative ceiling becomes 25.
                        val ceiling = (DeviceMemory.current().budgetMb - p2pReserve)
                        ((ceiling / 25) * 25).coerceIn(25, 4096)
                    }

                    // An absent size counts as 50, so a cap below 50 is passed even when no size
                    // was set; a size equal to the cap is left alone.
                    if ((editor.b(settings.bufferSizeMbKey) ?: 50) > comparisonCap) {
                        editor.e(settings.bufferSizeMbKey, comparisonCap)
                    }
                }
            }

            1 -> editor.e(settings.toggle1Key, enabled)
            2 -> editor.e(settings.toggle2Key, enabled)
            3 -> editor.e(settings.toggle3Key, enabled)
            4 -> editor.e(settings.toggle4Key, enabled)
            5 -> editor.e(settings.toggle5Key, enabled)
            6 -> editor.e(settings.toggle6Key, enabled)
            7 -> editor.e(settings.toggle7Key, enabled)
            8 -> editor.e(settings.toggle8Key, enabled)
            9 -> editor.e(settings.toggle9Key, enabled)
            10 -> editor.e(settings.toggle10Key, enabled)
            11 -> editor.e(settings.toggle11Key, enabled)
            12 -> editor.e(settings.toggle12Key, enabled)
            // Both calls run for either value of enabled, so switching case 13 off still passes
            // true for toggle4Key.
            13 -> {
                // This option only works with the case 4 toggle switched on.
                editor.e(settings.toggle4Key, true)
                editor.e(settings.toggle13Key, enabled)
            }

            14 -> editor.e(settings.toggle14Key, enabled)
            15 -> {
                // Switching the preset rewrites all buffer settings to fixed values.
                editor.e(settings.bufferPresetKey, enabled)
                // Both branches pass the same min, max, rebuffer and start times; they differ only
                // in buffer size, back buffer and toggle2Key.
                if (enabled) {

                    val suggestedCap = DebugFlags.recommendedBufferCap(settings.context)
                    editor.e(settings.minBufferMsKey, 15000)
                    editor.e(settings.maxBufferMsKey, 45000)
                    editor.e(settings.rebufferMsKey, 5000)
                    editor.e(settings.playbackStartMsKey, 3000)
                    // The recommendation is limited to 175: a recommendation of 300 gives 175,
                    // while 120 stays 120.
                    editor.e(settings.bufferSizeMbKey, suggestedCap.coerceAtMost(175))
                    editor.e(settings.backBufferMsKey, 15000)

                    // The override, extended, peer and pool values reset here are the inputs to
                    // the case 0 cap. maxPoolKbKey gets 16384, which equals the 16 × 1024 default.
                    editor.e(settings.bufferLimitOverrideKey, false)
                    editor.e(settings.toggle2Key, false)
                    editor.e(settings.allowExtendedKey, false)
                    editor.e(settings.minPeersKey, 2)
                    editor.e(settings.maxPoolKbKey, 16384)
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
                    // Unlike the enabled branch, this branch passes true for toggle2Key, and it
                    // does so last.
                    editor.e(settings.toggle2Key, true)
                }
            }

            16 -> editor.e(settings.toggle16Key, enabled)
            17 -> editor.e(settings.strictPoolKey, enabled)
            18 -> editor.e(settings.toggle18Key, enabled)
            19 -> editor.e(settings.toggle19Key, enabled)
            20 -> editor.e(settings.toggle20Key, enabled)
            21 -> editor.e(settings.toggle21Key, enabled)
            22 -> editor.e(settings.toggle22Key, enabled)
            23 -> editor.e(settings.toggle23Key, enabled)
            24 -> editor.e(settings.toggle24Key, enabled)
            25 -> editor.e(settings.toggle25Key, enabled)
            26 -> editor.e(settings.toggle26Key, enabled)
            27 -> editor.e(settings.toggle27Key, enabled)
            28 -> editor.e(settings.toggle28Key, enabled)
            else -> editor.e(settings.toggle29Key, enabled)
        }
    }
}
