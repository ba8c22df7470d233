/*
 * Value key whose fields all take part in equality and hashing.
 */
package app.ui.detail

data class CacheKey(
    val profileId: Int,
    val progressSource: String,
    val contentId: String,
    val contentType: String
)
