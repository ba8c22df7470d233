// Only a frame for kinds 1-4 of app.player.CallbackAdapter (CallbackAdapter.kt) moved aside unchanged: they need minified
// Compose and text-input internals that no file of src or stubs declares; the class and when lines are only a frame.
package app.player

import kotlinx.coroutines.CancellableContinuation

internal class CallbackAdapterPending(private val owner: Any?, private val continuation: Any?, private val type: Int) {
    @Suppress("UNCHECKED_CAST")
    fun invokePending(input: Any?): Any {
        when (type) {
            1 -> {
                val latch = owner as g1.v0_2
                val ct = continuation as CancellableContinuation<*>
                // ArrayList is not thread-safe, so removal happens under the lock held in latch.b.
                synchronized(latch.b) { (latch.c as ArrayList<Any?>).remove(ct) }
                return Unit }
            2 -> {
            val event = (input as o2.b_2).a
            val state = owner as l0.y0
            val selectionState = continuation as w0.b1
            // Back (key code 4) is consumed only in the Selection state. Otherwise it returns
            // false and propagates.
            if (state.a() == l0.n0_2.Selection && event.keyCode == 4 && o2.d_2.c(event) == 1) {
                selectionState.g(null)
                return true
            }
            return false }
            3 -> {
            val event = (input as o2.b_2).a
            val focusManager = owner as b2.m_2
            val inputDevice = event.device
            // D-pad keys from a physical device move focus; center shows the keyboard
            return if (inputDevice != null && inputDevice.supportsSource(513)) {
                if ((!inputDevice.isVirtual || event.source == 33554433) && (o2.d_2.c(event) == 2 && event.source != 257)) {
                    // Unmatched keys return false so other handlers still see them.
                    when {
                        l0.v_2.m(19, event) -> (focusManager as b2.r_2).h(5, true)
                        l0.v_2.m(20, event) -> (focusManager as b2.r_2).h(6, true)
                        l0.v_2.m(21, event) -> (focusManager as b2.r_2).h(3, true)
                        l0.v_2.m(22, event) -> (focusManager as b2.r_2).h(4, true)
                        l0.v_2.m(23, event) -> {
                            val keyboardController = (continuation as l0.y0).c
                            if (keyboardController != null) {
                                (keyboardController as x2.m1_2).b()
                            }
                            true
                        }
                        else -> false
                    }
                } else {
                    false
                }
            } else false }
            4 -> {val ids = input as u1.k
                // Take the next id and advance the counter under the same lock
                val id = synchronized(u1.l_2.c) {
                    // The value from before the increment is returned, so the first id equals the
                    // counter's starting value. Reading and advancing under one lock keeps
                    // concurrent callers from sharing an id.
                    val current = u1.l_2.e
                    u1.l_2.e = current + 1
                    current
                }
                return u1.b_2(id, ids, owner as Function1<*, *>, continuation as Function1<*, *>) }
        }
        return Unit
    }
}
