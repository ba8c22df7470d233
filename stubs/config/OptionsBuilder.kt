// Stand-in for config.OptionsBuilder, the minified format builder of the bundled date-time format library (a builder over an appendable format structure): directives go on the structure's list, build() freezes them.
package config

interface OptionsBuilder {
    val structure: io.sentry.d2_2

    /** The directives appended so far, as a list that later appends leave unchanged. */
    fun build(): List<String> = structure.b.toList()
}
