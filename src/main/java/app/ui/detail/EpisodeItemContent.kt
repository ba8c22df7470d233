/*
 * Renders the body of one episode item in a lazy list. If U says the work can be skipped, it calls
 * X and stops. Otherwise it computes a modifier and a policy, calls k or r0, writes the policy,
 * local map, hash and modifier through g1.h_2, and then runs EpisodeList. A StateSetter over
 * removeState is kept through R and o0, so repeated passes reuse one callback. typeState decides
 * whether progress is shown.
 */
package app.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import i0.d_2

class EpisodeItemContent(
    val rowState: LazyRow,
    val episodes: List<EpisodeDescriptor>,
    val selectedIndex: Int,
    val onEpisodeSelected: (EpisodeDescriptor) -> Unit,
    val titleStyle: FocusRequester,
    val subtitleStyle: FocusRequester,
    val badgeStyle: FocusRequester,
    val removeState: MutableState<PlaybackLaunchContext?>,
    val typeState: MutableState<CompanyDisplayMode?>
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        flags: Int
    ) {
        val composerImpl = composer as g1.k0_2
        // Bit 0 of flags and whether (flags and 0x11) differs from 16 are passed to U. For
        // example, flags = 16 gives 16 and 0x11 = 16, so the second argument is false.
        if (!composerImpl.U(flags and 1, (flags and 0x11) != 16)) {
            composerImpl.X()
            return
        }

        // Emits a Box node that hosts the episode list.
        val rowModifier = d_2.b(this.rowState)
        val boxPolicy = d0.q_2.d(w1.b_2.a, false)
        val hashCode = composerImpl.T.hashCode()
        val currentCompositionLocalMap = composerImpl.l()
        val modifier = w1.a_2.c(composer, rowModifier)

        val constructor = w2.i_2.b

        composerImpl.h0()
        // When S is true, k gets the constructor. Otherwise r0 runs, and both paths then go
        // through the same F calls.
        if (composerImpl.S) {
            composerImpl.k(constructor)
        } else {
            composerImpl.r0()
        }

        g1.h_2.F(composer, boxPolicy, w2.i_2.f)
        g1.h_2.F(composer, currentCompositionLocalMap, w2.i_2.e)
        g1.h_2.F(composer, hashCode, w2.i_2.g)
        g1.h_2.y(composer, w2.i_2.h)
        g1.h_2.F(composer, modifier, w2.i_2.d)

        // A StateSetter is built and passed to o0 only when R returns g1.m_2.a. Any other result
        // is used as it stands.
        var remembered = composerImpl.R()
        if (remembered === g1.m_2.a) {
            remembered = StateSetter(
                0,
                this.removeState
            )
            composerImpl.o0(remembered)
        }
        // This cast is unchecked, so whatever R returns here has to be the StateSetter stored
        // earlier.
        val resetCallback = remembered as Function1<Any, Unit>

        // Progress is hidden only when the mode is EPISODE. A null value or any other mode shows
        // it.
        val showProgress = this.typeState.value != CompanyDisplayMode.EPISODE

        EpisodeList(
            episodes = episodes,
            selectedIndex = selectedIndex,
            onEpisodeSelected = onEpisodeSelected,
            showProgress = showProgress,
            titleStyle = titleStyle,
            subtitleStyle = subtitleStyle,
            badgeStyle = badgeStyle,
            onSetLastWatched = resetCallback,
            composer = composer,
            flags = 27648
        )

        // This call comes after EpisodeList, so everything EpisodeList emits lies between the h0
        // call and this one.
        composerImpl.p(true)
    }
}
