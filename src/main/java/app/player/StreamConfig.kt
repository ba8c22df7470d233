/*
 * Groups a stream URL with two name sets: names and downgradeNames.
 */
package app.player

import okhttp3.HttpUrl

class StreamConfig(
    val streamUrl: HttpUrl,
    val names: Set<String>,
    val downgradeNames: Set<String>,
)
