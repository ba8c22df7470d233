/*
 * Holds a subtitle endpoint URL together with two sets of name strings.
 */
package app.player

import okhttp3.HttpUrl

class SubtitleConfig(
    val subtitleUrl: HttpUrl,
    val names: Set<String>,
    val downgradeNames: Set<String>
)
