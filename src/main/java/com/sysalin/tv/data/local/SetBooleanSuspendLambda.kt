package com.sysalin.tv.data.local

import v4.b_2

/**
 * Any switchIndex other than 0, including negatives, writes secondKey.
 */
internal class SetBooleanSuspendLambda(
    private val owner: DebugSettingsDataStore,
    private val value: Boolean,
    private val switchIndex: Int,
) : suspend (b_2) -> Unit {
    /** The form the callers build: the lowered continuation (null) before the last argument. */
    constructor(owner: DebugSettingsDataStore, value: Boolean, @Suppress("UNUSED_PARAMETER") completion: Any?, switchIndex: Int) : this(owner, value, switchIndex)


    override suspend fun invoke(preferencesEditor: b_2) {
        val key = if (switchIndex == 0) owner.firstKey else owner.secondKey
        preferencesEditor.e(key, value)
    }
}
