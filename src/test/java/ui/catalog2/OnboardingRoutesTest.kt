package ui.catalog2

import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScopeInstance
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeScreen
import app.di.ServiceComponent
import app.navigation.ComposableRoute
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.HomeLayout
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.waitFor
import testutil.appNavController

/** The onboarding routes: the experience mode leads on (Advanced to the layout choice), and the chosen layout is stored before home. */
@RunWith(RobolectricTestRunner::class)
class OnboardingRoutesTest {

    @Test
    fun advancedModeLeadsToTheLayoutChoiceWhoseContinueStoresItAndOpensHome() {
        val context = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = appNavController()
        fun show(kind: Int) {
            val entry = nav.currentBackStackEntry!!
            activity.setContent { ComposableRoute(nav, kind).invoke(AnimatedContentScopeInstance, entry, currentComposer, 0) }
        }
        nav.navigate("experience_mode_selection")
        show(18)
        val advanced = context.getString(R.string.experience_mode_advanced)
        waitFor { advanced in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(advanced))
        waitFor { nav.currentBackStackEntry!!.destination.route == "layout_selection" }

        show(14)
        waitFor { "GRID" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("GRID"))
        assertTrue(ComposeScreen.click(context.getString(R.string.layout_selection_continue)))
        waitFor { nav.currentBackStackEntry!!.destination.route == "home" }
        val layout = ((context as SysalinApplication).b() as ServiceComponent).layoutPreferenceDataStoreProvider.get() as LayoutPreferenceDataStore
        waitFor { runBlocking { layout.selectedLayout.first() } == HomeLayout.GRID }
    }
}
