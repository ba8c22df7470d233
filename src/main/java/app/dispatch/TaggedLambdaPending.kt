// Only a frame for tags of app.dispatch.TaggedLambda (TaggedLambda.kt) other than 5, 11, 13, 15 and 22, moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.dispatch

import app.sync4.AccountUiState
import app.sync4.AccountViewModel
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.LifecycleOwner
import androidx.media3.ui.PlayerView
import androidx.navigation.NavHostController
import app.catalog.AddonViewModel
import app.catalog.CatalogOrderUiState
import app.catalog.HomeCatalogViewModel
import app.welvelix.WelveLixFile
import app.welvelix.WelveLixItem
import collections.TmdbCollectionEditorUiState
import collections.TmdbCollectionMode
import com.sysalin.tv.domain.model.AuthState
import common.ListKeySelectors
import config.FeatureFlags
import app.catalog.prefetch.ContentDownloader
import feed.FeedKeySelectors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.library2.LibraryViewModel
import media.MediaKeySelectors
import nav.ActivityRegistry
import nav.ActivityStateHolder
import app.navigation.BooleanStateHolder
import nav.DestinationChangeListener
import app.navigation.LifecycleDisposable
import observers.StateLifecycleObserver
import party.ActiveParty
import party.WatchPartyManager
import app.dialogs.PluginUiState
import app.dialogs.PluginViewModel
import app.library.PreferenceKeys
import rows.resolveRowFocus
import app.settings.PrivaViaUiState
import app.settings.PrivaViaViewModel
import settings.SettingsKeySelectors
import app.settings.SettingsViewModel
import app.ixrivo.ActiveCredentials
import app.ixrivo.IxrivoAuthStore
import ui.DisposableEffectHandleItem
import ui.DisposableEffectHandlePlay
import ui.FocusableHost
import ui.LayoutListenersRemoval
import app.player.MediaPlayback
import app.player.PlayerViewLayoutListener
import ui.ResultHandler
import app.player.ViewDisposable
import util.StateUtils

/**
 * Picks a body by tag; each body casts the four captured values first through fourth to the types
 * it needs and treats p1 as the call's argument, so a value of the wrong type throws
 * ClassCastException. Bodies that fill a lazy list return Unit, the two focus-moving bodies (7 and
 * 26) return null, and the effect bodies return a handle object built from what they registered.
 */
