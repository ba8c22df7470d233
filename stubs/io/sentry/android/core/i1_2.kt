// Stand-in for sentry-android's SentryAndroid (minified i1_2): starts the JVM Sentry SDK with the given logger and options.
package io.sentry.android.core

import android.content.Context
import io.sentry.ILogger
import io.sentry.Sentry
import io.sentry.SentryOptions

object i1_2 {
    @JvmStatic
    fun b(context: Context, logger: ILogger, configuration: Sentry.OptionsConfiguration<SentryOptions>) {
        Sentry.init { options ->
            options.setLogger(logger)
            configuration.configure(options)
        }
    }
}
