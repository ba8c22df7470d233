// Stand-in for e3.SemanticsProperties, an invented name of androidx.compose.ui.semantics' SemanticsPropertiesKt setters
// as lowered code calls them: setRole takes the Role's int value, applySemanticsFlag marks the node a heading.
package e3

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role

object SemanticsProperties {
    @JvmStatic
    fun setRole(scope: SemanticsScope, role: Int) {
        scope.role = Role(role)
    }

    @JvmStatic
    fun applySemanticsFlag(scope: SemanticsScope) {
        scope.heading = true
    }
}
