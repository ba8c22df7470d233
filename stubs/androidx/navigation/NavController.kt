// Stand-in for androidx.navigation.NavController: a back stack of route entries; navigate matches a route against the
// graph and pushes an entry with its arguments, popBackStack pops. The stack is a StateFlow, so screens recompose. An
// entry that leaves the stack (popped, popped up to) has its own view models cleared, as real navigation does; entries
// popped with saveState are kept, and a restoreState navigation to their first destination brings them back. A
// single-top navigation to the top's destination keeps that entry (its id, view models and state) with the new arguments.
package androidx.navigation

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

open class NavController(val context: Context?) : m5.y_2 {
    private val stack = MutableStateFlow<List<NavBackStackEntry>>(emptyList())
    private var nextId = 0
    private var graphField: NavGraph? = null
    /** Entries popped with saveState, by the route of the first one popped. */
    private val savedStacks = HashMap<String?, List<NavBackStackEntry>>()

    val currentBackStack: StateFlow<List<NavBackStackEntry>> get() = stack

    var graph: NavGraph
        get() = graphField ?: error("NavController has no graph")
        set(value) {
            graphField = value
            savedStacks.clear()
            setStack(emptyList())
            navigate(value.startDestinationRoute)
        }

    val hasGraph: Boolean get() = graphField != null

    val currentBackStackEntry: NavBackStackEntry? get() = stack.value.lastOrNull()
    val previousBackStackEntry: NavBackStackEntry? get() = stack.value.getOrNull(stack.value.size - 2)
    val currentDestination: NavDestination? get() = currentBackStackEntry?.destination
    val currentBackStackEntryFlow get() = stack.map { it.lastOrNull() }
    val visibleEntries: StateFlow<List<NavBackStackEntry>> get() = stack

    fun previousEntry(): NavBackStackEntry? = previousBackStackEntry
    fun currentDestination(): NavDestination? = currentDestination

    fun navigate(route: String, builder: NavOptionsBuilder.() -> Unit = {}) {
        val options = NavOptionsBuilder().apply(builder)
        val (destination, args) = graph.findMatch(route) ?: throw IllegalArgumentException("Navigation destination that matches route $route cannot be found")
        var entries = stack.value
        val popRoute = options.popUpToRoute
        if (popRoute != null || options.popUpToId != -1) {
            val index = entries.indexOfLast { it.destination.route == popRoute || (popRoute == null && it.destination.id == options.popUpToId) }
            if (index >= 0) {
                val keep = if (options.popUpToInclusive) index else index + 1
                val popped = entries.subList(keep, entries.size)
                if (options.popUpToSaveState && popped.isNotEmpty()) savedStacks[popped.first().destination.route] = popped.toList()
                entries = entries.subList(0, keep)
            }
        }
        val restored = if (options.restoreState) savedStacks.remove(destination.route) else null
        val top = entries.lastOrNull()
        entries = when {
            restored != null -> entries + restored
            options.launchSingleTop && top?.destination == destination -> entries.dropLast(1) + top!!.withArguments(args)
            else -> entries + NavBackStackEntry(destination, args, "entry${nextId++}", context as? androidx.lifecycle.ViewModelStoreOwner)
        }
        setStack(entries)
    }

    fun popBackStack(): Boolean {
        val entries = stack.value
        if (entries.isEmpty()) return false
        setStack(entries.dropLast(1))
        return true
    }

    fun popBackStack(route: String, inclusive: Boolean, saveState: Boolean = false): Boolean {
        val entries = stack.value
        val index = entries.indexOfLast { it.destination.route == route }
        if (index < 0) return false
        setStack(entries.subList(0, if (inclusive) index else index + 1))
        return true
    }

    private fun setStack(entries: List<NavBackStackEntry>) {
        val kept = entries.map { it.id } + savedStacks.values.flatten().map { it.id }
        val left = stack.value.filter { it.id !in kept }
        stack.value = entries
        left.forEach { it.clearViewModels() }
    }

    fun navigateUp(): Boolean = if (stack.value.size > 1) popBackStack() else false

    /** dismiss(), as lowered code names a screen's back action: popBackStack(). */
    fun dismiss(): Boolean = popBackStack()

    fun getBackStackEntry(route: String): NavBackStackEntry =
        stack.value.lastOrNull { it.destination.route == route } ?: throw IllegalArgumentException("No destination with route $route is on the back stack")
}
