/*
 * Selects one of owner's three keys by fieldIndex, then passes that key and entryId to the
 * editor's e.
 */
package com.sysalin.tv.data.local

import v4.b_2

internal class SetStringSuspendLambda(
    private val owner: LibraryMutationStore,
    private val entryId: String,
    private val fieldIndex: Int,
) : suspend (b_2) -> Unit {

    override suspend fun invoke(preferencesEditor: b_2) {
        // Any fieldIndex other than 0 or 1 selects thirdKey.
        val key = when (fieldIndex) {
            0 -> owner.firstKey
            1 -> owner.secondKey
            else -> owner.thirdKey
        }
        preferencesEditor.e(key, entryId)
    }
}
