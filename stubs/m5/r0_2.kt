// Stand-in for m5.r0_2, the minified name of androidx.navigation.NavOptionsBuilder: every NavOptionsBuilder is one.
// a is popUpTo(destinationId, builder), b is launchSingleTop, c is restoreState.
package m5

import androidx.navigation.PopUpToBuilder

interface r0_2 {
    var b: Boolean
    var c: Boolean

    fun a(destinationId: Int, popUpToBuilder: (PopUpToBuilder) -> Any?)
}
