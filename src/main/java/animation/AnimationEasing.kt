/*
 * Sentry event processor that drops an event when its text contains any entry of
 * SentryBootstrap.suppressedMessages; returning null discards the event.
 */
package animation

import app.telemetry.SentryBootstrap
import io.sentry.EventProcessor
import io.sentry.Hint
import io.sentry.SentryEvent

/**
 * Drops Sentry events whose message is one of SentryBootstrap.suppressedMessages.
 */
class AnimationEasing : EventProcessor {
    override fun process(event: SentryEvent, hint: Hint): SentryEvent? {
        // The text falls back from the formatted message to the raw message to the throwable's
        // message, and an event with none of these passes through unchanged.
        val message = event.message?.formatted ?: event.message?.message ?: event.throwable?.message ?: return event
        // The match is a substring test, not equality: an entry "timeout" also drops "Read timeout
        // after 10s".
        return if (SentryBootstrap.suppressedMessages.any { message.contains(it) }) null else event
    }
}
