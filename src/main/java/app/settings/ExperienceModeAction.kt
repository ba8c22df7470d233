/*
 * Picks `ESSENTIAL` for variant 0 and `ADVANCED` otherwise, then launches case 9 of
 * `MultiCaseSuspendLambda` with that mode in the view model's scope.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import app.flow.MultiCaseSuspendLambda
import com.sysalin.tv.domain.model.ExperienceMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.catalog2.ExperienceModeViewModel

class ExperienceModeAction(
    private val owner: ExperienceModeViewModel,
    private val variant: Int,
) : () -> Unit {
    override fun invoke() {
        val mode = when (variant) {
            0 -> ExperienceMode.ESSENTIAL
            else -> ExperienceMode.ADVANCED
        }
        owner.viewModelScope.launch(
            block = MultiCaseSuspendLambda(9, owner, mode, null) as suspend CoroutineScope.() -> Unit,
        )
    }
}
