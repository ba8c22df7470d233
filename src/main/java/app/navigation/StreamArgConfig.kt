package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * navArgument bodies of the stream route's arguments, chosen by [kind] (11 to 29). The path
 * segments contentType and title are required strings; every query argument is an optional
 * string, null when left out, except the four flags, which read "false" when left out.
 */
class StreamArgConfig(val kind: Int) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        val builder = p1 as NavArgumentBuilder
        builder.type = NavType.StringType
        when (kind) {
            // contentType and title
            11, 12 -> Unit
            // manualSelection, returnToDetailOnBack, returnToHomeOnBack, startFromBeginning
            25, 26, 27, 28 -> {
                builder.nullable = true
                builder.defaultValue = "false"
            }
            else -> {
                builder.nullable = true
                builder.defaultValue = null
            }
        }
    }
}
