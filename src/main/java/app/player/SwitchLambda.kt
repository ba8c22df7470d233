/*
 * Runs one of many two-argument bodies chosen by variant, so one class acts as focus handler,
 * composable wrapper, item-open callback, subtitle render step, list key function and text menu
 * builder. Most variants treat first and second as captured arguments and p1 as the Composer. They
 * pass those on to a composable together with g1.h_2.J of a constant and ignore the Int in p2;
 * only variants 11 and 14 test that Int. Variant 8 returns a rendered frame or null, variant 17
 * returns a key, variant 7 returns whatever CombinedContext.a produces, and the rest return Unit.
 */
package app.player

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.about.AboutComposables
import app.addons.AddonComposables
import app.addons.AddonItem
import app.addons.AddonState
import app.backdrop.BackdropCache
import app.cards.CardItem
import app.cardsui.CardComposables
import app.common.CommonComposables
import app.dialogs.DialogComposables
import app.dialogs.DialogState
import app.home.HomeHeader
import app.home.HomeScreens
import app.home.HomeSection
import app.media.MediaComposables
import app.mediamodel.MediaItem
import app.navhost.NavHostComposables
import app.navigation.NavigationComposables
import app.ratings.RatingComposables
import app.ratings.RatingState
import app.search.CatalogSelection
import app.subtitles.RenderSlot
import app.subtitles.SubtitleRenderer
import app.textmenu.MenuLambda
import app.updates.UpdateInfo
import app.widgets.SettingsEntry
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundCatalogItem
import com.sysalin.tv.domain.model.CatalogRow
import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.stableKey
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// Shared two-argument lambda; the variant selects which body runs.
class SwitchLambda : Function2<Any?, Any?, Any?> {
    /**
     * Fixed by the constructor. Values 0 to 27 each have their own branch in invoke, and any other
     * value shares the else branch.
     */
    val variant: Int
    /**
     * first and second hold the captured arguments for the chosen variant. invoke casts them with
     * as, so a mismatched pair throws ClassCastException when invoked, not when built.
     */
    val first: Any?
    val second: Any?

