// Only a frame for kinds of app.dispatch.ActionDispatcher (ActionDispatcher.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.dispatch

import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.player.IndexedInvoker
import app.player.ItemTypeProvider
import app.player.LifecycleHandler
import app.player.ListenerRemover
import app.player.PlayerUiState
import app.player.PlayerViewModel2
import app.player.StateContent
import app.player.TitleContent
import app.player.ToggleOption
import app.player.ViewDisposable
import party.ActiveParty
import com.elvarex.cloudstream3.Episode
import com.elvarex.cloudstream3.metaproviders.TraktProvider
import com.sysalin.engine.SysalinEngine
import com.sysalin.tv.data.remote.supabase.AvatarCatalogItem
import com.sysalin.tv.domain.model.AppIconOption
import com.sysalin.tv.domain.model.FocusedPosterTrailerPlaybackTarget
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.UserProfile
import com.sysalin.tv.domain.model.Video
import app.ui.profile.ProfileListContent
import app.discover.CatalogViewModel
import app.discover.QueryChanged
import app.discover.SearchUiState
import ga.AppIconState
import app.settings.AuthViewModel
import app.settings.ClickFeedback
import app.settings.ComposeSlotLambda
import app.settings.ContentLambda
import app.settings.DebugSettingsContent
import app.settings.DebugSettingsItem
import app.settings.FilterMode
import app.settings.ThemeSettingsViewModel
import app.settings.IntegrationSettingsItems
import app.settings.LayoutSettingsUiState
import app.settings.ListsHolder
import io.ktor.client.plugins.cache.HttpCacheKt
import io.ktor.http.content.OutgoingContent
import app.core.PosterRowState
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import app.ui2.ActionRunner
import app.ui2.ImageLoadFailures
import app.library.PreferenceKeys
import app.slideshow.SlideshowMotion
import app.sync5.ServerConnection
import app.ui.detail.VideoNavigation

