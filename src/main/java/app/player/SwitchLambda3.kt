/*
 * Packs several unrelated callbacks into one Function1 whose behaviour is chosen by caseId, with
 * the captured values held in three untyped slots and one Boolean. Each secondary constructor
 * fixes a caseId and routes its arguments into primary, secondary and tertiary. invoke then casts
 * those slots, and its single argument, back to the types that case expects. The cases bind an
 * ExoPlayer to a PlayerView, pick a focus target, update a theme colour, build a trailer
 * PlayerView, register the navigation graph, draw an overlay image and emit privacy list items. If
 * a slot or the argument has the wrong type for the case, the cast throws ClassCastException when
 * invoke runs.
 */
package app.player

import android.content.Context
import android.view.LayoutInflater
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.library2.LibraryEditorState
import com.sysalin.tv.domain.model.LibraryListPrivacy
import app.library2.LibraryListPrivacyItem
import app.navigation.CollectionRouteContent
import app.navigation.ComposableRoute
import app.navigation.ComposableRouteContent
import app.navigation.NavActionBuilder
import app.navigation.NavArgumentConfig
import app.navigation.NavHostArgConfig
import app.navigation.StreamArgConfig
import app.navigation.TabRouteContent
import app.settings.AppUtils
import app.settings.UiUtils
import app.tracking.TrackingCapabilities
import app.ui.detail.IndexedLambdaAdapter
import app.ui.detail.ItemTypeResolver
import app.ui.detail.MetaMappingLambda
import app.ui2.KeyListenerAdapter
import com.sysalin.tv.ConfigFlags
import com.sysalin.tv.R
import com.sysalin.tv.data.local.LorranoRenderMode
import com.sysalin.tv.domain.model.CustomThemeColors
import stream.badge.PlaybackAvailability

/**
 * caseId selects the branch in invoke. Values 0 and 5 have no secondary constructor and can only
 * be built through this primary one, and any value other than 0 to 5 falls into the privacy-list
 * branch.
 */
