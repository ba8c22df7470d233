/*
 * Builds the activity's root screen: a full-size box that picks onboarding, profile selection,
 * essential setup or the navigation shell from the state holders passed in, then draws a fading
 * startup splash over it. The surrounding Surface calls invoke, which runs Content; Content
 * provides the startup gate, the cold-start flag and the trailer player pool as composition
 * locals, then RootContent chooses the screen. Each branch writes a StartupDestination into a
 * shared holder, and after the branches that value is synced to the StartupTracker and sets the
 * splash's opacity. The holders are typed Any? and cast where they are read, so each must hold the
 * type its reading site expects.
 */
package app.di

import actions.ActivityStateAction
import actions.PendingDeepLinkEffect
import android.content.Context
import android.os.Build
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import components.LocalIsColdStart
import components.LocalStartupGate
import components.StartupGate
import com.sysalin.tv.data.local.DiscoverRouteEffect
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.UserProfile
import intents.IntentNavigationEffect
import kotlin.jvm.internal.Ref
import navigation.rememberNavigationHandler
import onboarding.OnboardingScreen
import preferences.DeepLinkStartupEffect
import profiles.FlagResetEffect
import profiles.ProfileFlagUpdate
import selection.SelectionFlagAction
import setup.EssentialSetupScreen
import shell.AppUpdateHost
import shell.NavControllerEffect
import shell.ProfileSettingsAction
import shell.RouteViewEffect
import splash.SplashAlphaLayer
import startup.StartupAction
import startup.StartupDestination
import startup.StartupSplashScreen
import startup.StartupTracker
import startup.isSettled
import app.update.UpdateViewModel
import app.ui.profile.ProfileSelectionScreen

/** The applications whose first root composition has been made (one a process). */
private val coldStarted: MutableSet<Any> = java.util.Collections.newSetFromMap(java.util.WeakHashMap())

/**
 * Most MutableState<Any?> fields are read with unchecked casts to Boolean, List or
 * StartupSettings. A holder with the wrong type throws a cast exception when it is read. A null in
 * a holder cast to a non-null type also throws. The route strings, the two counts and thirdParam
 * are only forwarded to LaunchRouteEffect.
 */
