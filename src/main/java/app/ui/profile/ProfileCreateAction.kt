/*
 * Takes the profile form's values and launches profile creation in the view model's scope. It also
 * builds a completion object from the context, the form states and this call's avatarId.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.sync.BranchingLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function5

class ProfileCreateAction(
    val viewModel: ProfileViewModel,
    val context: Context,
    val primaryColorState: MutableState<String?>,
    val avatarState: MutableState<Int?>,
    val pinEnabledState: MutableState<Boolean>
) : Function5<String, String, String?, Int?, Boolean, Unit> {
    override fun invoke(name: String, colorHex: String, pin: String?, avatarId: Int?, pinEnabled: Boolean) {
        // This object is built before the isCreating check, so it is created even when the request
        // is then skipped.
        val onComplete = BranchingLambda(
            context, primaryColorState, avatarState, avatarId, pinEnabledState, 4
        )
        // Ignore the request while a profile is already being created.
        if (!viewModel.isCreating.value) {
            // The work is tied to the view model's lifetime, not to the composition that made the
            // click.
            viewModel.viewModelScope.launch(
                block = CatalogItem(viewModel, name, colorHex, pin, avatarId, onComplete, pinEnabled, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }
}
