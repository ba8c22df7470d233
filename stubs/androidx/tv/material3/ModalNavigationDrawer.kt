// Stand-in for androidx.tv.material3.ModalNavigationDrawer: the drawer content (told whether it is open) and the page.
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.emitNode

interface NavigationDrawerScope {
    val hasFocus: Boolean
}

@Composable
fun ModalNavigationDrawer(
    drawerContent: @Composable NavigationDrawerScope.(DrawerValue) -> Unit,
    modifier: Modifier = Modifier,
    drawerState: DrawerState = rememberDrawerState(DrawerValue.Closed),
    scrimBrush: Any? = null,
    content: @Composable () -> Unit,
) {
    val scope = object : NavigationDrawerScope {
        // hasFocus is true exactly when the drawer is open, while the library reports whether
        // focus is in the drawer.
        override val hasFocus: Boolean get() = drawerState.currentValue == DrawerValue.Open
    }
    emitNode("ModalNavigationDrawer", modifier) {
        emitNode("drawer", Modifier) { scope.drawerContent(drawerState.currentValue) }
        content()
    }
}
