package app.ui2

import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeScreen
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.StreamBadge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.waitFor

@RunWith(RobolectricTestRunner::class)
class StreamBadgeViewsTest {
    @Test
    fun badgeRowDropsBlankImagesAndShowsTheSizeInGigabytesOrWholeMegabytes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val badges = mutableStateOf(listOf(StreamBadge("HDR", "https://badges.test/hdr.png"), StreamBadge("Blank")))
        val size = mutableStateOf(1_500_000_000L)
        val showSize = mutableStateOf(true)
        activity.setContent { StreamBadgeViews.BadgeRow(badges.value, size.value, showSize.value) }
        fun label(unit: Int, value: String) = activity.getString(R.string.streams_size, activity.getString(unit, value))

        // 1.5e9 bytes are 1.397 GiB, shown with one decimal; the badge without an image URL is left out.
        waitFor { label(R.string.unit_size_gb, "1.4") in ComposeScreen.texts() }
        assertEquals(1, ComposeScreen.nodes().count { it.kind == "AsyncImage" })

        // Below 1 GiB the size shows in whole MiB.
        size.value = 5_000_000L
        waitFor { label(R.string.unit_size_mb, "5") in ComposeScreen.texts() }

        // No image badge and the size hidden: the row shows nothing.
        badges.value = listOf(StreamBadge("Blank"))
        showSize.value = false
        waitFor { ComposeScreen.texts().none { it == label(R.string.unit_size_mb, "5") } }
        assertTrue(ComposeScreen.nodes().none { it.kind == "AsyncImage" })
    }
}
