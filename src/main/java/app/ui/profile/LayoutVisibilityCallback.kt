package app.ui.profile

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

class LayoutVisibilityCallback(
	private val autoScrollHandler: View,
	private val hasOrNullState: MutableState<Boolean>,
	private val btnFocusRequester: Int,
) : (Any?) -> Any {

	override fun invoke(input: Any?): Any {
		return when (btnFocusRequester) {
			// Kind 0 stands in left-out LayoutVisibilityCallbackPending.kt: GlobalLayoutStateListener is in no file.
			0 -> TODO("LayoutVisibilityCallback kind 0: see LayoutVisibilityCallbackPending.kt")
			else -> {
				onCoordinates(input as LayoutCoordinates)
				Unit
			}
		}
	}

	fun onCoordinates(coordinates: LayoutCoordinates) {
		val bounds = coordinates.boundsInWindow()
		// Visible when the item lies within the view (1px tolerance) and has some height
		val visible = if (bounds.top >= -1f && bounds.bottom <= autoScrollHandler.height + 1f) {
			bounds.bottom - bounds.top > 1f
		} else {
			false
		}
		// Writes only on change, so an unchanged value triggers no state update.
		if (visible != hasOrNullState.value) {
			hasOrNullState.value = visible
		}
	}
}
