// Stand-in for app.semantics.SemanticsProperties, an invented name of Compose's semantics setters (contentDescription, role, selected).
package app.semantics

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected

object SemanticsProperties {
    fun setLabel(scope: SemanticsScope, label: String) {
        scope.contentDescription = label
    }

    /** [role] is a Role's value: 3 a radio button, 4 a tab. */
    fun setRole(scope: SemanticsScope, role: Int) {
        scope.role = Role(role)
    }

    /** Its callers pass the item's selection (a radio button's or a tab's). */
    fun setEnabled(scope: SemanticsScope, selected: Boolean) {
        scope.selected = selected
    }
}
