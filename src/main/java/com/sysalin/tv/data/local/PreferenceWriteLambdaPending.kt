// Only a frame for cases of com.sysalin.tv.data.local.PreferenceWriteLambda (PreferenceWriteLambda.kt) moved aside
// unchanged: they write keys (toggle3Key...) whose settings no caller names; the function and when lines around them are only a frame.
package com.sysalin.tv.data.local

internal suspend fun PreferenceWriteLambda.invokePending(editor: v4.b_2) {
        // Any index outside 0..28 falls to the else branch and sets toggle29Key.
        when (caseIndex) {
            3 -> editor.e(settings.toggle3Key, enabled)
            5 -> editor.e(settings.toggle5Key, enabled)
            6 -> editor.e(settings.toggle6Key, enabled)
            8 -> editor.e(settings.toggle8Key, enabled)
            14 -> editor.e(settings.toggle14Key, enabled)
            21 -> editor.e(settings.toggle21Key, enabled)
            24 -> editor.e(settings.toggle24Key, enabled)
            else -> editor.e(settings.toggle29Key, enabled)
        }
}
