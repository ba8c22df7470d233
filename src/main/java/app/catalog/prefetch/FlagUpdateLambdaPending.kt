// Only a frame for index 1 of app.catalog.prefetch.FlagUpdateLambda (FlagUpdateLambda.kt) moved aside unchanged: it
// needs names that are not in the build (see leftout.txt); the function and when lines around it are only a frame.
package app.catalog.prefetch

import app.ui2.UiShapes

internal fun FlagUpdateLambda.invokeSuspendPending(result: Result<Any?>): Any? {
        when (stateIndex) {
            1 -> {
                result.getOrThrow()
                val shape = UiShapes.rounded
                flagState.value = false
            }
        }
        return Unit
}
