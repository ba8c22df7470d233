/*
 * One suspend lambda serves two updates, chosen by kind. Kind 0 writes ids into the watched series
 * preference and returns Unit, and any other kind returns a copied sync snapshot paired with Unit.
 */
package com.sysalin.tv.data.local

import app.privavia.PrivaViaSyncBucket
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
                editor.set(WatchedSeriesStateHolder.key, ids)
                Unit
            }
            else -> {
                // The set union keeps each bucket that is already invalidated only once.
                val snapshot = input as PrivaViaSyncSnapshot
                // This kind's set holds sync buckets, not id strings (one lambda class serves both).
                @Suppress("UNCHECKED_CAST")
                snapshot.copy(invalidatedBuckets = snapshot.invalidatedBuckets + (ids as Set<PrivaViaSyncBucket>)) to Unit
            }
        }
}
