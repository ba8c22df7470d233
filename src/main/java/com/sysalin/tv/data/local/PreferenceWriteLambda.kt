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
        // The indices whose keys a caller names; the others are in left-out
        // PreferenceWriteLambdaPending.kt.
        when (caseIndex) {
            1 -> editor.e(settings.toggle1Key, enabled)
            2 -> editor.e(settings.toggle2Key, enabled)
            4 -> editor.e(settings.toggle4Key, enabled)
            7 -> editor.e(settings.toggle7Key, enabled)
            9 -> editor.e(settings.toggle9Key, enabled)
            10 -> editor.e(settings.toggle10Key, enabled)
            11 -> editor.e(settings.toggle11Key, enabled)
            12 -> editor.e(settings.toggle12Key, enabled)
            13 -> {
                // This option only works with the case 4 toggle switched on.
                editor.e(settings.toggle4Key, true)
                editor.e(settings.toggle13Key, enabled)
            }

            16 -> editor.e(settings.toggle16Key, enabled)
            18 -> editor.e(settings.toggle18Key, enabled)
            19 -> editor.e(settings.toggle19Key, enabled)
            20 -> editor.e(settings.toggle20Key, enabled)
            22 -> editor.e(settings.toggle22Key, enabled)
            23 -> editor.e(settings.toggle23Key, enabled)
            25 -> editor.e(settings.toggle25Key, enabled)
            26 -> editor.e(settings.toggle26Key, enabled)
            27 -> editor.e(settings.toggle27Key, enabled)
            28 -> editor.e(settings.toggle28Key, enabled)
        }
    }
}
