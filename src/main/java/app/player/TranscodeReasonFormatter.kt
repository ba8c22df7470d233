/*
 * Replaces each ServerErrors.camelBoundary match with a space, lowercases the result and
 * uppercases its first character; FORMATTER is a shared instance.
 */
package app.player

import app.sync5.ServerErrors
import java.util.Locale

internal class TranscodeReasonFormatter : Function1<String, String> {
    override fun invoke(p1: String): String {
        val spaced = ServerErrors.camelBoundary.replace(p1, " ")
        val lowered = spaced.lowercase(Locale.ROOT)
        // Empty input is returned as is, because reading lowered[0] on it would throw.
        return if (lowered.length > 0) {
            val builder = StringBuilder()
            builder.append(
                lowered[0].toString().uppercase(Locale.ROOT)
            )
            builder.append(
                lowered.substring(1)
            )
            builder.toString()
        } else {
            lowered
        }
    }

    companion object {
        val FORMATTER = TranscodeReasonFormatter()
    }
}
