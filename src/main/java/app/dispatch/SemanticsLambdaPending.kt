// Only a frame for kinds of app.dispatch.SemanticsLambda (SemanticsLambda.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.dispatch

import app.player.AudioBoostReleaser
import io.github.jan.supabase.storage.BucketApiImpl
import io.github.jan.supabase.storage.BucketBuilder
import io.ktor.http.c
import playback.DefaultValueHolder

internal fun SemanticsLambda.invokePending(enabled: Boolean, kind: Int, p: Any?): Any? = when (kind) {
        3 -> {
            if (!enabled) AudioBoostReleaser(0) else {
                // The counter goes up only on the enabled path, once per call.
                DefaultValueHolder.defaultValue.intValue++
                AudioBoostReleaser(1)
            }
        }

        28 -> BucketApiImpl.p(enabled, p as BucketBuilder)

        else -> c(enabled, p as Pair<*, *>)
}
