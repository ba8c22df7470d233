package startup

import androidx.compose.runtime.mutableStateOf
import com.sysalin.tv.MainActivity
import com.sysalin.tv.domain.model.AuthState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Onboarding's finish without a full account skips the profile sync and marks onboarding done. */
@RunWith(RobolectricTestRunner::class)
class StartupTaskTest {
    @Test
    fun finishWithoutAccountStoresTheOnboardingFlag() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(activity.authManager.authState.value is AuthState.FullAccount)
        val syncing = mutableStateOf(false)
        val onboardingDone = mutableStateOf(false)

        runBlocking {
            StartupTask(activity, syncing, onboardingDone).invoke(this)
            assertTrue(onboardingDone.value)
            assertFalse(syncing.value)
            assertTrue(activity.authQrPreferences.hasSeenAuthQrFlow.first())
        }
    }
}
