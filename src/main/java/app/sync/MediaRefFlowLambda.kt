/*
 * Packs five unrelated suspend actions into one callable object, picked by the arity tag that each
 * secondary constructor sets. Every constructor stores its captured values in the same four slots
 * (flagA, flagB, current, next), and invoke casts those slots back to the types its chosen branch
 * expects. Tag 0 syncs lists through a repository, tag 1 revokes an account scope and publishes
 * tracker state, tags 2 and 3 run an HTTP call context, and tag 4 scrolls a list.
 */
package app.sync

import app.http.FailedResult
import app.http.HashedItem
import app.http.HttpCallContext
import app.http.HttpOutcome
import app.list.items.ListScrollState
import app.privavia.AccountScope
import app.settings.PrivaViaAuthViewModel
import app.settings.PrivaViaTrackerState
import app.state.CounterState
import com.sysalin.tv.R
import kotlinx.coroutines.CancellationException

/**
 * The meaning of each slot depends on arity, and this constructor is private, so only the
 * constructors below can pair a tag with the slot types its branch reads.
 */
class MediaRefFlowLambda private constructor(
    @JvmField val arity: Int,
    @JvmField val flagA: Boolean,
    @JvmField val flagB: Int,
    @JvmField val current: Any?,
    @JvmField val next: Any?,
) {
    constructor(repository: LibrarySyncRepository, flag: Boolean, number: Int) :
        this(0, flag, number, null, repository)

    constructor(viewModel: PrivaViaAuthViewModel, profileId: Int, scope: AccountScope) :
        this(1, false, profileId, viewModel, scope)

    /**
     * The kind argument becomes the branch tag directly; the branches that read an HttpCallContext
     * from next are 2 and 3.
     */
    constructor(context: HttpCallContext, fallbackCode: Int, kind: Int) :
        this(kind, false, fallbackCode, null, context)

    constructor(flag: Boolean, listState: ListScrollState, index: Int, counter: CounterState) :
        this(4, flag, index, listState, counter)

    /**
     * Only branches 0, 2 and 3 read argument; branch 2 returns a pair, branch 3 a HashedItem, and
     * the others return Unit.
     */
    suspend operator fun invoke(argument: Any?): Any? {
        return when (arity) {
            0 -> {
                (next as LibrarySyncRepository).syncLists(argument as List<*>, flagA, flagB)
                Unit
            }
            1 -> {
                val viewModel = current as PrivaViaAuthViewModel
                val authStore = viewModel.authStore
                val syncStatus = viewModel.syncStatus
                val profiles = viewModel.profiles
                val scope = next as AccountScope
                try {
                    // Results are only published while the same profile is still active
                    if (profiles.activeProfileId.value.toInt() != flagB) return Unit
                    val success = viewModel.auth.revoke(scope)
                    viewModel.sync.refresh()
                    // The profile is checked again after the suspending revoke and refresh calls,
                    // so a result for a profile that is no longer active does not overwrite the
                    // new profile's status.
                    if (profiles.activeProfileId.value.toInt() == flagB) {
                        syncStatus.value = PrivaViaTrackerState(
                            authStore.currentAccount(),
                            if (success) null else viewModel.context.getString(R.string.privavia_revoke_failed),
                        )
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the coroutine stops, rather than being shown as
                    // an error message by the handler below.
                    throw e
                } catch (e: Exception) {
                    if (profiles.activeProfileId.value.toInt() == flagB) {
                        syncStatus.value = PrivaViaTrackerState(
                            authStore.currentAccount(),
                            viewModel.messageFor(e),
                        )
                    }
                }
                Unit
            }
            2 -> {
                val flag = argument as Boolean
                val context = next as HttpCallContext
                val outcome: HttpOutcome = try {
                    context.execute(flag)
                } catch (t: Throwable) {
                    // Any Throwable becomes a FailedResult; if flag is true the code comes from
                    // the context's provider, otherwise from fallbackCode, so with fallbackCode
                    // 500 and flag false the code is 500.
                    FailedResult(t, if (flag) context.errorCodeProvider().code() else flagB)
                }
                outcome to flag
            }
            3 -> {
                val flag = argument as Boolean
                val context = next as HttpCallContext
                val item = context.fetchItem()
                // A null item gets hash 0; the code is chosen the same way as in branch 2.
                HashedItem(item, item?.hashCode() ?: 0, if (flag) context.errorCodeProvider().code() else flagB)
            }
            else -> {
                // Scroll only when the counter has entries and scrolling is enabled
                if ((next as CounterState).count() <= 0 || !flagA) return Unit
                (current as ListScrollState).scrollToItem(flagB, 0)
                Unit
            }
        }
    }
}
