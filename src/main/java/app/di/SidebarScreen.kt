/*
 * Builds the app's navigation shell, a side menu placed beside the navigation graph, in two forms.
 * LegacySidebarNavigation hosts the graph inside a TV ModalNavigationDrawer. SidebarNavigation
 * draws the graph full screen with an overlaid, optionally blurred panel and a floating pill for
 * the selected item, both faded by one expand transition. In each form, Back, or a D-pad press
 * toward the screen edge that focus cannot follow, opens the menu; a pendingFocus flag then lets
 * an effect focus the selected entry, and closing the menu returns focus to the content. Menu taps
 * end in navigateToRoute, which switches routes with saved state or resets home.
 */
package app.di

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.DrawerValue
import androidx.tv.material3.Icon
import androidx.tv.material3.ModalNavigationDrawer
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import androidx.tv.material3.rememberDrawerState
import androidx.compose.runtime.currentComposer
import app.home.CatalogFocusState
import app.library.AppHelpers
import g1.ComposeContext
import app.home.HomeViewModel
import app.theme.AppDimens
import app.theme.AppRadii
import app.theme.AppShapes
import app.theme.BorderWidths
import app.theme.ComponentSizes
import app.theme.LocalAppColors
import app.theme.LocalAppGradients
import app.theme.Motion
import app.theme.SidebarPillDimens
import app.ui.gradient.accentBrush
import app.ui.icons.rememberIconPainter
import app.ui.rememberFocusRequesters
import app.ui.sidebarColors
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource

/**
 * Provided by SidebarNavigation around the navigation graph with its current expanded flag, so
 * screens can see whether the panel is open. Outside that provider it reads false. Because it is a
 * static local, a change recomposes everything under the provider rather than only its readers.
 */
val LocalSidebarExpanded = staticCompositionLocalOf { false }
/**
 * Provided by SidebarNavigation with the content box's FocusRequester, so screens can hand focus
 * back to the content area. It reads null where no ancestor provides a value.
 */
val LocalSidebarFocusRequester = staticCompositionLocalOf<FocusRequester?> { null }
/**
 * Defaults to 0 wherever no ancestor provides a value.
 */
val LocalSidebarScroll = staticCompositionLocalOf { 0 }

/**
 * One-line accessors over MutableState flags. setDrawerOpen writes whichever flag it is handed;
 * LegacySidebarNavigation passes it drawerHasFocus, not the drawer state.
 */
fun setDrawerOpen(expanded: MutableState<Boolean>, open: Boolean) { expanded.value = open }
fun isExpanded(expanded: MutableState<Boolean>) = expanded.value
fun isSearching(state: MutableState<Boolean>) = state.value

/** ViewModelProvider(owner) as navigateToRoute calls it: the served JVM ViewModelProvider makes one by create(owner). */
private fun ViewModelProvider(owner: androidx.lifecycle.ViewModelStoreOwner): ViewModelProvider = ViewModelProvider.create(owner)

/** A view model by its Java class, as navigateToRoute asks for it (the JVM ViewModelProvider takes a KClass). */
private operator fun <T : androidx.lifecycle.ViewModel> ViewModelProvider.get(modelClass: Class<T>): T = get(modelClass.kotlin)

/**
 * Navigation does nothing when the target equals the current route, except for home, which then
 * resets its view model. For example, current "settings" with target "settings" returns at once,
 * and current "home" with target "home" resets the catalog. Any other pair navigates with
 * launchSingleTop and restoreState, popping back to the start destination. As a result, switching
 * between menu entries keeps a single copy of each destination and brings back the state it had
 * when it was left.
 */
fun navigateToRoute(navigator: NavHostController, currentRoute: String, target: String) {
    if (currentRoute == target) {
        if (target == "home") {
            // Re-selecting Home resets the home screen's catalog state.
            val parentEntry: NavBackStackEntry = try {
                // getBackStackEntry throws IllegalArgumentException when no "home" entry is on the
                // back stack; in that case the reset is skipped and the call returns.
                navigator.getBackStackEntry("home")
            } catch (_: IllegalArgumentException) {
                return
            }
            // The view model is resolved against the home back stack entry, so it is the same
            // instance the home screen holds, not a new one scoped to the caller.
            val homeVm = ViewModelProvider(parentEntry)[HomeViewModel::class.java]
            // init() runs first, then the catalog state is replaced with a fresh
            // CatalogFocusState. countFlow is raised by one, so each re-selection gives its
            // observers a new value even when the catalog state compares equal to the previous
            // one.
            homeVm.init()
            homeVm.catalogState.value = CatalogFocusState()
            homeVm.countFlow.value += 1
        }
        return
    }
    try {
        navigator.navigate(target) {
            launchSingleTop = true
            restoreState = true
            // The entries above the start destination are popped with saveState, and restoreState
            // brings them back when that route is chosen again.
            popUpTo(navigator.graph.findStartDestination().id) { saveState = true }
        }
    } catch (e: IllegalArgumentException) {
        // A route that is missing from the graph is logged and ignored, so a bad menu entry cannot
        // crash the shell.
        Log.w("SysalinNavigation", "Route not found in nav graph: $target", e)
    }
}

