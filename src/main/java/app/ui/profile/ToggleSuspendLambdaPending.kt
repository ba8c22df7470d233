// Only a frame for kinds 0 and 2 of app.ui.profile.ToggleSuspendLambda (ToggleSuspendLambda.kt) moved aside
// unchanged: they need ButtonRow (in no file of the tree) and MetaDetailsUiState.isFeatureEnabled,
// which the built state lacks; the class, function and when lines around them
// are only a frame.
package app.ui.profile

import app.ui.detail.MetaDetailsViewModel

internal suspend fun ToggleSuspendLambda.invokePending(arg: Int, isEnabled: Boolean, target: Any?) {
		when (arg) {
			0 -> {
				val viewModel = target as ButtonRow
				if (isEnabled) {
					viewModel.repository.ensureLoaded()
				} else {
					viewModel.repository.invalidateCache()
				}
			}
			2 -> {
				val uiState = (target as MetaDetailsViewModel).uiState
				// Recomputes from the latest state on every retry, so other fields changed
				// concurrently are kept; copy runs only when the flag differs.
				while (true) {
					val current = uiState.value
					var next = current
					if (next.isFeatureEnabled != isEnabled) {
						next = next.copy(isFeatureEnabled = isEnabled)
					}
					if (uiState.compareAndSet(current, next)) {
						break
					}
				}
			}
		}
}
