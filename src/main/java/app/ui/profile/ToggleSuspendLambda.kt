package app.ui.profile

import androidx.lifecycle.ViewModel
import app.settings.AnimeSkipViewModel
import app.ui2.BooleanStateHolder

class ToggleSuspendLambda private constructor(
	private val arg: Int,
	private val enabled: Boolean,
	private val target: Any?,
) : suspend (Any?) -> Unit {

	constructor(viewModel: ViewModel, arg: Int) : this(arg, false, viewModel)

	constructor(enabled: Boolean, holder: BooleanStateHolder?) : this(3, enabled, holder)

	override suspend fun invoke(input: Any?) {
		// Kinds 0..2 receive the flag as argument, the last kind uses the captured one
		val isEnabled = when (arg) {
			// Only kinds 0..2 take the flag from the input; a non-Boolean input there throws
			// ClassCastException.
			0, 1, 2 -> input as Boolean
			else -> enabled
		}
		when (arg) {
			1 -> {
				val state = (target as AnimeSkipViewModel).validatingState
				// Retries until the write wins over a concurrent update, so the stored flag always
				// ends up as isEnabled.
				while (true) {
					val current = state.value
					if (state.compareAndSet(current, isEnabled)) {
						break
					}
				}
			}
			// Kinds 0 and 2 stand in left-out ToggleSuspendLambdaPending.kt: ButtonRow is in no file, and
			// MetaDetailsViewModel's state lacks isFeatureEnabled.
			0, 2 -> TODO("ToggleSuspendLambda kind $arg: see ToggleSuspendLambdaPending.kt")
			else -> {
				val holder = target as BooleanStateHolder?
				if (!isEnabled) {
					holder?.state?.value = true
				}
			}
		}
	}
}
