// Stand-in for e3.b0_2, the minified androidx.compose.ui.semantics SemanticsPropertiesKt setters as lowered code calls
// them: e sets the content description, g the role from its int value, h selected.
package e3

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected

object b0_2 {
    @JvmStatic
    fun e(scope: d0_2, description: String) {
        scope.contentDescription = description
    }

    @JvmStatic
    fun g(scope: d0_2, role: Int) {
        scope.role = Role(role)
    }

    @JvmStatic
    fun h(scope: d0_2, selected: Boolean) {
        scope.selected = selected
    }
}