/**
 * Draws the floating pill that shows the selected item while the panel is folded. The outer row is
 * made unfocusable, so D-pad focus never lands on it and it reacts only to clicks. Its content
 * description stays set to the label even while the visible label is hidden.
 */
@Composable
fun SidebarItem(
    label: String,
    iconRes: Int?,
    icon: ImageVector?,
    hideLabel: Boolean,
    useBlur: Boolean,
    hazeState: HazeState?,
    modifier: Modifier,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(AppRadii.pill)
    val colors = LocalAppColors.current
    // The brush is rebuilt only when useBlur changes. Its alpha is 0.65 when blurring, so the haze
    // behind shows through, and 0.96 otherwise. Both gradient stops are the same colour, so the
    // fill is uniform.
    val backgroundBrush = remember(useBlur) {
        val alpha = if (useBlur) 0.65f else 0.96f
        Brush.horizontalGradient(
            listOf(
                Color(0xFF1C1C1E).copy(alpha = alpha),
                Color(0xFF1C1C1E).copy(alpha = alpha)
            )
        )
    }
    val pill = SidebarPillDimens
    Row(
        modifier = modifier
            .focusProperties { canFocus = false }
            .clickable(onClick = onClick)
            .semantics { contentDescription = label }
            .padding(horizontal = pill.horizontalPadding, vertical = pill.verticalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val sizes = ComponentSizes
        Box(
            modifier = Modifier
                .height(sizes.control.height)
                .clip(shape)
                .then(
                    if (useBlur && hazeState != null) {
                        // The haze effect samples content marked with hazeSource on the same
                        // HazeState, which is the content box in SidebarNavigation. The clip is
                        // applied before it so that both the blur and the background follow the
                        // pill shape.
                        Modifier.hazeEffect(hazeState) { blurEnabled = true }
                    } else {
                        Modifier
                    }
                )
                .background(backgroundBrush, shape)
        ) {
            Row(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxHeight()
                    .padding(start = 5.dp, end = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.size(sizes.icon.large),
                    contentAlignment = Alignment.Center
                ) {
                    // The badge is sized to the large icon size minus the pill inset and raised by
                    // half a dp, inside a box of the full large size that centres it.
                    SidebarBadge(
                        iconRes,
                        icon,
                        Modifier
                            .size(sizes.icon.large - pill.inset)
                            .offset(y = (-0.5).dp),
                        colors.sidebar.icon
                    )
                }
                // The label fades in and out over 180 ms as hideLabel toggles; SidebarNavigation
                // drives hideLabel from labelHidden.
                AnimatedVisibility(
                    visible = !hideLabel,
                    enter = fadeIn(tween(durationMillis = 180, easing = FastOutSlowInEasing)),
                    exit = fadeOut(tween(durationMillis = 180, easing = FastOutSlowInEasing))
                ) {
                    Text(text = label, maxLines = 1)
                }
            }
        }
    }
}

/**
 * Emits no layout of its own. Its only effect is to request focus on the selected route's
 * requester whenever the menu is expanded. It relaunches when the items, the expansion or the
 * selected route change, and does nothing if that route has no requester in the map.
 */
@Composable
fun SidebarList(
    items: List<SidebarNavItem>,
    selectedRoute: String,
    focusRequesters: Map<String, FocusRequester>,
    isExpanded: Boolean
) {
    LaunchedEffect(items, isExpanded, selectedRoute) {
        if (isExpanded) {
            focusRequesters[selectedRoute]?.requestFocus()
        }
    }
}

/**
 * A vector icon is drawn in preference to a resource id when both are given, and nothing is drawn
 * when both are null. With a brush, the icon is drawn in white and the brush then recolours it.
 */
@Composable
fun SidebarBadge(
    iconRes: Int?,
    icon: ImageVector?,
    modifier: Modifier,
    tint: Color,
    brush: Brush? = null
) {
    var iconModifier = modifier
    if (brush != null) {
        // The brush is painted only over the icon's own pixels.
        iconModifier = modifier
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .drawWithContent {
                // Offscreen compositing makes the SrcAtop rectangle blend against the icon's layer
                // alone rather than the pixels behind it. drawContent must run first so there are
                // destination pixels for the brush to cover.
                drawContent()
                drawRect(brush, blendMode = BlendMode.SrcAtop)
            }
    }
    // SrcAtop keeps the destination's alpha and takes the source colour, so the white tint only
    // supplies coverage and the gradient supplies every visible colour.
    val iconTint = if (brush == null) tint else Color.White
    if (icon != null) {
        Icon(imageVector = icon, contentDescription = null, modifier = iconModifier, tint = iconTint)
    } else if (iconRes != null) {
        Icon(painter = rememberIconPainter(iconRes), contentDescription = null, modifier = iconModifier, tint = iconTint)
    }
}

/**
 * Draws one entry of the legacy drawer. Each colour is chosen by priority: focus first, then
 * selected while expanded, then a default. The icon tint adds two cases, an accent colour for a
 * selected entry while folded and a muted colour for the others while folded.
 */
@Composable
fun SidebarEntry(
    label: String,
    iconRes: Int?,
    icon: ImageVector?,
    isSelected: Boolean,
    isExpanded: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    val isFocused = remember { mutableStateOf(false) }
    val shape = AppShapes.sidebarItem
    val backgroundColor = animateColorAsState(
        targetValue = when {
            isFocused.value -> sidebarColors().focusedContainer
            isExpanded && isSelected -> sidebarColors().accent
            else -> Color.Transparent
        },
        label = "legacySidebarItemBackground"
    )
    val contentColor = animateColorAsState(
        targetValue = when {
            isFocused.value -> sidebarColors().onFocused
            isExpanded && isSelected -> sidebarColors().onAccent
            else -> sidebarColors().content
        },
        label = "legacySidebarItemContent"
    )
    val iconTint = animateColorAsState(
        targetValue = when {
            isFocused.value -> sidebarColors().onFocused
            isExpanded && isSelected -> sidebarColors().onAccent
            isSelected -> sidebarColors().accent
            !isExpanded -> sidebarColors().contentMuted
            else -> sidebarColors().content
        },
        label = "legacySidebarItemIconTint"
    )
    // Only a selected entry in the folded drawer gets the gradient brush. SidebarBadge then
    // ignores iconTint and paints the gradient over a white icon. For example, a selected "home"
    // entry in the folded drawer has a transparent background, a gradient icon and no label.
    val gradient = if (isSelected && !isExpanded) {
        accentBrush(LocalAppGradients.current)
    } else {
        null
    }
    // This entry scales itself to 1.1 while it is focused in the open drawer. The Surface's own
    // focusedScale is fixed at 1.0, so this graphicsLayer is the only scaling applied.
    val scale = animateFloatAsState(
        targetValue = if (isFocused.value && isExpanded) 1.1f else 1.0f,
        animationSpec = tween(durationMillis = 180, easing = Motion.easing.standard),
        label = "legacySidebarItemScale"
    )
    // Focus is allowed only while the drawer is expanded, so folded entries cannot take focus. The
    // focused container colour is set to the same animated value as the normal one, because focus
    // is already part of backgroundColor. The focused border is transparent, so focus shows only
    // through colour and scale.
    Surface(
        onClick = onClick,
        modifier = modifier
            .height(AppDimens.sidebar.itemHeight)
            .graphicsLayer {
                scaleX = scale.value
                scaleY = scale.value
            }
            .focusProperties { canFocus = isExpanded }
            .onFocusChanged { isFocused.value = it.isFocused },
        shape = ClickableSurfaceDefaults.shape(shape = shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = backgroundColor.value,
            focusedContainerColor = backgroundColor.value
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.0f),
        border = ClickableSurfaceDefaults.border(
            border = Border.None,
            focusedBorder = Border(
                border = BorderStroke(BorderWidths.focused, Color.Transparent),
                shape = shape
            )
        )
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SidebarBadge(iconRes, icon, Modifier, iconTint.value, gradient)
            // The label is composed only in the open drawer; the folded rail shows icons alone.
            if (isExpanded) {
                Text(text = label, color = contentColor.value, maxLines = 1)
            }
        }
    }
}

