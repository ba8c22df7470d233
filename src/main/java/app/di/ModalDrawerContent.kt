/*
 * Draws the content of the navigation drawer as a function of the drawer scope, the current drawer
 * value, the composer and the change flags. When modernSidebar is set, it builds a
 * background-filled box whose width depends on whether the drawer is open, and attaches a key
 * handler to it. Inside the box, a header (a profile row or the app's brand title, present only
 * while open) sits above a column of navigation items. One animated width, driven by the open
 * state, is read by both the header row and every item, so they resize together. Click and key
 * handlers are rebuilt when their inputs change; otherwise they are reused.
 */
package app.di

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.home.HeroCarousel
import app.player.LambdaDispatcher
import app.player.StateLambdaDispatcher
import app.sync2.ComposeHelpers
import app.theme.AppColors
import app.theme.AppSpacing
import app.theme.ColorsLocal
import app.theme.MotionSpecs
import app.theme.SidebarComponentTokens
import app.theme.SizeTokenDefaults
import app.theme.ThemeTokenDefaults
import app.ui.MappingFunction
import app.ui2.CatalogKeyResolver
import app.util.GroupHelpers
import com.sysalin.tv.R
import m5.n0_2
import x2.m2_2
import ui.shapes.f0_2
import ui.shapes.g0_2
import ui.shapes.p0_2
import kotlin.Unit
import kotlin.collections.LinkedHashMap
import kotlin.collections.List
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4

/**
 * Captures everything the drawer needs as fields, so invoke can run again on every pass without
 * outside state. labelsByKey must hold a FocusRequester for every key in navItems, because the
 * item loop looks each one up with getValue.
 */
