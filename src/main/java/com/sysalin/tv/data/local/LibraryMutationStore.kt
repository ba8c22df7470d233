@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysalin.tv.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.library.LibraryDeltaPage
import app.library.LibraryLocalStore
import app.library.LibrarySnapshotPage
import app.library2.LibrarySortOption
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysalin.tv.domain.model.LibraryDeltaApplyResult
import com.sysalin.tv.domain.model.LibrarySnapshotApplyResult
import com.sysalin.tv.domain.model.LibrarySyncState
import com.sysalin.tv.domain.model.SavedLibraryItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
 * The library kept on this device, per profile (store "library_preferences"): the saved titles as
 * one JSON list, newest first, and the sort the library screen shows them in; beside them, the
 * changes not yet pushed to the cloud library and a revision that each change raises.
 */
class LibraryMutationStore(
    val factory: PreferencesStore,
) : LibraryLocalStore {
    val json = Gson()

    val itemsKey = stringPreferencesKey("library_items")
    val sortKey = stringPreferencesKey("library_sort")
    val pendingUpsertsKey = stringPreferencesKey("library_pending_upserts")
    val pendingDeletesKey = stringPreferencesKey("library_pending_deletes")
    val revisionKey = longPreferencesKey("library_mutation_revision")
    val deltaInitializedKey = booleanPreferencesKey("library_delta_initialized")
    val deltaCursorKey = longPreferencesKey("library_delta_cursor")

    /** Three strings of the library's settings, written by SetStringSuspendLambda and read by PreferenceKeyCollector (key names guessed). */
    val primaryKey = stringPreferencesKey("library_primary")
    val secondaryKey = stringPreferencesKey("library_secondary")
    val tertiaryKey = stringPreferencesKey("library_tertiary")

    /** The same three keys under the names SetStringSuspendLambda writes. */
    val firstKey get() = primaryKey
    val secondKey get() = secondaryKey
    val thirdKey get() = tertiaryKey
    private val deleteKeysType = object : TypeToken<List<LibrarySyncState.DeleteKey>>() {}.type

    private val listType = object : TypeToken<List<SavedLibraryItem>>() {}.type

    fun storeFor(profileId: Int): DataStore<Preferences> = factory.dataStoreFor(profileId, STORE_NAME)

    /** An unreadable list counts as empty. */
    private fun itemsOf(prefs: Preferences): List<SavedLibraryItem> =
        prefs[itemsKey]?.let { runCatching { json.fromJson<List<SavedLibraryItem>>(it, listType) }.getOrNull() }.orEmpty()

    fun items(profileId: Int): Flow<List<SavedLibraryItem>> = storeFor(profileId).data.map(::itemsOf).distinctUntilChanged()

    suspend fun isInLibrary(itemId: String, itemType: String, profileId: Int): Boolean =
        items(profileId).first().any { it.id == itemId && it.type == itemType }

    /** Saves [item] first in the list; a title saved before is replaced, keeping when it was first added. */
    suspend fun addItem(item: SavedLibraryItem, profileId: Int) {
        storeFor(profileId).edit { prefs ->
            val current = itemsOf(prefs)
            val previous = current.firstOrNull { it.id == item.id && it.type == item.type }
            val saved = if (previous == null) item else item.copy(addedAt = previous.addedAt)
            prefs[itemsKey] = json.toJson(listOf(saved) + current.filterNot { it === previous })
            val state = stateOf(prefs)
            prefs.saveMutations(state.pendingUpsertIds + item.id, state.pendingDeleteKeys.filterNot { it.contentId == item.id && it.contentType == item.type })
        }
    }

    suspend fun removeItem(itemId: String, itemType: String, profileId: Int) {
        storeFor(profileId).edit { prefs ->
            prefs[itemsKey] = json.toJson(itemsOf(prefs).filterNot { it.id == itemId && it.type == itemType })
            val state = stateOf(prefs)
            prefs.saveMutations(state.pendingUpsertIds - itemId, state.pendingDeleteKeys + LibrarySyncState.DeleteKey(itemId, itemType))
        }
    }

    private fun stateOf(prefs: Preferences) = LibrarySyncState(
        items = itemsOf(prefs),
        pendingUpsertIds = prefs[pendingUpsertsKey]?.let { runCatching { json.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) }.getOrNull() }.orEmpty().toSet(),
        pendingDeleteKeys = prefs[pendingDeletesKey]?.let { runCatching { json.fromJson<List<LibrarySyncState.DeleteKey>>(it, deleteKeysType) }.getOrNull() }.orEmpty(),
        mutationRevision = prefs[revisionKey] ?: 0L,
        deltaInitialized = prefs[deltaInitializedKey] ?: false,
        deltaCursorEventId = prefs[deltaCursorKey],
    )

    private fun MutablePreferences.saveMutations(upserts: Set<String>, deletes: List<LibrarySyncState.DeleteKey>) {
        this[pendingUpsertsKey] = json.toJson(upserts.toList())
        this[pendingDeletesKey] = json.toJson(deletes.distinct())
        this[revisionKey] = (this[revisionKey] ?: 0L) + 1
    }

    override suspend fun readState(profileId: Int): LibrarySyncState = stateOf(storeFor(profileId).data.first())

    /** The state as [prefs] hold it; the sync lambdas read it under both names. */
    fun readState(prefs: Preferences): LibrarySyncState = stateOf(prefs)

    fun readSnapshot(prefs: Preferences): LibrarySyncState = stateOf(prefs)

    /** Writes [state] into [prefs] as is (no revision is raised). */
    fun saveState(prefs: MutablePreferences, state: LibrarySyncState) {
        prefs[itemsKey] = json.toJson(state.items)
        prefs[pendingUpsertsKey] = json.toJson(state.pendingUpsertIds.toList())
        prefs[pendingDeletesKey] = json.toJson(state.pendingDeleteKeys)
        prefs[revisionKey] = state.mutationRevision
        prefs[deltaInitializedKey] = state.deltaInitialized
        state.deltaCursorEventId.let { if (it == null) prefs.remove(deltaCursorKey) else prefs[deltaCursorKey] = it }
    }

    /** Replaces the profile's library state with what [transform] makes of it, in one edit; returns the new state. */
    suspend fun mutate(profileId: Int, transform: (LibrarySyncState) -> LibrarySyncState): LibrarySyncState {
        val next = Ref.ObjectRef<LibrarySyncState>()
        storeFor(profileId).edit { prefs ->
            next.element = transform(stateOf(prefs))
            saveState(prefs, next.element)
        }
        return next.element
    }

    /**
     * Records a local change of [profileId]'s library in its lowered form (frame: LibraryMutateContinuation;
     * ListenerContinuation resumes it too): raises the mutation revision in one edit, so a push
     * running meanwhile keeps its pending changes; returns the state after it.
     */
    fun mutate(profileId: Int, continuation: Continuation<Any?>): Any? {
        if (continuation is LibraryMutateContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        if (continuation is ListenerContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val raised = Ref.ObjectRef<Any?>()
        val body: suspend () -> Any? = {
            storeFor(profileId).edit { prefs ->
                val state = stateOf(prefs)
                raised.element = state.copy(mutationRevision = state.mutationRevision + 1)
                saveState(prefs, raised.element as LibrarySyncState)
            }
            raised.element
        }
        val frame = (continuation as? ContinuationImpl)?.let { LibraryMutateContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.objectRef = raised
        return runInFrame(frame, body)
    }

    /** [mutate] as its delegating caller makes it (frame: DelegateCallContinuation). */
    fun applyMutation(profileId: Int, continuation: Continuation<Any?>): Any? {
        if (continuation is DelegateCallContinuation && continuation.stateMask < 0) {
            continuation.stateMask -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { suspendCoroutineUninterceptedOrReturn<Any?> { mutate(profileId, it) } }
        val frame = (continuation as? ContinuationImpl)?.let { DelegateCallContinuation(this, it) } ?: return runInFrame(continuation, body)
        return runInFrame(frame, body)
    }

    /** Clears the pending changes if none came after [revision]; false when some did, so they wait for the next push. */
    suspend fun clearPendingIfRevision(profileId: Int, revision: Long): Boolean =
        suspendCoroutineUninterceptedOrReturn<Any?> { refresh(profileId, revision, it) } as Boolean

    /** [clearPendingIfRevision] in its lowered form (frame: BooleanRefContinuation, which keeps the pushed flag). */
    fun refresh(profileId: Int, revision: Long, continuation: Continuation<Any?>): Any? {
        if (continuation is BooleanRefContinuation && continuation.stateFlags < 0) {
            continuation.stateFlags -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val pushed = Ref.BooleanRef()
        val body: suspend () -> Any? = {
            storeFor(profileId).edit { acknowledgePushIn(it, revision, pushed) }
            pushed.element
        }
        val frame = (continuation as? ContinuationImpl)?.let { BooleanRefContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.changedFlag = pushed
        return runInFrame(frame, body)
    }

    /**
     * Replaces the library with the cloud's [page], keeping the titles saved or removed here that
     * were not pushed yet, and starts delta pulls after [pulledDeltaCursorEventId] (from the
     * beginning, cursor 0, when the cloud has none).
     */
    override suspend fun applySnapshot(profileId: Int, page: LibrarySnapshotPage, pulledDeltaCursorEventId: Long?): LibrarySnapshotApplyResult {
        val result = Ref.ObjectRef<LibrarySnapshotApplyResult>()
        @Suppress("UNCHECKED_CAST")
        val apply = SnapshotApplyLambda(result, this, page.items, pulledDeltaCursorEventId ?: 0L, null) as suspend (MutablePreferences) -> Unit
        storeFor(profileId).edit(apply)
        return result.element
    }

    /**
     * Applies the cloud's changes in order, except to titles changed here and not pushed yet, and
     * moves the delta cursor past the page.
     */
    override suspend fun applyDeltaPage(profileId: Int, page: LibraryDeltaPage): LibraryDeltaApplyResult {
        val result = Ref.ObjectRef<LibraryDeltaApplyResult>()
        storeFor(profileId).edit(ApplyLibraryDeltaLambda(result, this, page.events))
        return result.element
    }

    /** Whether the profile's cloud library was pulled once (so local changes may be pushed). */
    fun pulledOnce(profileId: Int): Flow<Boolean> =
        storeFor(profileId).data.map { it[deltaInitializedKey] ?: false }.distinctUntilChanged()

    /** Marks delta pulls as started from the beginning of the cloud's changes, without a snapshot. */
    suspend fun initDelta(profileId: Int): LibrarySyncState =
        stateOf(storeFor(profileId).edit { it[deltaInitializedKey] = true })

    /** The stored sort; DEFAULT when none is stored or its name is no longer known. */
    fun sortOption(profileId: Int): Flow<LibrarySortOption> =
        storeFor(profileId).data.map { it.enumOr(sortKey, LibrarySortOption.DEFAULT) }.distinctUntilChanged()

    suspend fun setSort(profileId: Int, option: LibrarySortOption) {
        storeFor(profileId).edit { it[sortKey] = option.name }
    }

    companion object {
        const val STORE_NAME = "library_preferences"

        fun saveState(store: LibraryMutationStore, prefs: MutablePreferences, state: LibrarySyncState) = store.saveState(prefs, state)
    }
}

/** The snapshot's items as the sync lambdas name them. */
typealias LibrarySourceItem = SavedLibraryItem

/** The library store under the name BooleanRefContinuation gives it. */
typealias LibraryStore = LibraryMutationStore
