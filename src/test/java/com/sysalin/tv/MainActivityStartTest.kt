/*
 * Starts MainActivity under Robolectric and checks its wiring to the application's graph, which is
 * the result of the application's b() cast to ServiceComponent. The comparisons use assertSame, so
 * they pass only while each provider hands out one shared instance. Other tests cover three
 * things. The activity component is rebuilt on recreate while its components value carries over.
 * hiltViewModel returns graph-backed view models and caches them per activity. The first launch's
 * onboarding is dismissed by its Get started button.
 */
package com.sysalin.tv

import app.di.ServiceComponent
import app.di.ActivityComponent
import app.ui.profile.ProfileViewModel
import app.update.UpdateViewModel
import androidx.hilt.navigation.compose.hiltViewModel
import android.os.Looper
import androidx.compose.ui.platform.ComposeScreen
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.waitFor as waitUntil

@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    @Test
    fun mainActivityGetsTheApplicationsServices() {
        val app = RuntimeEnvironment.getApplication() as SysalinApplication
        val graph = app.b() as ServiceComponent
        // The graph is read before the activity starts, so the asserts show the activity got the
        // graph's existing instances.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertTrue(activity.initialized)
        // Singletons: the activity holds the graph's instances, the ones the application took too.
        assertSame(graph.profileManagerProvider.get(), activity.profileManager)
        // tvChannelSync is compared with the application's own field, not with a provider.
        assertSame(app.tvChannelSync, activity.tvChannelSync)
        // catalogRepository is expected to be the very instance that the startup sync service
        // provider returns.
        assertSame(graph.startupSyncServiceProvider.get(), activity.catalogRepository)
        assertSame(graph.authManagerProvider.get(), activity.authManager)
        assertSame(graph.watchPartyManagerProvider.get(), activity.watchPartyManager)
        // The addon manager holder is the activity's own, over the graph's addon repository.
        assertSame(graph.addonRepositoryProvider.get(), activity.addonRepository)
    }

    @Test
    fun theActivityComponentSurvivesRecreation() {
        // The controller survives recreate, so get() after it returns the new activity instance.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val first = controller.get().generatedComponent() as ActivityComponent
        controller.recreate()
        val second = controller.get().generatedComponent() as ActivityComponent
        // Each activity instance gets a new component object, and only its components value is
        // shared.
        assertNotSame(first, second)
        // The retained component is kept in the activity's ViewModelStore across the recreation.
        assertSame(first.components, second.components)
    }

    @Test
    fun hiltViewModelsComeFromTheGraph() {
        val app = RuntimeEnvironment.getApplication() as SysalinApplication
        val graph = app.b() as ServiceComponent
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val profiles = hiltViewModel<ProfileViewModel>(activity)
        assertSame(graph.profileManagerProvider.get(), profiles.profileManager)
        // A second hiltViewModel call for the same activity returns the cached instance rather
        // than a new one.
        assertSame(profiles, hiltViewModel<ProfileViewModel>(activity))
        val update = hiltViewModel<UpdateViewModel>(activity)
        // releaseRepository() is a direct method on the graph, not a provider.
        assertSame(graph.releaseRepository(), update.updateRepository)
    }

    @Test
    fun firstLaunchShowsOnboardingAndGetStartedFinishesIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The splash shows until the stored onboarding flag has been read.
        waitUntil { "Get started" in ComposeScreen.texts() }

        assertTrue(ComposeScreen.click("Get started"))
        // The startup task stores the flag, then the screen leaves onboarding.
        waitUntil { activity.onboardingDone.value == true }
        // Idling the main looper runs the queued main-thread work, so the texts read next reflect
        // the finished onboarding.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("Get started" !in ComposeScreen.texts())
    }

}
