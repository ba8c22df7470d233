package viewmodelcomponent

import androidx.lifecycle.s0_2
import app.di.RetainedComponent
import app.di.ScreenViewModelHolder
import app.di.ServiceComponent

/**
 * Builds a view-model component (ScreenViewModelHolder) for one saved state.
 */
class AddonManagerHolder(val component: ServiceComponent, val holder: RetainedComponent) {
    fun build(savedState: s0_2): ScreenViewModelHolder = ScreenViewModelHolder(component, holder, savedState)
}
