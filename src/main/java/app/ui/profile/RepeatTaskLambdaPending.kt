// Only a frame for the last branch of app.ui.profile.RepeatTaskLambda (RepeatTaskLambda.kt) moved aside unchanged: its
// frame callback, app.catalog.MappingLambda, is left out (see leftout.txt); the class, function and when lines around it
// are only a frame.
package app.ui.profile

import app.catalog.MappingLambda
import g1.b1
import kotlin.coroutines.coroutineContext

internal suspend fun RepeatTaskLambda.invokePending(kind: Int) {
            when (kind) {
                else -> b1.a(coroutineContext).j(MappingLambda(5))
            }
}
