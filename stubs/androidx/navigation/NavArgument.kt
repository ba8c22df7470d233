// Stand-in for androidx.navigation.NavArgument and navArgument: a named route argument's type, nullability and default.
package androidx.navigation

class NavArgument(val type: NavType<*>, val isNullable: Boolean, val defaultValue: Any?)

class NamedNavArgument(val name: String, val argument: NavArgument)

class NavArgumentBuilder {
    var type: NavType<*> = NavType.StringType
    var nullable: Boolean = false
    var defaultValue: Any? = null
        set(value) {
            field = value
            hasDefault = true
        }
    var hasDefault = false
        private set

    /** Lowered code sets nullable through the builder's inner argument builder: the same settings here. */
    val argument: NavArgumentBuilder get() = this

    fun build(): NavArgument = NavArgument(type, nullable, defaultValue)
}

fun navArgument(name: String, builder: NavArgumentBuilder.() -> Unit): NamedNavArgument =
    NamedNavArgument(name, NavArgumentBuilder().apply(builder).build())
