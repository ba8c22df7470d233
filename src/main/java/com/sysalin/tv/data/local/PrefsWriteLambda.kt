/*
 * Writes one integer player setting into DataStore MutablePreferences during an edit, with
 * switchIndex choosing the key and the bounds passed along; any index above 23 goes to the read
 * buffer key. Some upper bounds depend on repository.hasExtendedLimits(prefs), so the same value
 * can be bounded differently per profile of limits. Cases 4 and 5 tie the minimum and maximum
 * buffer keys together, and case 10 also drops a legacy key.
 */
package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.protobuf.n_2
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * Integer player setting written inside a DataStore edit block. switchIndex selects the
 * setting; most values are clamped to their allowed range before being stored.
 */
class PrefsWriteLambda(
    private val repository: PlayerSettingsDataStore,
    private val value: Int,
    private val switchIndex: Int
) : suspend (MutablePreferences) -> Unit {
    /** The form the callers build: the lowered continuation (null) before the last argument. */
    constructor(repository: PlayerSettingsDataStore, value: Int, @Suppress("UNUSED_PARAMETER") completion: Any?, switchIndex: Int) : this(repository, value, switchIndex)

    override suspend fun invoke(prefs: MutablePreferences) {
        val value = this.value
        when (switchIndex) {
            0 -> n_2.o(value, 0, 10, prefs, repository.PREF_RETRY_COUNT)
            // The back buffer upper bound doubles from 120000 to 240000 when extended limits
            // apply.
            1 -> n_2.o(
                value,
                0,
                if (repository.hasExtendedLimits(prefs)) 240000 else 120000,
                prefs,
                repository.PREF_BACK_BUFFER_MS
            )
            2 -> n_2.o(value, 1000, 60000, prefs, repository.PREF_REBUFFER_PLAYBACK_MS)
            3 -> n_2.o(value, 1000, 30000, prefs, repository.PREF_START_PLAYBACK_MS)
            4 -> {
                // Extended limits raise the ceiling tenfold, from 120000 to 1200000.
                val maxBufferLimit = if (!repository.hasExtendedLimits(prefs)) 120000 else 1200000
                // The maximum buffer may not drop below the stored minimum buffer.
                val minBuffer = prefs[repository.PREF_MIN_BUFFER_MS]
                // With no stored minimum buffer, 15000 is passed as the lower bound instead.
                n_2.o(value, minBuffer ?: 15000, maxBufferLimit, prefs, repository.PREF_MAX_BUFFER_MS)
            }
            5 -> {
                // For example, 3000 becomes 5000, and 200000 becomes 120000 without extended
                // limits but stays 200000 with them.
                val minBuffer = value.coerceIn(
                    5000,
                    if (!repository.hasExtendedLimits(prefs)) 120000 else 1200000
                )
                prefs.set(repository.PREF_MIN_BUFFER_MS, minBuffer)
                // Raise the maximum buffer so it never sits below the new minimum.
                val maxBuffer = prefs[repository.PREF_MAX_BUFFER_MS]
                // An unset maximum counts as 45000, so a new minimum of 60000 writes 60000 as the
                // maximum, while 30000 leaves it untouched.
                if ((maxBuffer ?: 45000) < minBuffer) {
                    prefs.set(repository.PREF_MAX_BUFFER_MS, minBuffer)
                }
            }
            // Negative values are stored as 0, and there is no upper bound.
            6 -> prefs.set(repository.PREF_TARGET_BUFFER_BYTES, value.coerceAtLeast(0))
            7 -> n_2.o(value, -10, 30, prefs, repository.PREF_SUBTITLE_DELAY)
            8 -> n_2.o(value, 0, 2, prefs, repository.PREF_DECODER_MODE)
            9 -> n_2.o(value, -1, 4, prefs, repository.PREF_OUTPUT_MODE)
            10 -> {
                n_2.o(value, 256, 131072, prefs, repository.PREF_CACHE_SIZE_KB)
                // The legacy cache key is removed on every write so only the kilobyte key stays
                // set.
                prefs.remove(repository.PREF_LEGACY_CACHE_SIZE)
            }
            // Extended limits allow up to 16 connections instead of 4.
            11 -> n_2.o(
                value,
                2,
                if (repository.hasExtendedLimits(prefs)) 16 else 4,
                prefs,
                repository.PREF_PARALLEL_CONNECTIONS
            )
            12 -> n_2.o(value, 80, 100, prefs, repository.PREF_OPACITY_PERCENT)
            13 -> n_2.o(value, 2, 6, prefs, repository.PREF_PRELOAD_COUNT)
            14 -> prefs.set(repository.PREF_SEEK_INTERVAL, AutoSelectTimeouts.normalize(value))
            15 -> n_2.o(value, 1, 168, prefs, repository.PREF_CACHE_HOURS)
            // Colors are stored exactly as given, with no bounds applied.
            16 -> prefs.set(repository.PREF_SUBTITLE_TEXT_COLOR, value)
            17 -> n_2.o(value, 0, 100, prefs, repository.PREF_SUBTITLE_BACKGROUND_OPACITY)
            18 -> prefs.set(repository.PREF_SUBTITLE_BACKGROUND_COLOR, value)
            19 -> prefs.set(repository.PREF_SUBTITLE_OUTLINE_COLOR, value)
            20 -> n_2.o(value, 1, 5, prefs, repository.PREF_SUBTITLE_OUTLINE_WIDTH)
            21 -> n_2.o(value, 50, 200, prefs, repository.PREF_SUBTITLE_SIZE)
            22 -> prefs.set(repository.PREF_SUBTITLE_STYLE, value)
            23 -> n_2.o(value, -20, 50, prefs, repository.PREF_SUBTITLE_VERTICAL_OFFSET)
            else -> n_2.o(value, 100, 65536, prefs, repository.PREF_READ_BUFFER_KB)
        }
    }
}
