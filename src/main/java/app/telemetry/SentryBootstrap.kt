package app.telemetry

import animation.AnimationEasing
import app.sync2.ComposeHelpers
import com.sysalin.tv.SysalinApplication
import io.sentry.android.core.e_2
import io.sentry.android.core.i1_2
import io.sentry.android.core.w_2
import io.sentry.Sentry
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

    /** updateEnabled under the name the crash-reporting switch's collector (app.sync.FlowDispatcher kind 10) calls. */
    fun configureSentry(application: SysalinApplication, enabled: Boolean) = updateEnabled(application, enabled)

    fun updateEnabled(application: SysalinApplication, enabled: Boolean) {
        // Disabling shuts down through Sentry.close() and clears initialized, so a later enable sets up
        // again.
        if (!enabled) {
            if (Sentry.isEnabled()) {
                Sentry.close()
            }
            initialized = false
            return
        }

        val dsn = "https://examplePublicKey@o0.ingest.us.sentry.io/0".trim()
        // A blank DSN returns at once, as does an earlier setup while Sentry.isEnabled() still holds; either
        // way no second setup runs.
        if (dsn.isBlank() || (initialized && Sentry.isEnabled())) {
            return
        }

        val options = e_2(dsn)

        i1_2.b(
            application,
            w_2(3),
            options
        )
        Sentry.getGlobalScope().addEventProcessor(AnimationEasing())
        initialized = true
    }
}
