/*
 * Saves an experience mode chosen by position: index 0 launches an IntentBlock for ESSENTIAL on
 * the given scope, and any other index launches one for ADVANCED, both passing the view model and
 * onComplete.
 */
package ui.catalog2

import app.ui.profile.IntentBlock
import com.sysalin.tv.domain.model.ExperienceMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ExperienceModeLauncher(
    val scope: CoroutineScope,
    val viewModel: ExperienceModeViewModel,
    val onComplete: (Any?) -> Unit,
    val modeIndex: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (modeIndex) {
            0 -> scope.launch(block = IntentBlock(viewModel, ExperienceMode.ESSENTIAL, onComplete, null, 11))
            else -> scope.launch(block = IntentBlock(viewModel, ExperienceMode.ADVANCED, onComplete, null, 11))
        }
    }
}
