package app.settings

import androidx.compose.ui.platform.ComposeScreen
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.ProviderFactory
import app.di.ServiceComponent
import backend.LocalBackend
import com.sysalin.tv.MainActivity
import com.sysalin.tv.domain.model.AuthState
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
 * The debug page's email sign-in (LoginHandler's SignInRequest, DebugActionLambda's sign-in case),
 * from MainActivity's settings tab, against the local backend stand-in the server setting points at.
 */
@RunWith(RobolectricTestRunner::class)
class DebugSignInTest {
    private val backend = LocalBackend(mapOf("viewer@example.org" to "secret"), "localhost").apply { start() }

    @After
    fun stop() = backend.stop()

    @Test
    fun aRefusedPasswordSaysWhyAndTheRightOneSignsIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("server_configuration", 0).edit()
            .putString("backend_url", backend.baseUrl).putString("publishable_key", "local-key").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The app's graph read the setting at start: the section's view model comes from a graph built now.
        val graph = ServiceComponent(androidx.appcompat.view.a_2(RuntimeEnvironment.getApplication()))
        val viewModel = ProviderFactory(graph, null, ProviderFactory.VIEW_MODELS.indexOf(AuthViewModel::class.java.name)).get() as AuthViewModel
        ViewModelProvider.create(activity.viewModelStore, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T = viewModel as T
        })[AuthViewModel::class]
        openSettingsTab()
        assertTrue(ComposeScreen.click("Debug"))
        waitFor { ComposeScreen.textFields().size == 2 }
        assertTrue(ComposeScreen.enterText(" viewer@example.org ", 0))
        assertTrue(ComposeScreen.enterText("wrong", 1))
        assertTrue(ComposeScreen.click("Auth email sign in"))
        waitFor { ComposeScreen.texts().any { it.startsWith("Debug generate result failed: ") && "Invalid login credentials" in it } }
        assertTrue(ComposeScreen.enterText("secret", 1))
        assertTrue(ComposeScreen.click("Auth email sign in"))
        waitFor { "Debug signin success" in ComposeScreen.texts() }
        assertTrue(viewModel.authRepository.authState.value is AuthState.FullAccount)
    }
}
