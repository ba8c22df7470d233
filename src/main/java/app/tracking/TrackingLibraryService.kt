package app.tracking

import app.privavia.StateFlowMapper
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.ListMembershipChanges
import java.util.UUID
import kotlinx.coroutines.flow.Flow

interface TrackingLibraryService {
    val providerId: SyncProvider
    val observeLibrary: Flow<Map<UUID, LibraryEntryInput>>
    val observeHistory: Flow<List<TrackingHistoryItem>>
    /**
     * Null by default, so services that do not override it expose no sync status.
     */
    val syncStatus: StateFlowMapper? get() = null
    val observeWatched: Flow<List<WatchedItem>>
    val config: LibraryListProvider? get() = null

    fun toProviderKeys(map: Map<UUID, LibraryEntryInput>): Map<String, LibraryEntryInput>

    suspend fun upsertEntry(input: LibraryEntryInput): AuthResult

    suspend fun updateMembership(
        input: LibraryEntryInput,
        changes: ListMembershipChanges,
        originallyInLibrary: Boolean
    ): AuthResult

    /**
     * The default does nothing and returns null, so callers must handle a null result.
     */
    suspend fun applyMembershipChanges(
        input: LibraryEntryInput,
        changes: ListMembershipChanges
    ): AuthResult? = null

    fun isInLibrary(contentId: String): Boolean

    fun getListMemberships(contentId: String, contentType: String): Flow<List<Long>>

    val allLists: Flow<List<Any>>

    suspend fun refresh(): AuthResult
}
