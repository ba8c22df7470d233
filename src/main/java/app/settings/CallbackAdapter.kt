/*
 * Adapts one untyped callback to many event shapes, with the branch chosen by the kind fixed at
 * construction. Kinds 0 to 7 wrap the incoming Int in a SyncCoroutineAction with a per-kind code
 * before passing it on. The other handled kinds cast the argument to the expected type and pass it
 * through. Each handled branch returns Unit except kind 8, which returns true.
 */
package app.settings

import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.MetaTrailer
import app.home.Focusable

class CallbackAdapter(
    val kind: Int,
    val callback: (Any?) -> Any?,
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        // A wrong argument type for the kind throws ClassCastException at the cast, before the
        // callback is reached.
        return when (kind) {
            0 -> { callback(SyncCoroutineAction(o as Int, 13, null)); Unit }
            1 -> { callback(SyncCoroutineAction(o as Int, 12, null)); Unit }
            2 -> { callback(SyncCoroutineAction(o as Int, 7, null)); Unit }
            3 -> { callback(SyncCoroutineAction(o as Int, 8, null)); Unit }
            4 -> { callback(SyncCoroutineAction(o as Int, 9, null)); Unit }
            5 -> { callback(SyncCoroutineAction(o as Int, 15, null)); Unit }
            6 -> { callback(SyncCoroutineAction(o as Int, 16, null)); Unit }
            7 -> { callback(SyncCoroutineAction(o as Int, 17, null)); Unit }
            // Kind 8 is the one branch whose result is true rather than Unit.
            8 -> { callback(o as Float); true }
            9 -> { callback(o as String); Unit }
            10 -> { callback(((o as b2.i0_2) as b2.j0_2).a()); Unit }
            18 -> { callback(o as MetaPreview); Unit }
            19 -> { callback(o as MetaTrailer); Unit }
            20 -> { callback(o as MetaPreview); Unit }
            21 -> { callback(o as MetaPreview); Unit }
            22 -> { (o as Focusable).let(callback); Unit }
            23 -> { (o as Focusable).let(callback); Unit }
            24 -> { callback(o as MetaPreview); Unit }
            25 -> { callback(o as String); Unit }
            26 -> { callback(o as MetaPreview); Unit }
            27 -> { callback(o as MetaPreview); Unit }
            // Kinds 11 to 17, 28 and the last branch stand in left-out CallbackAdapterPending.kt: their names are not in the build.
            else -> TODO("CallbackAdapter kind $kind: see CallbackAdapterPending.kt")
        }
    }
}
