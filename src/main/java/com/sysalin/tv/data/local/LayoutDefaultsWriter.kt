/*
 * Writes one fixed combination of three boolean preferences into an editor, chosen by kind. Kind 0
 * writes the three flag keys, and every other kind writes the three option keys.
 */
package com.sysalin.tv.data.local

class LayoutDefaultsWriter(
    private val kind: Int,
    private val owner: AuthSessionNoticeStore,
) : suspend (v4.PreferencesEditor) -> Unit {
    override suspend fun invoke(preferences: v4.PreferencesEditor) {
        when (kind) {
            // Kind 0 writes false, true, false to the flag keys.
            0 -> {
                preferences.set(owner.firstFlagKey, false)
                preferences.set(owner.secondFlagKey, true)
                preferences.set(owner.thirdFlagKey, false)
            }
            // Kinds 1, 2 and the fallback each set exactly one option key to true and the other
            // two to false.
            1 -> {
                preferences.set(owner.firstOptionKey, true)
                preferences.set(owner.secondOptionKey, false)
                preferences.set(owner.thirdOptionKey, false)
            }
            2 -> {
                preferences.set(owner.firstOptionKey, false)
                preferences.set(owner.secondOptionKey, true)
                preferences.set(owner.thirdOptionKey, false)
            }
            else -> {
                preferences.set(owner.thirdOptionKey, true)
                preferences.set(owner.firstOptionKey, false)
                preferences.set(owner.secondOptionKey, false)
            }
        }
    }
}
