/*
 * Each call starts a new ProfileJob coroutine in scope with source and state. caseIndex 0 passes
 * job index 0, 1 passes 1, and any other value passes 2. invoke returns at once and does not wait
 * for the job.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.profile.ProfileManager
import androidx.compose.runtime.MutableState

class LaunchJobLambda(
    @JvmField val scope: CoroutineScope,
    @JvmField val source: ProfileManager,
    @JvmField val state: MutableState<*>,
    @JvmField val caseIndex: Int
) : () -> Unit
{

    override fun invoke() {
        val caseIndex = this.caseIndex

        when (caseIndex) {
            0 ->
            {
                scope.launch(block = ProfileJob(source, state, null, 0))
            }
            1 ->
            {
                scope.launch(block = ProfileJob(source, state, null, 1))
            }
            else ->
            {
                scope.launch(block = ProfileJob(source, state, null, 2))
            }
        }
    }
}
