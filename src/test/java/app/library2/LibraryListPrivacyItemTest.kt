package app.library2

import android.os.Looper
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import app.ui.detail.ItemTypeResolver
import com.sysalin.tv.domain.model.LibraryListPrivacy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LibraryListPrivacyItemTest {
    @Test
    fun listsEachPrivacyOptionAndPickingOneHandsItOn() {
        val options = LibraryListPrivacy.entries
        val state = LibraryEditorState(LibraryEditorMode.CREATE, null, "Watch later", "", LibraryListPrivacy.PRIVATE)
        val picked = ArrayList<LibraryListPrivacy>()
        // As the list editor's privacy column lays them out (SwitchLambda3 case 6).
        ComposeView(RuntimeEnvironment.getApplication()).setContent {
            LazyColumn {
                items(options.size, contentType = ItemTypeResolver(options, 18)) { index ->
                    LibraryListPrivacyItem(options, state, false) { picked.add(it as LibraryListPrivacy) }
                        .invoke(this, index, currentComposer, 0)
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ComposeScreen.texts().containsAll(listOf("Private", "Link", "Friends", "Public")))
        assertTrue(ComposeScreen.click("Friends"))
        assertEquals(listOf(LibraryListPrivacy.FRIENDS), picked)
    }
}
