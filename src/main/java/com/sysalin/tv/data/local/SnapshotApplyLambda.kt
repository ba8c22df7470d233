/*
 * Applies a library snapshot inside a preferences edit. Run with the mutable preferences, it reads
 * the stored snapshot through LibraryMutationStore and passes it, the given items and the
 * timestamp to LibrarySyncReducer.applySnapshot. It then saves the new state into the same
 * preferences and hands the whole result out through resultRef. Because create and invoke build a
 * fresh copy per run, each edit gets its own preferences field.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.LibrarySnapshotApplyResult
import com.sysalin.tv.domain.model.LibrarySyncReducer
import androidx.datastore.preferences.core.MutablePreferences as PreferencesEditor

class SnapshotApplyLambda(
    private val resultRef: kotlin.jvm.internal.Ref.ObjectRef<LibrarySnapshotApplyResult>,
    private val repository: LibraryMutationStore,
    private val items: Collection<LibrarySourceItem>,
    private val timestamp: Long,
    completion: kotlin.coroutines.Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    @org.jetbrains.annotations.Nullable
    public override fun create(@org.jetbrains.annotations.Nullable value: Any?, @org.jetbrains.annotations.NotNull
    completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<kotlin.Unit> {
        // The copy shares resultRef, so a result written during the run is visible to whoever
        // holds the ref.
        val lambda = SnapshotApplyLambda(resultRef, repository, items, timestamp, completion as kotlin.coroutines.Continuation<Any?>)
        lambda.preferences = value
        return lambda
    }

    @org.jetbrains.annotations.Nullable
    public override fun invoke(@org.jetbrains.annotations.Nullable p1: Any?, @org.jetbrains.annotations.Nullable p2: Any?): Any? {
        return (create(p1, p2 as kotlin.coroutines.Continuation<Any?>) as SnapshotApplyLambda).invokeSuspend(kotlin.Result.success(kotlin.Unit))
    }

    @org.jetbrains.annotations.Nullable
    public override fun invokeSuspend(@org.jetbrains.annotations.NotNull outcome: kotlin.Result<Any?>): Any? {
        val editor = preferences as PreferencesEditor
        // A failed outcome is rethrown before anything is read.
        outcome.getOrThrow()
        val reducer = LibrarySyncReducer
        val result = reducer.applySnapshot(repository.readSnapshot(editor), items, timestamp)
        // The result reaches resultRef before saveState runs, so the caller has it even if the
        // save throws.
        resultRef.element = result
        val element = resultRef.element
        // A null element ends in the same exception that an unset lateinit would raise.
        val applied = element ?: throw UninitializedPropertyAccessException("lateinit property result has not been initialized")
        LibraryMutationStore.saveState(repository, editor, applied.state)
        return kotlin.Unit
    }

    @org.jetbrains.annotations.Nullable
    private var preferences: Any? = null
}
