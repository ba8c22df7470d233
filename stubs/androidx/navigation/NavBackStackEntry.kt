// Stand-in for androidx.navigation.NavBackStackEntry: one destination on the back stack, with its arguments.
package androidx.navigation

import android.os.Bundle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class NavBackStackEntry(val destination: NavDestination, val arguments: Bundle?, val id: String) : ViewModelStoreOwner {
    /** The view models scoped to this entry. */
    override val viewModelStore = ViewModelStore()

    /** State a screen leaves for the entry, e.g. the focus to restore when it shows again. */
    val savedStateHandle: androidx.lifecycle.s0_2 = androidx.lifecycle.s0_2()

    fun arguments(): Bundle? = arguments
    fun savedState(): androidx.lifecycle.s0_2 = savedStateHandle

    override fun toString(): String = "NavBackStackEntry(${destination.route}, $id)"
}
