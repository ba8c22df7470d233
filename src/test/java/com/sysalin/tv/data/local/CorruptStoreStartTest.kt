package com.sysalin.tv.data.local

import android.os.Looper
import androidx.compose.ui.platform.ComposeScreen
import com.sysalin.tv.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import testutil.waitFor as waitUntil

/** A store file that can't be read is replaced by empty preferences rather than stopping the start. */
@RunWith(RobolectricTestRunner::class)
class CorruptStoreStartTest {
    @Test
    fun anUnreadableOnboardingStoreStartsOnboardingAfresh() {
        val app = RuntimeEnvironment.getApplication()
        File(app.filesDir, "datastore/app_onboarding.preferences_pb").apply { parentFile!!.mkdirs() }.writeText("not a store")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { "Get started" in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click("Get started"))
        // The replaced file takes the new flag.
        waitUntil { activity.onboardingDone.value == true }
    }

}
