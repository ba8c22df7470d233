// PLACEHOLDER: stands in for app.util.AppUtils (src/main/java/app/util/AppUtils.kt, left out: R8-merged helper bag) with copies of the two members built callers use (filterEnabled, and resolvePluginProfileId, which StartupSyncRunner calls and which is now written there too); delete this file when that class comes into the build.
package app.util

object AppUtils {
    /** Profiles that use the primary profile's plugins run them under profile 1. */
    fun resolvePluginProfileId(activeProfileId: Int, usesPrimaryPlugins: Boolean): Int =
        if (usesPrimaryPlugins) 1 else activeProfileId

    /** Copy of AppUtils.filterEnabled (left out): a disabled screen yields an empty pattern. */
    @JvmStatic
    fun filterEnabled(pattern: String, screen: app.poster.CatalogSourceType, enabledScreens: Set<app.poster.CatalogSourceType>): String =
        if (screen in enabledScreens) pattern else ""
}
