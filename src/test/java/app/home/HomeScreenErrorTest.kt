/*
 * Tests the home screen's error state under Robolectric. A view model is seeded with a finished,
 * failed load that also carries a logged-out notice, and the screen is composed from it. The test
 * checks that the error and notice texts show with no spinner, then clicks retry and waits for the
 * spinner to return with the error gone.
 */
package app.home

import android.os.Looper
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import com.sysalin.tv.R
import com.sysalin.tv.data.local.AuthNotice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.waitFor

@RunWith(RobolectricTestRunner::class)
class HomeScreenErrorTest {

    @Test
    fun aLoadErrorWithNoRowsOffersRetryWhichShowsTheSpinnerAgain() {
        val activity = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get()
        val viewModel = HomeViewModel()
        // Sets the backing state directly, so the screen opens already in the failed, not-loading
        // state that the first assertions expect.
        viewModel._uiState.value = HomeUiState(
            layoutReady = true, isLoading = false, error = "Addons unreachable", authNotice = AuthNotice.TRAKT_LOGGED_OUT,
        )
        ComposeView(activity).setContent {
            renderHomeScreen(
                viewModel = viewModel, onNavigateToDetail = { _, _, _ -> },
                onTitleClick = {}, onPosterClick = {}, onLongPress = {},
                onSettingsClick = { _, _, _ -> }, onLoadMore = { _, _ -> },
            )
        }
        // Waits for the error text before asserting, so the later checks run against the composed
        // error state.
        waitFor { "Addons unreachable" in ComposeScreen.texts() }
        assertTrue(activity.getString(R.string.auth_notice_trakt_logged_out) in ComposeScreen.texts())
        assertFalse(ComposeScreen.nodes().any { it.kind == "CircularProgressIndicator" })

        // The click must succeed. The spinner is then awaited rather than checked at once.
        assertTrue(ComposeScreen.click(activity.getString(R.string.action_retry)))
        waitFor { ComposeScreen.nodes().any { it.kind == "CircularProgressIndicator" } }
        // Retry must clear the view model's error, not only hide it on screen.
        assertEquals(null, viewModel.uiState.value.error)
        assertFalse("Addons unreachable" in ComposeScreen.texts())
    }
}
