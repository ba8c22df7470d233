package app.settings

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder

/** Shared UI helpers of the settings screens and the navigation graph. */
object UiUtils {

    /** A named route argument whose type, nullability and default [config] sets. */
    @JvmStatic
    fun navArgument(name: String, config: (NavArgumentBuilder) -> Any?): NamedNavArgument =
        androidx.navigation.navArgument(name) { config(this) }
}