internal class ModalDrawerContent(
    private val modernSidebar: Boolean,
    private val expandedSidebarWidth: Float,
    private val collapsedSidebarWidth: Float,
    private val showLabels: Boolean,
    private val drawerState: f0_2,
    private val expandedState: MutableState<Boolean>,
    private val focusState: MutableState<Boolean>,
    private val itemWidth: Float,
    private val showTitle: Boolean,
    private val title: String,
    private val layoutDimensions: SidebarComponentTokens,
    private val onSettingsClick: Function0<Unit>,
    private val subtitle: String,
    private val tagline: String,
    private val navItems: List<DrawerItem>,
    private val selectedKey: String,
    private val labelsByKey: LinkedHashMap<String, FocusRequester>,
    private val onItemFocus: m2_2,
    private val onItemSelect: Function1<Any, Unit>,
    private val navigator: n0_2,
    private val currentRoute: String,
) : Function4<p0_2, g0_2, Composer, Int, Unit> {
    /**
     * The suppression covers the casts of values read back from the composer into MutableState and
     * function types, which were stored there with those types.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: p0_2, drawerValue: g0_2, composer: Composer, changed: Int) {
        // Only the modern layout draws anything; the else branch just calls d0 and p with no
        // content between them.
        if (modernSidebar) {
            val composerImpl = composer as g1.k0_2
            composerImpl.d0(-1328527711)
            val open = g0_2.Open
            // With drawerValue equal to Open, the box takes expandedSidebarWidth; any other drawer
            // value gives collapsedSidebarWidth, so a drawer that is not open still keeps a narrow
            // rail.
            val sidebarWidth = if (drawerValue == open) expandedSidebarWidth else collapsedSidebarWidth

            val modifier = w1.n_2.b
            val sizedModifier = androidx.compose.foundation.layout.b_2.q(
                androidx.compose.foundation.layout.b_2.c(modifier, 1.0f), sidebarWidth
            )
            // Paints the sized box with the background read from ColorsLocal, so the drawer
            // follows the current AppColors.
            val backgroundBrush = x.m_2.g(
                sizedModifier,
                (composerImpl.j(ColorsLocal) as AppColors).background, d2.i0_2.b
            )
            val spacing = AppSpacing
            val handleKeyEvent = e3.s_2.b(
                d0.b_2.u(backgroundBrush, spacing.sidebar.padding),
                false, io.ktor.http.b_2(7)
            )

            // The key handler is rebuilt when showLabels or drawerState differ from the previous
            // pass, or when the slot read back still equals the empty marker. expandedState and
            // focusState are passed to the handler but are not part of this check.
            val stateChanged = composerImpl.g(showLabels) or composerImpl.h(drawerState)
            var rememberedValue = composerImpl.R()
            val empty = g1.m_2.a
            if (stateChanged || rememberedValue == empty) {
                rememberedValue = SidebarKeyHandler(showLabels, drawerState, expandedState, focusState)
                composerImpl.o0(rememberedValue)
            }
            // Attaches the remembered handler, typed as a Boolean-returning function of the event,
            // to the padded and background-filled modifier chain.
            val keyEvent = o2.d_2.e(handleKeyEvent, rememberedValue as Function1<Any?, Boolean>)

            // Outer box holding the header and the item column
            val topStart = w1.b_2.a
            val boxMeasurePolicy = d0.q_2.d(topStart, false)
            val compositeKeyHashCode = composerImpl.T.hashCode()
            val currentCompositionLocalMap = composerImpl.l()
            val materializeModifier = w1.a_2.c(composer, keyEvent)
            val constructor = w2.i_2.b
            composerImpl.h0()

            // Every layout node in this method repeats the same sequence: branch on composerImpl.S
            // between k(constructor) and r0, then set the measure policy, the composition local
            // map, the composite key hash and the modifier, in that order.
            if (composerImpl.S) composerImpl.k(constructor)
            else composerImpl.r0()

            val setMeasurePolicy = w2.i_2.f
            g1.h_2.F(composer, boxMeasurePolicy, setMeasurePolicy)

            val setCompositionLocalMap = w2.i_2.e
            g1.h_2.F(composer, currentCompositionLocalMap, setCompositionLocalMap)

            val setCompositeKeyHashCode = w2.i_2.g
            g1.h_2.F(composer, compositeKeyHashCode, setCompositeKeyHashCode)

            val setResolvedCompositeKeyHash = w2.i_2.h
            g1.h_2.y(composer, setResolvedCompositeKeyHash)

            val setModifier = w2.i_2.d
            g1.h_2.F(composer, materializeModifier, setModifier)

            // expanded decides two things: whether the header is drawn, and which width target the
            // item animation moves toward.
            val expanded = drawerValue == open
            val animatedValue = if (expanded) itemWidth else SizeTokenDefaults.sidebar.collapsedItemWidth
            val motion = MotionSpecs
            val motionScheme = motion.durations
            // Animates toward itemWidth while open and toward the sidebar token's
            // collapsedItemWidth otherwise, using the standard easing from MotionSpecs. The header
            // row and every item read animationSpec.value, so they stay in step during the change.
            val animationSpec = v.e_2.a(
                animatedValue,
                v.d_2.n(180, 0, motion.easing.standard, 2),
                "legacySidebarItemWidth", composer, 432, 8
            )
            val startAlignment = w1.b_2.m
            val boxScope = d0.v_2.a
            // The header area exists only while open; a drawer that is not open gets an empty d0/p
            // pair here, and the item column is the only content.
            if (expanded) {
                composerImpl.d0(2077266384)
                val columnModifier = androidx.compose.foundation.layout.b_2.f(boxScope.a(modifier, topStart), 1.0f)
                val columnMeasurePolicy = d0.y_2.a(d0.i_2.c, startAlignment, composer, 0)
                val compositeKeyHashCode2 = composerImpl.T.hashCode()
                val currentCompositionLocalMap2 = composerImpl.l()
                val finalModifier = w1.a_2.c(composer, columnModifier)
                composerImpl.h0()

                if (composerImpl.S) composerImpl.k(constructor)
                else composerImpl.r0()

                g1.h_2.F(composer, columnMeasurePolicy, setMeasurePolicy)
                g1.h_2.F(composer, currentCompositionLocalMap2, setCompositionLocalMap)
                ComposeHelpers.setCompositeKeyHash(
                    compositeKeyHashCode2,
                    composer,
                    setCompositeKeyHashCode,
                    composer,
                    setResolvedCompositeKeyHash
                )
                g1.h_2.F(composer, finalModifier, setModifier)

                d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.h(modifier, 30f))

                // The profile header needs both showTitle and a non-empty title. When either is
                // missing, the app name from resources is shown as a brand title at full width and
                // fixed height.
                if (showTitle && title.length > 0) {
                    // Profile header: avatar and name, highlighted while focused
                    composerImpl.d0(-1494733024)
                    // The header focus flag is created once, starting from g1.h_2.s(false), and
                    // kept on later passes. The focus callback built below receives it, and the
                    // header background and label colour read it.
                    var focusedValue = composerImpl.R()
                    if (focusedValue == empty) {
                        focusedValue = g1.h_2.s(false)
                        composerImpl.o0(focusedValue)
                    }
                    val headerFocused = focusedValue as MutableState<Boolean>

                    val headerShape = ThemeTokenDefaults.pill
                    val avatarStart = spacing.xl + spacing.sm
                    val avatarSize = SizeTokenDefaults.profile.avatarSize
                    // The gap after the avatar is 60 minus avatarStart and avatarSize, raised to
                    // at least minGap. For example, with avatarStart 24 and avatarSize 28 the gap
                    // is 8. With avatarSize 40 it would be -4, so minGap is used instead.
                    val remaining = t3.f_2(60 - avatarStart - avatarSize)
                    val minGap = spacing.xxs
                    val coerceAtLeast = remaining.coerceAtLeast(t3.f_2(minGap)).c
                    val headerBackground: Long
                    // A focused header takes focusedBackground from the theme; otherwise the
                    // background is d2.z_2.k.
                    if (headerFocused.value) {
                        composerImpl.d0(367444803)
                        headerBackground = (composerImpl.j(ColorsLocal) as AppColors).focusedBackground
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(367445663)
                        composerImpl.p(false)
                        headerBackground = d2.z_2.k
                    }

                    val headerModifier = androidx.compose.foundation.layout.b_2.f(modifier, 1.0f)
                    val headerMeasurePolicy = d0.q_2.d(w1.b_2.e, false)
                    val compositeKeyHashCode3 = composerImpl.T.hashCode()
                    val currentCompositionLocalMap3 = composerImpl.l()
                    val mod2 = w1.a_2.c(composer, headerModifier)
                    composerImpl.h0()

                    if (composerImpl.S) composerImpl.k(constructor)
                    else composerImpl.r0()

                    g1.h_2.F(composer, headerMeasurePolicy, setMeasurePolicy)
                    g1.h_2.F(composer, currentCompositionLocalMap3, setCompositionLocalMap)
                    ComposeHelpers.setCompositeKeyHash(
                        compositeKeyHashCode3,
                        composer,
                        setCompositeKeyHashCode,
                        composer,
                        setResolvedCompositeKeyHash
                    )
                    g1.h_2.F(composer, mod2, setModifier)

                    // The header row is as wide as the animated item width and as tall as
                    // layoutDimensions.itemHeight, and is filled with headerBackground in the pill
                    // shape.
                    val backgroundBrush2 = x.m_2.g(
                        androidx.compose.foundation.layout.b_2.h(
                            androidx.compose.foundation.layout.b_2.q(
                                modifier,
                                (animationSpec.value as t3.f_2).c
                            ), layoutDimensions.itemHeight
                        ),
                        headerBackground, headerShape
                    )

                    var focusCallback = composerImpl.R()
                    if (focusCallback == empty) {
                        // StateLambdaDispatcher receives headerFocused, and its result is attached
                        // to the header modifier as the callback passed to b2.d_2.i.
                        focusCallback = StateLambdaDispatcher(7, headerFocused)
                        composerImpl.o0(focusCallback)
                    }
                    val keyEventState = b2.d_2.i(backgroundBrush2, focusCallback as Function1<Any?, Unit>)

                    // The click handler pairs onSettingsClick with drawerState and is rebuilt when
                    // either changes, so a new callback passed by the caller is picked up on the
                    // next pass.
                    val clickChanged = composerImpl.f(onSettingsClick) or composerImpl.h(drawerState)
                    var rememberedValue2 = composerImpl.R()
                    if (clickChanged || rememberedValue2 == empty) {
                        rememberedValue2 = LambdaDispatcher(onSettingsClick, drawerState, 19)
                        composerImpl.o0(rememberedValue2)
                    }
                    val mod3 = x.x_2.b(
                        keyEventState, false,
                        null,
                        rememberedValue2 as Function0<Unit>, 15
                    )

                    var rememberedValue3 = composerImpl.R()
                    // CatalogKeyResolver(13) depends on no inputs, so it is built only when the
                    // slot holds the empty marker and is reused on later passes.
                    if (rememberedValue3 == empty) {
                        rememberedValue3 = CatalogKeyResolver(13)
                        composerImpl.o0(rememberedValue3)
                    }
                    val focusedModifier = e3.s_2.b(
                        mod3,
                        false,
                        rememberedValue3 as Function1<Any?, Unit>
                    )

                    val rowMeasurePolicy = d0.v1_2.a(d0.i_2.a, w1.b_2.k, composer, 48)
                    val compositeKeyHashCode4 = composerImpl.T.hashCode()
                    val currentCompositionLocalMap4 = composerImpl.l()
                    val mod4 = w1.a_2.c(composer, focusedModifier)
                    composerImpl.h0()

                    if (composerImpl.S) composerImpl.k(constructor)
                    else composerImpl.r0()

                    g1.h_2.F(composer, rowMeasurePolicy, setMeasurePolicy)
                    g1.h_2.F(composer, currentCompositionLocalMap4, setCompositionLocalMap)
                    ComposeHelpers.setCompositeKeyHash(
                        compositeKeyHashCode4,
                        composer,
                        setCompositeKeyHashCode,
                        composer,
                        setResolvedCompositeKeyHash
                    )
                    g1.h_2.F(composer, mod4, setModifier)

                    // A spacer of width avatarStart comes first. The section drawn at avatarSize
                    // follows, then the clamped gap, then the title label.
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, avatarStart))

                    HeroCarousel.HeroCarouselSection(
                        title, subtitle,
                        null,
                        avatarSize, tagline, false, composer, 1572864, 20
                    )
                    d0.b_2.f(composer, androidx.compose.foundation.layout.b_2.q(modifier, coerceAtLeast))

                    val headerLabelColor: Long
                    // The label uses textPrimary while the header is focused and textSecondary
                    // otherwise, matching the background switch above.
                    if (headerFocused.value) {
                        composerImpl.d0(15431610)
                        headerLabelColor = (composerImpl.j(ColorsLocal) as AppColors).textPrimary
                    } else {
                        composerImpl.d0(15432732)
                        headerLabelColor = (composerImpl.j(ColorsLocal) as AppColors).textSecondary
                    }
                    composerImpl.p(false)

                    y5.h2_2.b(
                        title, null,
                        headerLabelColor, 0L, l3.s_2.i, null,
                        0L, s3.k(5), 0L, 2, false, 1, 0, null,
                        null, composer, 196608, 3120, 120282
                    )
                    // Ends the groups opened for the header, including the row node and the header
                    // box.
                    GroupHelpers.endGroups(composerImpl, true, true, false)
                } else {
                    composerImpl.d0(-1491564421)
                    // The app name string is read from resources through the composer, then shown
                    // in place of the profile header.
                    val appName = a.a_2.T(R.string.app_name, composer)
                    MappingFunction.brandTitle(
                        androidx.compose.foundation.layout.b_2.h(
                            androidx.compose.foundation.layout.b_2.f(modifier, 1.0f),
                            42f
                        ),
                        appName,
                        null, 0.0f,
                        null, composer, 6, 28
                    )
                    composerImpl.p(false)
                }
                // These two calls pair with the expanded column node and with the d0 call for the
                // expanded branch.
                composerImpl.p(true)
                composerImpl.p(false)
            } else {
                composerImpl.d0(2081153629)
                composerImpl.p(false)
            }

            // Column with the navigation items
            val headerLabelWidth = androidx.compose.foundation.layout.b_2.f(
                d0.b_2.s(boxScope.a(modifier, w1.b_2.d), 0.0f, 28f, 1),
                1.0f
            )
            // The item column is aligned with w1.b_2.d inside the outer box, not stacked after the
            // header in code. It stays separate from the header's column and is drawn whether or
            // not the drawer is open.
            val itemsMeasurePolicy = d0.y_2.a(d0.i_2.g(10f), startAlignment, composer, 54)
            val compositeKeyHashCode5 = composerImpl.T.hashCode()
            val currentCompositionLocalMap5 = composerImpl.l()
            val itemsModifier = w1.a_2.c(composer, headerLabelWidth)
            composerImpl.h0()

            if (composerImpl.S) composerImpl.k(constructor)
            else composerImpl.r0()

            g1.h_2.F(composer, itemsMeasurePolicy, setMeasurePolicy)
            g1.h_2.F(composer, currentCompositionLocalMap5, setCompositionLocalMap)
            ComposeHelpers.setCompositeKeyHash(
                compositeKeyHashCode5,
                composer,
                setCompositeKeyHashCode,
                composer,
                setResolvedCompositeKeyHash
            )
            g1.h_2.F(composer, itemsModifier, setModifier)
            composerImpl.d0(-1293063709)

            // Draws one item for each entry in navItems, in list order. The item's key is passed
            // to b0 along with the group constant, so each item's slot is tied to its key.
            for (drawerItem in navItems) {
                val key = drawerItem.key
                composerImpl.b0(-1384590500, key)
                val label = drawerItem.label
                val iconRes = drawerItem.iconRes
                val icon = drawerItem.icon
                // For example, with selectedKey "home", only an item whose key is "home" is drawn
                // as selected; if two items shared that key, both would be.
                val isSelected = selectedKey == key
                // labelsByKey.getValue throws NoSuchElementException when a key has no
                // FocusRequester, so every key in navItems must be present there. The width comes
                // from the shared animated value, and horizontal padding uses AppSpacing.lg.
                val mod = d0.b_2.s(
                    androidx.compose.foundation.layout.b_2.q(
                        b2.d_2.d(modifier, labelsByKey.getValue(key)),
                        (animationSpec.value as t3.f_2).c
                    ),
                    AppSpacing.lg,
                    0.0f, 2
                )

                // The item handler is rebuilt when any of its six inputs differs from the previous
                // pass. focusState is passed to the handler but is not part of the check.
                val itemChanged = composerImpl.f(onItemFocus) or composerImpl.f(onItemSelect) or
                    composerImpl.f(drawerItem) or composerImpl.h(navigator) or
                    composerImpl.f(currentRoute) or composerImpl.h(drawerState)
                var rememberedValue4 = composerImpl.R()
                if (itemChanged || rememberedValue4 == empty) {
                    rememberedValue4 = SidebarItemClickHandler(
                        onItemFocus,
                        onItemSelect, drawerItem, navigator,
                        currentRoute, drawerState, focusState
                    )
                    composerImpl.o0(rememberedValue4)
                }
                // Each item receives its label, icon resource, icon, selection flag, the expanded
                // flag, the sized modifier and the remembered click handler.
                SidebarScreen.legacySidebarItem(
                    label,
                    iconRes, icon, isSelected,
                    expanded, mod, rememberedValue4 as Function0<Unit>, composer,
                    0
                )
                composerImpl.p(false)
            }

            // These trailing calls pair, in reverse order, with the loop's d0, the item column
            // node, the outer box node and the modern branch's d0.
            composerImpl.p(false)
            composerImpl.p(true)
            composerImpl.p(true)
            composerImpl.p(false)
        } else {
            val composerImpl = composer as g1.k0_2
            // The non-modern path produces only this d0/p pair, so nothing is drawn.
            composerImpl.d0(-1321090532)
            composerImpl.p(false)
        }
    }
}
