/*
 * Packs UI callbacks and computed values into one Function0, whose behaviour is chosen by an
 * integer opcode and whose three untyped arguments are cast back to their real types inside
 * invoke. The secondary constructors decide where each argument is stored: the three generic ones
 * put `first` in arg0, `value` in arg1 and `second` in arg2, and two dedicated ones fix opcodes 20
 * and 3. Each opcode must be paired with arguments of exactly the types its branch casts to, or
 * invoke throws ClassCastException. Branches either change Compose state and call callbacks,
 * returning Unit, or return a derived value.
 */
package app.ui2

import android.content.Context
import android.os.Process
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import catalog.CatalogIndex
import catalog.CatalogItems
import collections.CollectionsState
import collections.CollectionsStateInstance
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.CollectionFolder
import com.sysalin.tv.domain.model.HomeLayout
import controls.ActionState
import app.ui.detail.MetaDetailsViewModel
import app.ui.detail.SeasonTab
import dialogs.PendingSelection
import app.ui.collections.CollectionEditorUiState
import app.ui.collections.CollectionEditorViewModel
import app.ui.collections.CollectionsFileLoader
import app.ui.collections.ContextHolder
import app.settings.HomeViewModel
import app.settings.SelectLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.privavia.AccountScope
import app.privavia.PrivaViaSyncRepository
import app.privavia.PrivaViaSyncSnapshot
import app.privavia.PrivaViaSyncState
import privavia.SyncCoordinator
import privavia.SyncSettings
import okhttp3.CertificatePinner
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import app.home.CatalogFocusKey
import app.home.CatalogGroup
import app.home.ContinueWatchingItem
import app.home.InProgressItem
import app.home.ItemStateEvent
import app.home.ModernCarouselItem
import app.home.NextUpEntry
import startup.StartupTask
import app.tracking.SyncTrigger
import tasks.CollectionTasks

/** UI callbacks and derived values, selected by [opcode]. */
class ActionRunner private constructor(val opcode: Int, val arg0: Any?, val arg1: Any?, val arg2: Any?) : Function0<Any?> {
    /**
     * All three generic constructors store the same way despite their different parameter orders:
     * first goes to arg0, value to arg1 and second to arg2.
     */
    constructor(first: MutableState<*>, value: Any?, second: MutableState<*>, opcode: Int) : this(
        opcode,
        first,
        value,
        second
    )

    constructor(value: Any?, first: MutableState<*>, second: MutableState<*>, opcode: Int) : this(
        opcode,
        first,
        value,
        second
    )

    constructor(value: Any?, second: Any?, first: Any?, opcode: Int) : this(
        opcode,
        first,
        value,
        second
    )

    /**
     * Fixes opcode 20, which reads focusedItemId from arg0, rowId from arg1 and the requester map
     * from arg2.
     */
    constructor(focusRequesters: Map<*, *>, rowId: String, focusedItemId: MutableState<*>) : this(
        20,
        focusedItemId,
        rowId,
        focusRequesters
    )

    /**
     * Fixes opcode 3, which reads the peer chain from arg0, the hostname from arg1 and the pinner
     * from arg2.
     */
    constructor(pinner: CertificatePinner, peerCertificates: List<*>, hostname: String) : this(
        3,
        peerCertificates,
        hostname,
        pinner
    )

