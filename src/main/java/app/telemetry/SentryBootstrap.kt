package app.telemetry

import animation.AnimationEasing
import app.sync2.ComposeHelpers
import com.sysalin.tv.SysalinApplication
import io.sentry.android.core.e_2
import io.sentry.android.core.i1_2
import io.sentry.android.core.w_2
import io.sentry.m4_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

object SentryBootstrap {
    @Volatile
    var initialized = false

    @Volatile
    var enabled = false

    val suppressedMessages = listOf(
        "Large HTTP payload",
        "File IO on Main Thread"
    )

    val scope: CoroutineScope = ComposeHelpers.createIoScope(SupervisorJob())

    fun updateEnabled(application: SysalinApplication, enabled: Boolean) {
        // Disabling shuts down through m4_2.a() and clears initialized, so a later enable sets up
        // again.
        if (!enabled) {
            if (m4_2.f()) {
                m4_2.a()
            }
            initialized = false
            return
        }

        val dsn = "https://examplePublicKey@o0.ingest.us.sentry.io/0".trim()
        // A blank DSN returns at once, as does an earlier setup while m4_2.f() still holds; either
        // way no second setup runs.
        if (dsn.isBlank() || (initialized && m4_2.f())) {
            return
        }

        val options = e_2(dsn)

        i1_2.b(
            application,
            w_2(3),
            options
        )
        m4_2.b().k(AnimationEasing())
        initialized = true
    }
}
