package com.sysalin.tv.data.local

import app.privavia.PrivaViaSyncSnapshot
import v4.PreferencesEditor

class SetUpdateLambda(
    val ids: Set<String>,
    val kind: Int,
) {
    suspend fun invoke(input: Any?): Any? =
        when (kind) {
            0 -> {
                val editor = input as PreferencesEditor
                editor.set(PlaybackStarter.key, ids)
                Unit
            }
            else -> {
                val snapshot = input as PrivaViaSyncSnapshot
                snapshot.copy(invalidatedBuckets = snapshot.invalidatedBuckets + ids) to Unit
            }
        }
}
