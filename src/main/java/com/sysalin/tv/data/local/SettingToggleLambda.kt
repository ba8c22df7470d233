package com.sysalin.tv.data.local

import v4.PreferencesEditor

/**
 * Writes one boolean layout setting, picked by [caseId]. Some settings also
 * reset the settings that depend on them when they are turned off.
 */
class SettingToggleLambda(
    val owner: LayoutPreferenceDataStore,
    val enabled: Boolean,
    val caseId: Int,
) : suspend (PreferencesEditor) -> Unit {
    override suspend fun invoke(editor: PreferencesEditor) {
        // Any caseId outside 0 to 27, negatives included, falls through to the final branch and
        // writes keyL.
        when (caseId) {
            0 -> editor.set(owner.keyP, enabled)
            1 -> editor.set(owner.keyZ, enabled)
            2 -> editor.set(owner.keyM, enabled)
            3 -> editor.set(owner.keyD, enabled)
            4 -> editor.set(owner.keyS, enabled)
            5 -> editor.set(owner.keyT, enabled)
            6 -> editor.set(owner.keyU3, enabled)
            7 -> editor.set(owner.keyK0, enabled)
            8 -> editor.set(owner.keyV, enabled)
            9 -> editor.set(owner.keyB0, enabled)
            10 -> editor.set(owner.keyI0, enabled)
            11 -> {
                editor.set(owner.keyV2, enabled)
                // Turning keyV2 off also forces keyX false and keyY true, leaving keyY in the same
                // state as case 12 does.
                if (!enabled) {
                    editor.set(owner.keyX, false)
                    editor.set(owner.keyY, true)
                }
            }
            12 -> {
                editor.set(owner.keyX, enabled)
                // Only turning keyX off touches keyY; turning it on leaves keyY as it was.
                if (!enabled) {
                    editor.set(owner.keyY, true)
                }
            }
            13 -> editor.set(owner.keyY, enabled)
            14 -> editor.set(owner.keyJ0, enabled)
            15 -> editor.set(owner.keyQ, enabled)
            16 -> editor.set(owner.keyQ2, enabled)
            17 -> editor.set(owner.keyE0, enabled)
            18 -> editor.set(owner.keyD0, enabled)
            19 -> editor.set(owner.keyP2, enabled)
            20 -> editor.set(owner.keyO, enabled)
            21 -> {
                editor.set(owner.keyM2, enabled)
                // keyN is removed on every write, whether enabled is true or false.
                editor.remove(owner.keyN)
            }
            22 -> editor.set(owner.keyY2, enabled)
            23 -> editor.set(owner.keyR, enabled)
            24 -> editor.set(owner.keyC0, enabled)
            25 -> editor.set(owner.keyN2, enabled)
            26 -> editor.set(owner.keyF0, enabled)
            27 -> editor.set(owner.keyX2, enabled)
            else -> editor.set(owner.keyL, enabled)
        }
    }
}
