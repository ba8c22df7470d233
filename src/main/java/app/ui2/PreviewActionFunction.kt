/*
 * Implements one function object whose behaviour is picked by the integer kind fixed at
 * construction. invoke switches on kind and casts the argument to the type that kind expects.
 * Depending on the kind it then does nothing more, calls a method on the argument, or returns a
 * constant or the argument itself. A caller must pair each kind with its matching argument type,
 * because a mismatched argument makes the cast throw ClassCastException.
 */
package app.ui2

import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.MetaPreview

/**
 * Shared implementation of several small single-argument callbacks; [kind] selects which one runs.
 */
class PreviewActionFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * Every branch casts before anything else, so the type is checked even where the value is then
     * ignored. The result is Unit except for kind 2, which returns false, and kind 27, which
     * returns the Long.
     */
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            p1 as MetaPreview
            Unit
        }
        1 -> {
            p1 as MetaPreview
            Unit
        }
        2 -> {
            p1 as MetaPreview
            false
        }
        3 -> {
            p1 as Int
            Unit
        }
        4 -> {
            val focusProperties = p1 as b2.t_2
            // Kind 4 passes the same requester, FocusRequester.c, to both b and a on the cast
            // receiver.
            val requester = FocusRequester.c
            focusProperties.b(requester)
            focusProperties.a(requester)
            Unit
        }
        5 -> {
            p1 as Long
            Unit
        }
        6 -> {
            p1 as Long
            Unit
        }
        7 -> {
            p1 as Long
            Unit
        }
        8 -> {
            p1 as Long
            Unit
        }
        10 -> {
            (p1 as d2.v0_2).h(1)
            Unit
        }
        12 -> {
            (p1 as d2.v0_2).h(1)
            Unit
        }
        14 -> {
            p1 as d2.v0_2
            Unit
        }
        15 -> {
            (p1 as d2.v0_2).h(1)
            Unit
        }
        16 -> {
            p1 as Long
            Unit
        }
        17 -> {
            p1 as Long
            Unit
        }
        20 -> {
            p1 as Long
            Unit
        }
        21 -> {
            p1 as Long
            Unit
        }
        22 -> {
            p1 as MetaPreview
            Unit
        }
        23 -> {
            (p1 as d2.v0_2).h(1)
            Unit
        }
        24 -> {
            (p1 as d2.v0_2).b(1.0f)
            Unit
        }
        25 -> {
            (p1 as d2.v0_2).h(1)
            Unit
        }
        26 -> {
            (p1 as d2.v0_2).h(1)
            Unit
        }
        // Returns the argument itself as a Long instead of Unit, so a caller of kind 27 gets its
        // input back.
        27 -> p1 as Long
        // Kinds 9, 11, 13, 18, 19, 28 and the last branch stand in left-out
        // PreviewActionFunctionPending.kt: they need names that are not in the build.
        else -> TODO("PreviewActionFunction kind $kind: see PreviewActionFunctionPending.kt")
    }
}