/**
 * Variant built on the TV ModalNavigationDrawer. The drawer starts closed, and every route change
 * closes it and clears keyInputActive. profileAvatar and profileColor are accepted and passed to
 * nothing here.
 */
@Composable
fun LegacySidebarNavigation(
    keyInputActive: MutableState<Boolean>,
    navController: NavHostController,
    startDestination: String,
    currentRoute: String,
    sidebarRoutes: Set<String>,
    items: List<SidebarNavItem>,
    selectedRoute: String,
    compactMode: Boolean,
    profileName: String,
    profileAvatar: String,
    profileColor: String,
    showProfile: Boolean,
    onProfileClick: () -> Unit,
    onNavigate: (String) -> Unit,
    onExit: () -> Unit
) {
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val focusRequesters = rememberFocusRequesters(items)
    val keyboardController = LocalSoftwareKeyboardController.current
    val showSidebar = currentRoute in sidebarRoutes
    LaunchedEffect(currentRoute) {
        keyInputActive.value = false
        drawerState.setValue(DrawerValue.Closed)
    }
    val sidebar = AppDimens.sidebar
    // In compact mode the folded drawer takes the pill rail width instead of the regular collapsed
    // width.
    val collapsedWidth = if (compactMode) SidebarPillDimens.railWidth else sidebar.collapsedWidth
    val expandedWidth = sidebar.expandedWidth
    val itemSpacing = sidebar.itemSpacing
    val focusManager = LocalFocusManager.current
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val contentFocusRequester = remember { FocusRequester() }
    val drawerHasFocus = remember { mutableStateOf(false) }
    val pendingFocus = remember { mutableStateOf(false) }
    val focusedIndex = remember { mutableStateOf(0) }

    // The two Back handlers test opposite drawer values, so at most one is enabled at a time. Back
    // while the drawer is closed opens it and marks pendingFocus. Back while it is open sets
    // keyInputActive and calls onExit.
    BackHandler(enabled = currentRoute in sidebarRoutes && drawerState.currentValue == DrawerValue.Closed) {
        pendingFocus.value = true
        drawerState.setValue(DrawerValue.Open)
    }
    BackHandler(enabled = currentRoute in sidebarRoutes && drawerState.currentValue == DrawerValue.Open) {
        keyInputActive.value = true
        onExit()
    }
    // When the drawer closes while something inside it still holds focus, focus moves to the
    // content box. drawerHasFocus is cleared first, so the relaunch this causes finds nothing left
    // to do.
    LaunchedEffect(drawerState.currentValue, drawerHasFocus.value) {
        if (drawerState.currentValue == DrawerValue.Closed && drawerHasFocus.value) {
            setDrawerOpen(drawerHasFocus, false)
            contentFocusRequester.requestFocus()
        }
    }
    // pendingFocus makes the selected entry take focus exactly once after the drawer opens through
    // Back or the edge key. Clearing it stops later recompositions from pulling focus back into
    // the drawer.
    LaunchedEffect(drawerState.currentValue, selectedRoute, showSidebar, pendingFocus.value) {
        if (showSidebar && drawerState.currentValue == DrawerValue.Open && pendingFocus.value) {
            focusRequesters[selectedRoute]?.requestFocus()
            pendingFocus.value = false
        }
    }
    // This also refocuses the selected entry whenever the selection changes while the drawer is
    // open.
    SidebarList(items, selectedRoute, focusRequesters, showSidebar && drawerState.currentValue == DrawerValue.Open)

    ModalNavigationDrawer(
        drawerContent = { drawerValue ->
            if (showSidebar) {
                val isOpen = drawerValue == DrawerValue.Open
                // The column's width follows the drawer value. drawerHasFocus tracks whether any
                // descendant has focus, which the effect that restores content focus depends on.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(if (isOpen) expandedWidth else collapsedWidth)
                        .onFocusChanged { drawerHasFocus.value = it.hasFocus },
                    verticalArrangement = Arrangement.spacedBy(itemSpacing, Alignment.CenterVertically)
                ) {
                    // The profile entry comes first, only when showProfile is set and the name is
                    // not empty. It is never marked selected and has no focus requester.
                    if (showProfile && profileName.isNotEmpty()) {
                        SidebarEntry(profileName, null, null, false, isOpen, Modifier, onProfileClick)
                    }
                    // Each click hides the keyboard, reports the route, navigates while comparing
                    // against the route from before the click, and finally closes the drawer.
                    items.forEachIndexed { index, item ->
                        SidebarEntry(
                            item.label,
                            item.iconRes,
                            item.icon,
                            item.route == selectedRoute,
                            isOpen,
                            Modifier
                                .then(focusRequesters[item.route]?.let { Modifier.focusRequester(it) } ?: Modifier)
                                .onFocusChanged { if (it.isFocused) focusedIndex.value = index },
                            onClick = {
                                keyboardController?.hide()
                                onNavigate(item.route)
                                navigateToRoute(navController, currentRoute, item.route)
                                drawerState.setValue(DrawerValue.Closed)
                            }
                        )
                    }
                }
            }
        },
        drawerState = drawerState
    ) {
        // The preview handler sees the key toward the sidebar (Left in LTR, Right in RTL) before
        // the screen's own children do. Focus is moved manually, and the drawer opens only when
        // that move fails. For example, Left on the leftmost card finds no target, so the drawer
        // opens with pendingFocus; Left on a middle card just moves focus one step.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .focusRequester(contentFocusRequester)
                .onPreviewKeyEvent { event ->
                    val towardSidebar = if (isRtl) Key.DirectionRight else Key.DirectionLeft
                    if (showSidebar && event.type == KeyEventType.KeyDown && event.key == towardSidebar) {
                        // Open the drawer only when focus cannot move further toward it.
                        if (!focusManager.moveFocus(if (isRtl) FocusDirection.Right else FocusDirection.Left)) {
                            keyInputActive.value = true
                            pendingFocus.value = true
                            drawerState.setValue(DrawerValue.Open)
                        }
                        // The key is consumed even when moveFocus succeeded, because the move has
                        // already been made here; passing the event on would move focus a second
                        // time.
                        true
                    } else {
                        false
                    }
                }
        ) {
            AppNavGraph(navController, startDestination)
        }
    }
}

