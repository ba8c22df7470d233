package componentholder

import androidx.lifecycle.ViewModel

/**
 * Keeps the activity-retained component and the saved-state holder across configuration changes
 * (Hilt's ActivityRetainedComponentViewModel for app.di's components).
 */
class RetainedComponentViewModel(
    @JvmField val component: app.di.RetainedComponent,
    @JvmField val savedStateHolder: SavedStateHolder,
) : ViewModel()
