// Only a frame for the last branch of com.sysalin.tv.data.local.SetUpdateLambda (SetUpdateLambda.kt) moved aside
// unchanged: it adds the lambda's id strings to a set of PrivaViaSyncBucket, which does not type-check; the function
// and when lines around it are only a frame.
package com.sysalin.tv.data.local

import app.privavia.PrivaViaSyncSnapshot

internal suspend fun SetUpdateLambda.invokePending(input: Any?): Any? =
        when (kind) {
            else -> {
                val snapshot = input as PrivaViaSyncSnapshot
                snapshot.copy(invalidatedBuckets = snapshot.invalidatedBuckets + ids) to Unit
            }
        }
