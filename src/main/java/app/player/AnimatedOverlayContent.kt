/*
 * Builds a player overlay as a composable body. It first resolves a FocusRequester and an
 * EffectHelper tied to visible and showPointer, then builds three layers. The first layer adds a
 * pointer handler when pointerEnabled is set, and a focus target with OverlayKeyHandler when
 * showPointer is set. The second layer attaches a SwitchLambda2 built from delayUs and takes the
 * PaddingValues held in modifier. The third layer hosts content when it is present, and overlay is
 * invoked last. Each helper object is rebuilt only when its inputs report a change or no earlier
 * value exists; otherwise the earlier one is reused.
 */
package app.player

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputEventHandler

/**
 * Every input is a fixed field, and the class itself is the three-argument lambda, so invoke
 * receives the scope, the composer and the changed mask.
 */
class AnimatedOverlayContent(
    val visible: Boolean,
    val showPointer: Boolean,
    val pointerEnabled: Boolean,
    val onPointerClick: () -> Unit,
    val tunneled: Boolean,
    val delayUs: Long,
    val modifier: PaddingValues,
    val content: ((Composer, Int) -> Unit)?,
    val overlay: q1.t_2
) : Function3<u.b0_2, Composer, Int, Unit> {
    override fun invoke(
        scope: u.b0_2,
        composer: Composer,
        changed: Int
    ) {
        // invoke requires composer to be a g1.k0_2; any other Composer implementation throws
        // ClassCastException here.
        val composerImpl = composer as g1.k0_2
        val initialFocus = composerImpl.a
        // A value from R() identical to g1.m_2.a is replaced by a new FocusRequester handed to o0;
        // otherwise the earlier instance is cast and reused.
        val focusRequester = composerImpl.R().let { cached ->
            if (cached === g1.m_2.a) {
                val fresh = FocusRequester()
                composerImpl.o0(fresh)
                fresh
            } else {
                cached as FocusRequester
            }
        }

        val visibleFlag = visible
        val showPointerFlag = showPointer
        // Both g results are taken before the check below and joined with non-short-circuit or, so
        // g runs for each flag on every pass.
        val focusDispose = composerImpl.g(visibleFlag)
        val focusModeDispose = composerImpl.g(showPointerFlag)
        val focusEffect = composerImpl.R().let { existing ->
            if (focusDispose or focusModeDispose || existing === g1.m_2.a) {
                // A reused EffectHelper keeps the flags it was built with, so it is rebuilt
                // whenever either flag changes, keeping it in step with visible and showPointer.
                EffectHelper(visibleFlag, showPointerFlag, focusRequester, null).also { created ->
                    composerImpl.o0(created)
                }
            } else {
                existing
            }
        } as EffectHelper
        g1.e0_2.f(visibleFlag, showPointerFlag, focusEffect, composer)

        androidx.compose.foundation.layout.b_2.d(w1.n_2.b, 1.0f)
            .d(
                if (pointerEnabled) {
                    // Each branch opens with d0 on its own literal key and ends with p(false), so
                    // the enabled and disabled cases never share a key; the showPointer and
                    // content branches follow the same pairing.
                    composerImpl.d0(565368648)
                    val onPointerChanged = composerImpl.f(onPointerClick)
                    val pointerHandler = composerImpl.R().let { current ->
                        if (onPointerChanged || current === g1.m_2.a) {
                            KeyEventHandler4(onPointerClick, 0).also { created ->
                                composerImpl.o0(created)
                            }
                        } else {
                            current
                        }
                    } as PointerInputEventHandler
                    val pointerModifier = q2.l0_2.a(w1.n_2.b, Unit, pointerHandler)
                    composerImpl.p(false)
                    pointerModifier
                } else {
                    composerImpl.d0(565543550)
                    composerImpl.p(false)
                    w1.n_2.b
                }
            )
            .d(
                if (showPointer) {
                    composerImpl.d0(565718576)
                    // This uses the same focusRequester resolved at the top, so EffectHelper and
                    // this focus modifier share one instance.
                    val focusModifier = b2.d_2.d(w1.n_2.b, focusRequester)
                    val clickChanged = composerImpl.f(onPointerClick)
                    val tunneledFlag = tunneled
                    // Non-short-circuit or makes g see tunneled even when the click lambda already
                    // changed, so a change in either input rebuilds the handler.
                    val keyHandlerChanged = clickChanged or composerImpl.g(tunneledFlag)
                    val keyHandler = composerImpl.R().let { current ->
                        if (keyHandlerChanged || current === g1.m_2.a) {
                            OverlayKeyHandler(onPointerClick, tunneledFlag).also { created ->
                                composerImpl.o0(created)
                            }
                        } else {
                            current
                        }
                    } as OverlayKeyHandler
                    val modifierStart = x.m_2.o(o2.d_2.d(focusModifier, keyHandler), false, null, 3)
                    composerImpl.p(false)
                    modifierStart
                } else {
                    composerImpl.d0(567054366)
                    composerImpl.p(false)
                    w1.n_2.b
                }
            ).let { mergedModifier ->
                val boxAlignment = w1.b_2.a
                val contentAlignment = d0.q_2.d(boxAlignment, false)
                val hash = composerImpl.T.hashCode()
                val ownerProvider = composerImpl.l()
                val prepared = w1.a_2.c(composer, mergedModifier)
                composerImpl.h0()
                // The steps here run in a fixed order: d0.q_2.d, hash, l(), w1.a_2.c, h0, the S
                // check, then the F and y calls. The same order repeats for all three layers, so
                // an edit to one copy should be made to the others too.
                if (composerImpl.S) {
                    composerImpl.k(w2.i_2.b)
                } else {
                    composerImpl.r0()
                }
                g1.h_2.F(composer, contentAlignment, w2.i_2.f)
                g1.h_2.F(composer, ownerProvider, w2.i_2.e)
                g1.h_2.F(composer, hash, w2.i_2.g)
                g1.h_2.y(composer, w2.i_2.h)
                g1.h_2.F(composer, prepared, w2.i_2.d)
            }

        androidx.compose.foundation.layout.b_2.d(w1.n_2.b, 1.0f)
            .let { base ->
                val delayValue = delayUs
                // e compares the Long delayUs, and SwitchLambda2 captures the value, so it is
                // rebuilt when the delay changes rather than keeping an old one.
                val subtitleDelay = composerImpl.e(delayValue)
                val drawBlock = composerImpl.R().let { existing ->
                    if (subtitleDelay || existing === g1.m_2.a) {
                        SwitchLambda2(delayValue, 0).also { created ->
                            composerImpl.o0(created)
                        }
                    } else {
                        existing
                    }
                } as SwitchLambda2
                a2.j_2.e(base, drawBlock)
            }
            .let { innerModifier ->
                d0.b_2.t(innerModifier, modifier)
            }
            .let { renderModifier ->
                val boxAlignment = w1.b_2.a
                val contentAlignment = d0.q_2.d(boxAlignment, false)
                val hash = composerImpl.T.hashCode()
                val ownerProvider = composerImpl.l()
                val prepared = w1.a_2.c(composer, renderModifier)
                composerImpl.h0()
                if (composerImpl.S) {
                    composerImpl.k(w2.i_2.b)
                } else {
                    composerImpl.r0()
                }
                g1.h_2.F(composer, contentAlignment, w2.i_2.f)
                g1.h_2.F(composer, ownerProvider, w2.i_2.e)
                g1.h_2.F(composer, hash, w2.i_2.g)
                g1.h_2.y(composer, w2.i_2.h)
                g1.h_2.F(composer, prepared, w2.i_2.d)
            }

        val spectrumContent = content
        // With null content, only the d0/p(false) pair runs and no third layer is built. Otherwise
        // content runs inside a layer aligned by w1.b_2.c, followed by p(true) and then p(false).
        if (spectrumContent != null) {
            composerImpl.d0(-1362427670)
            d0.v_2.a.a(w1.n_2.b, w1.b_2.c)
                .let { columnModifier ->
                    val boxAlignment = w1.b_2.a
                    val contentAlignment = d0.q_2.d(boxAlignment, false)
                    val hash = composerImpl.T.hashCode()
                    val ownerProvider = composerImpl.l()
                    val prepared = w1.a_2.c(composer, columnModifier)
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(w2.i_2.b)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(composer, contentAlignment, w2.i_2.f)
                    g1.h_2.F(composer, ownerProvider, w2.i_2.e)
                    g1.h_2.F(composer, hash, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, prepared, w2.i_2.d)
                    // content is passed 0 as its changed argument.
                    spectrumContent.invoke(composer, 0)
                    composerImpl.p(true)
                    composerImpl.p(false)
                }
        } else {
            composerImpl.d0(-1362281598)
            composerImpl.p(false)
        }
        // overlay runs whether or not content exists, always after it, with d0.v_2.a as scope and
        // 6 as its changed argument.
        overlay.invoke(d0.v_2.a, composer, 6)
        composerImpl.p(true)
        composerImpl.p(true)
    }
}
