/*
 * Renders the stream info content and dialog in a ComposeView and reads the screen's texts and
 * modifiers to see what is shown. The first test gives only some metadata fields and checks the
 * labels and sections that follow from them. The second renders the open dialog twice, with
 * remuxing off and then on, and looks for the dimming background each time.
 */
package app.player

import androidx.compose.ui.Modifier
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import com.sysalin.tv.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StreamInfoContentTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun showsTheKnownFieldsAndLeavesOutSectionsWithoutThem() {
        val info = PlayerMetadata(
            fileName = "movie.mkv",
            fileSize = 1_610_612_736L,
            width = 1920,
            height = 800,
            fileBitrate = 4_500_000,
            audioCodec = "AAC",
            audioLanguage = "en",
        )
        ComposeView(context).setContent { streamInfoContent(info) }
        val texts = ComposeScreen.texts()

        // Quality follows the longer side; the file bitrate stands in for a missing stream bitrate.
        assertTrue(texts.contains("1920 \u00d7 800 (1080p)"))
        assertTrue(texts.contains(context.getString(R.string.stream_info_bitrate_file)))
        assertFalse(texts.contains(context.getString(R.string.stream_info_bitrate)))
        // 4,500,000 bits per second reads as 4.5 Mbps.
        assertTrue(texts.contains("4.5 Mbps"))
        // 1,610,612,736 bytes is exactly 1.5 × 1024³, so the size reads 1.5 inside the gigabyte
        // unit string.
        assertTrue(texts.contains(context.getString(R.string.unit_size_gb, "%.1f".format(1.5))))
        assertTrue(texts.contains("English"))
        // No subtitle or source fields are given, so both of those sections are left out.
        assertFalse(texts.contains(context.getString(R.string.stream_info_section_subtitle)))
        assertFalse(texts.contains(context.getString(R.string.stream_info_section_source)))
    }

    @Test
    fun theOpenPanelDimsThePlayerWithTheScrimExceptWhileRemuxing() {
        fun dimmed(isRemuxing: Boolean): Boolean {
            ComposeView(context).setContent {
                streamInfoDialog(true, {}, PlayerMetadata(fileName = "movie.mkv"), false, isRemuxing, {}, Modifier)
            }
            assertTrue(ComposeScreen.texts().contains("movie.mkv"))
            // The scrim is found as a "background" modifier whose first argument is black at 45%
            // alpha.
            return ComposeScreen.nodes().flatMap { it.modifiers }.filterIsInstance<NamedModifier>()
                .any { it.name == "background" && it.args.first() == Color.Black.copy(alpha = 0.45f) }
        }

        assertTrue(dimmed(isRemuxing = false))
        assertFalse(dimmed(isRemuxing = true))
    }
}
