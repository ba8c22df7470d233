/*
 * Checks two profile rules: colour strings parse to their Color value as a Long and fall back to
 * DefaultColor when unreadable or empty, and isConfirmKey accepts only certain key codes.
 */
package app.ui.profile

import androidx.compose.ui.graphics.Color
import app.theme.DefaultColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileColorAndKeyRulesTest {
    @Test
    fun profileColoursParseAndUnreadableOnesFallBackToTheDefault() {
        assertEquals(Color(0xFFFF0000).value.toLong(), "#FF0000".parseColorOrDefault())
        assertEquals(DefaultColor.value.toLong(), "not a colour".parseColorOrDefault())
        // An empty string also takes the default instead of failing.
        assertEquals(DefaultColor.value.toLong(), "".parseColorOrDefault())
    }

    @Test
    fun onlyCentreEnterAndNumpadEnterConfirm() {
        // Three key codes are accepted and the two others are refused.
        assertTrue(isConfirmKey(23))
        assertTrue(isConfirmKey(66))
        assertTrue(isConfirmKey(160))
        assertFalse(isConfirmKey(4))
        assertFalse(isConfirmKey(21))
    }
}
