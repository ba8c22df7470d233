/*
 * Packs many small callbacks into one Function1 type: each instance holds two captured values and
 * a kind, and invoke casts them and its argument to what that kind needs. A captured value of the
 * wrong type shows up only as a ClassCastException when invoked. Kind 0 creates a kind-1 instance
 * to do its drawing. Kind 18 registers navigation destinations. The other kinds update state,
 * forward to a helper or return a value for the caller.
 */
package app.ui.lambdas

import app.catalog.AddonViewModel
import android.view.Window
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.v0_2
import androidx.lifecycle.x_2
import canvas.DrawScope
import cards.CardData
import app.core.CarouselRowList
import app.sync5.CatalogRepository
import catalogs.CatalogState
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonCatalogCollectionSource
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.UserProfile
import com.sysalin.tv.domain.model.catalogTypesMatch
import compose.ComposableLambda
import containers.CollectionItemsContent
import containers.ElementSet
import app.discover.CatalogViewModel
import discover.DetailTapScroll
import app.discover.DiscoverCatalog
import app.discover.DiscoverOption
import app.graphics.ModifierNodeBuilder
import editor.CollectionEditorViewModel
import focus.BoolState
import focus.EpisodeInfo
import focus.FocusRequester
import graphics.ColorFactory
import graphics.ColorScheme
import app.library.AppHelpers
import app.privavia.PrivaViaStoredAuth
import app.sync5.ServerConnection
import interaction.FocusTarget
import io.github.jan.supabase.auth.AuthenticatedSupabaseApi
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HeaderValueParam
import io.ktor.http.auth.HeaderValueEncoding
import io.ktor.http.auth.HttpAuthHeader
import io.ktor.network.sockets.CIOReaderKt
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.Ref
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`
import kotlin.text.MatchResult
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.future.FutureKt
import kotlinx.coroutines.launch
import layout.LayoutScope
import layout.Placeable
import material.ColorSource
import navigation.NavBackStackEntry
import navigation.NavGraphBuilder
import navigation.Navigator
import ui.catalog2.ResumeObserver
import platform.AddonManager
import platform.ClickHandler
import app.ui.profile.ProfileViewModel
import resources.ClosableResource
import app.settings.AppUtils
import app.settings.UiUtils
import app.navigation.ComposableRoute
import routing.DetailRouteLambdas
import app.navigation.NavActionBuilder
import runtime.CatalogCollector
import runtime.CollectionEditorState
import runtime.ExecuteWithRetryContinuation
import screens.NavArgumentConfig
import semantics.SemanticsProperties
import semantics.SemanticsScope
import app.player.ListenerRemover
import shared.Recommendation
import slideshow.SlideshowCallback
import slideshow.SlideshowWindowCallback
import app.flow.MultiCaseSuspendLambda
import toggle.ToggleState

/**
 * Shared [Function1] whose body is picked by [kind].
 */
class SwitchLambda : Function1<Any?, Any?> {
    /**
     * Picks the branch in invoke: values 0 to 28 have their own branch, and any other value runs
     * the collection-editor branch.
     */
    val kind: Int
    /**
     * Their types depend on kind; invoke casts them, so values that don't fit the kind's branch
     * throw when the lambda is called.
     */
    val first: Any?
    val second: Any?

    constructor(first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Fixes kind 3 and stores the AddonManager and FocusRequester that branch reads.
     */
    constructor(target: FocusTarget?, first: AddonManager?, second: FocusRequester?) {
        this.kind = 3
        this.first = first
        this.second = second
    }

    override fun invoke(p: Any?): Any? {
        when (kind) {
            // Kind 0 builds a ColorFactory from the node's size, layout direction and the builder.
            // It then registers a kind-1 instance that carries the factory and the color source
            // for drawing.
            0 -> {
                val colors = first as ColorScheme
                val props = second as ColorSource
                val builder = p as ModifierNodeBuilder
                val factory = colors.create(builder.params.size(), builder.params.getLayoutDirection(), builder)
                return builder.onDraw(SwitchLambda(factory, props, 1))
            }
            // Kind 1 runs on every draw and reads props.value() at that moment, so the drawn color
            // follows the source's current value.
            1 -> {
                val factory = first as ColorFactory
                val props = second as ColorSource
                val draw = p as DrawScope
                ColorFactory.draw(draw, factory, props.value())
                return Unit
            }
            // Kind 2 launches the profile update only when isUpdating is false but always clears
            // pending, so a tap during an update is dropped, not queued.
            2 -> {
                val vm = first as ProfileViewModel
                val pending = second as MutableState<Any?>
                val profile = p as UserProfile
                if (!(vm.isUpdating.value as Boolean)) {
                    v0_2.i(vm).launch(block = MultiCaseSuspendLambda(2, vm, profile, null))
                }
                pending.value = null
                return Unit
            }
            // Kind 3 requests focus with any exception swallowed by runCatching, then calls show
            // on the manager when one is present.
            3 -> {
                val view = first as AddonManager?
                val focus = second as FocusRequester
                val request = p as CardData
                runCatching { focus.requestFocus() }
                (view as ClickHandler?)?.show()
                return Unit
            }
            4 -> {
                val onNavigateToDetail = first as Function2<Any?, Any?, Unit>
                val catalog = second as DiscoverCatalog?
                val itemId = p as MetaPreview
                // A missing catalog gives an empty base URL instead of null, so onNavigateToDetail
                // always receives a string.
                val selectedType = catalog?.addonBaseUrl ?: ""
                onNavigateToDetail.invoke(itemId, selectedType)
                return Unit
            }
            5 -> {
                val option = first as DiscoverOption
                val selected = second as MutableState<String?>
                val state = p as BoolState
                val result = (state as EpisodeInfo)
                val newValue = option.key
                // If focused or holding focus, this option's key is selected. Otherwise the
                // selection is cleared only if it was this option: with key "a", a selected "a"
                // becomes null while a selected "b" stays "b".
                selected.value = if (!result.isFocused()) {
                    if (!result.hasFocus()) {
                        if (selected.value != newValue) selected.value else null
                    } else newValue
                } else newValue
                return Unit
            }
            6 -> {
                // Kind 6 runs onOpenAccount first, then hides the manager if one is present.
                val onOpenAccount = first as Function0<Unit>
                val onOpenSettings = second as AddonManager?
                onOpenAccount.invoke()
                (onOpenSettings as ClickHandler?)?.hide()
                return Unit
            }
            // Kind 7 removes the captured child job from the view model's activeJobs.
            7 -> {
                val owner = first as CatalogViewModel
                val child = second as Job
                owner.activeJobs.remove(child)
                return Unit
            }
            // Kind 8 sends nothing itself; it adds an entry pairing the channel and the value to
            // pendingValues.
            8 -> {
                val collector = first as CatalogCollector
                val channel = second as SendChannel<Any?>
                val value = p as Any?
                collector.pendingValues.add(ExecuteWithRetryContinuation(channel, value))
                return Unit
            }
            // Kind 9 adds to channelsToNotify the channels stored under a key that is in claims. A
            // lone SendChannel is added directly, and a CollectionItemsContent set is scanned slot
            // by slot. A key missing from claims or from channelsByKey adds nothing.
            9 -> {
                val claims = first as Set<*>
                val collector = second as CatalogCollector
                val url = p as Any?
                if (claims.contains(url)) {
                    val payload = collector.channelsByKey
                    val thread = collector.channelsToNotify
                    val value = payload.get(url)
                    if (value != null) {
                        if (value is CollectionItemsContent) {
                            val set: ElementSet = value
                            val elements = set.elements
                            val metadata = set.metadata
                            // Each metadata word covers eight slots, as the element index
                            // group*8+slot shows. Groups 0 through size-2 are scanned, so the last
                            // word is never read, and an array shorter than two words scans
                            // nothing.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var group = 0
                                while (true) {
                                    var slots = metadata[group]
                                    // Each byte of a metadata word describes one slot; a byte below 0x80 is a full slot
                                    if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // count is 8 before lastIndex and 7 at lastIndex. With
                                        // lastIndex = 2, group 0 gives (-2).inv() = 1, which
                                        // shifts to 0, so 8. Group 2 gives 0.inv() = -1, which
                                        // shifts to 1, so 7.
                                        val count = 8 - ((group - lastIndex).inv() ushr 31)
                                        for (slot in 0 until count) {
                                            // The low byte describes the current slot; the shift
                                            // after each slot moves the next byte into place.
                                            if ((slots and 0xffL) < 128L) {
                                                thread.add(elements[(group shl 3) + slot] as SendChannel<*>)
                                            }
                                            slots = slots shr 8
                                        }
                                        // A count below 8 happens only at lastIndex, so this ends
                                        // the scan after the final, shorter group.
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (group == lastIndex) {
                                        break
                                    }
                                    group++
                                }
                            }
                        } else {
                            thread.add(value as SendChannel<*>)
                        }
                    }
                }
                return Unit
            }
            // Kinds 10 to 15 only cast first, second and the argument, then return whatever the
            // named static helper returns.
            10 -> {
                return HttpAuthHeader.Parameterized.a(
                    first as HttpAuthHeader.Parameterized,
                    second as HeaderValueEncoding,
                    p as HeaderValueParam
                )
            }
            11 -> {
                return AuthenticatedSupabaseApi.a(
                    first as AuthenticatedSupabaseApi,
                    second as Function1<HttpRequestBuilder, Unit>,
                    p as HttpRequestBuilder
                )
            }
            12 -> {
                return io.ktor.client.plugins.websocket.BuildersKt.m(
                    first as Int?,
                    second as Function1<HttpRequestBuilder, Unit>,
                    p as HttpRequestBuilder
                )
            }
            13 -> {
                return CIOReaderKt.a(first as Ref.IntRef, second as ReadableByteChannel, p as ByteBuffer)
            }
            14 -> {
                return `SequencesKt___SequencesKt$minus$1`.a(first as Ref.BooleanRef, second, p)
            }
            15 -> {
                return FutureKt.b(first as CompletableFuture<*>, second as Deferred<*>, p as Throwable?)
            }
            16 -> {
                val items = first as CarouselRowList
                val state = second as CollectionEditorState
                val text = p as SemanticsScope
                // getOrNull stops an out-of-range index from throwing; with no item or no name,
                // the description is an empty string.
                val name = (items.getOrNull(state.currentIndex()) as MetaPreview?)?.name
                val content = name ?: ""
                SemanticsProperties.setContentDescription(text, content)
                return Unit
            }
            17 -> {
                val placeable = first as Placeable
                val alpha = second as State<Number>
                val scope = p as LayoutScope
                // The z-index is read from the State each time this placement runs, so it reflects
                // the current alpha value.
                scope.placeWithZIndex(placeable, 0, 0, alpha.value.toFloat())
                return Unit
            }
            18 -> {
                val nav = first as Navigator
                val onBackPressed = second as Navigator
                val builder = p as NavGraphBuilder
                // Registers four destinations in order. The first, an idle route, takes no
                // arguments. Each of the other three gets an argument list naming every
                // placeholder in its route, whether in the path or in the query string.
                AppUtils.addDestination(builder, "detail_child_idle", null, DetailRouteLambdas.idle, 254)

                val castDetailArgs = listOf(
                    UiUtils.argument("personId", NavArgumentConfig(17)),
                    UiUtils.argument("personName", NavArgumentConfig(26)),
                    UiUtils.argument("preferCrew", NavArgumentConfig(27))
                )
                AppUtils.addDestination(
                    builder,
                    "cast_detail/{personId}/{personName}?preferCrew={preferCrew}",
                    castDetailArgs,
                    ComposableLambda(
                        129513804,
                        ComposableRoute(nav, 0),
                        true
                    ),
                    252
                )

                val entityBrowseArgs = listOf(
                    UiUtils.argument("entityKind", NavArgumentConfig(28)),
                    UiUtils.argument("entityId", NavArgumentConfig(29)),
                    UiUtils.argument("entityName", NavActionBuilder(0)),
                    UiUtils.argument("sourceType", NavActionBuilder(1))
                )
                AppUtils.addDestination(
                    builder,
                    "tmdb_entity_browse/{entityKind}/{entityId}/{entityName}?sourceType={sourceType}",
                    entityBrowseArgs,
                    ComposableLambda(
                        1173301773,
                        ComposableRoute(nav, 1),
                        true
                    ),
                    252
                )

                val detailArgs = listOf(
                    UiUtils.argument("itemId", NavActionBuilder(2)),
                    UiUtils.argument("itemType", NavArgumentConfig(18)),
                    UiUtils.argument("addonBaseUrl", NavArgumentConfig(19)),
                    UiUtils.argument("returnFocusSeason", NavArgumentConfig(20)),
                    UiUtils.argument("returnFocusEpisode", NavArgumentConfig(21)),
                    UiUtils.argument("returnToHomeOnBack", NavArgumentConfig(22)),
                    UiUtils.argument("heroBackdropUrl", NavArgumentConfig(23)),
                    UiUtils.argument("playOnLoad", NavArgumentConfig(24)),
                    UiUtils.argument("manualSelection", NavArgumentConfig(25))
                )
                // Only the detail destination gets both navigators; the cast and entity routes get
                // nav alone.
                AppUtils.addDestination(
                    builder,
                    "detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}&returnFocusSeason={returnFocusSeason}&returnFocusEpisode={returnFocusEpisode}&returnToHomeOnBack={returnToHomeOnBack}&heroBackdropUrl={heroBackdropUrl}&playOnLoad={playOnLoad}&manualSelection={manualSelection}",
                    detailArgs,
                    ComposableLambda(
                        -2077877554,
                        DetailTapScroll(nav, onBackPressed, 1),
                        true
                    ),
                    252
                )
                return Unit
            }
            19 -> {
                val entry = first as NavBackStackEntry
                val onNavigateToStream = second as Navigator
                val itemId = p as Recommendation
                // Kind 19 opens the recommendation through AppHelpers, passing false for both
                // trailing flags.
                AppHelpers.openRecommendation(entry, onNavigateToStream, itemId, false, false)
                return Unit
            }
            20 -> {
                val owner = first as x_2
                val resumeState = second as MutableState<Any?>
                // Kind 20 hands a ResumeObserver bound to resumeState to the owner's lifecycle. It
                // returns a ListenerRemover built from that same owner and observer.
                val observer = ResumeObserver(resumeState, 0)
                owner.getLifecycle().a(observer)
                return ListenerRemover(owner, observer, 15)
            }
            21 -> {
                val title = first as String?
                val addon = second as Addon
                val text = p as SemanticsScope
                SemanticsProperties.setRole(text, 2)
                SemanticsProperties.setContentDescription(text, title)
                // The toggle state copies addon.enabled at the moment semantics are built, next to
                // the role and the title used as description.
                SemanticsProperties.setToggleableState(text, if (addon.enabled) ToggleState.On else ToggleState.Off)
                return Unit
            }
            22 -> {
                val owner = first as AddonViewModel
                val manager = second as AddonManager?
                owner.submit()
                (manager as ClickHandler?)?.hide()
                return Unit
            }
            23 -> {
                val start = first as Ref.IntRef
                val end = second as Ref.IntRef
                val match = p as MatchResult
                // Kind 23 tracks the span covering every match: start is set only by the first
                // match, and end moves to each match's exclusive end. For example, matches at 2..4
                // and 7..9 leave start 2 and end 10. Each call returns an empty string.
                if (start.element == -1) {
                    start.element = match.range.first
                }
                end.element = match.range.last + 1
                return ""
            }
            24 -> {
                val host = first as PrivaViaStoredAuth
                val apiKey = second as String?
                val connectionService = p as ServerConnection
                // Kind 24 returns a copy of the connection carrying the given host and apiKey.
                return ServerConnection.copyWith(connectionService, null, null, host, apiKey, 3)
            }
            25 -> {
                val owner = first as Window?
                val context = second as SlideshowCallback
                // Kind 25 wraps the window's callback only when both the window and its callback
                // exist. The ListenerRemover still gets the original callback, which is null when
                // there was nothing to wrap.
                var original: Window.Callback? = owner?.callback
                if (owner != null && original != null) {
                    owner.setCallback(SlideshowWindowCallback(original, context))
                }
                return ListenerRemover(owner, original, 17)
            }
            26 -> {
                val repo = first as CatalogRepository
                val requestedIds = second as List<Any?>
                val connectionService = p as CatalogState
                // Kind 26 reorders the libraries by requestedIds through the repository. It
                // returns a copied state holding that order with the three flags false.
                val planned = repo.applyOrder(connectionService.libraries, requestedIds)
                return CatalogState.copyWith(connectionService, planned, false, false, false, 3839)
            }
            27 -> {
                val onNavigate = first as Function3<Any?, Any?, Any?, Unit>
                val pendingId = second as MutableState<Any?>
                val preview = p as MetaPreview
                // pendingId is set before onNavigate runs, and onNavigate gets the preview's id
                // and apiType with null as the third argument.
                pendingId.value = preview.id
                onNavigate.invoke(preview.id, preview.apiType, null)
                return Unit
            }
            28 -> {
                val cleanup = first as Function0<Unit>
                val shouldClose = second as Function0<Boolean>?
                val resource = p as ClosableResource
                // cleanup always runs first. The resource is then closed unless shouldClose
                // returns false, and a null shouldClose counts as true.
                cleanup.invoke()
                val shouldReallyClose = if (shouldClose == null) true else shouldClose.invoke()
                if (shouldReallyClose) resource.close()
                return Unit
            }
            else -> {
                val owner = first as CollectionEditorViewModel
                val sourceIndex = second as Int
                val query = p as String?
                owner.uiState.update { state ->
                    val normalizedRequest = state.editingFolder
                    if (normalizedRequest == null) return@update state
                    val currentSource = normalizedRequest.sources.getOrNull(sourceIndex) as? AddonCatalogCollectionSource
                        ?: return@update state
                    // An option must match on addon id and catalog id, and on type as judged by
                    // catalogTypesMatch rather than plain equality.
                    val option = state.catalogOptions.firstOrNull {
                        it.addonId == currentSource.addonId &&
                            catalogTypesMatch(it.type, currentSource.type) &&
                            it.catalogId == currentSource.catalogId
                    } ?: return@update state

                    // The source list is copied, so only the new folder holds the rebuilt URL and
                    // the previous state is left as it was.
                    val updatedSources = normalizedRequest.sources.toMutableList()
                    updatedSources[sourceIndex] = currentSource.copy(url = CollectionEditorViewModel.catalogUrl(option, query))

                    state.copy(editingFolder = normalizedRequest.copy(sources = updatedSources))
                }
                // onSourcesChanged runs after update even when the state was returned unchanged.
                owner.onSourcesChanged()
                return Unit
            }
        }
    }
}
