/*
 * Checks PlaybackAvailability's rule: an item is playable only when some enabled addon lists the
 * stream resource and accepts both the item's type and its id prefix.
 */
package stream.badge

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonResource
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaybackAvailabilityTest {
    /**
     * Its stream resource names its own types and the tt prefix.
     */
    private val torrentio = Addon(
        "t", "T", "https://t.example", resources = listOf(AddonResource("stream", listOf("movie", "series"), listOf("tt"))),
    )
    /**
     * Names movie as a type but has no stream resource, so it never makes an item playable.
     */
    private val catalogOnly = Addon("c", "C", "https://c.example", resources = listOf(AddonResource("catalog")), rawTypes = listOf("movie"))

    @Test
    fun anEnabledAddonServingStreamsForTheTypeAndIdPrefixMakesAnItemPlayable() {
        val availability = PlaybackAvailability(addons = listOf(catalogOnly, torrentio), isLoaded = true)
        assertTrue(availability.isAvailable("movie", "tt0133093", "tt0133093", null))
        // kitsu:1 fails the tt prefix; the next check fails because tv is not among the resource's
        // types.
        assertFalse(availability.isAvailable("movie", "kitsu:1", "kitsu:1", null))
        assertFalse(availability.isAvailable("tv", "tt0133093", "tt0133093", null))
    }

    @Test
    fun aDisabledAddonOrOneWithoutTheStreamResourceDoesNot() {
        // With the only stream addon disabled, the catalog addon alone gives false.
        val availability = PlaybackAvailability(addons = listOf(catalogOnly, torrentio.copy(enabled = false)))
        assertFalse(availability.isAvailable("movie", "tt0133093", "tt0133093", null))
        // The addon-wide types and prefixes apply when the resource lists none.
        val wide = torrentio.copy(resources = listOf(AddonResource("stream")), rawTypes = listOf("series"), idPrefixes = listOf("tt"))
        // Both ids start with tt and series is in rawTypes, so the addon-wide lists allow it.
        assertTrue(PlaybackAvailability(addons = listOf(wide)).isAvailable("series", "tt1:1:2", "tt1", null))
    }
}
