// Only a frame for kind 0 of app.ui.profile.LayoutVisibilityCallback (LayoutVisibilityCallback.kt), its
// onDisposableEffect, moved aside unchanged: it registers a GlobalLayoutStateListener, which no file of the tree
// declares; the class line around it is only a frame.
package app.ui.profile

import android.graphics.Rect
import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

internal class LayoutVisibilityCallbackPending(
	private val autoScrollHandler: View,
	private val hasOrNullState: MutableState<Boolean>,
) {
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

}
