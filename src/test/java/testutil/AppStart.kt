package testutil

import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.update.UpdateViewModel
import app.update2.AppUpdate
import com.sysalin.tv.MainActivity
import java.io.File
import org.junit.Assert.assertTrue

/** Passes a first launch's onboarding (advanced mode, layout kept) to the shell's home. */
fun openHome() {
    waitFor { "Get started" in ComposeScreen.texts() }
    assertTrue(ComposeScreen.click("Get started"))
    waitFor { "Experience mode advanced" in ComposeScreen.texts() }
    assertTrue(ComposeScreen.click("Experience mode advanced"))
    waitFor { "Layout selection continue" in ComposeScreen.texts() }
    assertTrue(ComposeScreen.click("Layout selection continue"))
}

/** Shows the update banner for a downloaded [apk] with release [notes], as the update check leaves it; returns its install label once shown. */
fun offerDownloadedUpdate(activity: MainActivity, notes: String, apk: File): String {
    val updates = hiltViewModel<UpdateViewModel>(activity)
    updates.mutableState.value = updates.state.value.copy(
        update = AppUpdate("v2.0", "Sysalin 2.0", notes, null, "app.apk", "http://localhost/app.apk", 3L),
        showBanner = true, downloadedApkPath = apk.path,
    )
    val install = activity.getString(com.sysalin.tv.R.string.update_install)
    waitFor { install in ComposeScreen.texts() }
    return install
}
