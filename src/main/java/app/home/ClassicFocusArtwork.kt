/*
 * Holds a nullable image URL together with a required seed string, compared by value.
 */
package app.home

data class ClassicFocusArtwork(
    val imageUrl: String?,
    val seed: String,
)