    constructor(first: Any?, second: Any?, variant: Int) {
        this.variant = variant
        this.first = first
        this.second = second
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (variant) {
            0 -> {
                val onIndexFocused = first as Function1<Any?, Any?>
                val focusTargetState = second as MutableState<Any?>
                val index = p1 as Int
                val focusTarget = p2 as FocusTarget
                // The focus target is stored before onIndexFocused runs, so anything the callback
                // reads from focusTargetState already sees the new target.
                focusTargetState.value = focusTarget
                onIndexFocused.invoke(index)
                return Unit
            }
            1 -> {
                val member = first as MetaCastMember?
                val onClick = second as Function0<*>?
                val composer = p1 as Composer
                p2 as Int
                // As in most composable variants, the Int in p2 is discarded, and g1.h_2.J of a
                // constant goes to the callee instead.
                CastComposables.castMemberCard(member, onClick, composer, g1.h_2.J(49))
                return Unit
            }
            2 -> {
                val railState = first as RailState?
                val entries = second as List<*>?
                val composer = p1 as Composer
                p2 as Int
                RailComposables.rail(railState, entries, composer, g1.h_2.J(1))
                return Unit
            }
            3 -> {
                val start = first as Float?
                val end = second as Float?
                val composer = p1 as Composer
                p2 as Int
                ProgressComposables.progressBar(start, end, composer, g1.h_2.J(1))
                return Unit
            }
            4 -> {
                val dialogState = first as DialogState?
                val onDismiss = second as Function0<*>?
                val composer = p1 as Composer
                p2 as Int
                DialogComposables.dialog(dialogState, onDismiss, composer, g1.h_2.J(1))
                return Unit
            }
            5 -> {
                val onOpen = first as Function3<Any?, Any?, Any?, Any?>
                val selection = second as CatalogSelection?
                p1 as Int
                val preview = p2 as MetaPreview
                val backdropUrl = preview.backdropUrl
                // current is overwritten on every open, even with a null or blank URL.
                // lastNonBlank keeps its previous value unless this URL has text.
                BackdropCache.current = backdropUrl
                if (!backdropUrl.isNullOrBlank()) {
                    BackdropCache.lastNonBlank = backdropUrl
                }
                val id = preview.id
                val apiType = preview.apiType
                // With no selection the source key falls back to an empty string; onOpen receives
                // id, apiType and that key in this order.
                val sourceKey = selection?.sourceKey ?: ""
                onOpen.invoke(id, apiType, sourceKey)
                return Unit
            }
            6 -> {
                val mediaItem = first as MediaItem?
                val modifier = second as Modifier?
                val composer = p1 as Composer
                p2 as Int
                MediaComposables.mediaCard(mediaItem, modifier, composer, g1.h_2.J(1))
                return Unit
            }
            // Passes on the captured array and IntRef together with the accumulator and element
            // given by the caller, and returns the result unchanged.
            7 -> return CombinedContext.a(
                first as Array<CoroutineContext>,
                second as Ref.IntRef,
                p1 as Unit?,
                p2 as CoroutineContext.Element
            )
            8 -> {
                // p1 is the render time and p2 indexes the pool's slot array. The result is the
                // rendered frame, or null when the session has no assRender or a render returns
                // null.
                val renderer = first as SubtitleRenderer
                val pool = second as io.sentry.android.core.internal.threaddump.b_2
                val time = p1 as Long
                val slotIndex = p2 as Int
                var result: Any? = null
                val assRender = renderer.session.assRender
                if (assRender != null) {
                    val slot = (pool.c as Array<RenderSlot>)[slotIndex]
                    // The timer starts before the first render, so when the buffer is grown, both
                    // renders count toward elapsedMs.
                    val start = System.nanoTime()
                    var frame = assRender.render(time, slot.buffer, pool.a, pool.b, slot.slotId)
                    if (frame != null) {
                        val imageCount = frame.imageCount
                        val capacity = slot.capacity
                        // Grow the slot buffer (up to 4 images) and render again when it was too small.
                        if (imageCount > capacity && capacity < 4) {
                            // For example, imageCount 3 with capacity 1 gives room for three
                            // images, and imageCount 7 with capacity 2 is capped at 4. A slot
                            // already at capacity 4 is never grown, and its first frame is used as
                            // returned.
                            val newCapacity = Math.min(imageCount, 4)
                            // The new buffer holds pool.a * pool.b bytes per image in native byte
                            // order. It replaces slot.buffer before the retry, so later calls on
                            // this slot keep the larger size.
                            val buffer = ByteBuffer.allocateDirect(pool.a * pool.b * newCapacity)
                                .order(ByteOrder.nativeOrder())
                            slot.buffer = buffer
                            slot.capacity = newCapacity
                            frame = assRender.render(time, buffer, pool.a, pool.b, slot.slotId)
                            if (frame == null) {
                                // A null retry returns null before any counter changes, but the
                                // slot keeps its new buffer and capacity.
                                return result
                            }
                            result = frame
                        } else {
                            result = frame
                        }
                        // Integer division truncates, so a 10.9 ms render counts as 10 and lands
                        // in the first bucket.
                        val elapsedMs = (System.nanoTime() - start) / 1000000
                        renderer.renderCount += 1L
                        renderer.lastRenderMs = elapsedMs
                        if (elapsedMs > renderer.maxRenderMs) {
                            renderer.maxRenderMs = elapsedMs
                        }
                        if (frame.eventCount > 0) {
                            renderer.framesWithEvents += 1L
                        }
                        if (frame.changed != 0) {
                            renderer.changedFrames += 1L
                            // Render time histogram buckets: <=10, <=25, <=42, <=84, longer.
                            var bucket = 2
                            if (elapsedMs <= 10L) {
                                bucket = 0
                            } else if (elapsedMs <= 25L) {
                                bucket = 1
                            } else if (elapsedMs > 42L) {
                                bucket = if (elapsedMs <= 84L) 3 else 4
                            }
                            renderer.renderTimeBuckets.incrementAndGet(bucket)
                            // unchangedFrames counts the current run of frames with changed == 0
                            // and restarts at zero on each changed frame. Only changed frames
                            // reach the histogram.
                            renderer.unchangedFrames = 0
                        } else {
                            renderer.unchangedFrames++
                        }
                    }
                }
                return result
            }
            9 -> {
                val item = first as ProfileBackgroundCatalogItem?
                val modifier = second as Modifier?
                val composer = p1 as Composer
                p2 as Int
                CommonComposables.profileBackgroundItem(item, modifier, composer, g1.h_2.J(433))
                return Unit
            }
            10 -> {
                val card = first as CardItem?
                val onClick = second as Function0<*>?
                val composer = p1 as Composer
                p2 as Int
                CardComposables.card(card, onClick, composer, g1.h_2.J(49))
                return Unit
            }
            11 -> {
                val source = first as s0.d_2?
                val target = second as o0.g_2?
                val composer = p1 as Composer
                val changed = p2 as Int
                // As in variant 14, the body runs only when composerImpl.U returns true for the
                // mask; otherwise X is called.
                val shouldRun = (changed and 3) != 2
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(1 and changed, shouldRun)) {
                    val sourceChanged = composerImpl.f(source)
                    var remembered = composerImpl.R()
                    // A new value from g1.h_2.i over b2.i_2(source) is stored with o0 when f
                    // reports a change for source or R returned the marker. Its State value, cast
                    // to o0.c_2, is what q0.k.a receives for target.
                    if (sourceChanged || remembered === g1.m_2.a) {
                        remembered = g1.h_2.i(b2.i_2(source))
                        composerImpl.o0(remembered)
                    }
                    q0.k.a(target, (remembered as State<*>).value as o0.c_2?, composer, 0)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            12 -> {
                val target = first as o0.g_2?
                val content = second as o0.c_2?
                val composer = p1 as Composer
                p2 as Int
                q0.k.a(target, content, composer, g1.h_2.J(1))
                return Unit
            }
            13 -> {
                val painter = first as q0.s_2
                val drawable = second as Drawable?
                val composer = p1 as Composer
                p2 as Int
                // Unlike the other composable variants, this one calls a method on the captured
                // painter instance rather than a static composable.
                painter.d(drawable, composer, g1.h_2.J(49))
                return Unit
            }
            14 -> {
                val navController = first as m5.n0_2?
                val route = second as String?
                val composer = p1 as Composer
                val changed = p2 as Int
                val shouldRun = (changed and 3) != 2
                val composerImpl = composer as g1.k0_2
                // Unlike variant 15, this one tests the changed mask before drawing, and it always
                // passes false to destination.
                if (composerImpl.U(1 and changed, shouldRun)) {
                    NavigationComposables.destination(navController, route, false, composer, 0)
                } else {
                    composerImpl.X()
                }
                return Unit
            }
            15 -> {
                val navController = first as m5.n0_2?
                val padding = second as q1.t_2?
                val composer = p1 as Composer
                p2 as Int
                NavHostComposables.host(navController, padding, composer, g1.h_2.J(49))
                return Unit
            }
            16 -> {
                val backStackEntry = first as m5.m_2?
                val navController = second as m5.n0_2?
                val recommendation = p1 as Recommendation
                val flagValue = p2 as Boolean
                // The back stack entry and controller come from construction and the
                // recommendation and flag from the call; the fourth argument is always true.
                NavigationComposables.openRecommendation(backStackEntry, navController, recommendation, true, flagValue)
                return Unit
            }
            17 -> {
                val keys = first as List<*>
                val row = second as CatalogRow?
                val index = p1 as Int
                p2 as MetaPreview
                // An in-range index returns the stored key. Any other index builds one with
                // a2.r_2.f from the index, the row's stableKey and "_". For example, keys of size
                // 3 with index 5 or -1 take the second path, and row must then be non-null or !!
                // throws NullPointerException.
                return if (index >= 0 && index < keys.size) keys[index]
                else a2.r_2.f(index, row!!.stableKey(), "_")
            }
            18 -> {
                val onSelect = first as Function1<*, *>?
                val ratingState = second as RatingState?
                val composer = p1 as Composer
                p2 as Int
                RatingComposables.ratingPicker(onSelect, ratingState, composer, g1.h_2.J(1))
                return Unit
            }
            19 -> {
                val entry = first as SettingsEntry?
                val onClick = second as Function0<*>?
                val composer = p1 as Composer
                p2 as Int
                RatingComposables.entryRow(entry, onClick, composer, g1.h_2.J(1))
                return Unit
            }
            20 -> {
                val onClick = first as Function0<*>?
                val modifier = second as Modifier?
                val composer = p1 as Composer
                p2 as Int
                HomeHeader.header(onClick, modifier, composer, g1.h_2.J(7))
                return Unit
            }
            21 -> {
                val firstAction = first as Function0<*>?
                val secondAction = second as Function0<*>?
                val composer = p1 as Composer
                p2 as Int
                HomeScreens.actions(firstAction, secondAction, composer, g1.h_2.J(49))
                return Unit
            }
            22 -> {
                val section = first as HomeSection?
                val modifier = second as Modifier?
                val composer = p1 as Composer
                p2 as Int
                HomeScreens.section(section, modifier, composer, g1.h_2.J(1))
                return Unit
            }
            23 -> {
                val addon = first as AddonItem?
                val onClick = second as Function0<*>?
                val composer = p1 as Composer
                p2 as Int
                AddonComposables.addonRow(addon, onClick, composer, g1.h_2.J(1))
                return Unit
            }
            24 -> {
                val onClick = first as Function0<*>?
                val addonState = second as AddonState?
                val composer = p1 as Composer
                p2 as Int
                AddonComposables.addonHeader(onClick, addonState, composer, g1.h_2.J(1))
                return Unit
            }
            25 -> {
                val manager = first as w0.b1
                val scope = second as CoroutineScope?
                val menuScope = p1 as n0.a_2?
                val context = p2 as Context?
                val editable = manager.j()
                // Either m() or the selection may be null; each one that is null leaves
                // selectedText or range null, which sends the code to the fallback path below.
                val annotated = manager.m()
                val selectedText: String?
                if (annotated != null) {
                    selectedText = annotated.d
                } else {
                    selectedText = null
                }
                var range: h3.r0_2? = null
                val selection = manager.w
                if (selection != null) {
                    // The selection Long packs two Ints. The high 32 bits and the low 32 bits each
                    // go through mapping.s before h3.h0_2.b combines them; for example, packed (3
                    // shl 32) or 7 yields s(3) and s(7).
                    val packed = selection.a
                    val mapping = manager.b
                    val mapped = h3.h0_2.b(
                        mapping.s((packed shr 32).toInt()),
                        mapping.s((packed and 0xffffffffL).toInt())
                    )
                    range = h3.r0_2(mapped)
                }
                val textToolbar = manager.j
                val menuItems = MenuLambda(manager, scope, context, 29)
                w0.u_2.a
                // The toolbar path needs API 28 or higher, a selected text, a range and a toolbar
                // of type w0.t_2. Otherwise menuItems is invoked directly on menuScope, and
                // m0.b_2.a still runs whenever both text and range exist.
                if (Build.VERSION.SDK_INT >= 28 && selectedText != null && range != null && textToolbar is w0.t_2) {
                    textToolbar.b(menuScope, selectedText, range.a, menuItems)
                    m0.b_2.a(menuScope, context, editable, selectedText, range.a)
                } else {
                    menuItems.invoke(menuScope)
                    if (selectedText != null && range != null) {
                        m0.b_2.a(menuScope, context, editable, selectedText, range.a)
                    }
                }
                return Unit
            }
            26 -> {
                val text = first as String?
                val padding = second as q1.t_2?
                val composer = p1 as Composer
                p2 as Int
                AboutComposables.infoLabel(text, padding, composer, g1.h_2.J(49))
                return Unit
            }
            27 -> {
                val updateInfo = first as UpdateInfo?
                val onClick = second as Function0<*>?
                val composer = p1 as Composer
                p2 as Int
                AboutComposables.updateCard(updateInfo, onClick, composer, g1.h_2.J(1))
                return Unit
            }
            else -> {
                // Reached for any variant outside 0 to 27; first must be a y.d_2 or the cast
                // throws.
                val content = first as y.d_2
                val contentScope = second as y.c_2?
                val composer = p1 as Composer
                p2 as Int
                content.a(contentScope, composer, g1.h_2.J(1))
                return Unit
            }
        }
    }

    /**
     * The third argument is never stored, so this builds the same object as the three-argument
     * constructor given the same first, second and variant.
     */
    constructor(first: Any?, second: Any?, ignored: Int, variant: Int) {
        this.variant = variant
        this.first = first
        this.second = second
    }
}
