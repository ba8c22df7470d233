// Stand-in for sentry-android's AndroidLogger (minified w_2): writes SDK messages to logcat from the given priority up.
package io.sentry.android.core

import android.util.Log
import io.sentry.ILogger
import io.sentry.SentryLevel

class w_2(private val minPriority: Int) : ILogger {
    private fun priority(level: SentryLevel): Int = when (level) {
        SentryLevel.DEBUG -> Log.DEBUG
        SentryLevel.INFO -> Log.INFO
        SentryLevel.WARNING -> Log.WARN
        SentryLevel.ERROR -> Log.ERROR
        SentryLevel.FATAL -> Log.ASSERT
    }

    override fun log(level: SentryLevel, message: String, vararg args: Any?) {
        if (isEnabled(level)) Log.println(priority(level), "Sentry", if (args.isEmpty()) message else String.format(message, *args))
    }

    override fun log(level: SentryLevel, message: String, throwable: Throwable?) {
        if (isEnabled(level)) Log.println(priority(level), "Sentry", message + "\n" + Log.getStackTraceString(throwable))
    }

    override fun log(level: SentryLevel, throwable: Throwable?, message: String, vararg args: Any?) {
        log(level, String.format(message, *args), throwable)
    }

    /**
     * Filters by the constructor's minimum logcat priority, unlike sentry-android's AndroidLogger,
     * which reports every level as enabled.
     */
    override fun isEnabled(level: SentryLevel?): Boolean = level != null && priority(level) >= minPriority
}
