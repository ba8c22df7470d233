package app.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.di.NavigationActions
import app.dialogs.PluginViewModel
import app.dialogs.TextComposables
import app.settings.AboutScreen
import app.settings.LayoutSettingsScreen
import app.settings.LicensesAttributionsScreen
import app.settings.PlaybackSettingsScreen
import app.settings.SupportersContributorsScreen
import app.settings.ThemeSettingsScreen
import app.settings.TraktSettingsScreen
import app.settings.TmdbSettingsScreen
import android.os.Bundle
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandle.Companion.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.player.PlayerScreen
import app.player.PlayerViewModel2
import app.ui.collections.FolderDetailScreen
import app.ui.collections.FolderDetailViewModel
import app.ui.detail.MetaDetailsScreen
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.resolveContentLanguage
import app.ui.library.PersonDetailScreen
import app.ui.library.PersonDetailViewModel
import app.ui.profile.ProfileMode
import app.ui.profile.ProfileSelectionScreen
import com.sysalin.tv.domain.model.ExperienceMode
import u.AnimatedContentScope
import ui.catalog2.ExperienceModeScreen
import ui.catalog2.LayoutSelectionScreen

/**
 * Body of one nav-graph destination (app.player.SwitchLambda3 case 4), chosen by kind; each kind
 * composes the screen its route names:
 * 3 folder_detail, 4 plugins, 5 account, 6 auth_sign_in, 7 auth_qr_sign_in, 8 layout_settings,
 * 9 cast_detail, 10 catalog_see_all, 11 tmdb_entity_browse, 13 detail, 14 layout_selection,
 * 15 stream, 16 player, 17 search, 18 experience_mode_selection, 19 watch_party,
 * 20 manage_profiles, 21 trakt, 22 tmdb_settings, 23 theme_settings, 24 playback_settings,
 * 25 about, 26 supporters_contributors, 27 licenses_attributions, 28 catalog_order.
 *
 * The settings pages 8 and 21 to 27 compose their roots in app/settings/SettingsRouteScreens.kt.
 * 13 detail composes app.ui.detail.MetaDetailsScreen (its play and trailers open the stream and
 * player routes, playOnLoad plays at once, a cast member opens cast_detail, a network or company
 * tmdb_entity_browse, a related title detail; returnFocusSeason/returnFocusEpisode open that season with the
 * episode focused;
 * its comments come from Trakt).
 * 3 folder_detail composes app.ui.collections.FolderDetailScreen (its view model per entry, with
 * the route's ids); 9 cast_detail composes app.ui.library.PersonDetailScreen the same way.
 * 28 catalog_order composes app.catalog.CatalogOrderScreen (view model HomeCatalogViewModel).
 * 10 catalog_see_all composes ui.catalog2.CatalogRowScreen (a home row, a search row, or a media-server
 * library through ServerCatalogViewModel).
 * 17 search composes app.discover.SearchScreen (written here from its view model, app.discover.CatalogViewModel).
 * 15 stream composes app.catalog.prefetch.StreamScreen (view model StreamScreenViewModel per entry,
 * with the route's arguments; a picked stream opens the player route).
 * 11 tmdb_entity_browse composes person.PersonDetailScreen.PersonDetailContent through app.dispatch.ScreenLambda
 * kind 26 (view model ui.catalog.EntityDetailViewModel per entry, with the route's arguments).
 * 5 account composes app.sync4.AccountScreen (view model AccountViewModel).
 * 6 auth_sign_in and 7 auth_qr_sign_in compose app.sync4.AuthScreen.AuthScreenRoute (view model AccountViewModel;
 * back leaves the route).
 * 16 player composes app.player.PlayerScreen (view model PlayerViewModel2 per entry, with the route's arguments).
 */
