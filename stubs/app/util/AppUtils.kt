// PLACEHOLDER for the h5 worktree only: stands in for app.util.AppUtils (src/main/java, part 1); the member below is missing there and must be added to it on merge; the lead drops this file.
package app.util

object AppUtils {
    /** Profiles that use the primary profile's plugins run them under profile 1. */
    fun resolvePluginProfileId(activeProfileId: Int, usesPrimaryPlugins: Boolean): Int =
        if (usesPrimaryPlugins) 1 else activeProfileId
}
