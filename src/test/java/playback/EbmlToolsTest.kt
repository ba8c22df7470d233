package playback

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class EbmlToolsTest {
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    // EBML header (0..5), Segment of unknown size (5..17 header), SeekHead naming Tracks at
    // segment offset 19 (17..36), Tracks (36..44), Cluster (44..49).
    private val file = bytes(0x1A, 0x45, 0xDF, 0xA3, 0x80) +
        bytes(0x18, 0x53, 0x80, 0x67, 0x01, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF) +
        bytes(0x11, 0x4D, 0x9B, 0x74, 0x8E, 0x4D, 0xBB, 0x8B, 0x53, 0xAB, 0x84, 0x16, 0x54, 0xAE, 0x6B, 0x53, 0xAC, 0x81, 0x13) +
        bytes(0x16, 0x54, 0xAE, 0x6B, 0x83, 0xAE, 0x81, 0x00) +
        bytes(0x1F, 0x43, 0xB6, 0x75, 0x80)

    @Test
    fun aMatroskaHeadIsMappedUpToTheLastWholeElement() {
        val whole = EbmlTools.parseLayout(file)!!
        assertEquals(17L, whole.segmentDataOffset)
        assertEquals(49L, whole.safePrefixLength)
        assertEquals(36L, whole.tracksAbsoluteOffset)
        assertTrue(whole.tracksCompleteInPrefix)
        assertTrue(whole.clusterInPrefix)
        assertTrue(whole.segmentUnknownSize)
        assertEquals(9L, whole.segmentSizeVintOffset)
        assertEquals(8, whole.segmentSizeVintLength)

        // Cut inside Tracks: the prefix ends before it, and only the SeekHead tells where it is.
        val cut = EbmlTools.parseLayout(file.copyOf(40))!!
        assertEquals(36L, cut.safePrefixLength)
        assertEquals(36L, cut.tracksAbsoluteOffset)
        assertFalse(cut.tracksCompleteInPrefix)
        assertFalse(cut.clusterInPrefix)
    }

    @Test
    fun bytesThatAreNoMatroskaGiveNoLayout() {
        assertNull(EbmlTools.parseLayout(bytes(0x00, 0x00, 0x01, 0xBA, 0x44)))
        assertNull(EbmlTools.parseLayout(bytes(0x1A, 0x45)))
        // A header followed by something other than a Segment keeps only the header.
        assertEquals(5L, EbmlTools.parseLayout(file.copyOf(5) + bytes(0x1F, 0x43, 0xB6, 0x75, 0x80))!!.safePrefixLength)
    }
}
