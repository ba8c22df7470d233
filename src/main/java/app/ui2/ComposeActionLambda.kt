package app.ui2

import kotlin.jvm.functions.Function1

class ComposeActionLambda(
    val flag: Boolean,
    val type: Int // 0: lazy list item, 1: focus properties, 2: layer alpha, else: semantics
) : Function1<Any?, Unit> {
    override fun invoke(scope: Any?) {
        // Any type other than 0, 1 or 2 takes the last branch; each branch casts the scope, so a
        // mismatched scope throws ClassCastException.
        when (type) {
            // Type 0 (the lazy list item) stands in left-out ComposeActionLambdaPending.kt:
            // f0.i_2.r, q1.t_2 and ColumnContent are in no file of the build.
            0 -> TODO("ComposeActionLambda type 0: see ComposeActionLambdaPending.kt")
            1 -> {
                val focusScope = (scope as b2.t_2)
                focusScope.c(flag)
            }
            2 -> {
                val gScope = (scope as d2.v0_2)
                // A true flag passes 1f, false passes 0.8f.
                gScope.b(if (flag) 1f else 0.8f)
            }
            else -> {
                val sScope = (scope as e3.d0_2)
                e3.b0_2.h(sScope, flag)
                e3.b0_2.g(sScope, 4)
            }
        }
    }
}
