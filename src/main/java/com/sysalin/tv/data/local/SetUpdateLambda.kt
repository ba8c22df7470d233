package com.sysalin.tv.data.local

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
            // The last branch stands in left-out SetUpdateLambdaPending.kt.
            else -> TODO("SetUpdateLambda kind $kind: see SetUpdateLambdaPending.kt")
        }
}
