package app.ui.detail

import app.home.Hero
import app.home.SeeAll
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.library2.LibraryEditorMode
import app.library2.LibraryEditorState
import com.sysalin.tv.domain.model.LibraryListPrivacy
import org.junit.Assert.assertEquals
import org.junit.Test

class MetaMappingLambdaTest {
    @Test
    fun homeRowsGetTheirContentTypeAndPrivacyOptionsTheirKey() {
        val contentType = MetaMappingLambda(9)
        assertEquals("hero", contentType(Pair(Hero(emptyList()), "hero")))
        assertEquals("see_all", contentType(Pair(SeeAll("top", "addon", "https://a", "movie"), "k")))
        assertEquals("SHARED", MetaMappingLambda(28)(LibraryListPrivacy.SHARED))
        assertEquals("movie", MetaMappingLambda(0)("  Movie "))
    }

    @Test
    fun privacyOptionsAreKeyedByIndexAndTheChosenOneIsASelectedRadio() {
        val options = LibraryListPrivacy.values().toList()
        assertEquals("SHARED", IndexedLambdaAdapter(MetaMappingLambda(28), options, 18)(1))
        val editor = LibraryEditorState(LibraryEditorMode.values().first(), null, "n", "", LibraryListPrivacy.SHARED)
        val receiver = SemanticsPropertyReceiver()
        IndexedLambdaAdapter(LibraryListPrivacy.SHARED, editor, 17)(receiver)
        assertEquals(Role.RadioButton, receiver.properties["role"])
        assertEquals(true, receiver.properties["selected"])
    }
}