internal fun ActionDispatcher.invokePending(p1: Any?): Any? {
        when (kind) {
            2 -> {
                val state = first as PlayerUiState
                val video = second as Video
                val selectedState = third as MutableState<Any?>
                val index = p1 as Int
                // If no video is found, the current selection is left unchanged.
                val found = VideoNavigation.findVideo(state.videos, video, index)
                if (found != null) {
                    selectedState.value = found
                }
                return Unit
            }
            3 -> {
                val view = first as PlayerView
                val player = second as ExoPlayer
                val subtitleCallback: State<*> = third as MutableState<*>
                // Compared by identity, so the same player is not assigned again on every call.
                if (view.player !== player) {
                    view.player = player
                }
                (subtitleCallback.value as (Any?) -> Any?).invoke(view.subtitleView)
                return ViewDisposable(view, player, subtitleCallback, 0)
            }
            4 -> {
                val owner = third as androidx.lifecycle.x_2
                val viewModel = first as PlayerViewModel2
                val context = second as Context
                val handler = LifecycleHandler(viewModel, context, 0)
                owner.lifecycle.a(handler)
                // The returned object keeps both the owner and the handler registered on it.
                return ListenerRemover(owner, handler, 3)
            }
            6 -> {
                val option = third as ToggleOption
                val selected = first as ToggleOption
                val onChange = second as (Any?) -> Any?
                val checked = p1 as Boolean
                // Only the toggle whose id matches the selected option forwards its checked value.
                // Others are ignored.
                if (option.id == selected.id) onChange.invoke(checked)
                return Unit
            }
            7 -> {
                val traktEpisode = third as TraktProvider.TraktEpisode
                val provider = first as TraktProvider
                val ratingRef = second as Ref.ObjectRef<*>
                val episode = p1 as Episode
                return TraktProvider.b(traktEpisode, provider, ratingRef, episode)
            }
            8 -> {
                val name = third as String?
                val code = first as Int?
                val message = second as String?
                val value = p1 as Long?
                return SysalinEngine.handleResult(name, code, message, value)
            }
            9 -> {
                val sizeProvider: Function0<*> = third as e1.p_2
                val padding = first as d0.m1_2
                val alignment = second as w1.c_2
                val drawScope = p1 as w2.l0_2
                // Width is packed in the high 32 bits, height in the low 32 bits.
                val edgeGlowPx = (sizeProvider.invoke() as c2.e_2).a_3
                val edgeGlowWidthPx = java.lang.Float.intBitsToFloat((edgeGlowPx shr 32).toInt())
                // A zero or negative width skips the clip entirely and draws as is.
                if (edgeGlowWidthPx > 0f) {
                    val extraRadius = drawScope.m0(d1.f1_2.a)
                    val direction = drawScope.c
                    val startInset = drawScope.m0(padding.c(drawScope.layoutDirection))
                    val textFieldEnd = drawScope.m0(padding.b(drawScope.layoutDirection))
                    // Line width left after removing both insets from the container width. For
                    // example, 400 − 16 − 24 = 360.
                    val availableLineWidth = java.lang.Float.intBitsToFloat((direction.d() shr 32).toInt()) - startInset - textFieldEnd
                    val lineStart = alignment.a(edgeGlowWidthPx.roundToInt(), availableLineWidth.roundToInt(), drawScope.layoutDirection) + startInset
                    val halfWidth = edgeGlowWidthPx / 2f
                    val center = lineStart + halfWidth
                    // The clip spans the measured width plus extraRadius on each side, clamped to
                    // the container. For example, lineStart 20, width 100 and extraRadius 4 give
                    // center 70 and a span of 16..124. On a 110-wide container the right edge
                    // clamps to 110.
                    val lineEnd = (center - halfWidth - extraRadius).coerceAtLeast(0f)
                    val lineEnd2 = (center + halfWidth + extraRadius).coerceAtMost(java.lang.Float.intBitsToFloat((direction.d() shr 32).toInt()))
                    val glowHeightPx = java.lang.Float.intBitsToFloat((edgeGlowPx and 0x00000000FFFFFFFFL).toInt())
                    // The vertical range is centred on zero. A height of 30 gives −15..15.
                    val top = -glowHeightPx / 2f
                    val bottom = glowHeightPx / 2f
                    val manager = direction.d
                    val layer = manager.W()
                    manager.L().m()
                    // The value read before the change is passed to u.c1_2.y in finally, so that
                    // call runs even when drawing throws.
                    try {
                        (manager.b as af.b_2).o(lineEnd, top, lineEnd2, bottom, 0)
                        drawScope.a()
                    } finally {
                        u.c1_2.y(manager, layer)
                    }
                } else {
                    drawScope.a()
                }
                return Unit
            }
            11 -> {
                val owner = first as androidx.lifecycle.x_2
                val lifecycleSource = second as androidx.lifecycle.o_2
                val flagState = third as MutableState<Any?>
                val handler = LifecycleHandler(lifecycleSource, flagState, 1)
                owner.lifecycle.a(handler)
                return ListenerRemover(owner, handler, 9)
            }
            12 -> {
                val owner = third as androidx.lifecycle.x_2
                val effectScope = first as f5.e_2
                val onEffect = second as (Any?) -> Any?
                val resultRef = Ref.ObjectRef<Any?>()
                val observer = f5.b_2(effectScope, resultRef, onEffect, 0)
                owner.lifecycle.a(observer)
                return ViewDisposable(owner, observer, resultRef, 1)
            }
            13 -> {
                val indexState = third as MutableState<Any?>
                val uiState: State<*> = first as MutableState<*>
                val viewModel = second as CatalogViewModel
                val index = p1 as Int
                // The index is stored even when it is out of range. getOrNull then yields null,
                // and no focus callback is made.
                indexState.value = index
                val media = (uiState.value as SearchUiState).items.getOrNull(index) as MetaPreview? ?: return Unit
                viewModel.onPosterFocused(media.id, media.rawType)
                return Unit
            }
            14 -> {
                val viewModel = third as CatalogViewModel
                val savedIndices = first as Map<String, Int?>
                val listStates = second as Map<String, f0.i0_2>
                val rowKey = p1 as String
                viewModel.focusedRowKey = rowKey
                // A missing row key or a null saved index both fall back to 0.
                viewModel.focusedItemIndex = savedIndices[rowKey] ?: 0
                // This snapshots two values per list, keyed by row key. LinkedHashMap keeps the
                // iteration order of listStates.
                val map = LinkedHashMap<String, Pair<Int, Int>>(listStates.size)
                for ((key, value) in listStates) {
                    map[key] = Pair(value.e.b.h(), value.e.c.h())
                }
                viewModel.rowScrollPositions = map
                // This is set last, after the row key, index and scroll positions are already in
                // place.
                viewModel.pendingFocusRestore = true
                return Unit
            }
            15 -> {
                val viewModel = third as CatalogViewModel
                val onSearch = first as (Any?) -> Any?
                val focusRequester = second as FocusRequester
                val rawQuery = p1 as String
                val query = u.c1_2.l(rawQuery, "recentQuery", rawQuery)
                // An empty query returns before focusing or emitting any event.
                if (query.length <= 0) return Unit
                // Any failure from the focus request is swallowed, so the query is still sent and
                // onSearch still runs.
                try {
                    focusRequester.a()
                } catch (_: Throwable) {
                }
                viewModel.onEvent(QueryChanged(query))
                onSearch.invoke(query)
                return Unit
            }
            16 -> {
                val errorState = third as MutableState<Any?>
                val authViewModel = first as AuthViewModel
                val authState = second as State<*>
                val scope = p1 as f0.i_2
                // Items are added in the order written, each under a fixed string key. The kind
                // passed to DebugSettingsItem (3, 4, 5, 6, 0, 1, 2) picks the row, not the
                // position in this list.
                f0.i_2.p(scope, "debug_popup_header", DebugSettingsContent.popupHeader, 2)
                val s1 = StateContent(7, errorState)
                f0.i_2.p(scope, "debug_playback_error", q1.t_2(1487935653, s1, true), 2)
                f0.i_2.p(scope, "debug_progress_header", DebugSettingsContent.progressHeader, 2)
                f0.i_2.p(scope, "debug_progress_indicator", DebugSettingsContent.progressIndicator, 2)
                f0.i_2.p(scope, "debug_feature_toggles_header", DebugSettingsContent.featureTogglesHeader, 2)
                val s3 = DebugSettingsItem(authViewModel, authState, 3)
                f0.i_2.p(scope, "debug_toggle_account_tab", q1.t_2(1920016297, s3, true), 2)
                val s4 = DebugSettingsItem(authViewModel, authState, 4)
                f0.i_2.p(scope, "debug_toggle_sync_code", q1.t_2(-119447190, s4, true), 2)
                val s5 = DebugSettingsItem(authViewModel, authState, 5)
                f0.i_2.p(scope, "debug_member_tier", q1.t_2(2136056619, s5, true), 2)
                val s6 = DebugSettingsItem(authViewModel, authState, 6)
                f0.i_2.p(scope, "debug_toggle_compose_highlighter", q1.t_2(96593132, s6, true), 2)
                val s7 = DebugSettingsItem(authViewModel, authState, 0)
                f0.i_2.p(scope, "debug_toggle_buffer_logs", q1.t_2(-1942870355, s7, true), 2)
                f0.i_2.p(scope, "debug_library_header", DebugSettingsContent.libraryHeader, 2)
                val s8 = DebugSettingsItem(authViewModel, authState, 1)
                f0.i_2.p(scope, "debug_generate_library", q1.t_2(312820520, s8, true), 2)
                f0.i_2.p(scope, "debug_account_header", DebugSettingsContent.accountHeader, 2)
                val s9 = DebugSettingsItem(authViewModel, authState, 2)
                f0.i_2.p(scope, "debug_sign_in_card", q1.t_2(528860842, s9, true), 2)
                return Unit
            }
            17 -> {
                val focusRequester = third as FocusRequester?
                val target = first as FocusedPosterTrailerPlaybackTarget
                val onSelect = second as (Any?) -> Any?
                val scope = p1 as f0.i_2
                val expandedCard = TitleContent(focusRequester, target, onSelect, 9)
                f0.i_2.p(scope, "trailer_target_expanded_card", q1.t_2(2101194226, expandedCard, true), 2)
                val heroMedia = ComposeSlotLambda(target, onSelect, 4)
                f0.i_2.p(scope, "trailer_target_hero_media", q1.t_2(768640681, heroMedia, true), 2)
                return Unit
            }
            18 -> {
                val settings = third as LayoutSettingsUiState
                val onAction = first as (Any?) -> Any?
                val focusRequester = second as FocusRequester?
                val scope = p1 as f0.i_2
                val items = settings.items
                val call = Ack(21)
                val size = items.size
                val key = IndexedInvoker(call, items, 17)
                val index = ItemTypeProvider(items, 18)
                val content = ProfileListContent(items, settings, onAction, focusRequester)
                // The count, key provider and type provider all read the same items list, so they
                // stay in step with its size.
                scope.q(size, key, index, q1.t_2(2039820996, content, true))
                return Unit
            }
            19 -> {
                val holder = third as ListsHolder
                val onAction = first as (Any?) -> Any?
                val focusRequester = second as FocusRequester?
                val scope = p1 as f0.i_2
                val lists = holder.lists
                val call = Ack(22)
                val size = lists.size
                val key = IndexedInvoker(call, lists, 19)
                val index = ItemTypeProvider(lists, 20)
                val content = ContentLambda(lists, onAction, focusRequester, 0)
                scope.q(size, key, index, q1.t_2(2039820996, content, true))
                return Unit
            }
            22 -> {
                val iconController = second as ThemeSettingsViewModel
                val iconState: State<*> = third as MutableState<*>
                val pendingIcon = first as MutableState<Any?>
                val option = p1 as AppIconOption
                iconController.perform(ClickFeedback)
                // Click feedback runs on every tap. The pending icon is set only when the option
                // is not the same instance as the selected one.
                if (option !== (iconState.value as AppIconState).selectedIcon) pendingIcon.value = option
                return Unit
            }
            23 -> {
                return HttpCacheKt.a(
                    third as OutgoingContent,
                    first as Function1<String, Unit>,
                    second as Function1<String, Unit>,
                    p1 as String,
                )
            }
            24 -> {
                val url = first as String?
                val fallbackUrl = second as String?
                val fallbackState = third as MutableState<Any?>
                // Once the fallback flag is true, later failures are not recorded. The flag only
                // flips when a distinct, non-null fallback URL exists.
                if (!(fallbackState.value as Boolean) && url != null) {
                    ImageLoadFailures.failedUrls.add(url)
                    if (fallbackUrl != null && fallbackUrl != url) fallbackState.value = true
                }
                return Unit
            }
            25 -> {
                val row = first as PosterRowState
                val counter = second as g1.o1_2
                val focusState = third as MutableState<Any?>
                val scope = p1 as e3.d0_2
                e3.b0_2.g(scope, 0)
                val position = counter.h()
                // The counter indexes row.items directly, so it must stay within the list size or
                // get throws.
                val item = row.items.get(position) as MetaPreview
                e3.b0_2.e(scope, item.name)
                val action = ActionRunner(row, focusState, counter, 1)
                e3.b0_2.c(scope, action)
                return Unit
            }
            26 -> {
                val menuData = third as o0.c_2
                val context = first as Context
                val menuState = second as o0.g_2
                val builder = p1 as y.d_2
                val items = menuData.a
                val size = items.size
                for (i in 0 until size) {
                    // Item types other than the three handled here are skipped.
                    when (val item = items.get(i) as o0.b_2) {
                        is o0.d_2 -> {
                            val labelLambda = SwitchLambda(item, 23)
                            // An icon slot is built only when item.c is non-zero. Otherwise null
                            // is passed.
                            val iconLambda: q1.t_2? = if (item.c != 0) {
                                val iconContent = q0.j_2(item, 0)
                                q1.t_2(-1930700965, iconContent, true)
                            } else {
                                null
                            }
                            val clickLambda = LambdaDispatcher(item, menuState, 20)
                            y.d_2.b(builder, labelLambda, iconLambda, clickLambda, 6)
                        }
                        is o0.h_2 -> {
                            // These entries are added only on API 28 and above. Below that they
                            // are dropped.
                            val sdk = Build.VERSION.SDK_INT
                            if (sdk >= 28) q0.s_2.f(builder, context, item)
                        }
                        is o0.f_2 -> {
                            builder.a.add(y.b_2.b)
                        }
                    }
                }
                return Unit
            }
            27 -> {
                val alphaAnimation = first as v.c_2
                val progressAnimation = second as v.c_2
                val motionState: State<*> = third as MutableState<*>
                val layerScope = p1 as d2.v0_2
                layerScope.b((alphaAnimation.d() as Number).toFloat())
                val value = motionState.value as SlideshowMotion
                val slideProgress = (progressAnimation.d() as Number).toFloat()
                val offsetX = PreferenceKeys.interpolate(value.offsetFrom, value.offsetTo, slideProgress)
                // The same interpolated offset goes to both q and u.
                layerScope.q(offsetX)
                layerScope.u(offsetX)
                val horizontalScale = PreferenceKeys.interpolate(value.horizontalScaleFrom, value.horizontalScaleTo, slideProgress)
                // The high 32 bits of layerScope.s are read as a float and scaled by the
                // interpolated factor. For example, 200 × 1.1 = 220. The low half is used the same
                // way with the vertical factor.
                layerScope.C(java.lang.Float.intBitsToFloat((layerScope.s shr 32).toInt()) * horizontalScale)
                val verticalScale = PreferenceKeys.interpolate(value.verticalScaleFrom, value.verticalScaleTo, slideProgress)
                layerScope.G(java.lang.Float.intBitsToFloat((layerScope.s and 0x00000000FFFFFFFFL).toInt()) * verticalScale)
                return Unit
            }
            28 -> {
                val selectionHandler = third as io.sentry.android.core.b1
                val selectionState = first as w0.z_2
                val handled = second as Ref.BooleanRef
                val event = p1 as q2.w_2
                val position = event.c
                val interactionSource = selectionHandler.d as w0.b1
                var updatedNavigation = false
                // All four checks must hold. Empty text or a null value from interactionSource.d
                // skips the selection update.
                if (interactionSource.k() && interactionSource.n().a.d.length != 0 && interactionSource.d != null && interactionSource.d.d() != null) {
                    selectionHandler.i(interactionSource.n(), position, false, selectionState)
                    updatedNavigation = true
                }
                // The event is marked consumed, and the shared flag set, only when selection was
                // updated. Otherwise the event is left for other handlers.
                if (updatedNavigation) {
                    event.a()
                    handled.element = true
                }
                return Unit
            }
            else -> {
                val manager = third as w0.b1
                val scope = first as CoroutineScope
                val context = second as Context
                val builder = p1 as n0.a_2
                val menuItems = builder.a
                val separator = o0.f_2.b
                menuItems.g(separator)
                // Cut needs everything copy needs plus manager.j().
                val canCut = !h3.r0_2.c(manager.n().b) && manager.j() && manager.f !is m3.u_2 && manager.h != null
                // Each menu action object is built even when its item is then left out of the
                // menu.
                val v = w0.v0_2(manager, null, 1)
                val poly = ta.r_2(scope, v)
                val resources = context.getResources()
                val dropdownShape = e1.n_2(poly, null, 28)
                if (canCut) {
                    val labelRes = android.R.string.cut
                    val it = labelRes
                    val name = resources.getString(it)
                    val descriptor = android.R.attr.actionModeCutDrawable
                    val item = o0.d_2(o0.e_2.a, name, descriptor, dropdownShape)
                    menuItems.g(item)
                }
                val enabled = !h3.r0_2.c(manager.n().b) && manager.f !is m3.u_2 && manager.h != null
                val v2 = w0.v0_2(manager, null, 2)
                val poly2 = ta.r_2(scope, v2)
                val resources2 = context.getResources()
                val dropdownShape2 = e1.n_2(poly2, null, 28)
                if (enabled) {
                    val labelRes = android.R.string.copy
                    val it = labelRes
                    val name = resources2.getString(it)
                    val descriptor = android.R.attr.actionModeCopyDrawable
                    val item = o0.d_2(o0.e_2.b, name, descriptor, dropdownShape2)
                    menuItems.g(item)
                }
                val enabled2 = (manager.j() && (manager.x.value as Boolean) && manager.h != null)
                val v3 = w0.v0_2(manager, null, 3)
                val poly3 = ta.r_2(scope, v3)
                val resources3 = context.getResources()
                val dropdownShape3 = e1.n_2(poly3, null, 28)
                if (enabled2) {
                    val labelRes = android.R.string.paste
                    val it = labelRes
                    val name = resources3.getString(it)
                    val descriptor = android.R.attr.actionModePasteDrawable
                    val item = o0.d_2(o0.e_2.c, name, descriptor, dropdownShape3)
                    menuItems.g(item)
                }
                // Select-all is offered only when h3.r0_2.d of the current value differs from the
                // text length.
                val enabled3 = h3.r0_2.d(manager.n().b) != manager.n().a.d.length
                val poly4 = w0.f1_2(manager, 0)
                val poly5 = w0.f1_2(manager, 1)
                val resources4 = context.getResources()
                val dropdownShape4 = e1.n_2(poly5, poly4, 28)
                if (enabled3) {
                    val labelRes = android.R.string.selectAll
                    val it = labelRes
                    val name = resources4.getString(it)
                    val descriptor = android.R.attr.actionModeSelectAllDrawable
                    val item = o0.d_2(o0.e_2.d, name, descriptor, dropdownShape4)
                    menuItems.g(item)
                }
                // The autofill entry exists only on API 26 and above. Below that it is skipped
                // without a placeholder.
                if (Build.VERSION.SDK_INT >= 26) {
                    val autofillItem = l0.f1_2.Autofill
                    val enabled4 = (manager.j() && (h3.r0_2.c(manager.n().b)))
                    val poly6 = w0.f1_2(manager, 2)
                    val resources5 = context.getResources()
                    val dropdownShape5 = e1.n_2(poly6, null, 28)
                    if (enabled4) {
                        val icon = autofillItem.c
                        val name = resources5.getString(autofillItem.d)
                        val descriptor = autofillItem.e
                        val item = o0.d_2(icon, name, descriptor, dropdownShape5)
                        menuItems.g(item)
                    }
                }
                // Separators are added before and after the items, even when no item was added
                // between them.
                menuItems.g(separator)
                return Unit
            }
        }
}
