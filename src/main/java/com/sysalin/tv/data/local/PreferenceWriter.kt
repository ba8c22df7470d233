package com.sysalin.tv.data.local

import kotlin.ranges.coerceAtLeast
import v4.PreferencesEditor

/**
 * Writes one Int preference of [settings]; [mode] selects the key and how
 * [value] is adjusted before it is stored.
 */

class PreferenceWriter(
    private val settings: LayoutPreferenceDataStore,
    private val value: Int,
    private val mode: Int
) : suspend (PreferencesEditor) -> Unit {
    /** The form the callers build: the lowered continuation (null) before the mode. */
    constructor(settings: LayoutPreferenceDataStore, value: Int, @Suppress("UNUSED_PARAMETER") completion: Any?, mode: Int) : this(settings, value, mode)

    /** The writer as an edit block, the form runInTransaction takes. */
    override suspend fun invoke(editor: PreferencesEditor) = write(editor)

    suspend fun write(editor: PreferencesEditor) {
        when (mode) {
            0 -> {
                // Modes 0 to 2 clamp to 0..100, so 150 is stored as 100 and -5 as 0.
                val clamped = value.coerceIn(0, 100)
                editor[settings.horizontalOffsetKey] = clamped
            }
            1 -> {
                val clamped = value.coerceIn(0, 100)
                editor[settings.verticalOffsetKey] = clamped
            }
            2 -> {
                val clamped = value.coerceIn(0, 100)
                editor[settings.zOffsetKey] = clamped
            }
            3 -> {
                // Negative values are stored as 0.
                editor[settings.nonNegativeIntKey] = value.coerceAtLeast(0)
            }
            4 -> {
                // Stored without any adjustment.
                editor[settings.plainIntKey] = value
            }
            5 -> {
                editor[settings.heroHeightKey] =
                    LayoutPreferenceDataStore.normalizeHeroHeight(189, value)
            }
            else -> {
                // Every mode outside 0..5 lands here, with a different key and first argument from
                // mode 5.
                editor[settings.secondaryHeroHeightKey] =
                    LayoutPreferenceDataStore.normalizeHeroHeight(126, value)
            }
        }
    }
}
