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
    /** The form the callers build: the lowered continuation (null) before the last argument. */
    constructor(owner: LayoutPreferenceDataStore, enabled: Boolean, @Suppress("UNUSED_PARAMETER") completion: Any?, caseId: Int) : this(owner, enabled, caseId)

    override suspend fun invoke(editor: PreferencesEditor) {
        when (caseId) {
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
            7 -> editor.set(owner.keyK0, enabled)
            10 -> editor.set(owner.keyI0, enabled)
            17 -> editor.set(owner.keyE0, enabled)
            // The other cases stand in left-out SettingToggleLambdaPending.kt.
            else -> TODO("SettingToggleLambda case $caseId: see SettingToggleLambdaPending.kt")
        }
    }
}
