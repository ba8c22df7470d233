package app.ui.profile

import android.graphics.Rect
import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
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
			0 -> onDisposableEffect(input as DisposableEffectScope)
			else -> {
				onCoordinates(input as LayoutCoordinates)
				Unit
			}
		}
	}

	fun onDisposableEffect(scope: DisposableEffectScope): DisposableEffectResult {
		val rect = Rect()
		val listener = GlobalLayoutStateListener(autoScrollHandler, rect, hasOrNullState)
		autoScrollHandler.viewTreeObserver.addOnGlobalLayoutListener(listener)
		// Runs once right away so the state is correct before the first layout pass fires.
		listener.onGlobalLayout()
		return scope.onDispose {
			// Unregisters on dispose so the observer no longer holds the listener.
			autoScrollHandler.viewTreeObserver.removeOnGlobalLayoutListener(listener)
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