    /**
     * Each branch reads arg0, arg1 and arg2 in its own order, so the same slot holds different
     * things per opcode. Branches that only cause effects return Unit.
     */
    override fun invoke(): Any? {
        when (opcode) {
            0 -> {
                val itemId: String? = arg1 as String?
                val previousId: String? = arg2 as String?
                val changed: MutableState<Boolean> = arg0 as MutableState<Boolean>
                // Once changed is true, later ids are no longer added to failedImageUrls. It flips only
                // when a differing previous id exists.
                if (!changed.value && itemId != null) {
                    // Example: with changed false, itemId "a" and previousId "b", "a" is added and
                    // changed becomes true. With previousId null or "a", changed stays false and
                    // the next id is still recorded.
                    failedImageUrls.add(itemId)
                    if (previousId != null && previousId != itemId) {
                        changed.value = true
                    }
                }
                return Unit
            }
            1 -> {
                val items: CatalogItems = arg1 as CatalogItems
                val onItemClick: State<(ModernCarouselItem) -> Unit> = arg0 as State<(ModernCarouselItem) -> Unit>
                val index: MutableIntState = arg2 as MutableIntState
                val callback: (ModernCarouselItem) -> Unit = onItemClick.value
                val position: Int = index.intValue
                // Reads the current index at click time. An index outside entries fails in the
                // lookup rather than being clamped. The branch returns true once the callback has
                // run.
                callback.invoke(items.entries[position])
                return true
            }
            2 -> {
                val state: ActionState = arg1 as ActionState
                val onPending: () -> Unit = arg2 as () -> Unit
                val onIdle: () -> Unit = arg0 as () -> Unit
                // While the state is busy neither callback runs. Otherwise exactly one runs,
                // depending on whether a pending item exists.
                if (!state.isBusy) {
                    if (state.pendingItem != null) {
                        onPending.invoke()
                    } else {
                        onIdle.invoke()
                    }
                }
                return Unit
            }
            3 -> {
                // The cleaned peer chain that CertificatePinner.check pins against.
                val pinner = arg2 as CertificatePinner
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                val cleaned = pinner.certificateChainCleaner?.clean(arg0 as List<Certificate>, arg1 as String) ?: arg0 as List<Certificate>
                return cleaned.map { it as X509Certificate }
            }
            4 -> {
                val activity: MainActivity = arg1 as MainActivity
                val first: MutableState<Boolean> = arg0 as MutableState<Boolean>
                val second: MutableState<Boolean> = arg2 as MutableState<Boolean>
                // launch returns at once, so the sync request below is issued without waiting for
                // the startup task to finish.
                activity.lifecycleScope.launch(block = StartupTask(activity, first, second))
                if (activity.authManager.authState.value is AuthState.FullAccount) {
                    activity.catalogRepository.requestSync()
                }
                return Unit
            }
            5 -> {
                val activity: MainActivity = arg1 as MainActivity
                val confirmExit: State<Boolean> = arg2 as State<Boolean>
                val backPressedOnce: MutableState<Boolean> = arg0 as MutableState<Boolean>
                // With confirmation on, the first back press only sets the flag and shows the
                // toast, and the second press exits. With confirmation off, the first press exits.
                if (confirmExit.value && !backPressedOnce.value) {
                    backPressedOnce.value = true
                    Toast.makeText(activity, activity.getString(R.string.confirm_exit_toast), Toast.LENGTH_SHORT).show()
                } else {
                    activity.finishAffinity()
                    activity.finishAndRemoveTask()
                    // The process is killed only on the confirmed-exit path. Without confirmation
                    // the activity tasks finish and the process stays alive.
                    if (confirmExit.value) {
                        Process.killProcess(Process.myPid())
                    }
                }
                return Unit
            }
            6 -> {
                val homeViewModel: HomeViewModel = arg1 as HomeViewModel
                val callback: () -> Unit = arg2 as () -> Unit
                val layout: MutableState<HomeLayout> = arg0 as MutableState<HomeLayout>
                homeViewModel.onEvent(SelectLayout(layout.value))
                callback.invoke()
                return Unit
            }
            7 -> {
                val syncCoordinator: SyncCoordinator = arg1 as SyncCoordinator
                // Returns whatever requestSync returns for the scope and trigger.
                return syncCoordinator.requestSync(arg2 as AccountScope, arg0 as SyncTrigger)
            }
            8 -> {
                // Decides whether a sync for the given scope is due.
                val repository: PrivaViaSyncRepository = arg1 as PrivaViaSyncRepository
                val scope: AccountScope = arg2 as AccountScope
                val trigger: SyncTrigger = arg0 as SyncTrigger
                val settings: SyncSettings = repository.preferences.settings.value
                // Disabled sync or a scope other than the current account never syncs.
                if (!settings.enabled || !repository.isCurrentScope(scope)) return false
                val current: PrivaViaSyncState = repository.syncState.value
                // A stored state that belongs to another scope is treated as no state at all, so
                // the first check for this scope always says yes.
                val state: PrivaViaSyncState? = if (repository.isCurrentScope(current.scope)) current else null
                if (state == null) return true
                val snapshot: PrivaViaSyncSnapshot? = state.snapshot
                val now: Long = repository.clock.invoke().toLong()
                val retryAfter: Long? = state.retryAtEpochMs
                // An active backoff window blocks every trigger, manual ones included.
                if (retryAfter != null && retryAfter > now) return false
                // Any non-automatic trigger syncs once the backoff has passed, skipping the age
                // checks below.
                if (trigger != SyncTrigger.AUTOMATIC) return true
                if (state.error != null) {
                    // An error without a recorded attempt time syncs at once.
                    val lastErrorAt: Long = state.attemptedAtEpochMs ?: return true
                    // After a failure, wait a minute before trying again.
                    return now - lastErrorAt !in 0L until 60000L
                }
                // A missing snapshot or any invalidated bucket forces a sync regardless of age.
                if (snapshot == null || snapshot.invalidatedBuckets.isNotEmpty()) return true
                val lastSyncedAt: Long = snapshot.checkedAtEpochMs ?: return true
                // Otherwise refresh every 15 minutes.
                return now - lastSyncedAt !in 0L until 900000L
            }
            9 -> {
                val handleBackForCollections: () -> Unit = arg1 as () -> Unit
                val collectionsUiState: MutableState<Boolean> = arg0 as MutableState<Boolean>
                val state2: State<CollectionsState> = arg2 as State<CollectionsState>
                // The first back press only closes the open collections view while the state is a
                // CollectionsStateInstance. Any other case goes to the outer back handler.
                if (collectionsUiState.value && state2.value is CollectionsStateInstance) {
                    collectionsUiState.value = false
                } else {
                    handleBackForCollections.invoke()
                }
                return Unit
            }
            10 -> {
                val viewModel: CollectionEditorViewModel = arg1 as CollectionEditorViewModel
                val f: CollectionFolder = arg2 as CollectionFolder
                val expandedFolderId: MutableState<String?> = arg0 as MutableState<String?>
                val id: String = f.id
                val _uiState: MutableStateFlow<CollectionEditorUiState> = viewModel._state
                // Compare-and-set loop: if another writer changes the state between reading and
                // writing, the filter is rebuilt from the new value, so no concurrent update is
                // lost. Every folder with the matching id is removed, and an unknown id leaves the
                // list unchanged but still writes a copy.
                while (true) {
                    val value: CollectionEditorUiState = _uiState.value
                    val remaining: ArrayList<CollectionFolder> = ArrayList()
                    for (folder in value.folders) {
                        if (folder.id != id) {
                            remaining.add(folder)
                        }
                    }
                    if (_uiState.compareAndSet(value, value.copy(folders = remaining))) {
                        break
                    }
                }
                // Collapses the expanded folder after its removal.
                expandedFolderId.value = null
                return Unit
            }
            11 -> {
                val coroutineScope: CoroutineScope = arg1 as CoroutineScope
                val viewModel: ContextHolder = arg2 as ContextHolder
                val context: Context = arg0 as Context
                // The read runs in the coroutine. A null result submits nothing, so a cancelled or
                // failed read leaves the import untouched.
                coroutineScope.launch { CollectionsFileLoader.read(viewModel, context)?.let { viewModel.submitImportText(it) } }
                return Unit
            }
            12 -> {
                val viewModel: ContextHolder = arg1 as ContextHolder
                val collection: com.sysalin.tv.domain.model.Collection = arg2 as com.sysalin.tv.domain.model.Collection
                val expanded: MutableState<String?> = arg0 as MutableState<String?>
                val id: String = collection.id
                // The task is only launched, and the expanded row is collapsed right away, before
                // the task completes.
                viewModel.viewModelScope.launch(block = CollectionTasks(11, viewModel, id))
                expanded.value = null
                return Unit
            }
            13 -> {
                val labels: State<List<String>> = arg0 as State<List<String>>
                val listState: LazyListState = arg1 as LazyListState
                val keyProvider: State<(Int) -> Any?> = arg2 as State<(Int) -> Any?>
                val value: List<String> = labels.value
                val index: Int = listState.firstVisibleItemIndex
                val key: Any? = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }?.key
                // Returns the label only when the layout really shows an item at
                // firstVisibleItemIndex and that item's key equals keyProvider(index). This guards
                // against layout info that is stale after the list changed. An index past the
                // label list also gives null.
                return if (index >= 0 && index < value.size && key != null && key == keyProvider.value.invoke(index)) {
                    value[index]
                } else {
                    null
                }
            }
            14 -> {
                val viewModel: MetaDetailsViewModel = arg1 as MetaDetailsViewModel
                val tabIndex: MutableIntState = arg2 as MutableIntState
                val dialogVisible: MutableState<Boolean> = arg0 as MutableState<Boolean>
                // The tab index, the dialog flag and the view model are all set together, so the
                // tab row and the content agree on the episodes tab.
                tabIndex.intValue = 1
                dialogVisible.value = false
                viewModel.selectTab(SeasonTab.EPISODES)
                return Unit
            }
            15 -> {
                val first: () -> Any? = arg1 as () -> Any?
                val second: () -> Any? = arg2 as () -> Any?
                val third: () -> Any? = arg0 as () -> Any?
                return Triple(first.invoke(), second.invoke(), third.invoke())
            }
            16 -> {
                val collectionId: State<String?> = arg0 as State<String?>
                val catalogIndex: CatalogIndex = arg1 as CatalogIndex
                val counter: MutableIntState = arg2 as MutableIntState
                val id: String? = collectionId.value
                // A null id or an id with no group yields null.
                val group: CatalogGroup? = if (id == null) null else catalogIndex.groups[id]
                val displayIndex: Int = counter.intValue
                var position = 0
                if (group != null) {
                    // Clamps the counter into the group: with 5 entries, 7 becomes 4 and -2
                    // becomes 0. An empty group gives the range 0..0, so position 0 is looked up
                    // with getOrNull.
                    position = displayIndex.coerceIn(0, (group.items.entries.size - 1).coerceAtLeast(0))
                }
                return group?.items?.getOrNull(position)
            }
            17 -> {
                val focusedItem: State<ItemStateEvent?> = arg1 as State<ItemStateEvent?>
                val firstLabels: Map<String, String> = arg2 as Map<String, String>
                val secondLabels: Map<String, String> = arg0 as Map<String, String>
                // Only a focus target that is a CatalogFocusKey yields a key. Otherwise both
                // labels are null.
                val key: String? = (focusedItem.value?.target as? CatalogFocusKey)?.catalogKey
                return Pair(
                    if (key != null) firstLabels[key] else null,
                    if (key != null) secondLabels[key] else null
                )
            }
            18 -> {
                val focusedItem: State<ItemStateEvent?> = arg0 as State<ItemStateEvent?>
                val query: State<String?> = arg1 as State<String?>
                val counter: MutableIntState = arg2 as MutableIntState
                val id: String? = focusedItem.value?.id
                var text: String? = query.value
                if (text == null || text.isBlank()) {
                    text = null
                }
                // Example: id "m1", counter 3 and query "star" give "m1::3::star". A blank or null
                // query, or no focused id, gives null.
                return if (id != null && text != null) "$id::${counter.intValue}::$text" else null
            }
            19 -> {
                val block: (String, String, String) -> Unit = arg1 as (String, String, String) -> Unit
                val entry: ContinueWatchingItem = arg2 as ContinueWatchingItem
                val selected: MutableState<Any?> = arg0 as MutableState<Any?>
                val entryId: String = when (entry) {
                    is InProgressItem -> entry.progress.contentId
                    is NextUpEntry -> entry.info.contentId
                }
                // The when has no else: ContinueWatchingItem is sealed over these two subtypes.
                val contentType: String = when (entry) {
                    is InProgressItem -> entry.meta.contentType
                    is NextUpEntry -> entry.info.type
                }
                // Only the content id and type are passed. The third argument is always the empty
                // string.
                block.invoke(entryId, contentType, "")
                // The selection is cleared after the callback has run.
                selected.value = null
                return Unit
            }
            20 -> {
                val focusRequesterMap: Map<String, FocusRequester> = arg2 as Map<String, FocusRequester>
                val rowId: String = arg1 as String
                val focusedItemId: MutableState<String?> = arg0 as MutableState<String?>
                val id: String? = focusedItemId.value
                // A focused id present in the map wins. Otherwise the row's requester is used.
                val requester: FocusRequester? = if (id != null && focusRequesterMap.containsKey(id)) {
                    focusRequesterMap[id]
                } else {
                    focusRequesterMap[rowId]
                }
                // With neither present, a new FocusRequester is created on each call and is not
                // attached to any node.
                return requester ?: FocusRequester()
            }
            else -> {
                // Every opcode outside 0 to 20 lands here.
                val onConfirm: (PendingSelection) -> Unit = arg1 as (PendingSelection) -> Unit
                val dialogVisible: MutableState<Boolean> = arg0 as MutableState<Boolean>
                val pending: MutableState<PendingSelection?> = arg2 as MutableState<PendingSelection?>
                // The dialog is hidden before the callback runs. The pending value is cleared even
                // when it was already null or the callback did nothing.
                dialogVisible.value = false
                val value: PendingSelection? = pending.value
                if (value != null) {
                    onConfirm.invoke(value)
                }
                pending.value = null
                return Unit
            }
        }
    }
}
