/*
 * Declares a sync provider's library backend: observable library entries, history, watched items,
 * list memberships and list details, plus suspend calls that upsert entries, change memberships
 * and refresh. syncStatus, config and applyMembershipChanges default to null, so an implementation
 * overrides them only when it supports them.
 */
package app.tracking

import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.ListMembershipSnapshot
import com.sysalin.tv.domain.model.WatchedItem
import com.sysalin.tv.domain.model.ListMembershipChanges
import java.util.UUID
import kotlinx.coroutines.flow.Flow

interface TrackingLibraryService {
    val providerId: SyncProvider
    /**
     * Shares its name with the observeLibrary() function; the property carries entries keyed by
     * UUID.
     */
    val observeLibrary: Flow<Map<UUID, LibraryEntryInput>>
    val observeHistory: Flow<List<TrackingHistoryItem>>
    val syncStatus: Flow<Any?>? get() = null
    val observeWatched: Flow<List<WatchedItem>>
    val config: LibraryListProvider? get() = null

    /**
     * Converts the UUID-keyed entries into a map keyed by strings.
     */
    fun toProviderKeys(map: Map<UUID, LibraryEntryInput>): Map<String, LibraryEntryInput>

    suspend fun upsertEntry(input: LibraryEntryInput): ListMembershipSnapshot

    suspend fun updateMembership(
        input: LibraryEntryInput,
        changes: ListMembershipChanges,
        originallyInLibrary: Boolean
    )

    /**
     * Null means no failure.
     */
    suspend fun applyMembershipChanges(
        input: LibraryEntryInput,
        changes: ListMembershipChanges
    ): MembershipFailure? = null

    fun isInLibrary(contentId: String): Boolean

    fun getListMemberships(contentId: String, contentType: String): Flow<List<Long>>

    val allLists: Flow<List<Any>>

    /** Whether the provider's library is connected; the repository's callers use this form. */
    fun observeLibrary(): Flow<Boolean>

    fun observeEntries(): Flow<List<LibraryEntry>?>

    fun observeStates(): Flow<Map<String, Boolean>?>

    fun observeDetails(): Flow<Map<String, LibraryListTab>?>

    fun hasList(key: String): Boolean

    val listService: LibraryListProvider?

    suspend fun refresh()
}
