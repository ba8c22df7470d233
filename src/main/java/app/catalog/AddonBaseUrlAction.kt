/*
 * Acts as a no-argument callback that hands the addon's base URL to the view model's insertBaseUrl
 * and then launches a DelayedRefreshLambda in the given scope.
 */
package app.catalog

import com.sysalin.tv.domain.model.Addon
import i0.c_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AddonBaseUrlAction(
    private val catalogManager: AddonViewModel,
    private val addon: Addon,
    private val scope: CoroutineScope,
    private val refresher: c_2,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Kind 0 passes -1 to insertBaseUrl and 0 to the lambda; every other kind passes 1 for
        // both.
        when (kind) {
            0 -> { val u = addon.baseUrl; catalogManager.insertBaseUrl(-1, u); scope.launch(block = DelayedRefreshLambda(refresher, 0)) }
            else -> { val u = addon.baseUrl; catalogManager.insertBaseUrl(1, u); scope.launch(block = DelayedRefreshLambda(refresher, 1)) }
        }
    }
}
