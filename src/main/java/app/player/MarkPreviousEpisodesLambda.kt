/*
 * Bundles four unrelated suspending jobs behind one callable object: each constructor fixes
 * caseSelector and stores its arguments in shared untyped fields, and invoke dispatches on the
 * selector, where each case casts the fields back to the types its constructor stored. Case 0
 * scrolls a list to the top and retries focusing a keyed item frame by frame. Case 1 applies one
 * watched mutation while holding a per-profile mutex. Case 2 runs a snapshot transform under the
 * sync repository's mutex, authenticating first when there is no token and saving only a changed
 * snapshot. Case 3 marks the earlier unwatched episodes of a season as watched, updating
 * optimistic sets and an in-progress marker in the view model's UI state.
 */
package app.player

import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.WatchedMutationKey
import app.list.items.LazyListState
import app.sync.SelectorFunction
import app.sync.WatchProgressRepository2
import app.sync2.WatchedItemsSyncRepository
import app.privavia.PrivaViaSyncRepository
import app.privavia.AccountScope
import app.privavia.PrivaViaApiException
import app.privavia.AuthErrorCode
import app.privavia.PrivaViaSyncSnapshot
import app.ui.detail.MetaDetailsViewModel
import app.util2.AppHelpers2
import app.graphics.logging
import app.state.MutableState
import app.state.frameClockOf
import app.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.coroutineContext

/**
 * The argument fields mean different things in each case, and only the constructors decide what
 * goes where, so any cast in a runCase method must match the constructor that sets that selector.
 */