internal fun TaggedLambda.invokePending(p1: Any?): Any? {
        // Any tag not matched by a branch below, including negative ones and ones above 26, takes
        // the else branch and is handled as a library play request.
        when (tag) {
            // Fills the watch-party list; the fixed string keys let each item keep its identity
            // and state across recompositions.
            0 -> {
                val party = first as ActiveParty
                val focus = second as FocusRequester
                val onAction = third as (String) -> Unit
                val manager = fourth as WatchPartyManager
                p1 as LazyListScope
                p1.item(key = "party_actions") { NfHeaderItem(party, focus, onAction, manager) }
                p1.item(key = "party_members") { NfMembersItem(party, manager) }
                // The host settings item exists only while party.isHost is true, so the list has
                // two items for guests and three for the host.
                if (party.isHost) {
                    p1.item(key = "party_host_settings") { NfHostSettingsItem(party, manager) }
                }
                return Unit
            }
            // Adds one layout listener, in mode 0, to the player view and to whichever of its
            // content frame and overlay exist.
            1 -> {
                val playerView = first as PlayerView
                val panelVisible = second as MutableState<Boolean>
                val playerLocked = third as MutableState<Boolean>
                val onDismiss = fourth as MutableState<Boolean?>
                val listener = PlayerViewLayoutListener(playerView, panelVisible, playerLocked, onDismiss, 0)

                // Listen for layout changes on the player view, its content frame and the overlay, when present.
                val listenerTargets = mutableSetOf<View>(playerView)
                // findViewById returns null when the layout holds no exo_content_frame, so the
                // frame is added only when found.
                playerView.findViewById<View>(androidx.media3.ui.R.id.exo_content_frame)
                    ?.let { listenerTargets.add(it) }
                MediaPlayback.findOverlay(playerView)?.let { listenerTargets.add(it) }
                // Because the targets are a set, a view reached twice, for example an overlay that
                // is the content frame itself, gets the listener only once.
                listenerTargets.forEach { it.addOnLayoutChangeListener(listener) }

                // The handle is built from the same target set and listener, so disposal can reach
                // every view that received the listener.
                return DisposableEffectHandlePlay(LayoutListenersRemoval(listenerTargets, listener, 0), 0)
            }
            // Unlike tag 1 this attaches the listener to a single host view and passes 1 instead
            // of 0 as the listener's last argument.
            2 -> {
                val view = first as FocusableHost
                val panelVisible = second as MutableState<Boolean>
                val playerLocked = third as MutableState<Boolean>
                val onDismiss = fourth as MutableState<Boolean?>
                val listener = PlayerViewLayoutListener(view, panelVisible, playerLocked, onDismiss, 1)
                view.addOnLayoutChangeListener(listener)
                return ViewDisposable(view, listener, 2)
            }
            // Replaces the session token and expiry in the stored metadata, saves the result for
            // p1's profile, and then publishes it with a null second argument.
            3 -> {
                val store = first as IxrivoAuthStore
                val sessionToken = second as String
                // A null expiresAt is stored as null and so clears any earlier expiry; only userId
                // falls back, for example a null userId keeps current.userId unchanged.
                val expiresAt = third as Long?
                val userId = fourth as String?
                p1 as ActiveCredentials
                val current = store.currentMetadata()
                val next = current.copy(
                    sessionToken = sessionToken,
                    tokenExpiresAt = expiresAt,
                    userId = userId ?: current.userId,
                )
                // The same next object is both saved and published, so the saved and published
                // metadata are identical.
                store.saveMetadata(next, p1.profileId)
                store.publishState(next, null)
                return Unit
            }
            // Fills the plugin screen list from one uiState snapshot: optional controls first,
            // then the section headers, then repositories and scrapers.
            4 -> {
                val viewModel = first as PluginViewModel
                val focus = second as FocusRequester
                val uiState = third as PluginUiState
                val isLoadingState = fourth as MutableState<Boolean>
                p1 as LazyListScope
                val repos = uiState.repositories
                // usesPrimaryPlugins() is called twice; as long as it returns the same value both
                // times, exactly one of the header block and the add-repository block is emitted.
                if (viewModel.usesPrimaryPlugins()) {
                    p1.item {
                        PluginListHeader()
                    }
                }

                if (!viewModel.usesPrimaryPlugins()) {
                    p1.item {
                        AddRepositorySection(viewModel, uiState, isLoadingState)
                    }
                    p1.item {
                        AddPluginButton(viewModel, focus, false)
                    }
                }
                p1.item {
                    PluginsSectionHeader(uiState, viewModel)
                }
                p1.item {
                    PluginsSectionOptions(uiState, viewModel)
                }
                p1.item {
                    RepositoriesHeader(uiState)
                }
                // Scrapers come from the same uiState as repos, so both parts of the list reflect
                // the same state.
                val scrapers = uiState.scrapers

                // With no repositories the message item is added and the items call below then
                // adds no rows.
                if (repos.isEmpty()) {
                    p1.item {
                        NoPluginsMessage()
                    }
                }
                // One PluginListContent row is added per repository, in list order.
                p1.items(repos, key = com.elvarex.cloudstream3.network.b_2(26)) { repo ->
                    PluginListContent(repo, uiState, viewModel)
                }

                // The scraper header and its rows appear only when at least one scraper exists, so
                // an empty list leaves no header behind.
                if (scrapers.isNotEmpty()) {
                    p1.item {
                        ScrapersHeader(uiState)
                    }
                    p1.items(scrapers, key = com.elvarex.cloudstream3.network.b_2(27)) { scraper ->
                        ScraperListContent(scraper, viewModel, uiState)
                    }
                }
                return Unit
            }
            // Wraps the three callback holders in a mode-1 observer, attaches it to the owner's
            // lifecycle, and returns a handle holding both owner and observer.
            6 -> {
                val lifecycleOwner = first as LifecycleOwner
                val onPause = second as MutableState<(() -> Unit)?>
                val onResume = third as MutableState<(() -> Unit)?>
                val onDispose = fourth as MutableState<(() -> Unit)?>
                val lifecycleObserver = StateLifecycleObserver(onPause, onResume, onDispose, 1)

                lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

                return ViewDisposable(lifecycleOwner, lifecycleObserver, 10)
            }
            // Moves focus to an edge of the visible grid after a move of p1 steps, preferring
            // visible items whose q equals positioned.value.
            7 -> {
                val gridState = first as LazyGridState
                val keyRequesters = second as Map<Int, FocusRequester>
                val actions = third as List<*>
                val positioned = fourth as MutableState<Int?>
                val delta = p1 as Int

                // Only visible items with an index below actions.size are candidates, so visible
                // cells past the action list are never chosen.
                val occupied = gridState.layoutInfo.visibleItemsInfo.filter { it.index < actions.size }
                if (occupied.isNotEmpty()) {
                    val lane = positioned.value
                    // With no stored lane, sameLane is empty and the choice falls back to all
                    // candidates.
                    val sameLane = if (lane != null) {
                        occupied.filter { (it as g0.r_2).q == lane }
                    } else {
                        emptyList()
                    }
                    // A positive delta takes the last item and a negative one the first; a delta
                    // of 0 reaches else and takes the first, for example candidates 3 to 8 give 8
                    // for +1 and 3 for 0.
                    val target = when {
                        sameLane.isNotEmpty() && delta > 0 -> sameLane.last()
                        sameLane.isNotEmpty() && delta < 0 -> sameLane.first()
                        delta > 0 -> occupied.last()
                        else -> occupied.first()
                    }
                    // An index without a requester gives null and nothing happens; runCatching
                    // absorbs an exception from requestFocus, such as one raised when the
                    // requester is not yet attached.
                    val requester = keyRequesters[target.index]
                    runCatching { requester?.requestFocus() }
                }

                return null
            }
            // Fills the PrivaVia settings list: the toggles and key input as keyed single items,
            // then one toggle per rating in ratingOrder.
            8 -> {
                val viewModel = first as PrivaViaViewModel
                val focusRequester = second as FocusRequester
                val uiState = third as State<PrivaViaUiState>
                val isLoadingState = fourth as MutableState<Boolean>
                p1 as LazyListScope
                // === MAIN TOGGLE ===
                p1.item(key = "privavia_enabled") {
                    PrivaViaEnabledToggle(viewModel, uiState, focusRequester)
                }

                // === API KEY ===
                p1.item(key = "privavia_api_key") {
                    PrivaViaApiKeyInput(uiState, isLoadingState)
                }

                p1.item(key = "privavia_show_on_hero") {
                    PrivaViaShowOnHeroToggle(viewModel, uiState)
                }

                // === RATING ORDER ===
                p1.item(key = "privavia_rating_order_header") {
                    RatingOrderHeader()
                }

                // The count is read from uiState.value while the list is built, and each row gets
                // only its index plus the state holder, not the rating entry itself.
                p1.items(
                    count = uiState.value.ratingOrder.size,
                    key = StateIndexKey(uiState, 4),
                ) { index ->
                    RatingsToggleItem(index, viewModel, uiState)
                }
                return Unit
            }
            // One row per entry, keyed through KeySelectors(23); every row also receives the whole
            // list and the shared selection and focus holders.
            9 -> {
                val entries = first as List<Any?>
                val focusRequester = second as FocusRequester
                val selectedState = third as MutableState<Any?>
                val focusedState = fourth as MutableState<Any?>
                p1 as LazyListScope
                p1.items(entries, key = KeySelectors(23)) { entry ->
                    RowEntryItem(entry, entries, focusRequester, selectedState, focusedState)
                }
                return Unit
            }
            // One language option per entry of string pairs, each told the currently selected tag,
            // which may be null.
            10 -> {
                val entries = first as List<Map.Entry<String, String>>
                val focusRequester = second as FocusRequester
                val selectedTag = third as String?
                val isLoadingState = fourth as MutableState<Boolean>
                p1 as LazyListScope
                p1.items(entries, key = SettingsKeySelectors(10)) { entry ->
                    LanguageOption(entry, entries, selectedTag, focusRequester, isLoadingState)
                }
                return Unit
            }
            // Applies a chosen locale tag from p1: it persists the tag, updates the in-memory copy
            // and state, and flags a reload only on change.
            12 -> {
                val context = first as Context
                val selectedTag = second as MutableState<String?>
                val isLoadingState = third as MutableState<Boolean>
                val isLoading = fourth as MutableState<Boolean>
                val tag = p1 as String?
                val oldTag = selectedTag.value
                // A null tag is written to preferences and PreferenceKeys as an empty string,
                // while selectedTag.value keeps the null itself.
                val newTag = tag ?: ""

                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so this call does not wait for the write.
                context.getSharedPreferences("app_locale", Context.MODE_PRIVATE)
                    .edit()
                    .putString("locale_tag", newTag)
                    .apply()

                PreferenceKeys.localeTag = newTag

                selectedTag.value = tag
                // isLoadingState is always cleared, whether or not the tag changed.
                isLoadingState.value = false

                // The comparison uses the null-keeping values: reselecting the current tag leaves
                // isLoading alone, while going from null to any tag sets it.
                if (oldTag != tag) {
                    isLoading.value = true
                }

                return Unit
            }
            // Attaches a mode-2 observer built from the downloader and the two flags to the
            // owner's lifecycle and returns a handle holding both.
            14 -> {
                val lifecycleOwner = first as LifecycleOwner
                val contentState = second as ContentDownloader
                val isPaused = third as MutableState<Boolean>
                val isResumed = fourth as MutableState<Boolean>
                val observer = StateLifecycleObserver(contentState, isPaused, isResumed, 2)
                lifecycleOwner.lifecycle.addObserver(observer)
                return ViewDisposable(lifecycleOwner, observer, 12)
            }
            // Files the holder in ActivityRegistry.map under this controller, then adds a
            // destination listener; a second run with the same controller replaces the earlier
            // holder in the map.
            16 -> {
                val navController = first as NavHostController
                val holder = second as BooleanStateHolder
                val contentVisible = third as MutableState<Boolean>
                val onContentVisible = fourth as MutableIntState
                ActivityRegistry.map[navController] = holder
                val listener = DestinationChangeListener(holder, contentVisible, onContentVisible)

                navController.addOnDestinationChangedListener(listener)

                // The handle carries the controller, listener and holder together, so whoever
                // disposes it has the objects that were registered here.
                return DisposableEffectHandleItem(navController, listener, holder, 3)
            }
            // Does no work here and ignores p1; it only builds a LifecycleDisposable from the four
            // captured values.
            17 -> {
                val activity = first as Activity
                val lifecycleOwner = second as androidx.lifecycle.q_2
                val navController = third as NavHostController
                val holder = fourth as ActivityStateHolder
                return LifecycleDisposable(activity, lifecycleOwner, navController, holder)
            }
            // Fills the account list by auth state; second is the focus requester and third the
            // view model, the reverse of their use order below.
            18 -> {
                val auth = first as AccountUiState
                val viewModel = third as AccountViewModel
                val focus = second as FocusRequester
                val onSignInClicked = fourth as (() -> Unit)
                p1 as LazyListScope
                // Only Loading and SignedOut add items: Loading adds one and SignedOut adds three,
                // while FullAccount leaves the list empty.
                when (auth.authState) {
                    is AuthState.Loading -> {
                        // === LOADING STATE ===
                        p1.item(key = "account_loading") {
                            AccountLoadingState()
                        }
                    }
                    is AuthState.SignedOut -> {
                        // === SIGNED OUT STATE ===
                        p1.item(key = "account_signed_out_info") {
                            AccountSignedOutInfo()
                        }
                        p1.item(key = "account_sync_note_signed_out") {
                            AccountSyncDescription()
                        }
                        p1.item(key = "account_sign_in_qr") {
                            AccountSignInQrSection(viewModel, onSignInClicked, focus)
                        }
                    }
                    is AuthState.FullAccount -> {}
                }
                return Unit
            }
            // Submits the add-on form, closes the dialog, hides the keyboard when a controller
            // exists, and finally moves focus back to the row.
            19 -> {
                val viewModel = first as AddonViewModel
                val rowFocusRequester = second as FocusRequester
                val keyboardController = third as SoftwareKeyboardController?
                val showDialog = fourth as MutableState<Boolean>
                viewModel.submit()
                showDialog.value = false
                keyboardController?.hide()
                rowFocusRequester.requestFocus()
                return Unit
            }
            // The header item is always present; below it, loading takes priority over content, so
            // existing items are not shown while isLoading is true.
            20 -> {
                val viewModel = first as HomeCatalogViewModel
                val orderState = second as State<CatalogOrderUiState>
                val scope = third as CoroutineScope
                val listState = fourth as LazyListState
                p1 as LazyListScope
                p1.item {
                    CatalogOrderHeader(viewModel, orderState)
                }
                if (orderState.value.isLoading) {
                    p1.item {
                        CatalogOrderLoading()
                    }
                } else if (orderState.value.items.isEmpty()) {
                    p1.item {
                        EmptyCategorySection()
                    }
                } else {
                    val ui = orderState.value.items
                    // Each order row gets the full item list, the scope and the list state along
                    // with its own item.
                    p1.items(ui, key = ListKeySelectors(8)) { item ->
                        CatalogOrderItem(item, ui, viewModel, scope, listState, orderState)
                    }
                }
                return Unit
            }
            // One dropdown row per TmdbCollectionMode value in declaration order; with no key
            // given, the rows are identified by position.
            21 -> {
                val uiState = first as TmdbCollectionEditorUiState
                val mediaItems = second as Map<*, *>
                val dialogOrder = third as (Any?) -> Unit
                val selectedMediaType = fourth as MutableState<String?>
                p1 as LazyListScope
                val modes = TmdbCollectionMode.values().toList()
                p1.items(modes) { mode ->
                    ModeDropdown(mode, modes, uiState, mediaItems, dialogOrder, selectedMediaType)
                }
                return Unit
            }
            // One poster card per item keyed through MediaKeySelectors(8); the captured index may
            // be null and is passed to every card unchanged.
            23 -> {
                val items = first as List<Any?>
                val focusRequester = second as FocusRequester
                val onClick = third as (Any?) -> Unit
                val index = fourth as Int?
                p1 as LazyListScope
                p1.items(items, key = MediaKeySelectors(8)) { item ->
                    HomePosterCard(item, items, index, focusRequester, onClick)
                }
                return Unit
            }
            // One media card per item keyed through FeedKeySelectors(16); the return-focus
            // requester may be null and is passed to each card as is.
            24 -> {
                val rowItems = first as List<Any?>
                val focusRequester = second as FocusRequester
                val skipTopAutoFocus = third as MutableState<Boolean>
                val restoreFocusOnReturn = fourth as FocusRequester?
                p1 as LazyListScope
                p1.items(rowItems, key = FeedKeySelectors(16)) { item ->
                    HomeMediaItemCard(item, rowItems, focusRequester, skipTopAutoFocus, restoreFocusOnReturn)
                }
                return Unit
            }
            // Acts only when p1 is true, updating all four holders in the order shown; false
            // leaves them untouched, and a null p1 fails the Boolean cast.
            25 -> {
                val journeyStateRef = first as MutableIntState
                val showAdvancedInput = second as MutableState<Boolean>
                val activePresets = third as MutableIntState
                val currentPresetName = fourth as MutableIntState
                if (p1 as Boolean) {
                    StateUtils.add(1, journeyStateRef)
                    showAdvancedInput.value = true
                    activePresets.intValue = -1
                    currentPresetName.intValue = 0
                }
                return Unit
            }
            // After the list moves by p1, picks a visible row and asks its requester for focus
            // from a coroutine on the given scope.
            26 -> {
                val listState = first as LazyListState
                val focusRequester = second as FocusRequester
                val rowRequesters = third as Map<String, FocusRequester>
                val scope = fourth as CoroutineScope
                val delta = p1 as Int
                val layoutInfo = listState.layoutInfo
                val visibleItems = layoutInfo.visibleItemsInfo
                // An empty list gives lastIndex -1, which skips the last-item check below.
                val lastIndex = layoutInfo.totalItemsCount - 1
                val viewportEnd = layoutInfo.viewportEndOffset

                // The last item counts only when it fits inside the viewport.
                var lastItemFullyVisible = false
                if (lastIndex >= 0) {
                    val lastItem = visibleItems.lastOrNull { it.index == lastIndex }
                    // Example: offset 900 and size 200 end at 1100, past a viewportEnd of 1080, so
                    // that last item does not count as fully visible.
                    if (lastItem != null && lastItem.offset + lastItem.size <= viewportEnd) {
                        lastItemFullyVisible = true
                    }
                }

                // When scrolling up, keep the first item unless more than half of it is hidden.
                var target: LazyListItemInfo? = if (delta < 0) {
                    // The half-size limit uses integer division: for size 200 an offset of -80
                    // keeps the first item, while -120 leaves target null.
                    visibleItems.firstOrNull()?.takeIf { it.offset > -it.size / 2 }
                } else {
                    null
                }

                // A fully visible last item overrides the upward pick, so at the end of the list
                // focus goes to the last row in either direction.
                if (lastItemFullyVisible) {
                    target = visibleItems.lastOrNull { it.index == lastIndex }
                } else if (target == null) {
                    // Otherwise the first item starting at or below the viewport top is taken, and
                    // failing that the first visible item.
                    target = visibleItems.firstOrNull { it.offset >= 0 } ?: visibleItems.firstOrNull()
                }

                var rowRequester: FocusRequester? = null
                if (target != null) {
                    // Keys that are not strings reach resolveRowFocus as null.
                    rowRequester = resolveRowFocus(focusRequester, rowRequesters, target.key as? String)
                    if (rowRequester == null) {
                        // If the target has no requester, the first visible item, in visible
                        // order, whose key resolves supplies it instead.
                        for (candidate in visibleItems) {
                            rowRequester = resolveRowFocus(focusRequester, rowRequesters, candidate.key as? String)
                            if (rowRequester != null) break
                        }
                    }
                }

                val requester = rowRequester
                if (requester != null) {
                    // Focus is requested inside a launched coroutine rather than directly in this
                    // call.
                    scope.launch { requester.requestFocus() }
                }
                return null
            }
            else -> {
                // Plays the WelveLixFile from p1 for the captured library item, giving the view
                // model a handler built from the player command and the progress holder.
                val viewModel = first as LibraryViewModel
                val item = second as WelveLixItem
                val playerCommand = third as (Any?) -> Unit
                val watchProgress = fourth as MutableState<*>
                val file = p1 as WelveLixFile
                viewModel.playCloudItem(item, file, ResultHandler(playerCommand, watchProgress, 12))
                return Unit
            }
        }
    }
