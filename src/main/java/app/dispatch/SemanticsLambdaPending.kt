// Only a frame for kinds of app.dispatch.SemanticsLambda (SemanticsLambda.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.dispatch

import io.github.jan.supabase.storage.BucketApiImpl
import io.github.jan.supabase.storage.BucketBuilder
import io.ktor.http.c

internal fun SemanticsLambda.invokePending(enabled: Boolean, kind: Int, p: Any?): Any? = when (kind) {
        28 -> BucketApiImpl.p(enabled, p as BucketBuilder)

        else -> c(enabled, p as Pair<*, *>)
}
