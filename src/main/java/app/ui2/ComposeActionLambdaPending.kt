// Only a frame for type 0 of app.ui2.ComposeActionLambda (ComposeActionLambda.kt) moved aside unchanged: it
// needs names that are not in the build (see leftout.txt); the function and when lines around it are only a frame.
package app.ui2

internal fun ComposeActionLambda.invokePending(scope: Any?) {
        when (type) {
            0 -> {
                val lScope = (scope as f0.i_2)
                f0.i_2.r(
                    lScope,
                    6,
                    null,
                    q1.t_2(
                        921828912,
                        {
                            ColumnContent(flag)
                        },
                        true
                    ),
                    6
                )
            }
        }
}
