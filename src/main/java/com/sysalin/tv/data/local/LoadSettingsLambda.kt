package com.sysalin.tv.data.local

import app.async.AppHelpers
import kotlinx.coroutines.flow.first
import app.sync.CollectorLambda

/**
 * Clears the stored member access when [kind] is 0; otherwise reads it from the data store
 * and caches it on the entry.
 */
internal class LoadSettingsLambda(private val entry: DisplayPrefsEntry, private val kind: Int) {
    suspend fun load(): Any? = when (kind) {
        0 -> run {
            // apply() writes the local prefs asynchronously; the data store transaction is not
            // made to wait for it.
            entry.prefs.edit().clear().apply()
            AppHelpers.runInTransaction(entry.dataStore, CollectorLambda(15, entry, null))
        }

        else -> {
            // Only the first snapshot is read; later data store changes are not followed.
            val prefs = entry.dataStore.data.first()
            val keyName = prefs[entry.keyName]
            // With no stored key name, nothing is built or cached.
            if (keyName == null) null
            else {
                val modeName = prefs[entry.modeKey]
                // A missing sources entry counts as an empty set.
                val sources = prefs[entry.sourcesKey] ?: emptySet()
                (DisplayPrefsEntry.buildMemberAccess(modeName, sources)).also {
                    DisplayPrefsEntry.cacheAccess(entry, keyName, it)
                }
            }
        }
    }
}
