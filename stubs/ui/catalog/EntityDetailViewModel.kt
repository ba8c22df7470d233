// PLACEHOLDER: stands in for ui.catalog.EntityDetailViewModel (src/main/java/ui/catalog/EntityDetailViewModel.kt, left out: see leftout.txt) with the two members app.dispatch.SwitchLambda case 15 reads, copied from it; abstract, so no instance of it is made; delete this file with LoadItemJob.kt beside it when that class comes into the build.
package ui.catalog

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

abstract class EntityDetailViewModel : ViewModel() {
    /** Names with a rail page load running; each load job removes its name when it ends. */
    val inFlightNames = mutableSetOf<String>()

    val resultState: MutableStateFlow<ViewState> = MutableStateFlow(LoadingState)
}
