package app.ui.detail

import app.home.Hero
import app.home.SeeAll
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
}
