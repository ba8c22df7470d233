// Stand-in for sentry-android's options configuration (minified e_2): points the SDK at the given DSN.
package io.sentry.android.core

import io.sentry.Sentry
import io.sentry.SentryOptions

class e_2(private val dsn: String) : Sentry.OptionsConfiguration<SentryOptions> {
    override fun configure(options: SentryOptions) {
        options.dsn = dsn
    }
}