class ComposableRoute(
    val navController: NavHostController,
    val kind: Int,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        when (kind) {
            // Back is the pop of the route's own kind (NavigationAction 6, 7).
            6, 7 -> app.sync4.AuthScreen.AuthScreenRoute(NavigationAction(navController, kind), null, null, composer, 0, 2)
            4 -> {
                val viewModel: PluginViewModel = hiltViewModel()
                val state = viewModel.uiState.collectAsState()
                TextComposables.PluginsScreenContent(state.value, viewModel, true)
            }
            // The details of an item; play opens its stream selection, which comes back here.
            13 -> {
                val args = entry.arguments
                MetaDetailsScreen(
                    itemId = args?.getString("itemId").orEmpty(),
                    itemType = args?.getString("itemType").orEmpty(),
                    addonBaseUrl = args?.getString("addonBaseUrl"),
                    playOnLoad = args?.getString("playOnLoad")?.toBooleanStrictOrNull() == true,
                    returnFocus = (entry.savedStateHandle.get<Int>("returnFocusSeason") ?: args?.getString("returnFocusSeason")?.toIntOrNull())?.let {
                        app.ui.detail.DetailReturnEpisodeFocusRequest(it, entry.savedStateHandle.get<Int>("returnFocusEpisode") ?: args?.getString("returnFocusEpisode")?.toIntOrNull())
                    },
                    // Once the page has focused it, the return point kept in the entry's saved state is
                    // cleared (the RestoreSelectionAction kind 1, both keys together).
                    onReturnFocusHandled = RestoreSelectionAction(entry.savedStateHandle, 1) as () -> Unit,
                    // Play, manual play and start-over are the video actions (navigateToDetailStream;
                    // VideoActionInvoker 0 manual selection, 1 from the beginning), given PlayClickHandler's arguments.
                    onStartFromBeginning = { meta, video -> playVideo(VideoActionInvoker(navController, 1), meta, video) },
                    onPlayManually = { meta, video -> playVideo(VideoActionInvoker(navController, 0), meta, video) },
                    onBack = { navController.popBackStack() },
                    onPlay = { meta, video -> playVideo(VideoActionReference(navController), meta, video) },
                    // A cast member opens their person page, a title like this one its own details.
                    onPersonClick = DetailClickAction(navController, 0),
                    onRelatedClick = DetailClickAction(navController, 1),
                    // A network or production company opens its page (route 11).
                    onCompanyClick = { kind, id, name, sourceType -> navController.navigate(TmdbEntityUrls.buildEntityBrowseUrl(id, kind, name, sourceType)) },
                    // A trailer plays in the player, on its resolved address.
                    onPlayTrailer = { url, title ->
                        navController.navigate("player/" + Detail.encodeUrlComponent(url) + "/" + Detail.encodeUrlComponent(title) + "?streamName=" + Detail.encodeUrlComponent(title))
                    },
                )
            }
            // A collection folder; a title opens its details from the folder's addon, a long press its poster options.
            3 -> {
                val owner = LocalViewModelStoreOwner.current as HasDefaultViewModelProviderFactory
                val extras = MutableCreationExtras(owner.defaultViewModelCreationExtras)
                extras[DEFAULT_ARGS_KEY] = entry.arguments ?: Bundle()
                FolderDetailScreen(
                    viewModel = ViewModelProvider.create(entry.viewModelStore, owner.defaultViewModelProviderFactory, extras)[FolderDetailViewModel::class],
                    onOpenDetail = { id, type, addonBaseUrl -> DetailClickAction(navController, 1).invoke(id, type, addonBaseUrl) },
                    // Back is the pop of the route's own kind (NavigationAction 3).
                    onBack = NavigationAction(navController, 3) as () -> Unit,
                )
            }
            // A person's page; a title opens its details.
            9 -> {
                val owner = LocalViewModelStoreOwner.current as HasDefaultViewModelProviderFactory
                val extras = MutableCreationExtras(owner.defaultViewModelCreationExtras)
                extras[DEFAULT_ARGS_KEY] = entry.arguments ?: Bundle()
                PersonDetailScreen(
                    viewModel = ViewModelProvider.create(entry.viewModelStore, owner.defaultViewModelProviderFactory, extras)[PersonDetailViewModel::class],
                    onOpenDetail = { id, type, addonBaseUrl -> DetailClickAction(navController, 1).invoke(id, type, addonBaseUrl) },
                    onBack = { navController.popBackStack() },
                )
            }
            // The player over the route's stream (its arguments reach the view model's saved state);
            // back releases it and hands the playing video and episode to app.navigation.EpisodeNavigationHandler,
            // which returns to the title's detail page, the stream list or the screen before.
            16 -> {
                val owner = LocalViewModelStoreOwner.current as HasDefaultViewModelProviderFactory
                val extras = MutableCreationExtras(owner.defaultViewModelCreationExtras)
                extras[DEFAULT_ARGS_KEY] = entry.arguments ?: Bundle()
                PlayerScreen(
                    onBack = EpisodeNavigationHandler(entry, navController),
                    viewModel = ViewModelProvider.create(entry.viewModelStore, owner.defaultViewModelProviderFactory, extras)[PlayerViewModel2::class],
                    // A title the post-play screen offers opens its page, which plays it (app.player.SwitchLambda kind 16, left out).
                    onPlayRecommendation = { item, manualSelection -> app.library.AppHelpers.navigateToDetailFrom(entry, navController, item, true, manualSelection) },
                )
            }
            // The streams of the route's video (its arguments reach the view model's saved state):
            // a picked stream opens the player through app.navigation.StreamLaunchHandler, the stream
            // autoplay picks through one whose autoPlay flag marks the player route (autoPlayNav).
            15 -> {
                val args = entry.arguments
                val owner = LocalViewModelStoreOwner.current as HasDefaultViewModelProviderFactory
                val extras = MutableCreationExtras(owner.defaultViewModelCreationExtras)
                extras[DEFAULT_ARGS_KEY] = args ?: Bundle()
                val manualSelection = args?.getString("manualSelection") == "true"
                val startFromBeginning = args?.getString("startFromBeginning") == "true"
                app.catalog.prefetch.StreamScreen(
                    viewModel = ViewModelProvider.create(entry.viewModelStore, owner.defaultViewModelProviderFactory, extras)[app.catalog.prefetch.StreamScreenViewModel::class],
                    onStreamSelected = StreamLaunchHandler(navController, false, manualSelection, startFromBeginning, 0),
                    onBack = { navController.popBackStack() },
                    onAutoPlayStreamSelected = StreamLaunchHandler(navController, true, manualSelection, startFromBeginning, 0),
                )
            }
            // A company's or network's page (its arguments reach the view model's saved state); a
            // title opens its details. The page is the content lambda app.dispatch.ScreenLambda
            // kind 26 (PersonDetailContent over the view model, back and the title click).
            11 -> {
                val owner = LocalViewModelStoreOwner.current as HasDefaultViewModelProviderFactory
                val extras = MutableCreationExtras(owner.defaultViewModelCreationExtras)
                extras[DEFAULT_ARGS_KEY] = entry.arguments ?: Bundle()
                val onBack: () -> Unit = { navController.popBackStack() }
                val onItemClick: (String, String, String?) -> Unit = { id, type, addonBaseUrl -> DetailClickAction(navController, 1).invoke(id, type, addonBaseUrl) }
                app.dispatch.ScreenLambda(
                    2, 26,
                    ViewModelProvider.create(entry.viewModelStore, owner.defaultViewModelProviderFactory, extras)[ui.catalog.EntityDetailViewModel::class],
                    onBack, onItemClick,
                ).invoke(composer, 0)
            }
            // Picking a profile while managing, or going back, returns to the screen that opened it.
            20 -> ProfileSelectionScreen(
                onProfileSelected = { navController.popBackStack() },
                mode = ProfileMode.Management,
                onBack = { navController.popBackStack() },
            )
            // The chosen mode leads on (app.di.NavigationActions mode 3): ESSENTIAL to home,
            // ADVANCED to layout selection.
            18 -> ExperienceModeScreen(onContinue = { advanced ->
                NavigationActions(navController, 3).invoke(if (advanced) ExperienceMode.ADVANCED else ExperienceMode.ESSENTIAL)
            })
            // The party of the route's code (an invite link gives it); joining, or watching from the
            // room, opens the party's title.
            19 -> gardania.PartyScreen(
                initialCode = entry.arguments?.getString("code").orEmpty(),
                onBackPress = { navController.popBackStack() },
                onWatch = { party ->
                    val media = party.media
                    navController.navigate(Detail.buildRoute(media.metaId, media.metaType, season = media.season, episode = media.episode), NavActionBuilder(24))
                },
            )
            // The chosen layout is stored, then home replaces the back stack.
            14 -> LayoutSelectionScreen(onContinue = { NavigationAction(navController, 8).invoke() })
            8 -> LayoutSettingsScreen()
            21 -> TraktSettingsScreen()
            22 -> TmdbSettingsScreen()
            23 -> ThemeSettingsScreen()
            24 -> PlaybackSettingsScreen()
            25 -> AboutScreen(navController)
            26 -> SupportersContributorsScreen(onBack = { navController.popBackStack() })
            27 -> LicensesAttributionsScreen()
            // The account: its e-mail, sync stats and sign-out, or the signed-out notice.
            5 -> {
                val viewModel: app.sync4.AccountViewModel = hiltViewModel()
                val state = viewModel.uiState.collectAsState()
                app.sync4.AccountScreen(state.value, viewModel, null, currentComposer, 0)
            }
            // The home rows' order and hidden rows, opened from the addon manager.
            28 -> app.catalog.CatalogOrderScreen()
            // The search over the addons' catalogs: a title opens its details, a row's see-all its whole catalog.
            17 -> app.discover.SearchScreen(
                // An opening from an addon takes the backdrop its result left (DiscoverRowLambda kind 0) on to the detail page.
                onNavigateToDetail = { id, type, addonBaseUrl -> DetailClickAction(navController, if (addonBaseUrl != null) 10 else 9).invoke(id, type, addonBaseUrl) },
                onNavigateToSeeAll = { catalogId, addonId, type -> DetailClickAction(navController, 7).invoke(catalogId, addonId, type) },
            )
            // A catalog's see-all grid: a media-server library from its own view model (per entry,
            // with the route's ids), a search row from the search screen's view model, else a home row.
            10 -> {
                val args = entry.arguments
                val addonId = args?.getString("addonId").orEmpty()
                val server = if (!app.catalog.isServerAddonId(addonId)) null else {
                    val owner = LocalViewModelStoreOwner.current as HasDefaultViewModelProviderFactory
                    val extras = MutableCreationExtras(owner.defaultViewModelCreationExtras)
                    extras[DEFAULT_ARGS_KEY] = args ?: Bundle()
                    ViewModelProvider.create(entry.viewModelStore, owner.defaultViewModelProviderFactory, extras)[ui.catalog2.ServerCatalogViewModel::class]
                }
                ui.catalog2.CatalogRowScreen(
                    catalogId = args?.getString("catalogId").orEmpty(),
                    addonId = addonId,
                    type = args?.getString("type").orEmpty(),
                    catalogViewModel = if (args?.getString("fromSearch") == "true") hiltViewModel<app.discover.CatalogViewModel>() else null,
                    serverCatalogViewModel = server,
                    homeViewModel = hiltViewModel(),
                    onNavigateToDetail = { id, type, addonBaseUrl -> DetailClickAction(navController, 9).invoke(id, type, addonBaseUrl) },
                    onBackPress = { navController.popBackStack() },
                )
            }
            else -> Unit
        }
    }

    /** The fourteen arguments app.ui.detail.PlayClickHandler hands a detail page's play action (a movie plays as itself). */
    private fun playVideo(action: kotlin.jvm.functions.Function14<String, String, String, String, String?, String?, String?, Int?, Int?, String?, String?, String?, Int?, String?, Unit>, meta: Meta, video: Video?) =
        action(video?.id ?: meta.id, meta.apiType, meta.id, meta.name, video?.thumbnail ?: meta.poster, meta.backdropUrl, meta.logo,
            video?.season, video?.episode, video?.title, null, null, video?.runtime?.toIntOrNull(), meta.resolveContentLanguage())
}
