/*
 * Holds two pointer-input handlers. launchFirst waits for a down in the Initial pass and hands it
 * to DragGestures.handleDrag with the tracker, layout and velocity states. launchSecond starts a
 * job from onOpacity, consumes the down, and schedules the press action after that job unless it
 * is the no-press marker. It then launches follow-up work after release or cancellation, and only
 * a real up reports its position through lastTime.
 */
package coroutines2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

suspend fun q2.PointerEventScope.launchFirst(
	state: app.ui.effects.TrackerState,
	start: bb.u5_2,
	lastTime: bb.y5_2,
	layoutManager: app.ui.LayoutState,
	velocity: app.ui.VelocityState
) {
	val down = TapGestures.awaitDown(this, false, q2.PointerPass.Initial)
	DragGestures.handleDrag(this, down, state, start, lastTime, layoutManager, velocity)
}

suspend fun q2.PointerEventScope.launchSecond(
	scope: CoroutineScope,
	progress: app.ui.ProgressState,
	lastTime: bb.m3_2,
	onOpacity: OpacityHandler
) {
	// UNDISPATCHED runs the block on the current thread until it first suspends, so it starts
	// before the down is awaited.
	val job = scope.launch(start = CoroutineStart.UNDISPATCHED, block = v2_2(onOpacity, null, 0))
	val down = TapGestures.awaitDown(this)
	down.consume()
	if (progress !== TapGestures.noPressAction) {
		TapGestures.launchAfter(scope, job, androidx.lifecycle.o0_2(progress, onOpacity, down, null, 27))
	}

	val up = TapGestures.waitForUp(this, q2.PointerPass.Main)
	// A null up means the gesture ended without a release, so u2_2 gets 0 here and 1 on a real
	// release.
	if (up == null) {
		TapGestures.launchAfter(scope, job, u2_2(onOpacity, null, 0))
	} else {
		up.consume()
		TapGestures.launchAfter(scope, job, u2_2(onOpacity, null, 1))
		lastTime.invoke(c2.OffsetValue(up.position))
	}
}
