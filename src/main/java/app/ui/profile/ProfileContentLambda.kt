/*
 * One Function2 class that renders one of six composable pieces, chosen by caseIndex, each using
 * the stored color and a payload whose type depends on the case. invoke always casts its first
 * argument to Composer. Cases 1, 2, 4 and the default also read the second argument as an Int of
 * changed bits and render only when the U check on those bits passes, otherwise calling X. Cases 0
 * and 3 hand off straight to drawFocusedAvatar and ComposeHelpers.drawBrush. A payload of the
 * wrong type for the chosen case fails with a ClassCastException.
 */
package app.ui.profile

import androidx.compose.runtime.Composer
import app.ui.animation.AnimatedModifierLambda
import app.discover.DiscoverOption
import app.settings.ComposeHelpers
import app.library2.LibraryOption
import app.util2.CommonHelpersKt
import com.sysalin.tv.R

class ProfileContentLambda(
    private val payload: Any?,
    private val color: Long,
    private val caseIndex: Int,
) : Function2<Any?, Any?, Unit> {

    /**
     * Builds case 0 with a background key as the payload; the trailing Int is ignored.
     */
    constructor(
        color: Long,
        background: ItemKey,
        unused: Int,
    ) : this(
        color = color,
        payload = background,
        caseIndex = 0,
    )

    /**
     * Builds case 3 with the brush value as the payload; the trailing Int is ignored.
     */
    constructor(
        brush: d2.m0_2,
        color: Long,
        unused: Int,
    ) : this(
        color = color,
        payload = brush,
        caseIndex = 3,
    )

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ) {
        val composer = p1 as Composer
        when (caseIndex) {
            0 -> {
                val background = payload as ItemKey
                // Passes g1.h_2.J(1) through unchanged, the same as case 3 does.
                drawFocusedAvatar(color, background, composer, g1.h_2.J(1))
            }

            1 -> {
                val option = payload as DiscoverOption
                val changed = p2 as Int
                val composerImpl = composer as g1.k0_2
                // U gets bit 0 of changed and whether the low two bits differ from 2: changed = 2
                // gives 0 and false, and changed = 3 gives 1 and true.
                if (composerImpl.U(changed and 1, (changed and 3) != 2)) {
                    // Only this case builds its own style object, from the label passed through
                    // wrapLtr; case 4 reads a style via j and the default passes null.
                    val style = h3.s0_2(0L, 0L, null, null, 0L, 0, CommonHelpersKt.wrapLtr(option.label), 0L, 16711679)
                    y5.h2_2.b(
                        option.label, null, color, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, style,
                        composer, 0, 3120, 55290,
                    )
                } else {
                    composerImpl.X()
                }
            }

            2 -> {
                val animatable = payload as v.c_2
                val changed = p2 as Int
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, (changed and 3) != 2)) {
                    // Builds the refresh icon once and keeps it in the shared cache.
                    var icon = u9.v5_2.b
                    if (icon == null) {
                        val builder = j2.d_2("Rounded.Refresh", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = d2.a1(d2.z_2.b)
                        val path = z.f_2.a(17.65f, 6.35f)
                        path.g(-1.63f, -1.63f, -3.94f, -2.57f, -6.48f, -2.31f)
                        path.g(-3.67f, 0.37f, -6.69f, 3.35f, -7.1f, 7.02f)
                        path.f(3.52f, 15.91f, 7.27f, 20.0f, 12.0f, 20.0f)
                        path.g(3.19f, 0.0f, 5.93f, -1.87f, 7.21f, -4.56f)
                        path.g(0.32f, -0.67f, -0.16f, -1.44f, -0.9f, -1.44f)
                        path.g(-0.37f, 0.0f, -0.72f, 0.2f, -0.88f, 0.53f)
                        path.g(-1.13f, 2.43f, -3.84f, 3.97f, -6.8f, 3.31f)
                        path.g(-2.22f, -0.49f, -4.01f, -2.3f, -4.48f, -4.52f)
                        path.f(5.31f, 9.44f, 8.26f, 6.0f, 12.0f, 6.0f)
                        path.g(1.66f, 0.0f, 3.14f, 0.69f, 4.22f, 1.78f)
                        path.n(-1.51f, 1.51f)
                        path.g(-0.63f, 0.63f, -0.19f, 1.71f, 0.7f, 1.71f)
                        path.k(19.0f)
                        path.g(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        path.s(6.41f)
                        path.g(0.0f, -0.89f, -1.08f, -1.34f, -1.71f, -0.71f)
                        path.n(-0.64f, 0.65f)
                        path.e()
                        j2.d_2.a(builder, path.b, 0, fill)
                        icon = builder.b()
                        u9.v5_2.b = icon
                    }
                    // The content description and the 20-size modifier are recomputed on every
                    // pass; only the icon is cached.
                    val description = a.a_2.T(R.string.cd_refresh, composer)
                    val sizeModifier = androidx.compose.foundation.layout.b_2.n(w1.n_2.b, 20)
                    // The modifier block is rebuilt only when h reports a changed animatable or R
                    // returns g1.m_2.a. Otherwise the block stored by o0 is reused.
                    val animatableChanged = composerImpl.h(animatable)
                    var block = composerImpl.R()
                    if (animatableChanged || block === g1.m_2.a) {
                        block = AnimatedModifierLambda(animatable, 5)
                        composerImpl.o0(block)
                    }
                    y5.m0_2.b(
                        icon,
                        description,
                        d2.i0_2.q(sizeModifier, block as Function1<Any?, Any?>),
                        color,
                        composer,
                        0,
                        0,
                    )
                } else {
                    composerImpl.X()
                }
            }

            3 -> {
                val brush = payload as d2.m0_2
                // Same hand-off shape as case 0, but with the brush payload and
                // ComposeHelpers.drawBrush.
                ComposeHelpers.drawBrush(brush, color, composer, g1.h_2.J(1))
            }

            4 -> {
                val label = payload as String
                val changed = p2 as Int
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, (changed and 3) != 2)) {
                    // Takes field i of the value read through j, so the text style comes from that
                    // source rather than the payload.
                    val style = (composerImpl.j(y5.j2_2.a) as y5.i2_2).i
                    y5.h2_2.b(
                        label, null, color, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, style,
                        composer, 0, 3120, 55290,
                    )
                } else {
                    composerImpl.X()
                }
            }

            else -> {
                val option = payload as LibraryOption
                val changed = p2 as Int
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(changed and 1, (changed and 3) != 2)) {
                    // Passes a null style and 120826 as the last argument, where cases 1 and 4
                    // pass 55290.
                    y5.h2_2.b(
                        option.label, null, color, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, null,
                        composer, 0, 3120, 120826,
                    )
                } else {
                    composerImpl.X()
                }
            }
        }
    }
}
