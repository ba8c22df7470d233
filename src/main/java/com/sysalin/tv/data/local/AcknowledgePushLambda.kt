package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.LibrarySyncReducer
import kotlin.jvm.internal.Ref
import preferences.PreferencesEditor

private suspend fun LibraryMutationStore.acknowledgePush(
    prefs: PreferencesEditor,
    clockMs: Long,
    pushed: Ref.BooleanRef,
) {
    // State is saved and pushed is set only when the reducer returns non-null. Otherwise pushed
    // keeps its value.
    LibrarySyncReducer.acknowledgePush(readState(prefs), clockMs)?.let { saveState(prefs, it); pushed.element = true }
}

/** [acknowledgePush] for LibraryMutationStore's push acknowledge edit (kept private to this file by its callers). */
internal suspend fun LibraryMutationStore.acknowledgePushIn(prefs: PreferencesEditor, clockMs: Long, pushed: Ref.BooleanRef) =
    acknowledgePush(prefs, clockMs, pushed)
