/*
 * Composable content that builds a drawn modifier and three lambdas for a player and passes all
 * four to w3.o_2.b. Each lambda is cached the same way. R() reads the stored value, and o0
 * replaces it when the value is the g1.m_2.a sentinel or a checked input reports a change. The
 * four R() reads always run in the same order: layer block, content, progress, callback.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.media3.exoplayer.ExoPlayer
import app.player.LayerBlockLambda
import app.player.PlayerCallback
import app.player.UiLambda
import app.settings.SetterLambda

class PlayerOverlayAnimation(
    private val modifier: Modifier,
    private val alphaState: State,
    private val scale: Float,
    private val offsetState: State,
    private val player: ExoPlayer,
    private val duration: MutableState,
    private val looping: Boolean,
    private val progressState: MutableState,
) : (u.b0_2, Composer, Int) -> Unit {
    override fun invoke(
        animatedVisibility: u.b0_2,
        composer: Composer,
        ignored: Int,
    ) {
        val drawLayerModifier = a2.j_2.c(modifier)
        val composerImpl = composer as g1.k0_2

        // each lambda is remembered until one of its inputs changes
        val layerChanged = composerImpl.f(alphaState) or composerImpl.c(scale) or composerImpl.f(offsetState)
        var layerBlock = composerImpl.R()
        val empty = g1.m_2.a
        if (layerChanged || layerBlock === empty) {
            layerBlock = LayerBlockLambda(alphaState, scale, offsetState, 4)
            composerImpl.o0(layerBlock)
        }
        // The layer block is applied to the modifier returned by a2.j_2.c. The result, draw, is
        // the second argument below.
        val draw = d2.i0_2.q(drawLayerModifier, layerBlock as Function1<*, *>)

        val contentChanged = composerImpl.h(player) or composerImpl.f(duration) or composerImpl.g(looping)
        var content = composerImpl.R()
        if (contentChanged || content === empty) {
            // UiLambda also holds progressState, but that state is not among the checked inputs.
            // Swapping only progressState keeps the cached lambda.
            content = UiLambda(progressState, player, looping, duration)
            composerImpl.o0(content)
        }

        var progress = composerImpl.R()
        // progress has no input checks. It is built once, while the slot still holds the sentinel,
        // and a later progressState is not picked up.
        if (progress === empty) {
            progress = SetterLambda(22, progressState)
            composerImpl.o0(progress)
        }

        // callback depends only on player and looping. A change to duration rebuilds content but
        // not callback.
        val callbackChanged = composerImpl.h(player) or composerImpl.g(looping)
        var callback = composerImpl.R()
        if (callbackChanged || callback === empty) {
            callback = PlayerCallback(player, looping, 2)
            composerImpl.o0(callback)
        }

        w3.o_2.b(
            content as Function1<*, *>,
            draw,
            progress as Function1<*, *>,
            callback as Function1<*, *>,
            composer,
            3072,
        )
    }
}
