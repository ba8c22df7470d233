/*
 * Makes one call on a focus-properties receiver with the held FocusRequester, chosen by kind.
 * Every kind but 14 returns Unit. Kind 15 hands the receiver a new handler of kind 18 built on the
 * same requester.
 */
package app.player

import androidx.compose.ui.focus.FocusRequester
import b2.t_2

/**
 * Focus-properties callbacks sharing one class; [kind] selects which one runs.
 */
internal class FocusPropertiesHandler2(private val target: FocusRequester?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> (p1 as t_2).d(target)
            1 -> (p1 as t_2).b(target)
            2 -> (p1 as t_2).b(target)
            3 -> (p1 as t_2).a(target)
            4 -> (p1 as t_2).a(target)
            5 -> (p1 as t_2).b(target)
            6 -> (p1 as t_2).b(target)
            7 -> (p1 as t_2).h(target)
            8 -> (p1 as t_2).h(target)
            9 -> (p1 as t_2).a(target)
            10 -> (p1 as t_2).b(target)
            11 -> (p1 as t_2).b(target)
            // Kind 12 stands in left-out FocusPropertiesHandler2Pending.kt: app.graphics.DispatchLambda is left out.
            12 -> TODO("FocusPropertiesHandler2 kind 12: see FocusPropertiesHandler2Pending.kt")
            13 -> (p1 as t_2).a(target)
            // Kind 14 ignores p1 and returns the requester itself, which may be null.
            14 -> return target
            // The kind-18 handler built here never casts its argument.
            15 -> (p1 as t_2).e(FocusPropertiesHandler2(target, 18))
            16 -> (p1 as t_2).b(target)
            17 -> (p1 as t_2).b(target)
            18 -> {
                // A null requester makes kind 18 do nothing.
                if (target != null) {
                    val fr = FocusRequester.b
                    target.a()
                }
            }
            19 -> (p1 as t_2).b(target)
            20 -> (p1 as t_2).a(target)
            21 -> (p1 as t_2).b(target)
            // Kinds 22 and 23 make two calls in order: b with the held requester, then a with
            // FocusRequester.c.
            22 -> with(p1 as t_2) { b(target); a(FocusRequester.c) }
            23 -> with(p1 as t_2) { b(target); a(FocusRequester.c) }
            24 -> (p1 as t_2).a(target)
            else -> (p1 as t_2).b(target)
        }
        return Unit
    }
}