class MarkPreviousEpisodesLambda private constructor(
    private val caseSelector: Int,
    private var profileId: Int = 0,
    private var seasonNumber: Int = 0,
    private var episodeLimit: Int = 0,
    private var argName: String? = null,
    private var argFlow: Any? = null,
    private var argSecond: Any? = null,
    private var argMeta: Any? = null,
    private var argViewModel: Any? = null
) {
    constructor(
        key: String?,
        listState: LazyListState,
        itemCountState: MutableState<*>,
        focusedState: MutableState<*>,
        focusRequesters: Map<*, *>
    ) : this(
        0,
        argName = key,
        argViewModel = listState,
        argFlow = itemCountState,
        argSecond = focusedState,
        argMeta = focusRequesters
    )

    /**
     * Season and episode may be null and are passed to WatchedMutationKey unchanged.
     */
    constructor(
        repository: WatchedItemsSyncRepository,
        profileId: Int,
        contentId: String,
        season: Int?,
        episode: Int?
    ) : this(
        1,
        profileId = profileId,
        argMeta = repository,
        argName = contentId,
        argFlow = season,
        argSecond = episode
    )

    /**
     * Block receives the loaded snapshot and returns the possibly changed snapshot together with
     * the value that invoke returns.
     */
    constructor(
        repository: PrivaViaSyncRepository,
        account: AccountScope,
        block: suspend (PrivaViaSyncSnapshot) -> Pair<PrivaViaSyncSnapshot, Any?>
    ) : this(
        2,
        argViewModel = repository,
        argMeta = account,
        argSecond = block
    )

    /**
     * Episode is an exclusive bound: for season 2 and episode 5, only episodes 1 to 4 of season 2
     * are considered.
     */
    constructor(
        season: Int,
        episode: Int,
        meta: Meta,
        viewModel: MetaDetailsViewModel
    ) : this(
        3,
        seasonNumber = season,
        episodeLimit = episode,
        argMeta = meta,
        argViewModel = viewModel
    )

    /**
     * The scope argument is not read, and any selector other than 0, 1 or 2 runs case 3.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any? = when (caseSelector) {
        0 -> runCase0()
        1 -> runCase1()
        2 -> runCase2()
        else -> runCase3()
    }

    private suspend fun runCase0(): Any? {
        val pendingKey = argName
        val stateHolder = argFlow as MutableState<*>
        // Does nothing when the item count is zero or less or no key is given, and the stored
        // value must be a Number or the cast throws.
        if ((stateHolder.value as Number).toInt() <= 0 || pendingKey == null) {
            return Unit
        }
        val lazyListState = argViewModel as LazyListState
        lazyListState.scrollToItem(0, 0)

        val stateHolder2 = argSecond as MutableState<*>
        @Suppress("UNCHECKED_CAST")
        val downFn = argMeta as Map<String, *>
        val limit = 30
        var iteration = 0
        // Waits a frame, then retries focusing the item until focus is confirmed or the attempts run out.
        while (iteration < limit) {
            // Suspends until the next frame before each check, so the focus flag and the
            // requesters reflect the latest layout.
            frameClockOf(coroutineContext).withFrame(SelectorFunction(11))
            // Stops once focusedState reports true; otherwise gives up after 30 frames.
            if (stateHolder2.value as Boolean) break
            try {
                // getValue throws while the key has no requester yet, and the empty catch turns
                // that into a retry on the next frame.
                val requester = downFn.getValue(pendingKey) as FocusRequester
                requester.requestFocus()
            } catch (_: Throwable) {
            }
            iteration++
        }
        return Unit
    }

    private suspend fun runCase1(): Any? {
        val repository = argMeta as WatchedItemsSyncRepository
        val profileMutex = repository.mutexForProfile(profileId)
        // The lock is taken before the try, so the finally releases it only after it is held,
        // including when the mutation throws.
        profileMutex.lock(null)
        try {
            val key = WatchedMutationKey(argName as String, argFlow as Int?, argSecond as Int?)
            return repository.applyWatchedMutations(profileId, listOf(key))
        } finally {
            profileMutex.unlock(null)
        }
    }

    private suspend fun runCase2(): Any? {
        val repository = argViewModel as PrivaViaSyncRepository
        val syncLock = repository.mutex
        val account = argMeta as AccountScope
        @Suppress("UNCHECKED_CAST")
        val state = argSecond as suspend (PrivaViaSyncSnapshot) -> Pair<PrivaViaSyncSnapshot, Any?>

        syncLock.lock(null)
        try {
            repository.selectAccount(account, true)
            val authState = repository.authStore.state.value.session
            // Authenticates only when there is no session or its token is null.
            if (authState?.token == null) {
                repository.httpClient.authenticate(account)
            }
            val snapshot = repository.loadSnapshot()
                ?: throw PrivaViaApiException(AuthErrorCode.AUTHORIZATION_REVOKED)
            val (updated, result) = state(snapshot)
            // Compares with equals, so a transform that returns an equal snapshot causes no save.
            if (updated != snapshot) {
                repository.saveSnapshot(account, updated)
            }
            repository.selectAccount(account, true)
            return result
        } finally {
            syncLock.unlock(null)
        }
    }

    private suspend fun runCase3(): Any? {
        val meta = argMeta as Meta
        val vm = argViewModel as MetaDetailsViewModel
        val seasonId = seasonNumber
        val episodeId = episodeLimit

        // For type "other", episodes come from the UI state; for any other type they come from the
        // meta's videos.
        val candidates = if (meta.apiType.equals("other", ignoreCase = true)) {
            vm.mutableUiState.value.episodes
        } else {
            meta.videos
        }

        // Entries without a season or episode number are skipped.
        val previousEpisodes = candidates.filter { video ->
            video.season != null && video.season == seasonId && video.episode != null && video.episode!! < episodeId
        }

        val toMark = previousEpisodes.filter { video ->
            val s = video.season!!
            val e = video.episode!!
            // An episode counts as watched if its progress is completed or it is in the watched
            // set.
            val isWatched = (vm.mutableUiState.value.episodeProgress[Pair(s, e)]?.isCompleted() == true) ||
                    vm.mutableUiState.value.watchedEpisodes.contains(Pair(s, e))
            !isWatched
        }

        // When nothing needs marking, only the all-watched message is shown and no state changes.
        if (toMark.isEmpty()) {
            val allWatchedToast = AppHelpers2.resolveContext(vm.appContext).getString(R.string.detail_all_previous_watched)
            vm.showMessage(allWatchedToast, false)
            return Unit
        }

        val keys = toMark.map { Pair(it.season!!, it.episode!!) }.toSet()
        // Remembers which keys were optimistically unwatched so that a failed save can restore
        // them.
        val previouslyUnwatched = keys.filter { it in vm.optimisticUnwatched }
        vm.optimisticUnwatched.removeAll(keys)
        vm.optimisticWatched.addAll(keys)

        val videoIds = toMark.map { MetaDetailsViewModel.episodeKey(it) }.toSet()
        // The compare-and-set loop retries until the addition is applied to the exact state it
        // read, so concurrent changes to other fields are kept.
        while (true) {
            val currentState = vm.mutableUiState.value
            if (vm.mutableUiState.compareAndSet(
                    currentState,
                    currentState.copy(episodesBeingMarked = currentState.episodesBeingMarked + videoIds)
                )
            ) {
                break
            }
        }

        // A failure is logged, the optimistic sets are restored and the success toast is skipped.
        var saved = true
        try {
            val entries = toMark.map { video ->
                vm.buildWatchProgress(meta, video)
            }
            val repository = vm.watchProgressRepository as WatchProgressRepository2
            repository.markWatchedBatch(entries)
        } catch (e: Throwable) {
            saved = false
            // Rolls back the optimistic change: removes the keys from the watched set and puts
            // back only those that were unwatched before.
            vm.optimisticWatched.removeAll(keys)
            vm.optimisticUnwatched.addAll(previouslyUnwatched)
            logging.logMessage("Failed to batch mark previous episodes as watched: ", e.message, "MetaDetailsViewModel")
        }

        // Runs after both success and failure, so the in-progress marker set above is always
        // cleared.
        while (true) {
            val currentState = vm.mutableUiState.value
            if (vm.mutableUiState.compareAndSet(
                    currentState,
                    currentState.copy(episodesBeingMarked = currentState.episodesBeingMarked - videoIds)
                )
            ) {
                break
            }
        }

        // Notified in both outcomes, but the success message is shown only when the save went
        // through.
        vm.onWatchedStateChanged()
        if (!saved) return Unit
        val markFormat = AppHelpers2.resolveContext(vm.appContext)
        // The count fills the format, for example 4 when episodes 1 to 4 were marked.
        val markedToast = markFormat.getString(R.string.detail_marked_previous_watched, toMark.size)
        vm.showMessage(markedToast, false)
        return Unit
    }
}
