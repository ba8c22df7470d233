/*
 * Builds one callable object whose behaviour is picked by kind when it is invoked. Most kinds
 * treat the argument as a SemanticsScope and set its label, a numeric role and its enabled flag
 * from the constructor values, then return Unit. Kind 7 instead treats the argument as a
 * ServerConnection and returns a copy whose libraries list has one entry's selection changed. For
 * kind 7, label serves as a library id and enabled as the selected value.
 */
package app.player

import app.semantics.SemanticsProperties
import app.semantics.SemanticsScope
import app.sync5.ServerConnection

/** Semantics setters and a library-selection update, chosen by [kind]. */
class SemanticsLambda(
    val label: String,
    val enabled: Boolean,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * The argument is cast without a check, so passing the wrong type for the kind throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as SemanticsScope
                SemanticsProperties.setLabel(scope, label)
                // Kinds 2, 5 and 6 set role 4; kinds 0, 1, 3, 4, 8 and any other value set role 3.
                SemanticsProperties.setRole(scope, 3)
                SemanticsProperties.setEnabled(scope, enabled)
                return Unit
            }
            1 -> {
                val scope = p1 as SemanticsScope
                SemanticsProperties.setLabel(scope, label)
                SemanticsProperties.setRole(scope, 3)
                SemanticsProperties.setEnabled(scope, enabled)
                return Unit
            }
            2 -> {
                val scope = p1 as SemanticsScope
                SemanticsProperties.setLabel(scope, label)
                SemanticsProperties.setRole(scope, 4)
                SemanticsProperties.setEnabled(scope, enabled)
                return Unit
            }
            3 -> {
                val scope = p1 as SemanticsScope
                SemanticsProperties.setLabel(scope, label)
                SemanticsProperties.setRole(scope, 3)
                SemanticsProperties.setEnabled(scope, enabled)
                return Unit
            }
            4 -> {
                val scope = p1 as SemanticsScope
                SemanticsProperties.setLabel(scope, label)
                SemanticsProperties.setRole(scope, 3)
                SemanticsProperties.setEnabled(scope, enabled)
                return Unit
            }
            5 -> {
                val scope = p1 as SemanticsScope
                SemanticsProperties.setLabel(scope, label)
                SemanticsProperties.setRole(scope, 4)
                SemanticsProperties.setEnabled(scope, enabled)
                return Unit
            }
            6 -> {
                val scope = p1 as SemanticsScope
                SemanticsProperties.setLabel(scope, label)
                SemanticsProperties.setRole(scope, 4)
                SemanticsProperties.setEnabled(scope, enabled)
                return Unit
            }
            7 -> {
                val connection = p1 as ServerConnection
                // Only libraries whose id equals label get withSelected(enabled); the rest are
                // kept as they are, so an unmatched id leaves every entry unchanged.
                return connection.copy(
                    libraries = connection.libraries.map { lib ->
                        if (lib.id == label) lib.withSelected(enabled) else lib
                    }
                )
            }
            8 -> {
                val scope = p1 as SemanticsScope
                SemanticsProperties.setLabel(scope, label)
                SemanticsProperties.setRole(scope, 3)
                SemanticsProperties.setEnabled(scope, enabled)
                return Unit
            }
            else -> {
                val scope = p1 as SemanticsScope
                SemanticsProperties.setLabel(scope, label)
                SemanticsProperties.setRole(scope, 3)
                SemanticsProperties.setEnabled(scope, enabled)
                return Unit
            }
        }
    }
}
