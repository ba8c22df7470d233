/*
 * Calls c(false) on whatever scope it is given and holds no state.
 */
package app.home

import kotlin.Unit
import kotlin.jvm.functions.Function1

object FocusDisabledLambda : Function1<b2.t_2, Unit> {
    override fun invoke(scope: b2.t_2) {
        scope.c(false)
    }
}
