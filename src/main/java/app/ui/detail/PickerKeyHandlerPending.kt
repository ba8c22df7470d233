// Only a frame for mode 0 of app.ui.detail.PickerKeyHandler (PickerKeyHandler.kt) moved aside unchanged: it steps an
// app.animation.AnimationController (current, max, advance, retreat), which no file of the tree declares; the class,
// function and when lines around it are only a frame.
package app.ui.detail

import androidx.compose.runtime.MutableState
import app.animation.AnimationController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import o2.a_2
import o2.b_2
import o2.d_2

/**
 * Only mode 0 is handled, and any other mode returns false. The result is true when one of the
 * three branches acts and false otherwise.
 */
internal fun PickerKeyHandler.invokePending(mode: Int, value: Any?, target: Any?, scope: Any?, pending: MutableState<Any?>): Any {
        when (mode) {
        0 -> {
            val wrapper = value as b_2
            val controller = target as AnimationController
            val keyEvent = wrapper.a
            // All three branches sit under this check of d_2.c on the event; when it fails the
            // handler returns false.
            if (d_2.c(keyEvent) == 2) {
                if (a_2.a(
                        d_2.a(keyEvent.keyCode),
                        a_2.e,
                    ) && controller.current.h() < controller.max.h()
                ) {
                    // The bound check against max.h() keeps advance from starting past the end.
                    // The suspend call is launched, so the handler returns true at once, before it
                    // finishes.
                    val scope = scope as CoroutineScope
                    scope.launch { controller.advance() }
                    return true
                }
                if (a_2.a(
                        d_2.a(keyEvent.keyCode),
                        a_2.d,
                    ) && controller.current.h() > 0
                ) {
                    // Mirrors the advance branch: retreat is started only while current.h() is
                    // above 0.
                    val scope2 = scope as CoroutineScope
                    scope2.launch { controller.retreat() }
                    return true
                }
                if (!(pending.value as Boolean) && (
                        a_2.a(
                            d_2.a(keyEvent.keyCode),
                            a_2.h,
                        ) || a_2.a(
                            d_2.a(keyEvent.keyCode),
                            a_2.r,
                        ) || a_2.a(
                            d_2.a(keyEvent.keyCode),
                            a_2.E,
                        )
                    )
                ) {
                    // Set only while pending is still false; once it is true, these three keys are
                    // no longer handled here and fall through to return false.
                    pending.value = true
                    return true
                }
            }
            return false
        }
        }
        return false
}
