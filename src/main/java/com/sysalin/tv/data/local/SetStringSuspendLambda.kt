package com.sysalin.tv.data.local

import v4.b_2

internal class SetStringSuspendLambda(
    private val owner: LibraryMutationStore,
    private val entryId: String,
    private val fieldIndex: Int,
) : suspend (b_2) -> Unit {

    /**
     * Index 0 picks primaryKey, 1 picks secondaryKey; every other value, including negatives, falls
     * to tertiaryKey.
     */
    override suspend fun invoke(preferencesEditor: b_2) {
        val key = when (fieldIndex) {
            0 -> owner.primaryKey
            1 -> owner.secondaryKey
            else -> owner.tertiaryKey
        }
        preferencesEditor.e(key, entryId)
    }
}
