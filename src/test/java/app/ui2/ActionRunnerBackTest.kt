/*
 * Tests ActionRunner's two-step back handling. The first invoke sets the shared flag and shows a
 * toast, and the activity keeps running. The second invoke finishes the activity.
 */
package app.ui2

import androidx.compose.runtime.mutableStateOf
import com.sysalin.tv.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActionRunnerBackTest {
    @Test
    fun firstBackArmsAndShowsToastSecondFinishes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        val backPressedOnce = mutableStateOf(false)
        // The test keeps its own handle on backPressedOnce so it can read the flag that
        // ActionRunner writes.
        val back = ActionRunner(backPressedOnce, activity, mutableStateOf(true), 5)

        back.invoke()
        assertTrue(backPressedOnce.value)
        assertFalse(activity.isFinishing)
        assertTrue(ShadowToast.showedToast("Press back again to exit"))

        // The flag is still true from the first call, so this invoke finishes the activity.
        back.invoke()
        assertTrue(activity.isFinishing)
    }
}
