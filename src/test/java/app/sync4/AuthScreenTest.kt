package app.sync4

import androidx.compose.ui.platform.ComposeScreen
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.ProviderFactory
import app.di.ServiceComponent
import backend.LocalBackend
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.reflect.KClass
import testutil.openSettingsTab
import testutil.waitFor

/**
 * The sign-in route (auth_qr_sign_in), opened from MainActivity's settings tab (its account row), against the local
 * backend stand-in that the server setting points at: the QR panel offers email sign-in; a refused password shows the backend's error, the right one signs in and shows the account.
 */
@RunWith(RobolectricTestRunner::class)
class AuthScreenTest {
    private val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }

    @After
    fun stop() = backend.stop()

    @Test
    fun signsInByEmail() {
        RuntimeEnvironment.getApplication().getSharedPreferences("server_configuration", 0).edit()
            .putString("backend_url", backend.baseUrl).putString("publishable_key", "local-key").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The app's graph read the setting at start; the screen's view model comes from a graph built now, which reads
        // the local backend (the route then finds it in the activity's store).
        val app = RuntimeEnvironment.getApplication()
        val viewModel = ProviderFactory(ServiceComponent(androidx.appcompat.view.a_2(app)), null, 38).get() as AuthViewModel
        ViewModelProvider.create(activity.viewModelStore, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T = viewModel as T
        })[AuthViewModel::class]
        fun text(id: Int) = activity.getString(id)
        // The way in: the settings tab's account row (the settings hub's link 23 to auth_qr_sign_in).
        openSettingsTab()
        assertTrue(ComposeScreen.click(text(R.string.settings_section_account)))

        waitFor { text(R.string.auth_qr_tagline) in ComposeScreen.texts() }
        assertTrue(text(R.string.auth_qr_unavailable) in ComposeScreen.texts())
        assertTrue(ComposeScreen.click(text(R.string.account_signin_email_title)))
        waitFor { ComposeScreen.textFields().size == 2 }
        assertTrue(ComposeScreen.enterText(" viewer@example.org ", 0))
        assertTrue(ComposeScreen.enterText("wrong", 1))
        assertTrue(ComposeScreen.click(text(R.string.auth_email_sign_in)))
        waitFor { ComposeScreen.texts().any { "Invalid login credentials" in it } }

        assertTrue(ComposeScreen.enterText("secret", 1))
        assertTrue(ComposeScreen.click(text(R.string.auth_email_sign_in)))
        waitFor { "viewer@example.org" in ComposeScreen.texts() }
        assertTrue(text(R.string.accounts_sign_out) in ComposeScreen.texts())
        assertTrue(ComposeScreen.texts().none { "Invalid login credentials" in it })
    }
}
