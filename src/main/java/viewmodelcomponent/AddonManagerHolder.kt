package viewmodelcomponent

import androidx.lifecycle.s0_2
import app.di.ComponentHolder
import app.di.ScreenViewModelHolder
import app.di.ServiceComponent

/**
 * Builds a view-model component (ScreenViewModelHolder) for one saved state.
 */
class AddonManagerHolder(val component: ServiceComponent, val holder: ComponentHolder) {
    fun build(savedState: s0_2): ScreenViewModelHolder = ScreenViewModelHolder(component, holder, savedState)
}