class AppRootContent(
    val activity: MainActivity,
    val forceProfileSelection: Boolean,
    val loadingState: MutableState<Any?>,
    val context: Context,
    val primaryRoute: String?,
    val secondaryRoute: String?,
    val tertiaryRoute: String?,
    val quaternaryRoute: String?,
    val quinaryRoute: String?,
    val senaryRoute: String?,
    val septenaryRoute: String?,
    val octonaryRoute: String?,
    val firstCount: Int?,
    val secondCount: Int?,
    val thirdParam: String?,
    val discoverLocation: DiscoverLocation?,
    val sessionState: StartupTracker,
    val startupSplashState: StartupSplashConfig,
    val authStateHolder: MutableState<Any?>,
    val authStateFlow: MutableState<Any?>,
    val onboardingFlag: MutableState<Any?>,
    val layoutFlag: MutableState<Any?>,
    val profilesState: MutableState<Any?>,
    val profileSelectionFlag: MutableState<Any?>,
    val settingsFlagA: MutableState<Any?>,
    val settingsFlagB: MutableState<Any?>,
    val settingsFlagC: MutableState<Any?>,
    val settingsFlagD: MutableState<Any?>,
    val playerSettingsState: MutableState<Any?>,
    val playerSettingsFlow: State<Any?>,
    val profileHolder: g1.o1_2,
    val navigationState: MutableState<Any?>,
    val userProfile: UserProfile,
    val profileName: String,
    val splashVisibleState: State<Any?>,
) : Function3<BoxScope, Composer, Int, Unit> {

    // The lambda is built once per instance, so every invoke runs the same composable function
    // object.
    private val content: @Composable BoxScope.() -> Unit = { Content() }

    // The Composer and changed arguments are not read; only the BoxScope is passed on.
    override fun invoke(scope: BoxScope, composer: Composer, changed: Int) {
        // Runs the composable body in the scope handed over by the surrounding Surface.
        scope.content()
    }

    @Composable
    private fun Content() {
        // The splash holds the first screen until that screen releases the gate; a cold start is
        // this process's first root composition.
        @Suppress("UNCHECKED_CAST")
        val startupGate = remember { StartupGate { (splashVisibleState as? MutableState<Any?>)?.value = false } }
        // add returns true only when the application is not yet in the set, so only the first root
        // composition for an application object sees true. remember keeps that answer across
        // recompositions. Because the set is backed by a WeakHashMap, it does not keep the
        // application alive.
        val isColdStart = remember { coldStarted.add(activity.application) }
        // The trailer composables share the activity's trailer player pool (playback.SharedLimiter).
        CompositionLocalProvider(
            LocalStartupGate provides startupGate, LocalIsColdStart provides isColdStart,
            playback.SharedLimiter.limiter provides activity.trailerPlayerPool,
        ) {
            // Everything composed from here on can read the startup gate, the cold-start flag and
            // the trailer limiter from the composition locals.
            RootContent()
        }
    }

    @Composable
    private fun RootContent() {
        Box(modifier = Modifier.fillMaxSize()) {
            // The holder is reset to Loading on every recomposition, and whichever branch runs
            // then overwrites it. The effects below receive the holder itself rather than a copy
            // of its value, so they see the last value written in this pass.
            val destinationRef = Ref.ObjectRef<StartupDestination>()
            destinationRef.element = StartupDestination.Loading

            // A null here keeps the whole box empty except for the splash, because none of the
            // three branches runs.
            val authChoice = authStateHolder.value as Boolean?
            // Stay on Loading until the auth state has been resolved.
            if (authChoice != null && authStateFlow.value !is AuthState.Loading) {
                // Onboarding is shown only when all three hold: the choice is false, the account
                // is not a full account, and onboarding is not yet done. Example: choice false,
                // any non-full AuthState, onboardingFlag false gives Setup and OnboardingScreen.
                // If onboardingFlag were true, the code would fall through to the profile check.
                if (authChoice == false && authStateFlow.value !is AuthState.FullAccount && !(onboardingFlag.value as Boolean)) {
                    destinationRef.element = StartupDestination.Setup
                    // Keying remember on activity keeps the same callback instance across
                    // recompositions and replaces it only when a different activity arrives.
                    val onFirstAction = remember(activity) { ActivityCallback(activity, 0) }
                    val onSecondAction = remember(activity) { StartupAction(activity, layoutFlag, onboardingFlag, 4) }
                    OnboardingScreen(onFirstAction, onSecondAction)
                } else if (!(loadingState.value as Boolean) && ((profilesState.value as List<*>).size > 1 || forceProfileSelection)) {
                    // The selection screen is composed in both cases. Once profileSelectionFlag is
                    // true, the destination reports Loading instead of ProfileSelection. Example:
                    // two profiles, loading false, flag false gives ProfileSelection.
                    destinationRef.element = if (!(profileSelectionFlag.value as Boolean)) {
                        StartupDestination.ProfileSelection
                    } else {
                        StartupDestination.Loading
                    }
                    val onProfileAction = remember(loadingState, activity) { ActivityStateAction(activity, loadingState, 22) }
                    // Both selection actions share profileSelectionFlag and differ only in the
                    // number passed with it.
                    val onFirstSelection = remember { SelectionFlagAction(3, profileSelectionFlag) }
                    val onSecondSelection = remember { SelectionFlagAction(4, profileSelectionFlag) }
                    val onProfileSettings = remember {
                        ProfileSettingsAction(profileSelectionFlag, settingsFlagA, settingsFlagB, settingsFlagC, 2)
                    }
                    val onProfileFlag = remember { ProfileFlagUpdate(profileSelectionFlag, settingsFlagD, 4) }
                    ProfileSelectionScreen(onProfileAction, onFirstSelection, onSecondSelection, onProfileSettings, onProfileFlag)
                } else {
                    // This branch composes nothing until three things are true: the layout choice
                    // is known, the settings are loaded, and the list flow is non-null. Until then
                    // the destination stays Loading.
                    val layoutChosen = (playerSettingsState.value as StartupSettings).hasChosenLayout
                    if (layoutChosen != null &&
                        (playerSettingsState.value as StartupSettings).isLoaded &&
                        (playerSettingsFlow.value as List<*>?) != null
                    ) {
                        // The stored mode wins when it is set. Otherwise a chosen layout implies
                        // ADVANCED.
                        var experienceMode = (playerSettingsState.value as StartupSettings).experienceMode
                        if (experienceMode == null) {
                            // Example: mode null and layoutChosen true gives ADVANCED. Mode null
                            // and layoutChosen false stays null, which sends the user to
                            // experience-mode selection.
                            experienceMode = if (layoutChosen) ExperienceMode.ADVANCED else null
                        }
                        val needsModeSelection = experienceMode == null
                        // Essential setup replaces the shell only for the ESSENTIAL mode, only
                        // while the list is empty, and only when the user has not skipped it. A
                        // null list counts as empty.
                        val showEssentialSetup = experienceMode == ExperienceMode.ESSENTIAL &&
                            ((playerSettingsFlow.value as List<*>?) ?: emptyList<Any?>()).isEmpty() &&
                            !(playerSettingsState.value as StartupSettings).skipEssentialSetup
                        val pendingDeepLink = activity.pendingDeepLink.collectAsState()
                        // This effect is declared before the essential/shell split, so it runs in
                        // both cases. It restarts whenever the pending deep link changes.
                        LaunchedEffect(
                            pendingDeepLink.value,
                            block = DeepLinkStartupEffect(showEssentialSetup, layoutChosen, context, activity, pendingDeepLink, null)
                        )
                        if (!showEssentialSetup) {
                            val sidebarCollapsed = (playerSettingsState.value as StartupSettings).sidebarCollapsed
                            val sidebarEnabled = (playerSettingsState.value as StartupSettings).sidebarEnabled
                            // Blur needs Android 12 or newer.
                            val blurActive = (playerSettingsState.value as StartupSettings).blurEnabled && Build.VERSION.SDK_INT >= 31
                            val sidebarExpandable = sidebarEnabled && !sidebarCollapsed
                            // Mode selection comes first, then layout selection, then home.
                            // Example: mode null gives "experience_mode_selection" whatever the
                            // layout choice is.
                            val startRoute = if (needsModeSelection) {
                                "experience_mode_selection"
                            } else if (layoutChosen) {
                                "home"
                            } else {
                                "layout_selection"
                            }
                            val navController = rememberNavController()
                            val navigationHandler = rememberNavigationHandler(navController)
                            // When routeOverride is non-null, it takes precedence over the back
                            // stack route for displayedRoute. CurrentRouteEffect receives the
                            // override and restarts on every back stack route change.
                            val routeOverride = remember { mutableStateOf<String?>(null) }
                            val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
                            val displayedRoute = routeOverride.value ?: currentRoute
                            // Before the back stack has an entry, the start route stands in. This
                            // lets the first frame already report the right destination.
                            val effectiveRoute = currentRoute ?: startRoute
                            // Example: currentRoute null, layoutChosen true and mode ADVANCED
                            // gives "home" and therefore Home. A route such as "search" gives
                            // Content.
                            destinationRef.element = if (effectiveRoute != "experience_mode_selection" && effectiveRoute != "layout_selection") {
                                if (effectiveRoute == "home") StartupDestination.Home else StartupDestination.Content
                            } else {
                                StartupDestination.Setup
                            }
                            LaunchedEffect(currentRoute, block = CurrentRouteEffect(activity, routeOverride, null, 0))
                            // These two effects are keyed only on navController, so they run once
                            // per controller and not on every route change.
                            LaunchedEffect(navController, block = NavControllerEffect(20, activity, navController, null))
                            LaunchedEffect(
                                navController,
                                block = LaunchRouteEffect(
                                    primaryRoute, secondaryRoute, layoutChosen, tertiaryRoute, quaternaryRoute,
                                    quinaryRoute, navController, senaryRoute, septenaryRoute, octonaryRoute,
                                    firstCount, secondCount, thirdParam, null
                                )
                            )
                            val incomingIntent = activity.incomingIntent.collectAsState()
                            // Incoming intents are re-examined when the intent, the controller or
                            // the layout choice changes.
                            LaunchedEffect(
                                navController, layoutChosen, incomingIntent.value,
                                block = IntentNavigationEffect(layoutChosen, activity, navController, incomingIntent, null, 17)
                            )
                            // The shell's own deep-link effect has the same keys as the intent
                            // effect, with the pending deep link in place of the intent.
                            LaunchedEffect(
                                navController, layoutChosen, pendingDeepLink.value,
                                block = PendingDeepLinkEffect(layoutChosen, activity, navController, context, pendingDeepLink, null)
                            )
                            val view = LocalView.current
                            // RouteViewEffect and DiscoverRouteEffect follow displayedRoute, so an
                            // override counts here as the current route.
                            LaunchedEffect(displayedRoute, block = RouteViewEffect(10, view, displayedRoute, null))
                            LaunchedEffect(
                                discoverLocation, displayedRoute,
                                block = DiscoverRouteEffect(discoverLocation, displayedRoute, navController, null, 21)
                            )
                            // The set is rebuilt only when discoverLocation changes. "discover" is
                            // in it only when Discover sits in the sidebar.
                            val sidebarRoutes = remember(discoverLocation) {
                                buildSet {
                                    add("home")
                                    add("search")
                                    add("library")
                                    add("settings")
                                    if (discoverLocation == DiscoverLocation.IN_SIDEBAR) {
                                        add("discover")
                                    }
                                }
                            }
                            val s2 = stringResource(R.string.nav_home)
                            val s3 = stringResource(R.string.nav_discover)
                            val s4 = stringResource(R.string.nav_search)
                            val s5 = stringResource(R.string.nav_library)
                            val s6 = stringResource(R.string.nav_settings)
                            // The list is keyed on the five labels, so a locale change rebuilds
                            // it. The order is home, optional discover, search, library, settings.
                            val sidebarItems = remember(s2, s3, s4, s5, s6, discoverLocation) {
                                buildList {
                                    add(SidebarItem("home", s2, icon = Icons.Filled.Home))
                                    if (discoverLocation == DiscoverLocation.IN_SIDEBAR) {
                                        add(SidebarItem("discover", s3, icon = ya.o1_2.d()))
                                    }
                                    add(SidebarItem("search", s4, animationRes = R.raw.sidebar_search))
                                    add(SidebarItem("library", s5, animationRes = R.raw.sidebar_library))
                                    add(SidebarItem("settings", s6, animationRes = R.raw.sidebar_settings))
                                }
                            }
                            // A route matches an item either exactly or as a child path under it.
                            // Example: "library/42" selects "library". "player/7" and a null route
                            // select nothing and give null.
                            val selectedRoute = sidebarItems.firstOrNull {
                                displayedRoute == it.route || (displayedRoute != null && displayedRoute.startsWith(it.route + "/"))
                            }?.route
                            // When nothing matches, the first item is used, which is always home.
                            // For the same reason, first() cannot fail on an empty list.
                            val selectedItem = sidebarItems.firstOrNull { it.route == selectedRoute } ?: sidebarItems.first()
                            val exitConfirmation = activity.preferences.exitConfirmation.collectAsState()
                            // exitArmed starts false. FlagResetEffect restarts on each change of
                            // it, and onBack receives both it and the exit-confirmation
                            // preference.
                            val exitArmed = remember { mutableStateOf(false) }
                            LaunchedEffect(exitArmed.value, block = FlagResetEffect(exitArmed, null, 1))
                            val onBack = remember(exitConfirmation, activity) { StartupAction(activity, exitConfirmation, exitArmed, 5) }
                            // Passing the activity as the owner scopes the view model to the
                            // activity rather than to a navigation destination.
                            val updateViewModel: UpdateViewModel = hiltViewModel(activity)
                            val updateState = updateViewModel.uiState.collectAsState()
                            // The update banner is hidden while the player is open.
                            val hostState = updateState.value.copy(
                                showBanner = updateState.value.showBanner &&
                                    (displayedRoute == null || !displayedRoute.startsWith("player/"))
                            )
                            // The bound references are remembered per view model, so AppUpdateHost
                            // receives the same lambda instances on every recomposition.
                            val dismissBanner = remember(updateViewModel) { updateViewModel::dismissBanner }
                            // The banner's download is the bound reference LibraryActionDispatcher 3: the found update downloads, then installs.
                            val downloadUpdate = remember(updateViewModel) { app.library.LibraryActionDispatcher(updateViewModel, 3) as () -> Unit }
                            val installUpdate = remember(updateViewModel) { updateViewModel::installUpdateOrRequestPermission }
                            val dismissUnknownSources = remember(updateViewModel) { updateViewModel::dismissUnknownSourcesDialog }
                            val openUnknownSources = remember(updateViewModel) { updateViewModel::openUnknownSourcesSettings }
                            val consumeFeedback = remember(updateViewModel) { updateViewModel::consumeFeedbackMessage }
                            // The update host wraps the whole shell. The shell content receives
                            // the routes, the sidebar data, the back handler and the shared flags
                            // computed above.
                            AppUpdateHost(
                                hostState,
                                dismissBanner,
                                downloadUpdate,
                                installUpdate,
                                dismissUnknownSources,
                                openUnknownSources,
                                consumeFeedback,
                                content = AppShellContent(
                                    loadingState, profileHolder, profileSelectionFlag, navigationState,
                                    settingsFlagA, settingsFlagB, settingsFlagC, settingsFlagD,
                                    navigationHandler, activity, displayedRoute, sidebarEnabled, navController,
                                    startRoute, sidebarRoutes, sidebarItems, selectedRoute, selectedItem,
                                    sidebarCollapsed, blurActive, sidebarExpandable, userProfile, profileName,
                                    onBack, profilesState, routeOverride
                                )
                            )
                        } else {
                            // The essential setup screen reports Setup, so the splash check below
                            // treats it as past the static phase.
                            destinationRef.element = StartupDestination.Setup
                            val onContinue = remember(activity) { ActivityCallback(activity, 1) }
                            EssentialSetupScreen(onContinue)
                        }
                    }
                }
            }

            val element = destinationRef.element
            // The effect gets the holder and restarts when the chosen destination or the tracker
            // changes. This is how the tracker learns the destination after the branches have run.
            LaunchedEffect(element, sessionState, block = DestinationSyncEffect(destinationRef, sessionState, null))
            val splashVisible = splashVisibleState.value as Boolean

            // Like the other reads below, this happens after every branch has written its
            // destination.
            val authSettled = sessionState.isSettled()
            val destination = destinationRef.element
            // The splash is held fully opaque while it is visible, startup is not settled and the target is Loading or Home.
            val isStaticPhase = splashVisible && !authSettled &&
                (destination == StartupDestination.Loading || destination == StartupDestination.Home)
            // Example: splash visible, startup not settled and destination Home give a target of
            // 1. Once startup settles, or once the destination becomes Setup, the target drops to
            // 0.
            val splashTargetAlpha = if (isStaticPhase) 1f else 0f
            // The tween lasts 0 ms during the static phase, so the alpha snaps to full. When
            // leaving that phase, it fades out over 400 ms.
            val splashAlpha = animateFloatAsState(
                splashTargetAlpha,
                tween(durationMillis = if (isStaticPhase) 0 else 400),
                label = "startupSplashAlpha"
            )
            // During the static phase the value is forced to 1, so a fade that is still running
            // cannot show through.
            val effectiveSplashAlpha = if (isStaticPhase) 1f else splashAlpha.value
            // The effect is keyed on the alpha, so it restarts on each animation frame of the fade
            // and also whenever the destination changes.
            LaunchedEffect(
                effectiveSplashAlpha, destinationRef.element,
                block = SplashAlphaEffect(
                    effectiveSplashAlpha, destinationRef,
                    settingsFlagA, settingsFlagB, settingsFlagC, settingsFlagD, null
                )
            )
            // At zero alpha the splash leaves the composition. Because it is declared after the
            // content in the Box, it draws on top of the content while present.
            if (effectiveSplashAlpha > 0f) {
                val splash = startupSplashState
                // A new layer block is remembered for each alpha value, so the graphics layer is
                // updated on every frame of the fade.
                val layerBlock = remember(effectiveSplashAlpha) { SplashAlphaLayer(effectiveSplashAlpha, 5) }
                StartupSplashScreen(
                    splash.title,
                    splash.subtitle,
                    splash.message,
                    splash.showProgress,
                    splash.logoRes,
                    Modifier.graphicsLayer(layerBlock)
                )
            }
        }
    }
}
