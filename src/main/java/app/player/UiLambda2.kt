/*
 * Bundles eleven three-argument callbacks into one Function3 type: kind picks the branch and data
 * holds the single captured value. The composable branches 0, 5, 6, 7 and 9 take the composer as
 * the second argument and an integer as the third. Kinds 1 to 4 forward their arguments unchanged
 * to kotlinx.coroutines internals. Kind 8 turns three strings into a catalog event. Every branch
 * casts data and its arguments to fixed types, so input of the wrong type throws
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.player

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.catalog.CatalogViewModel
import app.catalog.OpenCatalogEvent
import app.screens.ScreenContent
import app.screens.VisibleContentState
import com.sysalin.tv.domain.model.MetaCastMember
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.selects.SelectInstance
import kotlinx.coroutines.sync.MutexImpl
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl

class UiLambda2(
    val data: Any?,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds kind 5 with indication stored as data.
     */
    constructor(source: b0.k?, indication: x.h1_2?) : this(indication, 5)

    /**
     * empty is the marker that R() results are compared against in kinds 5 and 9; modifier is the
     * base modifier that kinds 0, 7 and 9 build on.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val empty = g1.m_2.a
        val modifier = w1.n_2.b
        val captured = data
        return when (kind) {
            0 -> {
                val member = captured as MetaCastMember
                p1 as ColumnScope
                val composer = p2 as Composer
                val flags = p3 as Int
                // changed is false when the 0x11 bits equal 16, e.g. for 16 or 0x30, and true for
                // 17 or 1; if U then returns false, only X runs.
                val changed = (flags and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(flags and 1, changed)) {
                    val name = member.name
                    val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).k
                    val color = d2.z_2.d
                    y5.h2_2.b(
                        name, d0.b_2.v(modifier, 18f, 10f), color, 0L, null, null, 0L, null, 0L, 2, false, 1, 0,
                        null, style, composer, 432, 3120, 55288,
                    )
                } else {
                    composerImpl.X()
                }
                Unit
            }

            // Kinds 1 to 4 return whatever the forwarded call returns, with data passed as its
            // first argument.
            1 -> CancellableContinuationImpl.a(
                captured as Function1<Any?, Unit>?, p1 as Throwable?, p2, p3 as CoroutineContext?,
            )

            2 -> BufferedChannel.b(captured as BufferedChannel<*>?, p1 as SelectInstance<*>?, p2, p3)

            3 -> MutexImpl.c(captured as MutexImpl?, p1 as SelectInstance<*>?, p2, p3)

            4 -> SemaphoreAndMutexImpl.a(
                captured as SemaphoreAndMutexImpl?, p1 as Throwable?, p2 as Unit?, p3 as CoroutineContext?,
            )

            5 -> {
                captured as x.h1_2
                p1 as Modifier?
                val composer = p2 as Composer
                p3 as Int
                val composerImpl = composer as g1.k0_2
                composerImpl.d0(-353972293)
                composerImpl.d0(1257603829)
                composerImpl.p(false)
                // A new x.e1_2 is built and stored with o0 only when f reports a change or R
                // returns the empty marker; otherwise the object from R is returned again.
                val changed = composerImpl.f(x.x1_2.a)
                var remembered = composerImpl.R()
                if (changed || remembered === empty) {
                    remembered = x.e1_2()
                    composerImpl.o0(remembered)
                }
                val node = remembered as x.e1_2
                composerImpl.p(false)
                node
            }

            6 -> {
                val state = captured as VisibleContentState
                p1 as u.b0_2
                val composer = p2 as Composer
                p3 as Int
                // The h() results of state.first and state.second are read at call time and passed
                // with 0 as the last argument.
                ScreenContent.visibleContent(state.first.h(), state.second.h(), composer, 0)
                Unit
            }

            7 -> {
                val content = captured as Function3<Any?, Any?, Any?, Any?>
                p1 as BoxScope?
                val composer = p2 as Composer
                val flags = p3 as Int
                val changed = (flags and 0x11) != 16
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(flags and 1, changed)) {
                    val measurePolicy = d0.y_2.a(d0.i_2.c, w1.b_2.m, composer, 0)
                    val hash = composerImpl.T.hashCode()
                    val locals = composerImpl.l()
                    val materialized = w1.a_2.c(composer, modifier)
                    val factory = w2.i_2.b
                    // Between h0 and p(true), node values are set in a fixed order: measure
                    // policy, locals, hash, the y update, then the modifier; content runs last,
                    // with ColumnScope.a and 6.
                    composerImpl.h0()
                    // Inserting creates the node; otherwise the existing node is reused.
                    if (composerImpl.S) {
                        composerImpl.k(factory)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(composer, measurePolicy, w2.i_2.f)
                    g1.h_2.F(composer, locals, w2.i_2.e)
                    g1.h_2.n(composer, hash, w2.i_2.g)
                    g1.h_2.y(composer, w2.i_2.h)
                    g1.h_2.F(composer, materialized, w2.i_2.d)
                    content.invoke(ColumnScope.a, composer, 6)
                    composerImpl.p(true)
                } else {
                    composerImpl.X()
                }
                Unit
            }

            8 -> {
                val viewModel = captured as CatalogViewModel
                val catalogId = p1 as String
                val addonId = p2 as String
                val type = p3 as String
                // The event takes catalogId, addonId and type in the same order as the three
                // string arguments.
                viewModel.onEvent(OpenCatalogEvent(catalogId, addonId, type))
                Unit
            }

            9 -> {
                val state = captured as State
                val scope = p1 as a7.g_2
                val composer = p2 as Composer
                val flags = p3 as Int
                val fill = androidx.compose.foundation.layout.b_2.d(modifier, 1.0f)
                val composerImpl = composer as g1.k0_2
                // StateLambda(state, 3) is rebuilt only when f(state) reports a change or R
                // returns the empty marker, so the same instance reaches d2.i0_2.q across calls
                // with the same state.
                val changed = composerImpl.f(state)
                var remembered = composerImpl.R()
                if (changed || remembered === empty) {
                    remembered = StateLambda(state, 3)
                    composerImpl.o0(remembered)
                }
                // The flag expression reads as (flags and 0xe) or 0x1b0030, so flags of 0x1f give
                // 0x1b003e.
                gb.cj.a(
                    scope, null, d2.i0_2.q(fill, remembered as Function1<Any?, Unit>), w1.b_2.c, u2.l_2.a, 0.0f,
                    composer, flags and 0xe or 0x1b0030, 1944,
                )
                Unit
            }

            else -> {
                // Any kind above 9 ends here: change.c and w0.y_2.d are passed to the a method of
                // handle.d, which must be an l0.h1_2.
                val handle = captured as a7.h_2
                p1 as q2.w_2?
                val change = p2 as q2.w_2
                p3 as c2.b_2?
                val position = change.c
                (handle.d as l0.h1_2).a(position, w0.y_2.d)
                Unit
            }
        }
    }
}
