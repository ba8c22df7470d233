// Only a frame for kind 1 of app.library2.ToolbarShelfLambda (ToolbarShelfLambda.kt) moved aside unchanged: it needs
// classes and members that are not in the build (see leftout.txt); the class, function and when lines around it are
// only a frame.
package app.library2

import androidx.compose.runtime.MutableState

class ToolbarShelfLambdaPendingFrame(
    val kind: Int,
    val owner: androidx.lifecycle.b1,
    val state: MutableState,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(first: Any?, second: Any?): Unit {
        val kind = this.kind
        val state = this.state
        val owner = this.owner
        when (kind) {
            else -> {
                val catalogViewModel = owner as CatalogViewModel
                val shelfKey = first as String
                val integer = second as Int
                // The state is cleared only when it is null or equals this key and integer; a
                // different pair leaves everything untouched.
                val value = state.value as Pair<*, *>?
                if (value == null || value == (shelfKey to integer)) {
                    state.value = null
                    // With state ("a", 1) and a call of ("a", 1), state is cleared, pendingKey
                    // becomes "a" and 1 is cached under "a"; a call of ("b", 2) changes nothing.
                    catalogViewModel.pendingKey = shelfKey
                    catalogViewModel.cache.put(shelfKey, integer)
                }
                return Unit
            }
        }
    }
}
