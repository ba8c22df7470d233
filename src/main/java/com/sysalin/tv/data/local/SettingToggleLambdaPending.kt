// Only a frame for cases of com.sysalin.tv.data.local.SettingToggleLambda (SettingToggleLambda.kt) moved aside
// unchanged: their keys (minified names) match no key of the built LayoutPreferenceDataStore that a caller names;
// the function and when lines around them are only a frame.
package com.sysalin.tv.data.local

import v4.PreferencesEditor

internal suspend fun SettingToggleLambda.invokePending(editor: PreferencesEditor) {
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
            8 -> editor.set(owner.keyV, enabled)
            9 -> editor.set(owner.keyB0, enabled)
            14 -> editor.set(owner.keyJ0, enabled)
            15 -> editor.set(owner.keyQ, enabled)
            16 -> editor.set(owner.keyQ2, enabled)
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