/**
 * Overlay variant. expanded means the panel is open, searchActive and profileFocused extend when
 * the sidebar counts as active, pendingFocus asks for focus on the selected item, and labelHidden
 * together with labelTrigger control the pill's label. One transition turns expanded into a
 * progress from 0 to 1, and that progress cross-fades the panel against the pill.
 */
@Composable
fun SidebarNavigation(
    keyInputActive: MutableState<Boolean>,
    navController: NavHostController,
    startDestination: String,
    currentRoute: String,
    sidebarRoutes: Set<String>,
    items: List<SidebarNavItem>,
    selectedRoute: String,
    selectedItem: SidebarNavItem,
    compactMode: Boolean,
    blurEnabled: Boolean,
    enableTransitions: Boolean,
    profileName: String,
    profileAvatar: String,
    profileColor: String,
    showProfile: Boolean,
    onProfileClick: () -> Unit,
    onNavigate: (String) -> Unit,
    onExit: () -> Unit
) {
    val showSidebar = currentRoute in sidebarRoutes
    val sidebar = AppDimens.sidebar
    val panelWidth = sidebar.panelWidth
    val focusManager = LocalFocusManager.current
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val contentFocusRequester = remember { FocusRequester() }
    val focusRequesters = rememberFocusRequesters(items)
    val keyboardController = LocalSoftwareKeyboardController.current
    val expanded = remember { mutableStateOf(false) }
    val searchActive = remember { mutableStateOf(false) }
    val profileFocused = remember { mutableStateOf(false) }
    val pendingFocus = remember { mutableStateOf(false) }
    val focusedIndex = remember { mutableStateOf(-1) }
    val labelHidden = remember { mutableStateOf(false) }
    val labelTrigger = remember { mutableIntStateOf(0) }
    val sidebarActive = isExpanded(expanded) || isSearching(searchActive) || profileFocused.value
    val hasProfile = showProfile && profileName.isNotEmpty()
    val profileIndex = if (hasProfile) items.size else 0

    // Leaving the sidebar routes clears every flag and shows the label again, so coming back
    // starts with the panel folded.
    LaunchedEffect(showSidebar) {
        if (!showSidebar) {
            setSidebarOpen(expanded, false)
            setSearchVisible(searchActive, false)
            setMenuOpen(profileFocused, false)
            setItemSelected(pendingFocus, false)
            labelHidden.value = false
        }
    }
    // A route change inside the sidebar routes folds the panel and ends search.
    LaunchedEffect(currentRoute) {
        if (showSidebar) {
            expanded.value = false
            searchActive.value = false
        }
    }
    // The constant false key means this effect reruns only when showSidebar changes. Its body is
    // DebouncedFlagLambda kind 0 (the false key its second flag): a shown sidebar
    // shows the pill label.
    LaunchedEffect(false, showSidebar) {
        DebouncedFlagLambda(0, showSidebar, labelHidden, mutableStateOf(false)).invoke()
    }
    // A new selection while folded shows the label again and raises labelTrigger. labelTrigger is
    // a key of the label effect below, so the raise restarts that effect even when labelHidden was
    // already false.
    LaunchedEffect(selectedRoute) {
        if (showSidebar && !expanded.value) {
            labelHidden.value = false
            labelTrigger.intValue++
        }
    }
    // Both Back handlers stay disabled during search, leaving Back to the search UI. When folded,
    // Back expands the panel and asks for focus on the selected item; when expanded, Back exits.
    BackHandler(enabled = currentRoute in sidebarRoutes && !expanded.value && !isSearching(searchActive)) {
        expanded.value = true
        searchActive.value = false
        pendingFocus.value = true
    }
    BackHandler(enabled = currentRoute in sidebarRoutes && expanded.value && !isSearching(searchActive)) {
        keyInputActive.value = true
        onExit()
    }
    // Search can only stay active while the sidebar is shown and expanded; any other combination
    // switches it off.
    LaunchedEffect(isSearching(searchActive), expanded.value, showSidebar) {
        if (!showSidebar || !expanded.value) {
            searchActive.value = false
        }
    }
    // labelHidden is one of the keys, so every change to the label relaunches this effect. While
    // the sidebar is hidden or expanded, the label is forced visible.
    LaunchedEffect(labelHidden.value, false, showSidebar, expanded.value, labelTrigger.intValue) {
        if (!showSidebar || expanded.value) {
            labelHidden.value = false
        }
        // Folded, the pill's label hides 3 s after it shows (DebouncedFlagLambda kind 1, the false
        // key again its second flag).
        DebouncedFlagLambda(1, showSidebar && !expanded.value, labelHidden, mutableStateOf(false)).invoke()
    }
    // In compact mode the panel is composed only while expanded; otherwise it is composed whenever
    // the sidebar is shown, even though its alpha is 0 while folded.
    val panelVisible = showSidebar && (expanded.value || !compactMode)
    val hazeState = remember { HazeState() }
    // Opening runs surfaceAlpha over 280 ms with a decelerating curve; closing runs it over 200 ms
    // with an accelerating curve.
    val easing = if (expanded.value) FastOutSlowInEasing else FastOutLinearInEasing
    val pill = SidebarPillDimens
    val surfaceAlpha = animateFloatAsState(
        targetValue = if (expanded.value) 1f else 0f,
        animationSpec = tween(durationMillis = if (expanded.value) 280 else 200, easing = easing),
        label = "sidebarSurfaceAlpha"
    )
    val blurPanel = showSidebar && blurEnabled
    val transition = updateTransition(expanded.value, label = "sidebarTransition")
    // Progress runs from 0 to 1 on a default tween, and the three derived flags read it. For
    // example, at progress 0.5 both the panel and the pill are visible, the pill's alpha is 0.5,
    // and the panel's alpha is surfaceAlpha times 0.5. Remembering without keys works because
    // progress stays the same State object across recompositions.
    val progress = transition.animateFloat(transitionSpec = { tween() }) { if (it) 1f else 0f }
    val isFullyExpanded = remember { derivedStateOf { progress.value >= 1f } }
    val isPanelVisible = remember { derivedStateOf { progress.value > 0f } }
    val isPillVisible = remember { derivedStateOf { progress.value < 1f } }
    val railWidth = pill.railWidth

    // Whenever nothing in the sidebar is active (not expanded, not searching, profile not
    // focused), focus goes back to the content.
    LaunchedEffect(expanded.value, searchActive.value, profileFocused.value, showSidebar) {
        if (showSidebar && !expanded.value && !searchActive.value && !profileFocused.value) {
            contentFocusRequester.requestFocus()
        }
    }
    // Once the panel is expanded with pendingFocus set, the selected item takes focus. The flag is
    // then cleared, so the request fires only once per opening.
    LaunchedEffect(expanded.value, pendingFocus.value, showSidebar, selectedRoute) {
        if (showSidebar && expanded.value && pendingFocus.value) {
            focusRequesters[selectedRoute]?.requestFocus()
            pendingFocus.value = false
        }
    }
    SidebarList(items, selectedRoute, focusRequesters, showSidebar && expanded.value)

    // Marks every key press as key input, then returns false so normal handling goes on.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onPreviewKeyEvent {
                keyInputActive.value = true
                false
            }
    ) {
        // The content box serves as the haze source when blurring is on. Its Back handler folds
        // the panel only at full progress; a Back pressed mid-animation falls through to the
        // BackHandlers instead.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(if (blurPanel) Modifier.hazeSource(hazeState) else Modifier)
                .onPreviewKeyEvent { event ->
                    if (showSidebar && isFullyExpanded.value && !searchActive.value &&
                        event.type == KeyEventType.KeyDown && event.key == Key.Back
                    ) {
                        keyInputActive.value = true
                        pendingFocus.value = false
                        expanded.value = false
                        true
                    } else {
                        false
                    }
                }
                .onKeyEvent { event ->
                    val towardSidebar = if (isRtl) Key.DirectionRight else Key.DirectionLeft
                    // Expand the sidebar once focus cannot move further toward it.
                    if (showSidebar && !expanded.value && !searchActive.value &&
                        event.type == KeyEventType.KeyDown && event.key == towardSidebar &&
                        !focusManager.moveFocus(if (isRtl) FocusDirection.Right else FocusDirection.Left)
                    ) {
                        // onKeyEvent runs only after the focused children leave the key
                        // unconsumed. moveFocus is tried last, so the manual move is attempted
                        // only when every other condition holds; if it succeeds, the key is left
                        // unconsumed. Opening shows the label, restarts its timer and sets
                        // pendingFocus before expanding.
                        labelHidden.value = false
                        labelTrigger.intValue++
                        pendingFocus.value = true
                        expanded.value = true
                        true
                    } else {
                        false
                    }
                }
        ) {
            // Screens under the graph read these two locals to see the expansion and to return
            // focus to the content box.
            CompositionLocalProvider(
                LocalSidebarExpanded provides expanded.value,
                LocalSidebarFocusRequester provides contentFocusRequester
            ) {
                AppNavGraph(navController, startDestination, enableTransitions)
            }
        }
        // The panel stays composed while progress is above 0, so it can fade out after expanded
        // turns false.
        if (showSidebar && (panelVisible || isPanelVisible.value)) {
            val panelShape = RoundedCornerShape(sidebar.cornerRadius)
            val showPanelContent = expanded.value || isPanelVisible.value
            // The panel's alpha is the product of surfaceAlpha and progress, so both animations
            // must reach 1 before it is fully opaque. The traversal group keeps accessibility
            // reading the panel's contents together.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .width(panelWidth)
                    .padding(
                        start = pill.edgePadding - pill.verticalPadding,
                        top = pill.edgePadding,
                        end = pill.endPadding,
                        bottom = pill.inset
                    )
                    .graphicsLayer { alpha = surfaceAlpha.value * progress.value }
                    .semantics { isTraversalGroup = true }
                    .onPreviewKeyEvent { event ->
                        val awayFromSidebar = if (isRtl) Key.DirectionLeft else Key.DirectionRight
                        // The key away from the sidebar (Right in LTR) folds the panel, clears
                        // profile focus and moves focus out, and the key is consumed. It is
                        // ignored while search is active.
                        if (event.type == KeyEventType.KeyDown && event.key == awayFromSidebar && !isSearching(searchActive)) {
                            expanded.value = false
                            profileFocused.value = false
                            focusManager.moveFocus(if (isRtl) FocusDirection.Left else FocusDirection.Right)
                            true
                        } else {
                            false
                        }
                    }
            ) {
                if (showPanelContent) {
                    Sidebar(
                        items,
                        selectedRoute,
                        sidebarActive,
                        getAnimatedValue(progress),
                        expanded.value,
                        searchActive.value,
                        blurEnabled,
                        hazeState,
                        panelShape,
                        focusRequesters,
                        { focusedIndex.value = it },
                        { route: String ->
                            keyboardController?.hide()
                            // Every flag is cleared before the route is reported and navigated to,
                            // so the panel folds and the idle effect sends focus back to the
                            // content.
                            pendingFocus.value = false
                            expanded.value = false
                            searchActive.value = false
                            profileFocused.value = false
                            onNavigate(route)
                            navigateToRoute(navController, currentRoute, route)
                        },
                        profileName,
                        profileAvatar,
                        profileColor,
                        showProfile,
                        onProfileClick
                    )
                }
            }
            // The pill shows only outside compact mode, on routes other than "search", and while
            // progress is below 1. It sits one rail width in from the edge. Its alpha is read
            // inside the graphicsLayer block, so it follows 1 minus progress without recomposing.
            // Clicking it expands the panel and requests focus on the selected item.
            if (!compactMode && isPillVisible.value && selectedRoute != "search") {
                SidebarItem(
                    selectedItem.label,
                    selectedItem.iconRes,
                    selectedItem.icon,
                    labelHidden.value,
                    blurEnabled,
                    if (blurEnabled) hazeState else null,
                    Modifier
                        .align(Alignment.TopStart)
                        .offset { IntOffset(railWidth.roundToPx(), 0) }
                        .graphicsLayer { alpha = 1f - getAnimatedValue(progress) },
                    {
                        expanded.value = true
                        searchActive.value = false
                        pendingFocus.value = true
                    }
                )
            }
        }
    }
}

