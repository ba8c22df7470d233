// Only a frame for kinds 4, 5 and the rest of app.ui.profile.RepeatTaskLambda (RepeatTaskLambda.kt) moved aside
// unchanged: their frame callbacks, app.ui.profile.DispatchLambda (left out) and app.catalog.MappingLambda (in no file
// of the tree), are not in the build; the class, function and when lines around them are only a frame.
package app.ui.profile

import app.catalog.MappingLambda
import g1.b1
import kotlin.coroutines.coroutineContext

internal suspend fun RepeatTaskLambda.invokePending(kind: Int) {
            when (kind) {
                4 -> b1.a(coroutineContext).j(DispatchLambda(0))
                5 -> b1.a(coroutineContext).j(DispatchLambda(1))
                else -> b1.a(coroutineContext).j(MappingLambda(5))
            }
}
