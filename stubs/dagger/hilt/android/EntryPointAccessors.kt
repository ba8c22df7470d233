// PLACEHOLDER for the h5 worktree only: stands in for hilt-android's dagger.hilt.android.EntryPointAccessors (owned by the lead, whose version reads the application's component); the lead drops this file on merge.
package dagger.hilt.android

import android.content.Context

object EntryPointAccessors {
    @JvmStatic
    fun <T> fromApplication(context: Context, entryPoint: Class<T>): T =
        throw UnsupportedOperationException("placeholder")
}
