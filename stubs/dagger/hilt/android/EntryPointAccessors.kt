// Stands in for Hilt's dagger.hilt.android.EntryPointAccessors (hilt-android is an AAR, not on
// Maven Central): the application's generated component, cast to the entry point asked for.
package dagger.hilt.android

import android.content.Context

object EntryPointAccessors {
    @JvmStatic
    fun <T> fromApplication(context: Context, entryPoint: Class<T>): T =
        entryPoint.cast((context.applicationContext as ac.b_2).b())
}
