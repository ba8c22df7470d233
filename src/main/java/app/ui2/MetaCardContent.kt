/*
 * Composes a poster card's body inside one box node. The layers are a backdrop (shimmer
 * placeholder, poster image or error state), an optional trailer player with a poster cover over
 * it, a bottom title or logo overlay, and an optional corner indicator. Focus, hover, trailer
 * playback and logo-failure states are MutableState fields shared with the callbacks built here,
 * so what those callbacks change decides which branches the next composition takes. Layers are
 * emitted in a fixed order, and in a box later children draw over earlier ones.
 */
package app.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.painter.ColorPainter
import app.sync2.ComposeHelpers
import app.effects.TrailerStateEffect
import app.player.GraphicsEffectBlock
import app.player.PreviewSelector
import app.player.StateResetAction
import app.settings.AppUtils
import app.settings.SetterLambda
import app.settings.StateResetAction2
import app.settings.UiUtils
import app.theme.AppColors
import app.theme.AppSpacing
import app.theme.ThemeLocals
import com.sysalin.tv.domain.model.CardDepthStyle
import com.sysalin.tv.domain.model.CardDepthSurface
import com.sysalin.tv.domain.model.MetaPreview

class MetaCardContent(
    val cardWidth: Float,
    val shape: RoundedCornerShape,
    val depthStyle: CardDepthStyle,
    val posterUrl: String?,
    val shimmerState: State<*>?,
    val meta: MetaPreview,
    val posterPainter: a7.g_2,
    val placeholderPainter: ColorPainter,
    val showLogo: Boolean,
    val logo: String?,
    val hasTrailer: Boolean,
    val trailerUrl: String?,
    val trailerPlayingState: MutableState<Boolean>,
    val trailerTitle: String?,
    val trailerMuted: Boolean,
    val hideWhenUnfocused: Boolean,
    val logoPainter: a7.g_2?,
    val logoHiddenState: MutableState<Boolean>,
    val showDivider: Boolean,
    val focusedState: MutableState<Boolean>,
    val hoverState: MutableState<Boolean>,
    val useLargeTitle: Boolean
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(cardScope: ColumnScope, composer: Composer, changed: Int) {
        // The cast throws ClassCastException if composer is not a g1.k0_2, and every later call
        // depends on it.
        val composerImpl = composer as g1.k0_2
        // The body runs only when composerImpl.U returns true. Its arguments come from changed:
        // bit 0 goes first, and the second is false only when bits 0 and 4 read exactly 16. So
        // changed = 0x10 gives (0, false) and changed = 0x11 gives (1, true).
        if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
            val modifier = w1.n_2.b
            val fillWidth = b_2.f(modifier, 1.0f)
            val sizedModifier = b_2.h(fillWidth, cardWidth)
            // Only the box node receives this chain: full width, b_2.h with cardWidth, the shape
            // through a2.j_2.b, then cardDepth with the POSTERS surface. The layers inside build
            // on the bare modifier instead.
            val cardContentModifier = CardDepthModifier.cardDepth(
                a2.j_2.b(sizedModifier, shape),
                shape,
                CardDepthSurface.POSTERS,
                depthStyle,
                0.0f
            )

            // Box node that holds all card layers
            val boxMeasurePolicy = d0.q_2.d(w1.b_2.a, false)
            val compositeKeyHash = composerImpl.T.hashCode()
            val localMap = composerImpl.l()
            val materializedModifier = w1.a_2.c(composer, cardContentModifier)
            val nodeFactory = w2.i_2.b
            // Node emission keeps a fixed order: h0, then k(nodeFactory) when S is true or r0
            // otherwise, then the measure policy, local map, key hash, attach callback and
            // modifier. The column node below repeats the same sequence.
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            val setMeasurePolicy = w2.i_2.f
            g1.h_2.F(composer, boxMeasurePolicy, setMeasurePolicy)
            val setLocalMap = w2.i_2.e
            g1.h_2.F(composer, localMap, setLocalMap)
            val setKeyHash = w2.i_2.g
            g1.h_2.F(composer, compositeKeyHash, setKeyHash)
            val onAttach = w2.i_2.h
            g1.h_2.y(composer, onAttach)
            val setModifier = w2.i_2.d
            g1.h_2.F(composer, materializedModifier, setModifier)

            val isEmptyPlaceholder = posterUrl == "placeholder://empty"
            val contentScale = u2.l_2.a
            val empty = g1.m_2.a
            var coverAlpha: Float
            if (isEmptyPlaceholder) {
                composerImpl.d0(1283893747)
                // A non-null shimmerState is used as given, and a local offset is obtained only
                // when it is null. Both inner branches make a d0/p(false) pair, so the calls stay
                // balanced either way.
                var shimmer = shimmerState
                if (shimmer == null) {
                    composerImpl.d0(-235675383)
                    shimmer = PlaceholderShimmer.rememberShimmerOffset("classicPlaceholderShimmer", composer)
                    composerImpl.p(false)
                } else {
                    composerImpl.d0(-235676406)
                    composerImpl.p(false)
                }
                val fillSize = b_2.d(modifier, 1.0f)
                // This pattern recurs throughout. composerImpl.R() returns the stored object, and
                // a new one is built and passed to o0 only when the input check reports a change
                // or the slot holds g1.m_2.a. Otherwise the stored instance is reused. Here the
                // trigger is a change in meta.
                val metaChanged = composerImpl.f(meta)
                var semanticsBlock = composerImpl.R()
                if (metaChanged || semanticsBlock === empty) {
                    semanticsBlock = PreviewSelector(meta, 1)
                    composerImpl.o0(semanticsBlock)
                }
                val semanticsModifier = e3.s_2.b(fillSize, false, semanticsBlock as Function1<*, *>)
                // The shimmer base is the surface color from LocalAppColors, so it follows the
                // current theme.
                val shimmerColor = (composerImpl.j(ThemeLocals.LocalAppColors) as AppColors).surface
                val shimmerBase = d2.z_2(shimmerColor)
                d0.q_2.a(a2.j_2.e(semanticsModifier, ShimmerDrawer(shimmerBase, shimmer, 0)), composer, 0)
                composerImpl.p(false)
                // coverAlpha is 0 after every backdrop branch and is replaced only when
                // shouldPlayTrailer is true.
                coverAlpha = 0.0f
            } else if (posterUrl != null && !posterUrl.isBlank()) {
                composerImpl.d0(1284657494)
                val name = meta.name
                val fillSize = b_2.d(modifier, 1.0f)
                val placeholder = placeholderPainter
                coverAlpha = 0.0f
                // The same placeholderPainter fills all three painter arguments after the
                // modifier.
                AppUtils.DisplayImage(
                    posterPainter,
                    name,
                    fillSize,
                    placeholder,
                    placeholder,
                    placeholder,
                    null,
                    null,
                    null,
                    contentScale,
                    0.0f,
                    composer,
                    299392,
                    6,
                    31680
                )
                composerImpl.p(false)
            } else {
                coverAlpha = 0.0f
                composerImpl.d0(1285099926)
                UiUtils.ErrorState(null, meta.name, composer, 0, 1)
                composerImpl.p(false)
            }

            // logoMissing is false whenever showLogo is false. With showLogo true, a null or blank
            // logo such as " " makes it true.
            val logoMissing = if (showLogo) logo == null || logo.isBlank() else false
            val focused = focusedState.value
            // All four conditions must hold together. Losing focus or hover turns the flag off on
            // the next composition.
            val shouldPlayTrailer = focused
                    && hasTrailer
                    && HoverContent.isSet(hoverState)
                    && trailerUrl != null

            if (hasTrailer) {
                composerImpl.d0(1285677952)
                // The effect is rebuilt when shouldPlayTrailer flips or the trailerPlayingState
                // reference changes. g1.e0_2.d receives the flag together with it.
                val effectChanged = composerImpl.g(shouldPlayTrailer) or composerImpl.f(trailerPlayingState)
                var trailerEffect = composerImpl.R()
                if (effectChanged || trailerEffect === empty) {
                    trailerEffect = TrailerStateEffect(shouldPlayTrailer, trailerPlayingState, null, 2)
                    composerImpl.o0(trailerEffect)
                }
                g1.e0_2.d(composer, shouldPlayTrailer, trailerEffect as Function2<*, *, *>)
                composerImpl.p(false)
            } else {
                composerImpl.d0(1285917241)
                composerImpl.p(false)
            }

            if (shouldPlayTrailer) {
                composerImpl.d0(1286081045)
                // The target is 1 while trailerPlayingState is false and 0 once it is true. The
                // cover therefore stays opaque until playback is reported, and coverAlpha then
                // takes the value v.e_2.b returns for that target.
                val targetAlpha = if (!trailerPlayingState.value) 1.0f else 0.0f
                coverAlpha = (v.e_2.b(
                    targetAlpha,
                    v.d_2.n(250, 0, null, 6),
                    "trailerCoverAlpha",
                    null,
                    composer,
                    3120,
                    20
                ).value as Number).toFloat()
                composerImpl.p(false)
            } else {
                composerImpl.d0(1286399663)
                composerImpl.p(false)
            }

            if (shouldPlayTrailer) {
                composerImpl.d0(1286524779)
                // This full-size layer is emitted before the player, so it sits beneath it in the
                // box.
                d0.q_2.a(x.m_2.g(b_2.d(modifier, 1.0f), d2.z_2.b, d2.i0_2.b), composer, 6)
                val playerModifier = b_2.d(modifier, 1.0f)
                val resetChanged = composerImpl.f(trailerPlayingState)
                var resetStates = composerImpl.R()
                if (resetChanged || resetStates === empty) {
                    // Both callbacks are rebuilt only when the trailerPlayingState reference
                    // changes. They go to TrailerPlayer as its fifth and seventh arguments.
                    resetStates = StateResetAction(trailerPlayingState, focusedState, 7)
                    composerImpl.o0(resetStates)
                }
                val playingChanged = composerImpl.f(trailerPlayingState)
                var resetPlaying = composerImpl.R()
                if (playingChanged || resetPlaying === empty) {
                    resetPlaying = StateResetAction2(27, trailerPlayingState)
                    composerImpl.o0(resetPlaying)
                }
                // trailerUrl cannot be null here, because shouldPlayTrailer requires it.
                TrailerPlayerView.TrailerPlayer(
                    trailerUrl,
                    trailerTitle,
                    true,
                    false,
                    resetStates as Function0<*>,
                    null,
                    resetPlaying as Function0<*>,
                    trailerMuted,
                    0,
                    0L,
                    null,
                    null,
                    false,
                    0.0f,
                    false,
                    playerModifier,
                    null,
                    null,
                    composer,
                    384,
                    196608,
                    491304
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(1287676057)
                composerImpl.p(false)
            }

            // The cover is emitted after the player, so it draws above it. A null or blank
            // posterUrl gets no cover even while a trailer plays.
            if (shouldPlayTrailer && posterUrl != null && !posterUrl.isBlank()) {
                composerImpl.d0(1287764407)
                val fillSize = b_2.d(modifier, 1.0f)
                val alphaChanged = composerImpl.c(coverAlpha)
                var alphaBlock = composerImpl.R()
                if (alphaChanged || alphaBlock === empty) {
                    // The block is rebuilt for each new coverAlpha value, so every change reaches
                    // d2.i0_2.q.
                    alphaBlock = GraphicsEffectBlock(coverAlpha, 4)
                    composerImpl.o0(alphaBlock)
                }
                AppUtils.PlainImage(
                    posterPainter,
                    null,
                    d2.i0_2.q(fillSize, alphaBlock as Function1<*, *>),
                    null,
                    contentScale,
                    0.0f,
                    composer,
                    1572912,
                    1976
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(1288135353)
                composerImpl.p(false)
            }

            val focusedNow = focusedState.value
            val centerAlignment = w1.b_2.d
            val fitScale = u2.l_2.b
            val bottomAlignment = w1.b_2.g
            val boxScope = d0.v_2.a
            // The title overlay needs focus and showLogo off. It also needs hideWhenUnfocused off
            // or a trailer already playing, so with hideWhenUnfocused true and no playback it
            // stays hidden even when focused.
            if (focusedNow && !showLogo && (!hideWhenUnfocused || trailerPlayingState.value)) {
                composerImpl.d0(1288327305)
                // The strip is bottom-aligned, fills the width and takes 96.0f through b_2.h. Its
                // two CardOverlayBlock objects have no inputs, so each is created once and then
                // reused.
                val gradientModifier = b_2.h(b_2.f(boxScope.a(modifier, bottomAlignment), 1.0f), 96.0f)
                var layerBlock = composerImpl.R()
                if (layerBlock === empty) {
                    layerBlock = CardOverlayBlock(10)
                    composerImpl.o0(layerBlock)
                }
                val layeredModifier = d2.i0_2.q(gradientModifier, layerBlock as Function1<*, *>)
                var drawBlock = composerImpl.R()
                if (drawBlock === empty) {
                    drawBlock = CardOverlayBlock(11)
                    composerImpl.o0(drawBlock)
                }
                d0.q_2.a(a2.j_2.e(layeredModifier, drawBlock as Function1<*, *>), composer, 0)
                val spacing = AppSpacing.defaults
                val padding = spacing.paddingMedium
                val columnModifier = b_2.f(
                    d0.b_2.y(boxScope.a(modifier, bottomAlignment), padding, 0.0f, padding, padding, 2),
                    0.75f
                )

                // Column node holding the title
                val columnMeasurePolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0)
                val columnKeyHash = composerImpl.T.hashCode()
                val columnLocalMap = composerImpl.l()
                val columnMaterialized = w1.a_2.c(composer, columnModifier)
                composerImpl.h0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.r0()
                }
                g1.h_2.F(composer, columnMeasurePolicy, setMeasurePolicy)
                g1.h_2.F(composer, columnLocalMap, setLocalMap)
                // ComposeHelpers.setCompositeKeyHash covers the key-hash and attach steps that the
                // box node makes as two separate calls.
                ComposeHelpers.setCompositeKeyHash(columnKeyHash, composer, setKeyHash, composer, onAttach)
                g1.h_2.F(composer, columnMaterialized, setModifier)
                // With useLargeTitle the logo image replaces the text title. Its error callback
                // wraps logoHiddenState and is rebuilt when that reference changes.
                if (useLargeTitle) {
                    composerImpl.d0(-1072574276)
                    val name = meta.name
                    val logoModifier = b_2.f(b_2.h(modifier, spacing.logoHeight), 1.0f)
                    val logoStateChanged = composerImpl.f(logoHiddenState)
                    var onLogoError = composerImpl.R()
                    if (logoStateChanged || onLogoError === empty) {
                        onLogoError = SetterLambda(12, logoHiddenState)
                        composerImpl.o0(onLogoError)
                    }
                    AppUtils.DisplayImage(
                        logoPainter,
                        name,
                        logoModifier,
                        null,
                        null,
                        null,
                        null,
                        onLogoError as Function1<*, *>,
                        centerAlignment,
                        fitScale,
                        0.0f,
                        composer,
                        805306368,
                        6,
                        30968
                    )
                    composerImpl.p(false)
                } else {
                    composerImpl.d0(-1072022755)
                    val name = meta.name
                    val hovered = HoverContent.isSet(hoverState)
                    val typography = composerImpl.j(y5.j2_2.a) as y5.i2_2
                    CardTitleText.CardTitle(name, hovered, typography.h, null, d2.z_2.d, composer, 24576, 40)
                    composerImpl.p(false)
                }
                // p(true) closes the column node, and the following p(false) closes this branch's
                // group.
                composerImpl.p(true)
                composerImpl.p(false)
            } else {
                composerImpl.d0(1290556825)
                composerImpl.p(false)
            }

            // With showLogo, the area appears when the logo is missing or the card is focused,
            // under the same hideWhenUnfocused rule as the title.
            val showLogoArea = showLogo
                    && (logoMissing || focusedState.value)
                    && (!hideWhenUnfocused || trailerPlayingState.value)
            // This checks meta.logo rather than the logo field, and it turns false once
            // logoHiddenState is true. The image branch then gives way to the text branch on the
            // next composition. Example: showLogoArea true with a non-blank meta.logo shows the
            // image while the state is false and the text after it becomes true.
            val showLogoImage = showLogoArea && !meta.logo.isNullOrBlank() && !logoHiddenState.value
            // If showLogoImage is true but logoPainter is null, neither overlay branch runs and
            // the logo area stays empty.
            if (showLogoImage && logoPainter != null) {
                composerImpl.d0(1291251132)
                val overlayModifier = w1.a_2.d(b_2.d(modifier, 1.0f), 1.5f)
                var layerBlock = composerImpl.R()
                if (layerBlock === empty) {
                    layerBlock = CardOverlayBlock(12)
                    composerImpl.o0(layerBlock)
                }
                val layeredModifier = d2.i0_2.q(overlayModifier, layerBlock as Function1<*, *>)
                var drawBlock = composerImpl.R()
                if (drawBlock === empty) {
                    drawBlock = CardOverlayBlock(13)
                    composerImpl.o0(drawBlock)
                }
                d0.q_2.a(a2.j_2.e(layeredModifier, drawBlock as Function1<*, *>), composer, 0)
                val name = meta.name
                // The logo box is bottom-aligned, takes 0.62 through b_2.f and 0.34 × cardWidth
                // through b_2.h, so a cardWidth of 200 gives 68.
                val logoBounds = b_2.h(b_2.f(boxScope.a(modifier, bottomAlignment), 0.62f), 0.34f * cardWidth)
                val sidePadding = 10.0f
                val logoModifier = w1.a_2.d(
                    d0.b_2.y(logoBounds, sidePadding, 0.0f, sidePadding, AppSpacing.defaults.paddingSmall, 2),
                    1.6f
                )
                val logoStateChanged = composerImpl.f(logoHiddenState)
                var onLogoError = composerImpl.R()
                if (logoStateChanged || onLogoError === empty) {
                    onLogoError = SetterLambda(13, logoHiddenState)
                    composerImpl.o0(onLogoError)
                }
                AppUtils.DisplayImage(
                    logoPainter,
                    name,
                    logoModifier,
                    null,
                    null,
                    null,
                    null,
                    onLogoError as Function1<*, *>,
                    centerAlignment,
                    fitScale,
                    0.0f,
                    composer,
                    805306368,
                    6,
                    30968
                )
                composerImpl.p(false)
            } else if (showLogoArea && !showLogoImage) {
                composerImpl.d0(1292829621)
                val overlayModifier = w1.a_2.d(b_2.d(modifier, 1.0f), 1.5f)
                var layerBlock = composerImpl.R()
                if (layerBlock === empty) {
                    layerBlock = CardOverlayBlock(15)
                    composerImpl.o0(layerBlock)
                }
                val layeredModifier = d2.i0_2.q(overlayModifier, layerBlock as Function1<*, *>)
                var drawBlock = composerImpl.R()
                if (drawBlock === empty) {
                    drawBlock = CardOverlayBlock(9)
                    composerImpl.o0(drawBlock)
                }
                d0.q_2.a(a2.j_2.e(layeredModifier, drawBlock as Function1<*, *>), composer, 0)
                val name = meta.name
                val titleStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).h
                val titleColor = d2.z_2.d
                val titleBounds = b_2.f(boxScope.a(modifier, bottomAlignment), 0.62f)
                val sidePadding = 10.0f
                // The text fallback uses meta.name with the h style and d2.z_2.d. It sits in the
                // same 0.62 bounds with 10.0f side padding as the logo, but uses paddingMedium
                // where the logo uses paddingSmall.
                y5.h2_2.b(
                    name,
                    w1.a_2.d(
                        d0.b_2.y(titleBounds, sidePadding, 0.0f, sidePadding, AppSpacing.defaults.paddingMedium, 2),
                        1.6f
                    ),
                    titleColor,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    2,
                    false,
                    2,
                    0,
                    null,
                    titleStyle,
                    composer,
                    384,
                    3120,
                    55288
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(1294217305)
                composerImpl.p(false)
            }

            if (showDivider) {
                composerImpl.d0(1294259589)
                val inset = AppSpacing.defaults.paddingSmall
                // The indicator aligns to w1.b_2.c and uses paddingSmall in two padding arguments.
                // It passes 2.0f through w1.a_2.d, against 1.5f and 1.6f in the overlays.
                CardBadges.CornerIndicator(
                    w1.a_2.d(d0.b_2.y(boxScope.a(modifier, w1.b_2.c), 0.0f, inset, inset, 0.0f, 9), 2.0f),
                    0.0f,
                    0.0f,
                    composer,
                    0,
                    6
                )
                composerImpl.p(false)
            } else {
                composerImpl.d0(1294555577)
                composerImpl.p(false)
            }
            // Closes the box node. Each conditional above has already made its own d0/p(false)
            // pair.
            composerImpl.p(true)
        } else {
            // Reached only when the check at the top returns false, and no layer is emitted then.
            composerImpl.X()
        }
    }
}
