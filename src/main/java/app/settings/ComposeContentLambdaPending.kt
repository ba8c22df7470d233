// Only a frame for kinds 16 to 19 and the fallback of app.settings.ComposeContentLambda (ComposeContentLambda.kt)
// moved aside unchanged: they need
// ScrollIndicators (left out), the tv Icon y5.m0_2 and HttpRequestRetryConfig.f, which no built file holds; the function and
// when lines around them are only a frame.
package app.settings

import androidx.compose.runtime.Composer
import app.theme.ColorsLocal
import app.theme.LayoutTokenDefaults
import app.theme.ThemeColors
import app.ui.profile.DispatchLambda
import com.sysalin.tv.R
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.HttpRetryShouldRetryContext
import io.ktor.client.request.HttpRequest
import io.ktor.client.statement.HttpResponse

/**
 * Dispatches on lambdaId and gives each kind its own body. Kinds 16 to 19 share one shape and
 * differ only in where the icon value comes from. Each casts p2 to a Composer, reads the
 * ThemeColors provided through ColorsLocal, and derives a tint from its muted colour with 0.55f.
 * It then hands the icon, a null description, a modifier using ScrollIndicators.horizontalPadding,
 * that tint, the composer and two int flags to one call, and returns Unit. In these kinds p1 and
 * p3 are ignored. Every other id casts the three arguments to a retry context, a request and a
 * response, and returns the result of HttpRequestRetryConfig.f.
 */
internal fun ComposeContentLambda.invokePending(p1: Any?, p2: Any?, p3: Any?): Any? = when (lambdaId) {
        16 -> {
            val composer = p2 as Composer
            val icon = z0.b_2.c()
            val tint = d2.z_2.b(((composer as g1.k0_2).j(ColorsLocal.local) as ThemeColors).muted, 0.55f)
            y5.m0_2.b(icon, null, androidx.compose.foundation.layout.b_2.n(w1.n_2.b, ScrollIndicators.horizontalPadding), tint, composer, 432, 0)
            Unit
        }

        17 -> {
            val composer = p2 as Composer
            val icon = z0.a_2.b()
            val tint = d2.z_2.b(((composer as g1.k0_2).j(ColorsLocal.local) as ThemeColors).muted, 0.55f)
            y5.m0_2.b(icon, null, androidx.compose.foundation.layout.b_2.n(w1.n_2.b, ScrollIndicators.horizontalPadding), tint, composer, 432, 0)
            Unit
        }

        18 -> {
            val composer = p2 as Composer
            val icon = k8.i_2.C()
            val tint = d2.z_2.b(((composer as g1.k0_2).j(ColorsLocal.local) as ThemeColors).muted, 0.55f)
            y5.m0_2.b(icon, null, androidx.compose.foundation.layout.b_2.n(w1.n_2.b, ScrollIndicators.horizontalPadding), tint, composer, 432, 0)
            Unit
        }

        19 -> {
            val composer = p2 as Composer
            val icon = oa.d0_2.A()
            val tint = d2.z_2.b(((composer as g1.k0_2).j(ColorsLocal.local) as ThemeColors).muted, 0.55f)
            y5.m0_2.b(icon, null, androidx.compose.foundation.layout.b_2.n(w1.n_2.b, ScrollIndicators.horizontalPadding), tint, composer, 432, 0)
            Unit
        }

        else -> HttpRequestRetryConfig.f(p1 as HttpRetryShouldRetryContext, p2 as HttpRequest, p3 as HttpResponse)
    }

