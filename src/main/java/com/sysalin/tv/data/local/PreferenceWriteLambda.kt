package com.sysalin.tv.data.local

/**
 * Each instance handles one setting, chosen by caseIndex, and applies the single enabled value to
 * it.
 */
class PreferenceWriteLambda(
    private val settings: PlayerSettingsDataStore,
    private val enabled: Boolean,
    private val caseIndex: Int
) : suspend (v4.b_2) -> Unit {
    override suspend fun invoke(editor: v4.b_2) {
        when (caseIndex) {
            20 -> editor.e(settings.toggle20Key, enabled)
            // The other cases stand in left-out PreferenceWriteLambdaPending.kt.
            else -> TODO("PreferenceWriteLambda case $caseIndex: see PreferenceWriteLambdaPending.kt")
        }
    }
}
