/*
 * Maps one untyped value by kind: some kinds only check the value's type, some test a string key
 * for a substring, others normalize or escape a string.
 */
package app.catalog

import app.privavia.PrivaViaStoredAuth
import e3.b0_2
import e3.d0_2
import java.util.Locale

class MappingLambda(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any?
        = when(kind) {
            0 -> { b0_2.g(value as d0_2, 0); Unit }
            1 -> { b0_2.g(value as d0_2, 0); Unit }
            // Kinds 2 to 5, 7 and 8 only cast, so a wrong type throws ClassCastException;
            // otherwise they return Unit.
            2 -> { value as Long; Unit }
            3 -> { value as Long; Unit }
            4 -> { value as Long; Unit }
            5 -> { value as Long; Unit }
            // Kinds 6, 9, 13-16, 18-23, 28 and the last branch stand in left-out MappingLambdaPending.kt.
            6, 9, 13, 14, 15, 16, 18, 19, 20, 21, 22, 23, 28 -> TODO("MappingLambda kind $kind: see MappingLambdaPending.kt")
            7 -> { value as Long; Unit }
            8 -> { value as List<*>; Unit }
            10 -> {
                val key = value as String
                key.contains("dropped")
            }
            11 -> {
                val key = value as String
                // Matches any key containing "watched", plus the exact key "journal_at".
                key.contains("watched") || key == "journal_at"
            }
            12 -> {
                val key = value as String
                key.contains("paused")
            }
            17 -> { value as PrivaViaStoredAuth; PrivaViaStoredAuth() }
            24 -> {
                val source = value as String
                // Lowercases in the default locale, then capitalizes the first char: "hELLO wORLD"
                // gives "Hello world".
                source.lowercase().replaceFirstChar { it.titlecase() }
            }
            25 -> {
                val id = value as String
                // Blank input yields null here, so the original string returns unchanged; "aBC"
                // becomes "Abc" under US locale rules.
                val normalized = id.takeIf { it.isNotBlank() }
                    ?.lowercase(Locale.US)
                    ?.replaceFirstChar { char ->
                        if (char.isLowerCase()) char.titlecase(Locale.US) else char.toString()
                    }
                normalized ?: id
            }
            26 -> {
                val name = value as String
                // Quotes the name so a Regex matches it literally.
                Regex.escape(name)
            }
            27 -> {
                val host = value as String
                host.lowercase()
            }
            else -> TODO("MappingLambda kind $kind: see MappingLambdaPending.kt")
        }
}
