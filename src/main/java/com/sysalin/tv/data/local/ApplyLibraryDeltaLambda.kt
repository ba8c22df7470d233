/*
 * Applies a sync delta to the library state held in the given preferences: it reads the current
 * state, reduces it with LibrarySyncReducer.applyDelta, and passes the result back through
 * resultRef.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.LibraryDeltaApplyResult
import com.sysalin.tv.domain.model.LibrarySyncReducer
import kotlin.jvm.internal.Ref

class ApplyLibraryDeltaLambda(
    private val resultRef: Ref.ObjectRef<LibraryDeltaApplyResult>,
    private val repository: LibraryMutationStore,
    private val delta: Collection<Any>
) : suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit {

    override suspend fun invoke(data: androidx.datastore.preferences.core.MutablePreferences) {
        LibrarySyncReducer.applyDelta(repository.readState(data), delta).also { result ->
            resultRef.element = result
            // The new state is written into the same preferences object it was read from.
            LibraryMutationStore.saveState(repository, data, result.state)
        }
    }
}
