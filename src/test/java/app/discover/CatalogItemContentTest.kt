/*
 * Checks that a catalog grid cell reports focus by its position. Two movie previews go into a
 * CatalogItemContent whose focus callback records indices in a list. The cell lambda is drawn once
 * per index inside a two-column LazyVerticalGrid hosted by a bare ComposeView. The main looper is
 * drained so composition settles before focus moves to the second poster, and the composition is
 * disposed at the end.
 */
package app.discover

import android.os.Looper
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import app.ui2.PosterCardStyle
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaPreview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CatalogItemContentTest {
    @Test
    fun focusingAPosterReportsItsIndex() {
        // Each preview's id and name are the same string, so "Second" is index 1 both in this list
        // and in the grid.
        val items = listOf("First", "Second").map { MetaPreview(id = it, type = ContentType.MOVIE, name = it, poster = null) }
        // Collects every index the focus callback hands over, in order of arrival.
        val focused = ArrayList<Int>()
        val content = CatalogItemContent(
            items, false, -1, FocusRequester(), FocusRequester(), PosterCardStyle(100f, 150f, 8f, 2f, 1.1f),
            { _: Int, _: MetaPreview -> }, { _: MetaPreview -> }, { index: Int -> focused.add(index) },
            HashMap<Int, FocusRequester>(), emptySet<String>(), emptySet<String>(),
        )
        // A grid's cells as the first commit's cell lambda draws them (no built screen composes it yet).
        val view = ComposeView(RuntimeEnvironment.getApplication())
        view.setContent {
            LazyVerticalGrid(columns = GridCells.Fixed(2)) {
                items(items.size) { index -> content.invoke(object : g0.l_2 {}, index, currentComposer, 0) }
            }
        }
        // Running the looper's queued work lets the grid compose and lay out its cells before any
        // focus is requested.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ComposeScreen.focus("Second"))
        // Idling again delivers the focus change to the callback before the recorded list is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the second cell was focused, so 1 is the single entry; an extra entry would mean
        // the first cell also reported focus.
        assertEquals(listOf(1), focused)
        view.disposeComposition()
    }
}
