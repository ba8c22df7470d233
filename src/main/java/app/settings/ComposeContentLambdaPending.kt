// Only a frame for kinds 4, 5, 16 to 19 and the fallback of app.settings.ComposeContentLambda (ComposeContentLambda.kt)
// moved aside unchanged: they need app.ui.profile.DispatchLambda (left out),
// ScrollIndicators (left out), the tv Icon y5.m0_2 and HttpRequestRetryConfig.f, which no built file holds; the function and
// when lines around them are only a frame.
package app.settings

import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.theme.ThemeColors
import app.ui.profile.DispatchLambda
import com.sysalin.tv.R
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.request.HttpRequest
import io.ktor.client.statement.HttpResponse

internal fun ComposeContentLambda.invokePending(p1: Any?, p2: Any?, p3: Any?): Any? = when (lambdaId) {
        4 -> {
            val composer = p2 as g1.n_2
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                val textStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).l
                var remembered = composerImpl.R()
                // A new DispatchLambda(13) is built and passed to o0 only when R returns the
                // sentinel g1.m_2.a. On later calls the stored instance is reused, so the handler
                // object is not rebuilt each time.
                if (remembered === g1.m_2.a) {
                    remembered = DispatchLambda(13)
                    composerImpl.o0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val semantics = remembered as (Any?) -> Unit
                // The arrow is a literal glyph and is not localized. Branch 5 draws "▼" with
                // DispatchLambda(14), so each arrow has its own handler id.
                y5.h2_2.b("▲", e3.s_2.a(w1.n_2.b, semantics), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                    0, null, textStyle, composer, 6, 0, 65532)
            } else {
                composerImpl.X()
            }
            Unit
        }

        5 -> {
            val composer = p2 as g1.n_2
            val changed = p3 as Int
            val composerImpl = composer as g1.k0_2
            if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                val textStyle = (composerImpl.j(y5.j2_2.a) as y5.i2_2).l
                var remembered = composerImpl.R()
                // This mirrors branch 4 with id 14. Both branches must keep distinct
                // DispatchLambda ids, or the two arrows would share one handler.
                if (remembered === g1.m_2.a) {
                    remembered = DispatchLambda(14)
                    composerImpl.o0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val semantics = remembered as (Any?) -> Unit
                y5.h2_2.b("▼", e3.s_2.a(w1.n_2.b, semantics), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                    0, null, textStyle, composer, 6, 0, 65532)
            } else {
                composerImpl.X()
            }
            Unit
        }

        16 -> {
            val composer = p2 as g1.n_2
            // Branches 16–19 never read p3 and have no check before drawing. p3 may therefore be
            // any value, including null, and the icon is emitted on every call.
            val icon = z0.b_2.c()
            // The muted theme color is paired with 0.55f. The same factor is repeated in branches
            // 17–19, so changing it in one place leaves the four icons tinted differently.
            val tint = d2.z_2.b(((composer as g1.k0_2).j(ColorsLocal.local) as ThemeColors).muted, 0.55f)
            y5.m0_2.b(icon, null, androidx.compose.foundation.layout.b_2.n(w1.n_2.b, ScrollIndicators.horizontalPadding), tint, composer, 432, 0)
            Unit
        }

        17 -> {
            val composer = p2 as g1.n_2
            val icon = z0.a_2.b()
            val tint = d2.z_2.b(((composer as g1.k0_2).j(ColorsLocal.local) as ThemeColors).muted, 0.55f)
            y5.m0_2.b(icon, null, androidx.compose.foundation.layout.b_2.n(w1.n_2.b, ScrollIndicators.horizontalPadding), tint, composer, 432, 0)
            Unit
        }

        18 -> {
            val composer = p2 as g1.n_2
            // Only the icon source differs among branches 16–19. The tint, padding
            // (ScrollIndicators.horizontalPadding) and flags are the same in each.
            val icon = k8.i_2.C()
            val tint = d2.z_2.b(((composer as g1.k0_2).j(ColorsLocal.local) as ThemeColors).muted, 0.55f)
            y5.m0_2.b(icon, null, androidx.compose.foundation.layout.b_2.n(w1.n_2.b, ScrollIndicators.horizontalPadding), tint, composer, 432, 0)
            Unit
        }

        19 -> {
            val composer = p2 as g1.n_2
            val icon = oa.d0_2.A()
            val tint = d2.z_2.b(((composer as g1.k0_2).j(ColorsLocal.local) as ThemeColors).muted, 0.55f)
            y5.m0_2.b(icon, null, androidx.compose.foundation.layout.b_2.n(w1.n_2.b, ScrollIndicators.horizontalPadding), tint, composer, 432, 0)
            Unit
        }

        else -> HttpRequestRetryConfig.f(p1 as HttpRetryShouldRetryContext, p2 as HttpRequest, p3 as HttpResponse)
    }

