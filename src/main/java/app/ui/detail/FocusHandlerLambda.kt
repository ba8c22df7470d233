/*
 * Serves two callbacks chosen by tag. Tag 0 hands the focus requester to a b2.t_2 argument, and
 * any other tag handles a key event.
 */
package app.ui.detail

import androidx.compose.ui.focus.FocusRequester

class FocusHandlerLambda(
    @JvmField val focusRequester: FocusRequester?,
    @JvmField val tag: Int
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        val requester = focusRequester
        when (tag) {
            0 -> {
                val properties = arg as b2.t_2
                // Throws NullPointerException if the instance was created with a null requester.
                properties.b(requester!!)
                return Unit
            }
            else -> {
                val event = (arg as o2.b_2).a
                // Requests focus on a matching key press when a requester is set
                val handled = if (requester != null && o2.d_2.c(event) == 2 &&
                    o2.a_2.a(o2.d_2.a(event.keyCode), o2.a_2.d)
                ) {
                    requester.a()
                } else {
                    // Any other event type or key, or a null requester, yields false.
                    false
                }
                return handled
            }
        }
    }
}
