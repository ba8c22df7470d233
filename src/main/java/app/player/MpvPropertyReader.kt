/*
 * Variant 0 reads an mpv property as trimmed text and yields null on any error or blank value;
 * other variants return the player itself.
 */
package app.player

internal class MpvPropertyReader(
    private val player: MediaPlayback,
    private val variant: Int,
) : Function1<Any?, Any?> {
    override fun invoke(property: Any?): Any? = when (variant) {
        0 -> {
            val name = property as String
            runCatching { player.mpv.getPropertyString(name) }
                .getOrNull()
                ?.trim()
                ?.takeIf(String::isNotBlank)
        }
        else -> player
    }
}