class SwitchLambda3(
    val caseId: Int,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val flag: Boolean,
) : Function1<Any?, Any?> {

    /**
     * Case 3 stores player in primary, keyState in secondary and playerViewState in tertiary.
     * supportsLorranoRendering becomes flag, which invoke later uses for the resize mode.
     */
    constructor(
        playerViewState: MutableState<PlayerView?>,
        player: ExoPlayer,
        supportsLorranoRendering: Boolean,
        keyState: MutableState<Boolean>,
    ) : this(
        caseId = 3,
        primary = player,
        secondary = keyState,
        tertiary = playerViewState,
        flag = supportsLorranoRendering,
    )

    /**
     * Case 4 keeps the argument order in the slots. invoke reads tertiary as the Context handed to
     * the home route, and flag as the Boolean given to every TabRouteContent.
     */
    constructor(
        navController: NavHostController,
        isTv: PlaybackAvailability,
        isTablet: Context,
        navBackStackEntry: Boolean,
    ) : this(
        caseId = 4,
        primary = navController,
        secondary = isTv,
        tertiary = isTablet,
        flag = navBackStackEntry,
    )

    /**
     * Case 6 is handled by the else branch. onPrivacySelected goes into tertiary and screenWidthDp
     * into flag, so the slot order differs from the parameter order.
     */
    constructor(
        trackingCapabilities: TrackingCapabilities,
        mainFocusRequester: LibraryEditorState,
        screenWidthDp: Boolean,
        onPrivacySelected: Function1<LibraryListPrivacy, Unit>,
    ) : this(
        caseId = 6,
        primary = trackingCapabilities,
        secondary = mainFocusRequester,
        tertiary = onPrivacySelected,
        flag = screenWidthDp,
    )

    /**
     * Case 1 takes flag first. The FocusRequester given as the second parameter is the one invoke
     * picks whenever flag is true.
     */
    constructor(
        flag: Boolean,
        TV_DEBUG_TAG: FocusRequester,
        shouldTakeFocusOnRecompose: Function0<Boolean>?,
        optionsFocusRequester: FocusRequester,
    ) : this(
        caseId = 1,
        primary = TV_DEBUG_TAG,
        secondary = shouldTakeFocusOnRecompose,
        tertiary = optionsFocusRequester,
        flag = flag,
    )

    /**
     * Case 2 stores indices first and title last, the reverse of the parameter order, to match the
     * casts in invoke's case 2.
     */
    constructor(
        flag: Boolean,
        title: MutableState<CustomThemeColors>,
        indices: MutableState<Int>,
        rgbValues: MutableState<Boolean>,
    ) : this(
        caseId = 2,
        primary = indices,
        secondary = rgbValues,
        tertiary = title,
        flag = flag,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            // Expects p1 to be a PlayerView, primary an ExoPlayer, secondary a LorranoRenderMode
            // and tertiary a State holding a callback. The callback is read from the State on each
            // call, so the latest value stored there is the one used.
            0 -> {
                val playerInit = (primary as ExoPlayer)
                val assToolbarMode = (secondary as LorranoRenderMode)
                val setSubtitleViewState = (tertiary as State<(Any?) -> Unit>).value

                val invoke = (p1 as PlayerView)
                // The overlay is bound before the subtitle view is passed on, so the callback
                // receives that view after bindLorranoOverlay has run on the same PlayerView.
                bindLorranoOverlay(invoke, playerInit, flag, assToolbarMode)
                setSubtitleViewState(invoke.subtitleView)
                return Unit
            }
            // Picks one of three FocusRequesters. If flag is true, it uses the one in primary. If
            // flag is false and shouldTakeFocusOnRecompose is non-null, it uses
            // optionsFocusRequester. If flag is false and the lambda is null, it uses
            // FocusRequester.Default. The lambda is only null-checked here and never called.
            1 -> {
                val tvDebugTag = (primary as FocusRequester)
                val shouldTakeFocusOnRecompose = (secondary as Function0<Boolean>?)
                val optionsFocusRequester = (tertiary as FocusRequester)
                val invoke = (p1 as FocusProperties)

                invoke.h(
                    if (!flag) {
                        if (shouldTakeFocusOnRecompose != null) optionsFocusRequester else FocusRequester.Default
                    } else tvDebugTag
                )
                return Unit
            }
            // p1 is an Int passed as the second argument to withColor. The first argument is the
            // current indices value when flag is true, otherwise the fixed 1.
            2 -> {
                val indices = (primary as State<Number>)
                val rgbValues = (secondary as MutableState<Boolean>)
                val title = (tertiary as MutableState<CustomThemeColors>)
                val p12 = (p1 as Int)

                // For example, with flag false and p1 = 7 this calls withColor(1, 7) whatever
                // indices holds. With flag true and indices at 3 it calls withColor(3, 7). indices
                // is cast to State<Number>, so toInt truncates any non-Int value.
                val updatedColor = title.value.withColor(
                    if (flag) indices.value.toInt() else 1,
                    p12
                )
                // The whole CustomThemeColors value is replaced. rgbValues is set to false on
                // every call, whichever index was used.
                title.value = updatedColor
                rgbValues.value = false
                return Unit
            }
            // Builds the trailer view: p1 is the Context used to inflate it, and the resulting
            // view is both stored in playerViewState and returned.
            3 -> {
                val invoke = (p1 as Context)
                val playerInit = (primary as ExoPlayer)
                val keyState = (secondary as MutableState<Boolean>)
                val playerViewState = (tertiary as MutableState<PlayerView?>)

                val supportsLorranoRendering = flag
                // Inflating with a null root means no parent supplies layout parameters. The cast
                // on the next line throws if the layout's root is not a PlayerView.
                val inflate = LayoutInflater.from(invoke).inflate(R.layout.trailer_player_view, null)
                val view = inflate as PlayerView

                // The state is set before the view is configured, so anything reading
                // playerViewState holds the same instance that the apply block then sets up.
                playerViewState.value = view
                view.apply {
                    this.player = playerInit
                    // Both focus flags are cleared on the view itself, and a KeyListenerAdapter
                    // built from keyState is attached as its key listener. keepScreenOn keeps the
                    // display awake while the view is visible in a window.
                    isFocusable = false
                    isFocusableInTouchMode = false
                    setOnKeyListener(KeyListenerAdapter(keyState))
                    keepScreenOn = true
                    // The resize mode depends only on supportsLorranoRendering.
                    resizeMode = if (supportsLorranoRendering) 4 else 0
                }
                return view
            }
            // Registers every app destination on the NavGraphBuilder passed as p1. Each call pairs
            // a route pattern with an argument list (or null) and a content object bound to
            // navController. The numbers given to ComposableRoute and to the argument config
            // classes are passed through unchanged.
            4 -> {
                val navController = (primary as NavHostController)
                val topBarViewModel = (secondary as PlaybackAvailability)
                val isTv = (tertiary as Context)
                val invoke = (p1 as NavGraphBuilder)
                val context = isTv

                val navBackStackEntry = flag

                AppUtils.addNavDestination(invoke, "experience_mode_selection", null, ComposableRoute(navController, 18))
                AppUtils.addNavDestination(invoke, "layout_selection", null, ComposableRoute(navController, 14))
                // home is the only destination whose content also receives the
                // PlaybackAvailability and the Context taken from the slots.
                AppUtils.addNavDestination(invoke, "home", null, ComposableRouteContent(navController, topBarViewModel, context))

                // itemId and itemType are the required path segments of the detail pattern. The
                // other seven names in this list appear in it as query parameters.
                val detailArgs = listOf(
                    UiUtils.navArgument("itemId", NavHostArgConfig(8)),
                    UiUtils.navArgument("itemType", NavHostArgConfig(20)),
                    UiUtils.navArgument("addonBaseUrl", NavArgumentConfig(1)),
                    UiUtils.navArgument("returnFocusSeason", NavArgumentConfig(8)),
                    UiUtils.navArgument("returnFocusEpisode", NavArgumentConfig(11)),
                    UiUtils.navArgument("returnToHomeOnBack", NavActionBuilder(4)),
                    UiUtils.navArgument("heroBackdropUrl", NavActionBuilder(10)),
                    UiUtils.navArgument("playOnLoad", NavActionBuilder(15)),
                    UiUtils.navArgument("manualSelection", NavActionBuilder(17))
                )
                AppUtils.addNavDestination(invoke, "detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}&returnFocusSeason={returnFocusSeason}&returnFocusEpisode={returnFocusEpisode}&returnToHomeOnBack={returnToHomeOnBack}&heroBackdropUrl={heroBackdropUrl}&playOnLoad={playOnLoad}&manualSelection={manualSelection}", detailArgs, ComposableRoute(navController, 13))

                // videoId, contentType and title are the path segments of the stream pattern. The
                // other seventeen names in this list appear in it as query parameters.
                val streamArgs = listOf(
                    UiUtils.navArgument("videoId", NavActionBuilder(29)),
                    UiUtils.navArgument("contentType", StreamArgConfig(11)),
                    UiUtils.navArgument("title", StreamArgConfig(12)),
                    UiUtils.navArgument("poster", StreamArgConfig(13)),
                    UiUtils.navArgument("backdrop", StreamArgConfig(14)),
                    UiUtils.navArgument("logo", StreamArgConfig(15)),
                    UiUtils.navArgument("season", StreamArgConfig(16)),
                    UiUtils.navArgument("episode", StreamArgConfig(17)),
                    UiUtils.navArgument("episodeName", StreamArgConfig(18)),
                    UiUtils.navArgument("genres", StreamArgConfig(19)),
                    UiUtils.navArgument("year", StreamArgConfig(21)),
                    UiUtils.navArgument("contentId", StreamArgConfig(22)),
                    UiUtils.navArgument("contentName", StreamArgConfig(23)),
                    UiUtils.navArgument("runtime", StreamArgConfig(24)),
                    UiUtils.navArgument("manualSelection", StreamArgConfig(25)),
                    UiUtils.navArgument("returnToDetailOnBack", StreamArgConfig(26)),
                    UiUtils.navArgument("returnToHomeOnBack", StreamArgConfig(27)),
                    UiUtils.navArgument("startFromBeginning", StreamArgConfig(28)),
                    UiUtils.navArgument("contentLanguage", StreamArgConfig(29)),
                    UiUtils.navArgument("profileId", NavHostArgConfig(1))
                )
                AppUtils.addNavDestination(invoke, "stream/{videoId}/{contentType}/{title}?poster={poster}&backdrop={backdrop}&logo={logo}&season={season}&episode={episode}&episodeName={episodeName}&genres={genres}&year={year}&contentId={contentId}&contentName={contentName}&runtime={runtime}&manualSelection={manualSelection}&returnToDetailOnBack={returnToDetailOnBack}&returnToHomeOnBack={returnToHomeOnBack}&startFromBeginning={startFromBeginning}&contentLanguage={contentLanguage}&profileId={profileId}", streamArgs, ComposableRoute(navController, 15))

                // streamUrl and title are the path segments of the player pattern. Each of the
                // other thirty names in this list appears in it as a query parameter.
                val playerArgs = listOf(
                    UiUtils.navArgument("streamUrl", NavHostArgConfig(2)),
                    UiUtils.navArgument("title", NavHostArgConfig(3)),
                    UiUtils.navArgument("streamName", NavHostArgConfig(4)),
                    UiUtils.navArgument("year", NavHostArgConfig(5)),
                    UiUtils.navArgument("headers", NavHostArgConfig(6)),
                    UiUtils.navArgument("contentId", NavHostArgConfig(7)),
                    UiUtils.navArgument("contentType", NavHostArgConfig(9)),
                    UiUtils.navArgument("contentName", NavHostArgConfig(11)),
                    UiUtils.navArgument("poster", NavHostArgConfig(12)),
                    UiUtils.navArgument("backdrop", NavHostArgConfig(13)),
                    UiUtils.navArgument("logo", NavHostArgConfig(14)),
                    UiUtils.navArgument("videoId", NavHostArgConfig(15)),
                    UiUtils.navArgument("season", NavHostArgConfig(16)),
                    UiUtils.navArgument("episode", NavHostArgConfig(17)),
                    UiUtils.navArgument("episodeTitle", NavHostArgConfig(18)),
                    UiUtils.navArgument("bingeGroup", NavHostArgConfig(19)),
                    UiUtils.navArgument("autoPlayNav", NavHostArgConfig(21)),
                    UiUtils.navArgument("returnToDetailOnBack", NavHostArgConfig(22)),
                    UiUtils.navArgument("returnToHomeOnBack", NavHostArgConfig(23)),
                    UiUtils.navArgument("filename", NavHostArgConfig(24)),
                    UiUtils.navArgument("videoHash", NavHostArgConfig(25)),
                    UiUtils.navArgument("videoSize", NavHostArgConfig(26)),
                    UiUtils.navArgument("startFromBeginning", NavHostArgConfig(27)),
                    UiUtils.navArgument("addonName", NavHostArgConfig(28)),
                    UiUtils.navArgument("addonLogo", NavHostArgConfig(29)),
                    UiUtils.navArgument("streamDescription", NavArgumentConfig(0)),
                    UiUtils.navArgument("contentLanguage", NavArgumentConfig(2)),
                    UiUtils.navArgument("cloudSessionToken", NavArgumentConfig(3)),
                    UiUtils.navArgument("launchStartedAtMs", NavArgumentConfig(4)),
                    UiUtils.navArgument("profileId", NavArgumentConfig(5)),
                    UiUtils.navArgument("audioDelayMs", NavArgumentConfig(6)),
                    UiUtils.navArgument("audioDelayLanguage", NavArgumentConfig(7))
                )
                AppUtils.addNavDestination(invoke, "player/{streamUrl}/{title}?streamName={streamName}&year={year}&headers={headers}&contentId={contentId}&contentType={contentType}&contentName={contentName}&poster={poster}&backdrop={backdrop}&logo={logo}&videoId={videoId}&season={season}&episode={episode}&episodeTitle={episodeTitle}&bingeGroup={bingeGroup}&autoPlayNav={autoPlayNav}&returnToDetailOnBack={returnToDetailOnBack}&returnToHomeOnBack={returnToHomeOnBack}&filename={filename}&videoHash={videoHash}&videoSize={videoSize}&startFromBeginning={startFromBeginning}&addonName={addonName}&addonLogo={addonLogo}&streamDescription={streamDescription}&infoHash={infoHash}&fileIdx={fileIdx}&sources={sources}&contentLanguage={contentLanguage}&cloudSessionToken={cloudSessionToken}&launchStartedAtMs={launchStartedAtMs}&profileId={profileId}&audioDelayMs={audioDelayMs}&audioDelayLanguage={audioDelayLanguage}", playerArgs, ComposableRoute(navController, 16))

                AppUtils.addNavDestination(invoke, "search", null, ComposableRoute(navController, 17))
                // The three main tabs, and addon_manager further down, use TabRouteContent with
                // the shared Boolean and a tab index from 0 to 3 instead of a ComposableRoute.
                AppUtils.addNavDestination(invoke, "discover", null, TabRouteContent(navBackStackEntry, navController, 0))
                AppUtils.addNavDestination(invoke, "library", null, TabRouteContent(navBackStackEntry, navController, 1))
                AppUtils.addNavDestination(invoke, "settings", null, TabRouteContent(navBackStackEntry, navController, 2))

                // code appears in the watch_party pattern only as a query parameter, not as a path
                // segment.
                val watchPartyArgs = listOf(UiUtils.navArgument("code", NavArgumentConfig(9)))
                AppUtils.addNavDestination(invoke, "watch_party?code={code}", watchPartyArgs, ComposableRoute(navController, 19))

                AppUtils.addNavDestination(invoke, "manage_profiles", null, ComposableRoute(navController, 20))
                AppUtils.addNavDestination(invoke, "trakt", null, ComposableRoute(navController, 21))
                AppUtils.addNavDestination(invoke, "tmdb_settings", null, ComposableRoute(navController, 22))
                AppUtils.addNavDestination(invoke, "theme_settings", null, ComposableRoute(navController, 23))
                AppUtils.addNavDestination(invoke, "playback_settings", null, ComposableRoute(navController, 24))
                AppUtils.addNavDestination(invoke, "about", null, ComposableRoute(navController, 25))

                @Suppress("UNUSED_VARIABLE")
                val configFlag = ConfigFlags.enabled
                AppUtils.addNavDestination(invoke, "supporters_contributors", null, ComposableRoute(navController, 26))
                AppUtils.addNavDestination(invoke, "licenses_attributions", null, ComposableRoute(navController, 27))

                AppUtils.addNavDestination(invoke, "addon_manager", null, TabRouteContent(navBackStackEntry, navController, 3))
                AppUtils.addNavDestination(invoke, "catalog_order", null, ComposableRoute(navController, 28))

                // collections and collection_editor share CollectionRouteContent, told apart by
                // the values 1 and 0. The editor's collectionId appears only as a query parameter.
                AppUtils.addNavDestination(invoke, "collections", null, CollectionRouteContent(navController, 1))
                val colEditArgs = listOf(UiUtils.navArgument("collectionId", NavArgumentConfig(12)))
                AppUtils.addNavDestination(invoke, "collection_editor?collectionId={collectionId}", colEditArgs, CollectionRouteContent(navController, 0))

                // Both collectionId and folderId are path segments of folder_detail, so a route
                // must supply both.
                val folderArgs = listOf(
                    UiUtils.navArgument("collectionId", NavArgumentConfig(13)),
                    UiUtils.navArgument("folderId", NavActionBuilder(3))
                )
                AppUtils.addNavDestination(invoke, "folder_detail/{collectionId}/{folderId}", folderArgs, ComposableRoute(navController, 3))

                AppUtils.addNavDestination(invoke, "plugins", null, ComposableRoute(navController, 4))
                AppUtils.addNavDestination(invoke, "account", null, ComposableRoute(navController, 5))
                AppUtils.addNavDestination(invoke, "auth_sign_in", null, ComposableRoute(navController, 6))
                AppUtils.addNavDestination(invoke, "auth_qr_sign_in", null, ComposableRoute(navController, 7))
                AppUtils.addNavDestination(invoke, "layout_settings", null, ComposableRoute(navController, 8))

                // catalogId, addonId and type are path segments, and fromSearch is the only query
                // parameter.
                val catalogSeeAllArgs = listOf(
                    UiUtils.navArgument("catalogId", NavActionBuilder(5)),
                    UiUtils.navArgument("addonId", NavActionBuilder(6)),
                    UiUtils.navArgument("type", NavActionBuilder(7)),
                    UiUtils.navArgument("fromSearch", NavActionBuilder(8))
                )
                AppUtils.addNavDestination(invoke, "catalog_see_all/{catalogId}/{addonId}/{type}?fromSearch={fromSearch}", catalogSeeAllArgs, ComposableRoute(navController, 10))

                // personId and personName are path segments. preferCrew is a query parameter.
                val castDetailArgs = listOf(
                    UiUtils.navArgument("personId", NavActionBuilder(9)),
                    UiUtils.navArgument("personName", NavArgumentConfig(10)),
                    UiUtils.navArgument("preferCrew", NavArgumentConfig(14))
                )
                AppUtils.addNavDestination(invoke, "cast_detail/{personId}/{personName}?preferCrew={preferCrew}", castDetailArgs, ComposableRoute(navController, 9))

                // Three names are path segments, while sourceType is the only query parameter in
                // this pattern.
                val entityBrowseArgs = listOf(
                    UiUtils.navArgument("entityKind", NavActionBuilder(11)),
                    UiUtils.navArgument("entityId", NavActionBuilder(12)),
                    UiUtils.navArgument("entityName", NavActionBuilder(13)),
                    UiUtils.navArgument("sourceType", NavActionBuilder(14))
                )
                AppUtils.addNavDestination(invoke, "tmdb_entity_browse/{entityKind}/{entityId}/{entityName}?sourceType={sourceType}", entityBrowseArgs, ComposableRoute(navController, 11))

                return Unit
            }
            // Draw hook for a ContentDrawScope. The content is drawn first, so the image, when
            // drawn, lands on top of it. isCastConnected is called on every draw, so the image
            // appears or disappears on the next redraw without rebuilding this object.
            5 -> {
                val isCastConnected = (primary as Function0<Boolean>)
                val imageBitmap = (secondary as ImageBitmap)
                val colorFilter = (tertiary as ColorFilter?)
                val buttonBackground = (p1 as ContentDrawScope)

                val isMirrored = flag

                buttonBackground.drawContent()

                // When isCastConnected returns false, only the content is drawn. Otherwise flag
                // decides between the mirrored and plain drawImage, and both use the same optional
                // colorFilter.
                if (isCastConnected()) {
                    if (isMirrored) {
                        // Flip horizontally around the center before drawing the image
                        buttonBackground.scale(-1f, 1f) {
                            drawImage(imageBitmap, colorFilter = colorFilter)
                        }
                    } else {
                        buttonBackground.drawImage(imageBitmap, colorFilter = colorFilter)
                    }
                }

                return Unit
            }
            else -> {
                val trackingCapabilities = (primary as TrackingCapabilities)
                val mainFocusRequester = (secondary as LibraryEditorState)
                val onPrivacySelected = (tertiary as Function1<LibraryListPrivacy, Unit>)
                val invoke = (p1 as LazyListScope)

                val screenWidthDp = flag
                val privacyOptions = trackingCapabilities.privacyOptions
                // Item keys come from IndexedLambdaAdapter over privacyOptions and content types
                // from ItemTypeResolver. Both are built from the same list, so keys and types line
                // up with the item indices 0 to size minus 1.
                val metaMapping = MetaMappingLambda(28)
                val size = privacyOptions.size
                val itemKey = IndexedLambdaAdapter(metaMapping, privacyOptions, 18) as (Int) -> Any
                val itemContentType = ItemTypeResolver(privacyOptions, 18)

                // The item lambda builds a new LibraryListPrivacyItem for every index and renders
                // it at that index. It passes in the editor state, flag and selection callback
                // taken from the slots, and keeps no state between items.
                invoke.items(
                    size,
                    itemKey,
                    itemContentType,
                    { index -> LibraryListPrivacyItem(privacyOptions, mainFocusRequester, screenWidthDp, onPrivacySelected).invoke(this, index, currentComposer, 0) }
                )
                return Unit
            }
        }
    }
}