/**
 * getAnimatedValue reads the State at the call site, so it makes Compose track the read wherever
 * it is called.
 */
fun setItemSelected(state: MutableState<Boolean>, selected: Boolean) { state.value = selected }
fun getAnimatedValue(state: State<Float>): Float = state.value

fun setMenuOpen(expanded: MutableState<Boolean>, open: Boolean) { expanded.value = open }

fun setSidebarOpen(state: MutableState<Boolean>, open: Boolean) { state.value = open }
fun setSearchVisible(state: MutableState<Boolean>, visible: Boolean) { state.value = visible }

/** The name in the shell for a sidebar entry. */
typealias SidebarNavItem = DrawerItem

/** The navigation graph under the shell's name: the route screen with its start route. */
@Composable
fun AppNavGraph(navController: NavHostController, startDestination: String, enableTransitions: Boolean = false) =
    AppHelpers.RouteScreen(navController, startDestination, enableTransitions, currentComposer as ComposeContext, 0)

/** The sidebar's members as lowered callers name them, with the composer arguments they pass. */
object SidebarScreen {
    /** An item's icon: [SidebarBadge] with the tint as a packed colour and the brush under its minified name. */
    @JvmStatic
    @Composable
    fun SidebarIcon(iconRes: Int?, icon: ImageVector?, modifier: Modifier, tint: Long, brush: Brush?, composer: Composer?, changed: Int, defaults: Int) =
        SidebarBadge(iconRes, icon, modifier, Color(tint.toULong()), brush)
}

