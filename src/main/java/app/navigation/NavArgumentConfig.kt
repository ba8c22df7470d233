/*
 * Supplies one configuration body per [kind] for navigation arguments, focus properties and
 * semantics, so a single class can stand in for many builder lambdas. invoke casts its argument to
 * the receiver type its kind expects and changes that receiver in place. A kind used with the
 * wrong receiver throws ClassCastException. Kinds 0 to 14 set up a NavArgumentBuilder, 15 a
 * FocusPropertiesScope, and 17 onward a SemanticsScope, while 16 and 21 only check the argument's
 * type.
 */
package app.navigation

import b2.FocusPropertiesScope
import e3.SemanticsProperties
import e3.SemanticsScope
import m5.NavArgumentBuilder
import m5.NavType

/** navArgument, focus and semantics builder bodies, chosen by [kind]. */
class NavArgumentConfig(val kind: Int) : Function1<Any, Unit> {

    /**
     * Returns Unit for every kind; all effects land on p1 itself, so the same instance can be
     * reused for any number of receivers.
     */
    override fun invoke(p1: Any) {
        when (kind) {
            // Kinds 0 to 8, 11 and 12 declare the same optional string argument: nullable, with
            // null as the default, so there is always a value to fall back on.
            0 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                // nullable is set on the inner argument object, so null is an accepted value,
                // including the default assigned on the next line.
                builder.argument.nullable = true
                builder.defaultValue = null
            }
            1 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.argument.nullable = true
                builder.defaultValue = null
            }
            2 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.argument.nullable = true
                builder.defaultValue = null
            }
            3 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.argument.nullable = true
                builder.defaultValue = null
            }
            4 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.argument.nullable = true
                builder.defaultValue = null
            }
            5 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.argument.nullable = true
                builder.defaultValue = null
            }
            6 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.argument.nullable = true
                builder.defaultValue = null
            }
            7 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.argument.nullable = true
                builder.defaultValue = null
            }
            8 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.argument.nullable = true
                builder.defaultValue = null
            }
            9 -> {
                val builder = p1 as NavArgumentBuilder
                // Kind 9 keeps the argument non-nullable and falls back to the empty string
                // instead of null.
                builder.type = NavType.StringType
                builder.defaultValue = ""
            }
            10 -> {
                val builder = p1 as NavArgumentBuilder
                // Kinds 10 and 13 set only the type, with no nullable flag and no default, unlike
                // their neighbours.
                builder.type = NavType.StringType
            }
            11 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.argument.nullable = true
                builder.defaultValue = null
            }
            12 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.argument.nullable = true
                builder.defaultValue = null
            }
            13 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
            }
            14 -> {
                val builder = p1 as NavArgumentBuilder
                // Kind 14 is the only Boolean argument here; its default is the Boolean false, not
                // a string.
                builder.type = NavType.BoolType
                builder.defaultValue = false
            }
            15 -> {
                val focus = p1 as FocusPropertiesScope
                // Kind 15 makes the element unable to take focus.
                focus.canFocus = false
            }
            16 -> {
                // Kinds 16 and 21 do nothing but cast: a Long (or, for 21, a Boolean) passes, and
                // anything else throws ClassCastException.
                p1 as Long
            }
            17 -> {
                val semantics = p1 as SemanticsScope
                // Kind 17 is the only semantics case that calls applySemanticsFlag instead of
                // setRole.
                SemanticsProperties.applySemanticsFlag(semantics)
            }
            18 -> {
                val semantics = p1 as SemanticsScope
                // Kinds 18 to 28, and every kind that reaches else, call setRole with 0 on the
                // semantics scope; 21 is the one gap in that range.
                SemanticsProperties.setRole(semantics, 0)
            }
            19 -> {
                val semantics = p1 as SemanticsScope
                SemanticsProperties.setRole(semantics, 0)
            }
            20 -> {
                val semantics = p1 as SemanticsScope
                SemanticsProperties.setRole(semantics, 0)
            }
            21 -> {
                p1 as Boolean
            }
            22 -> {
                val semantics = p1 as SemanticsScope
                SemanticsProperties.setRole(semantics, 0)
            }
            23 -> {
                val semantics = p1 as SemanticsScope
                SemanticsProperties.setRole(semantics, 0)
            }
            24 -> {
                val semantics = p1 as SemanticsScope
                SemanticsProperties.setRole(semantics, 0)
            }
            25 -> {
                val semantics = p1 as SemanticsScope
                SemanticsProperties.setRole(semantics, 0)
            }
            26 -> {
                val semantics = p1 as SemanticsScope
                SemanticsProperties.setRole(semantics, 0)
            }
            27 -> {
                val semantics = p1 as SemanticsScope
                SemanticsProperties.setRole(semantics, 0)
            }
            28 -> {
                val semantics = p1 as SemanticsScope
                SemanticsProperties.setRole(semantics, 0)
            }
            else -> {
                // else catches any kind above 28 or below 0, so an unlisted kind behaves like 18
                // rather than failing, as long as p1 is a SemanticsScope.
                val semantics = p1 as SemanticsScope
                SemanticsProperties.setRole(semantics, 0)
            }
        }
    }

}
