/*
 * Dispatches on stateIndex to six actions. These fetch watched items through a repository's
 * request runner, save an integer setting to one of two stores, snap or scroll a view to a
 * position, or restore focus. target is cast to whatever type each branch needs, so a mismatched
 * target throws.
 */
package app.sync

import addon.AddonRepository
import grid2.CatalogSyncer
import com.sysalin.tv.R
import com.sysalin.tv.data.local.StreamBadgeSettingsDataStore
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import focus.FocusRequester
import host.SyncHost
import network.ApiResponse

// One holder for several suspend actions; stateIndex selects which one runs.
class SyncSuspendLambda2(
    private var stateIndex: Int,
    private var count: Int,
    private var intArg: Int,
    private var target: Any?,
) {


    suspend fun run(arg: Any?): Any? {
        when (stateIndex){
            0 -> {
                // The page number is the argument passed in on invocation.
                val page = (arg as Number).toInt()
                val f = target as LibraryRepository
                // A null response becomes an IllegalStateException carrying the localized
                // watchlist-movies fetch error, so callers never receive null from this branch.
                val watched = f.requestRunner.execute(SyncSuspendLambda(f, page, null, 0)) as ApiResponse?
                    ?: throw IllegalStateException(f.context.getString(R.string.trakt_library_error_fetch_watchlist_movies))
                return watched
            }
            1 -> {
                PlayerSettingsDataStore.saveIntSetting(intArg, target as PlayerSettingsDataStore);
                return Unit
            }
            2 -> {
                StreamBadgeSettingsDataStore.saveIntPref(target as StreamBadgeSettingsDataStore, intArg);
                return Unit
            }
            3 -> {
                (target as CatalogSyncer).snapToPosition(count, intArg,true)
                return Unit
            }
            4 -> {
                (target as SyncHost).scroller.scrollTo(intArg)
                return Unit
            }
            else -> {
                // Focus is restored only when intArg is positive and target is non-null.
                if (intArg > 0)
                    (target as FocusRequester?)?.let { AddonRepository.restoreFocus(2, it) }
                return Unit
            }
        }
    }
}