// The lowered callers (ProfileSelectionLambda, SidebarSectionRestart) name SidebarNavigation
// SidebarDrawer and LegacySidebarNavigation SidebarSection, with the state and nav controller under their minified
// types and the composer and change flags after the arguments.
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
@Composable
fun SidebarDrawer(
    keyInputActive: MutableState<Boolean>, navController: m5.n0_2, startDestination: String, currentRoute: String,
    sidebarRoutes: Set<String>, items: List<DrawerItem>, selectedRoute: String, selectedItem: DrawerItem,
    compactMode: Boolean, blurEnabled: Boolean, enableTransitions: Boolean, profileName: String, profileAvatar: String,
    profileColor: String, showProfile: Boolean, onProfileClick: () -> Unit, onNavigate: (String) -> Unit,
    onExit: () -> Unit, composer: Composer?, changed: Int
) = SidebarNavigation(
    keyInputActive, navController as NavHostController, startDestination, currentRoute,
    sidebarRoutes, items, selectedRoute, selectedItem, compactMode, blurEnabled, enableTransitions, profileName,
    profileAvatar, profileColor, showProfile, onProfileClick, onNavigate, onExit
)

/**
 * Forwards to LegacySidebarNavigation after casting the navigation controller to
 * NavHostController; that cast throws ClassCastException for any other type. The composer and
 * changed arguments are ignored.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
@Composable
fun SidebarSection(
    keyInputActive: MutableState<Boolean>, navController: m5.n0_2, startDestination: String, currentRoute: String,
    sidebarRoutes: Set<String>, items: List<DrawerItem>, selectedRoute: String, compactMode: Boolean,
    profileName: String, profileAvatar: String, profileColor: String, showProfile: Boolean,
    onProfileClick: () -> Unit, onNavigate: (String) -> Unit, onExit: () -> Unit, composer: Composer?, changed: Int
) = LegacySidebarNavigation(
    keyInputActive, navController as NavHostController, startDestination, currentRoute,
    sidebarRoutes, items, selectedRoute, compactMode, profileName, profileAvatar, profileColor, showProfile,
    onProfileClick, onNavigate, onExit
)

/** SidebarList with the composer and change flags its lowered restart (SidebarListRestart) hands on. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun SidebarList(
    items: List<SidebarNavItem>, selectedRoute: String, focusRequesters: Map<String, FocusRequester>, isExpanded: Boolean,
    composer: Composer?, changed: Int
) = SidebarList(items, selectedRoute, focusRequesters, isExpanded)
