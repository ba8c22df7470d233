// Stands in for Hilt's ActivityRetainedComponentViewModel: keeps the activity-retained component and
// the saved-state holder across configuration changes.
package componentholder

import androidx.lifecycle.ViewModel

class RetainedComponentViewModel(
    @JvmField val component: app.di.ComponentHolder,
    @JvmField val savedStateHolder: SavedStateHolder,
) : ViewModel()
