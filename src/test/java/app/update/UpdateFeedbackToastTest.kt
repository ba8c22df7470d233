package app.update

import androidx.hilt.navigation.compose.hiltViewModel
import com.sysalin.tv.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testutil.openHome
import testutil.waitFor

/**
 * An update check's feedback (its result or failure, as the check leaves it in the state) shows once as a toast over
 * MainActivity's shell, through the first commit's TaskContinuation task 14, and is consumed.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateFeedbackToastTest {
    @Test
    fun feedbackShowsAsAToastAndIsConsumed() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openHome()
        val updates = hiltViewModel<UpdateViewModel>(activity)
        updates.mutableState.value = updates.state.value.copy(feedbackMessage = "Update check failed")
        waitFor { ShadowToast.showedToast("Update check failed") }
        waitFor { updates.state.value.feedbackMessage == null }
    }
}
