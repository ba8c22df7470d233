// Stand-in for semantics.SemanticsSetters, an invented name of androidx.compose.ui.semantics' SemanticsPropertiesKt
// setters as lowered code calls them (setRole takes the Role's int value).
package semantics

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected

object SemanticsSetters {
    @JvmStatic
    fun setContentDescription(scope: SemanticsScope, value: String) {
        scope.contentDescription = value
    }

    @JvmStatic
    fun setRole(scope: SemanticsScope, role: Int) {
        scope.role = Role(role)
    }

    @JvmStatic
    fun setSelected(scope: SemanticsScope, selected: Boolean) {
        scope.selected = selected
    }
}
