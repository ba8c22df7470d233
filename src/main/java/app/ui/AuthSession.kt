/*
 * Compares an incoming flag with fieldState's. If it differs, the new flag is stored, then v_2.x
 * or v_2.p is called depending on whether the field is now set, enabled and not read-only. When
 * the flag turns on and d() is non-null, a coroutine is launched in scope; when it turns off, null
 * is passed to selectionManager.g.
 */
package app.ui

import app.sync.xa_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps [fieldState]'s focus flag in step with incoming focus changes.
 */
class AuthSession(
    val fieldState: y0,
    val enabled: Boolean,
    val readOnly: Boolean,
    val inputService: m3.b0_2,
    val textValue: m3.a0,
    val inputOptions: m3.m_2,
    val offsetMap: m3.t_2,
    val selectionManager: w0.b1,
    val scope: CoroutineScope,
    val catalog: i0.c_2,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        val i0 = o as b2.i0_2
        val c1 = fieldState
        val b = c1.b()
        val j0 = i0 as b2.j0_2
        // An unchanged flag returns at once, so repeated events do nothing.
        if (b == j0.b()) {
            return Unit
        }
        val b3 = j0.b()
        c1.f.value = b3
        val b4 = c1.b()
        val g = textValue
        val i = offsetMap
        if (b4 && enabled && !readOnly) {
            v_2.x(inputService, c1, g, inputOptions, i)
        } else {
            v_2.p(c1)
        }
        if (j0.b()) {
            val e2 = c1.d()
            if (e2 != null) {
                val xa = xa_2(catalog, g, c1, e2, i, null, 7)
                scope.launch(block = xa as suspend CoroutineScope.() -> Unit)
            }
        }
        if (!j0.b()) {
            selectionManager.g(null)
        }
        return Unit
    }
}
