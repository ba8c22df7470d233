package privavia

import app.privavia.AccountScope
import app.privavia.PrivaViaSyncRepository
import app.tracking.SyncTrigger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts PrivaVia syncs ([run]): one at a time, and only when [isDue] says the scope's sync is due for
 * the trigger.
 */
class SyncCoordinator(
    val repository: PrivaViaSyncRepository,
    private val scope: CoroutineScope,
    private val isDue: (AccountScope, SyncTrigger) -> Boolean,
    private val run: suspend (AccountScope) -> Unit,
) {
    private var running: Job? = null

    /** Returns the started sync, or null when one is running or none is due. */
    @Synchronized
    fun requestSync(account: AccountScope, trigger: SyncTrigger): Job? {
        if (running?.isActive == true || !isDue(account, trigger)) return null
        return scope.launch { run(account) }.also { running = it }
    }
}

/**
 * The PrivaVia account sync of the app: [repository] holds its state, ActionRunner kind 8 decides
 * when a sync is due, and each sync pulls the account's last activities, then the watched titles, paused
 * playbacks and dropped titles that changed since the held snapshot.
 */
internal fun privaViaSyncCoordinator(repository: PrivaViaSyncRepository, api: app.privavia.AuthorizedHttpClient): SyncCoordinator {
    repository.api = api
    val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO)
    val coordinator = SyncCoordinator(
        repository,
        scope,
        { account, trigger -> app.ui2.ActionRunner(repository, account, trigger, 8).invoke() as Boolean },
    ) { account ->
        // The sync run (app.privavia.PrivaViaSyncNow): the signed-in user when none is
        // known, then its incremental sync (io.sentry.internal.debugmeta.c_2 kind 17) from the held
        // snapshot: unchanged groups are kept, watched titles follow the journal since the last sync;
        // with none held everything is pulled.
        app.privavia.PrivaViaSyncNow(repository, app.privavia.Account(account)).invoke()
    }
    // A refresh asked of the repository (a write left its data stale) runs as an automatic sync,
    // which ActionRunner kind 8 finds due while a bucket is stale.
    scope.launch { repository.intents.collect { coordinator.requestSync(repository.loadAccount(), SyncTrigger.AUTOMATIC) } }
    return coordinator
}
