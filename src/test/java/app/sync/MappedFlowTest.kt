/*
 * Checks two MappedFlow variants, each selected by its number, against fixed input flows. Variant
 * 13 reduces a list of addons to sorted names, and variant 9 maps each count to a boolean.
 */
package app.sync

import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonResource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class MappedFlowTest {
    @Test
    fun variantsPickTheirCollectorModes() = runBlocking {
        val stream = listOf(AddonResource("Stream"))
        // Each addon past the first two is excluded for its own reason: "a2" repeats the name
        // Alpha, "off" is disabled and "meta" offers no Stream resource, so only Alpha and Beta
        // remain.
        val addons = listOf(
            Addon("b", "Beta", "https://b", resources = stream),
            Addon("a", "Alpha", "https://a", resources = stream),
            Addon("a2", "Alpha", "https://a2", resources = stream),
            Addon("off", "Off", "https://off", enabled = false, resources = stream),
            Addon("meta", "Meta only", "https://m", resources = listOf(AddonResource("meta"))),
        )
        // Variant 13 (the player settings' addon list): enabled stream addons, one name each, sorted.
        assertEquals(listOf("Alpha", "Beta"), MappedFlow(flowOf(addons), 13).first())
        // Variant 9 (the playback refresh trigger): a positive count only.
        assertEquals(listOf(false, false, true), MappedFlow(flowOf(0, -1, 2), 9).toList())
    }
}
