/*
 * Builds the full-screen loading layout in one composable body. It places a backdrop image, then a
 * gradient box over it, then a centred box. That box holds a column with the logo, title or
 * spinner, followed by a message and progress-bar column. The logo alpha and pulsing scale are
 * created once at the top and shared by the logo layer and the fallback title layer. Image
 * requests and the gradient brush are computed when their inputs change and reused otherwise.
 * logoProgress drives a filling logo when showLogo is set, or a separate progress bar when it is
 * not.
 */
package app.player

import android.content.Context
import androidx.compose.foundation.layout.b_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.ui2.LoadingIndicator
import app.theme.RadiusTokens
import app.theme.SpacingTokens
import app.theme.ThemeTokens
import app.ui.AlphaScaleLayer
import com.sysalin.tv.R

/**
 * Full-bleed loading content: backdrop art under a dark gradient, then the logo (optionally
 * filling with progress), a fallback title or a spinner, and an optional message with a progress bar.
 */
class LoadingScreenContent(
    @JvmField val backdropUrl: String?,
    @JvmField val logoUrl: String?,
    @JvmField val logoProgress: Float?,
    @JvmField val showLogo: Boolean,
    @JvmField val internalLoadingMessage: String?,
    @JvmField val fallbackTitleText: String?,
    @JvmField val loadState: MutableState
) : Function3<u.b0_2, Composer, Int, Unit> {

    /**
     * Composes the tree in a strict order. Every h0 node opened below is closed by a later
     * p(true), and every keyed d0 group by p(false), so any added or removed branch must keep
     * those pairs balanced.
     */
    override fun invoke(scope: u.b0_2, composer: Composer, changed: Int) {
        val composerImpl = composer as g1.k0_2
        val context = composerImpl.j(AndroidCompositionLocals_androidKt.b) as Context
        val easing = v.v_2.d
        val logoAlpha = v.e_2.b(1.0f, v.v1_2(700, 400, easing), "loadingLogoAlpha", null, composer, 3078, 20)
        val pulseTransition = v.d_2.k("loadingLogoPulse", composer)
        val pulseTween = v.d_2.n(2000, 0, easing, 2)
        // Pulses between 1.0 and 1.04 using the 2000 tween, reversing at each end. The logo or
        // title layer reads it on every frame.
        val logoScale = v.d_2.d(
            pulseTransition, 1.0f, 1.04f,
            v.d_2.i(4, 0L, v.o0_2.Reverse, pulseTween),
            "loadingLogoScale", composer, 29112
        )
        // A slot read that returns this sentinel means nothing has been stored yet, which forces
        // the first computation of each kept value below.
        val empty = g1.m_2.a

        // Image requests are remembered per context and URL; a blank URL loads nothing.
        val backdropChanged = composerImpl.f(context) or composerImpl.f(backdropUrl)
        var backdropRequest = composerImpl.R()
        // Rebuilt when the context or backdropUrl changed, or when nothing is stored yet.
        // Otherwise the stored request is reused.
        if (backdropChanged || backdropRequest === empty) {
            // A null or blank URL stores null, which later skips the backdrop image entirely.
            val url = backdropUrl?.takeIf { !it.isBlank() }
            backdropRequest = if (url != null) {
                val builder = a7.d_2(context)
                builder.c = url
                a7.i_2.a(builder, true)
                builder.a()
            } else {
                null
            }
            composerImpl.o0(backdropRequest)
        }
        val backdrop = backdropRequest as a7.g_2?

        val logoChanged = composerImpl.f(context) or composerImpl.f(logoUrl)
        var logoRequest = composerImpl.R()
        // Same rule as the backdrop. A null logo request is still passed to the logo image calls
        // further down.
        if (logoChanged || logoRequest === empty) {
            val url = logoUrl?.takeIf { !it.isBlank() }
            logoRequest = if (url != null) {
                val builder = a7.d_2(context)
                builder.c = url
                a7.i_2.a(builder, true)
                builder.a()
            } else {
                null
            }
            composerImpl.o0(logoRequest)
        }
        val logo = logoRequest as a7.g_2?

        var gradientBrush = composerImpl.R()
        // The brush has no inputs, so it is built only when nothing is stored yet and then reused.
        if (gradientBrush === empty) {
            // Four colour stops at 0, 0.35, 0.7 and 1.0 along the gradient, each with a fixed
            // colour constant.
            val stops = arrayOf(
                m9.a5_2.u(d2.i0_2.c(1291845632), 0.0f),
                m9.a5_2.u(d2.i0_2.e(2566914048L), 0.35f),
                m9.a5_2.u(d2.i0_2.e(3422552064L), 0.7f),
                m9.a5_2.u(d2.i0_2.e(3858759680L), 1.0f)
            )
            gradientBrush = io.sentry.util.h_2.q(stops, 0.0f, 0.0f, 14)
            composerImpl.o0(gradientBrush)
        }
        val gradient = gradientBrush as Brush

        val base = w1.n_2.b
        val rootModifier = x.m_2.g(b_2.d(base, 1.0f), d2.z_2.b, d2.i0_2.b)
        val topStart = w1.b_2.a
        val rootPolicy = d0.q_2.d(topStart, false)
        val rootHash = composerImpl.T.hashCode()
        val rootLocals = composerImpl.l()
        val rootMaterialized = w1.a_2.c(composer, rootModifier)
        val nodeFactory = w2.i_2.b
        // Every layout node below repeats this pattern. After h0, a node comes from nodeFactory
        // when S is true, otherwise r0 is called. Then policy, locals, hash and modifier are
        // applied in that order.
        composerImpl.h0()
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.r0()
        }
        val setMeasurePolicy = w2.i_2.f
        g1.h_2.F(composer, rootPolicy, setMeasurePolicy)
        val setLocals = w2.i_2.e
        g1.h_2.F(composer, rootLocals, setLocals)
        val setHash = w2.i_2.g
        g1.h_2.F(composer, rootHash, setHash)
        val applyHash = w2.i_2.h
        g1.h_2.y(composer, applyHash)
        val setModifier = w2.i_2.d
        g1.h_2.F(composer, rootMaterialized, setModifier)

        // Each branch opens a group with its own key and closes it, so having or lacking a
        // backdrop produces differently keyed groups.
        if (backdrop != null) {
            composerImpl.d0(577389648)
            gb.cj.a(
                backdrop, a.a_2.T(R.string.cd_loading_backdrop, composer),
                b_2.d(base, 1.0f), w1.b_2.c, u2.l_2.a, 0.0f, composer, 1769856, 1944
            )
            composerImpl.p(false)
        } else {
            composerImpl.d0(577710095)
            composerImpl.p(false)
        }
        // Emitted after the backdrop, which is what places the gradient over it.
        d0.q_2.a(x.m_2.f(b_2.d(base, 1.0f), gradient, null, 6), composer, 6)

        // The centred box holds the main column and, as a later sibling, the message column, both
        // aligned by the center alignment.
        val centerModifier = b_2.d(base, 1.0f)
        val center = w1.b_2.e
        val centerPolicy = d0.q_2.d(center, false)
        val centerHash = composerImpl.T.hashCode()
        val centerLocals = composerImpl.l()
        val centerMaterialized = w1.a_2.c(composer, centerModifier)
        composerImpl.h0()
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.r0()
        }
        g1.h_2.F(composer, centerPolicy, setMeasurePolicy)
        g1.h_2.F(composer, centerLocals, setLocals)
        m9.a5_2.y(centerHash, composer, setHash, composer, applyHash)
        g1.h_2.F(composer, centerMaterialized, setModifier)

        val verticalCenter = d0.i_2.c
        val horizontalCenter = w1.b_2.n
        // Stacks the logo, title or spinner, centred both ways.
        val columnPolicy = d0.y_2.a(verticalCenter, horizontalCenter, composer, 48)
        val columnHash = composerImpl.T.hashCode()
        val columnLocals = composerImpl.l()
        val columnMaterialized = w1.a_2.c(composer, base)
        composerImpl.h0()
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.r0()
        }
        g1.h_2.F(composer, columnPolicy, setMeasurePolicy)
        g1.h_2.F(composer, columnLocals, setLocals)
        m9.a5_2.y(columnHash, composer, setHash, composer, applyHash)
        g1.h_2.F(composer, columnMaterialized, setModifier)

        val progress = logoProgress
        val fallbackTitle = fallbackTitleText
        // Exactly one of logo, fallback title or spinner is composed. showLogo wins, then a
        // non-blank title, then the spinner.
        if (showLogo) {
            composerImpl.d0(-1922391145)
            val hasProgress = progress != null
            // Null progress fills to 0 and other values are clamped, e.g. 1.3 becomes 1.0 and -0.2
            // becomes 0.
            val fillTarget = (progress ?: 0.0f).coerceIn(0.0f, 1.0f)
            // A target at or above 0.999 passes 160 as the first tween argument and anything lower
            // passes 400, e.g. 0.9995 gets 160 and 0.6 gets 400.
            val logoFill = v.e_2.b(
                fillTarget, v.d_2.n(if (fillTarget >= 0.999f) 160 else 400, 0, easing, 2), "loadingLogoFill", null,
                composer, 3072, 20
            )
            val logoBoxModifier = b_2.h(b_2.q(base, 320f), 180f)
            val logoBoxPolicy = d0.q_2.d(topStart, false)
            val logoBoxHash = composerImpl.T.hashCode()
            val logoBoxLocals = composerImpl.l()
            val logoBoxMaterialized = w1.a_2.c(composer, logoBoxModifier)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, logoBoxPolicy, setMeasurePolicy)
            g1.h_2.F(composer, logoBoxLocals, setLocals)
            m9.a5_2.y(logoBoxHash, composer, setHash, composer, applyHash)
            g1.h_2.F(composer, logoBoxMaterialized, setModifier)
            val logoDescription = a.a_2.T(R.string.cd_loading_logo, composer)
            val logoModifier = b_2.d(base, 1.0f)
            // The layer block is recreated when hasProgress or either animation state changes, so
            // turning progress on or off rebuilds it.
            val layerChanged = composerImpl.g(hasProgress) or composerImpl.f(logoAlpha) or composerImpl.f(logoScale)
            var logoLayer = composerImpl.R()
            if (layerChanged || logoLayer === empty) {
                logoLayer = LoadingLogoLayer(0, logoAlpha, logoScale, hasProgress)
                composerImpl.o0(logoLayer)
            }
            @Suppress("UNCHECKED_CAST")
            val layeredLogoModifier = d2.i0_2.q(logoModifier, logoLayer as Function1<Any?, Unit>)
            val state = loadState
            val stateChanged = composerImpl.f(state)
            // The success callback is a LogoStateUpdater bound to loadState, rebuilt only when
            // that state object changes.
            var onLogoSuccess = composerImpl.R()
            if (stateChanged || onLogoSuccess === empty) {
                onLogoSuccess = LogoStateUpdater(0, state)
                composerImpl.o0(onLogoSuccess)
            }
            @Suppress("UNCHECKED_CAST")
            val onSuccess = onLogoSuccess as Function1<Any?, Unit>
            val fitScale = u2.l_2.b
            gb.cj.b(
                logo, logoDescription, layeredLogoModifier, null, null, null, null, onSuccess, null, fitScale, 0.0f,
                composer, 0, 6, 31480
            )
            // With progress, the same logo request is drawn again over the first copy, clipped by
            // LogoFillClip from the animated fill value. The else branch only opens and closes its
            // keyed group.
            if (hasProgress) {
                composerImpl.d0(1921206664)
                val fillModifier = b_2.d(base, 1.0f)
                val fillChanged = composerImpl.f(logoFill)
                var fillClip = composerImpl.R()
                if (fillChanged || fillClip === empty) {
                    fillClip = LogoFillClip(logoFill, 0)
                    composerImpl.o0(fillClip)
                }
                @Suppress("UNCHECKED_CAST")
                val fillBlock = fillClip as Function1<Any?, Unit>
                gb.cj.a(logo, null, a2.j_2.f(fillModifier, fillBlock), null, fitScale, 0.0f, composer, 1572912, 1976)
                composerImpl.p(false)
            } else {
                composerImpl.d0(1922093667)
                composerImpl.p(false)
            }
            // Closes the logo box node, then the showLogo group.
            composerImpl.p(true)
            composerImpl.p(false)
        } else if (!fallbackTitle.isNullOrBlank()) {
            composerImpl.d0(-1919040541)
            val titleStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).e
            val titleColor = d2.z_2.d
            val titleModifier = d0.b_2.w(base, SpacingTokens.current.screenHorizontal, 0.0f, 2)
            val titleLayerChanged = composerImpl.f(logoAlpha) or composerImpl.f(logoScale)
            var titleLayer = composerImpl.R()
            if (titleLayerChanged || titleLayer === empty) {
                titleLayer = AlphaScaleLayer(logoAlpha, logoScale, 1)
                composerImpl.o0(titleLayer)
            }
            @Suppress("UNCHECKED_CAST")
            val titleBlock = titleLayer as Function1<Any?, Unit>
            y5.h2_2.b(
                fallbackTitle, d2.i0_2.q(titleModifier, titleBlock), titleColor, 0L, null, null, 0L, s3.k(3), 0L, 0,
                false, 2, 0, null, titleStyle, composer, 384, 3072, 56824
            )
            composerImpl.p(false)
        } else {
            // Spinner path, used when there is no logo and no usable title. The spinner sits in
            // its own centred box.
            composerImpl.d0(-1918359285)
            val indicatorModifier = b_2.n(base, 180f)
            val indicatorPolicy = d0.q_2.d(center, false)
            val indicatorHash = composerImpl.T.hashCode()
            val indicatorLocals = composerImpl.l()
            val indicatorMaterialized = w1.a_2.c(composer, indicatorModifier)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, indicatorPolicy, setMeasurePolicy)
            g1.h_2.F(composer, indicatorLocals, setLocals)
            m9.a5_2.y(indicatorHash, composer, setHash, composer, applyHash)
            g1.h_2.F(composer, indicatorMaterialized, setModifier)
            LoadingIndicator.render(null, 0L, composer, 0, 3)
            composerImpl.p(true)
            composerImpl.p(false)
        }
        // Closes the main column, so the message column below is a sibling inside the centred box.
        composerImpl.p(true)

        // The progress bar is only shown when the logo does not already display the progress.
        val showProgressBar = progress != null && !showLogo
        val message = internalLoadingMessage
        // Composed when the message is non-blank or a bar is needed. For example, showLogo true
        // with progress 0.5 and no message skips this whole block.
        if (message != null && !message.isBlank() || showProgressBar) {
            composerImpl.d0(1714584411)
            // The top padding is 86 when only the spinner sits above and 120 when a logo or
            // non-blank title does. For example, showLogo false with a title of "Film" gives 120.
            val messageTopPadding = if (!showLogo && (fallbackTitle == null || fallbackTitle.isBlank())) 86f else 120f
            val messageModifier = d0.b_2.s(d0.v_2.a.a(base, center), 0.0f, messageTopPadding, 1)
            val spacing = SpacingTokens.current
            val horizontalPadding = spacing.screenHorizontal
            val barHeight = spacing.extraSmall
            val paddedMessageModifier = d0.b_2.w(messageModifier, horizontalPadding, 0.0f, 2)
            val messagePolicy = d0.y_2.a(verticalCenter, horizontalCenter, composer, 48)
            val messageHash = composerImpl.T.hashCode()
            val messageLocals = composerImpl.l()
            val messageMaterialized = w1.a_2.c(composer, paddedMessageModifier)
            composerImpl.h0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.r0()
            }
            g1.h_2.F(composer, messagePolicy, setMeasurePolicy)
            g1.h_2.F(composer, messageLocals, setLocals)
            m9.a5_2.y(messageHash, composer, setHash, composer, applyHash)
            g1.h_2.F(composer, messageMaterialized, setModifier)
            // Blank messages become null, so the crossfade is still called, with null, when only
            // the progress bar is shown.
            val visibleMessage = if (message != null && !message.isBlank()) message else null
            val crossfadeTween = v.d_2.n(260, 0, null, 6)
            u.a0.h(
                visibleMessage, b_2.h(b_2.f(base, 1.0f), 40f),
                crossfadeTween, "loadingMessageCrossfade", LoadingComposables.messageContent, composer, 28080, 0
            )
            if (showProgressBar) {
                composerImpl.d0(-1413267460)
                d0.b_2.f(composer, b_2.h(base, 10f))
                // progress cannot be null here because showProgressBar requires it. The target is
                // clamped to 0..1 like the logo fill.
                val progressTarget = progress!!.coerceIn(0.0f, 1.0f)
                val themeScheme = ThemeTokens.current.scheme
                val progressState = v.e_2.b(
                    progressTarget, v.d_2.n(400, 0, null, 6), "loadingProgress", null, composer, 3120, 20
                )
                // The track uses white with 0.2 and the inner bar white with 0.85, both shaped by
                // the small radius token. The inner bar's width argument is the animated progress
                // value.
                val trackModifier = b_2.h(b_2.q(base, 240f), barHeight)
                val white = d2.z_2.d
                val trackColor = d2.z_2.b(white, 0.2f)
                val cornerRadius = RadiusTokens.current.small
                val trackBackground = x.m_2.g(trackModifier, trackColor, k0.g_2.b(cornerRadius))
                val trackPolicy = d0.q_2.d(topStart, false)
                val trackHash = composerImpl.T.hashCode()
                val trackLocals = composerImpl.l()
                val trackMaterialized = w1.a_2.c(composer, trackBackground)
                composerImpl.h0()
                if (composerImpl.S) {
                    composerImpl.k(nodeFactory)
                } else {
                    composerImpl.r0()
                }
                g1.h_2.F(composer, trackPolicy, setMeasurePolicy)
                g1.h_2.F(composer, trackLocals, setLocals)
                m9.a5_2.y(trackHash, composer, setHash, composer, applyHash)
                g1.h_2.F(composer, trackMaterialized, setModifier)
                d0.q_2.a(
                    x.m_2.g(
                        b_2.h(b_2.f(base, (progressState.value as Number).toFloat()), barHeight),
                        d2.z_2.b(white, 0.85f), k0.g_2.b(cornerRadius)
                    ),
                    composer, 0
                )
                composerImpl.p(true)
                composerImpl.p(false)
            } else {
                composerImpl.d0(-1411821155)
                composerImpl.p(false)
            }
            // Closes the message column and its group. The last two p(true) calls close the
            // centred box and then the root.
            composerImpl.p(true)
            composerImpl.p(false)
        } else {
            composerImpl.d0(1717798956)
            composerImpl.p(false)
        }
        composerImpl.p(true)
        composerImpl.p(true)
    }
}
