package testutil

import androidx.compose.foundation.ClickableElement
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.ProviderFactory
import app.di.ServiceComponent
import app.update.UpdateViewModel
import app.update2.AppUpdate
import com.sysalin.tv.MainActivity
import java.io.File
import java.util.prefs.Preferences
import kotlin.reflect.KClass
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Passes a first launch's onboarding (advanced mode, layout kept) to the shell's home. */
fun openHome() {
    waitFor { "Get started" in ComposeScreen.texts() }
    assertTrue(ComposeScreen.click("Get started"))
    waitFor { "Experience mode advanced" in ComposeScreen.texts() }
    assertTrue(ComposeScreen.click("Experience mode advanced"))
    waitFor { "Layout selection continue" in ComposeScreen.texts() }
    assertTrue(ComposeScreen.click("Layout selection continue"))
}

/**
 * Passes a first launch's onboarding (essential mode, which leads straight to the modern home) and opens the
 * sidebar's settings entry, the fourth of its icons; returns once the settings tab shows.
 */
fun openSettingsTab() {
    waitFor { "Get started" in ComposeScreen.texts() }
    assertTrue(ComposeScreen.click("Get started"))
    waitFor { ComposeScreen.findClickable("Experience mode essential") != null }
    assertTrue(ComposeScreen.click("Experience mode essential"))
    waitFor { ComposeScreen.findClickable("Continue for now") != null }
    assertTrue(ComposeScreen.click("Continue for now"))
    fun sidebarEntries() = ComposeScreen.nodes().filter { it.kind == "Surface" && it.modifiers.any { m -> m is ClickableElement } }
    waitFor { sidebarEntries().size == 4 }
    sidebarEntries()[3].modifiers.filterIsInstance<ClickableElement>().first().onClick()
    waitFor { "Settings" in ComposeScreen.texts() && "Appearance" in ComposeScreen.texts() }
}

/** Shows the update banner for a downloaded [apk] with release [notes], as the update check leaves it; returns its install label once shown. */
fun offerDownloadedUpdate(activity: MainActivity, notes: String, apk: File): String {
    val updates = hiltViewModel<UpdateViewModel>(activity)
    // The start's own check ends first, so its outcome does not clear the update offered here.
    waitFor { updates.updateJob?.isCompleted == true }
    updates.mutableState.value = updates.state.value.copy(
        update = AppUpdate("v2.0", "Sysalin 2.0", notes, null, "app.apk", "http://localhost/app.apk", 3L),
        showBanner = true, downloadedApkPath = apk.path,
    )
    val install = activity.getString(com.sysalin.tv.R.string.update_install)
    waitFor { install in ComposeScreen.texts() }
    return install
}

/**
 * Points the server setting at [backendUrl] and starts MainActivity. The app's graph read the setting at start, so the
 * [type] view model comes from a graph built now (handed back third) and stands in the activity's store, where its screen finds it.
 */
fun <T : ViewModel> startWithBackend(backendUrl: String, type: KClass<T>): Triple<MainActivity, T, ServiceComponent> {
    val app = RuntimeEnvironment.getApplication()
    forgetBackendSession(backendUrl)
    app.getSharedPreferences("server_configuration", 0).edit()
        .putString("backend_url", backendUrl).putString("publishable_key", "local-key").commit()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val graph = ServiceComponent(androidx.appcompat.view.a_2(app))
    val viewModel = type.java.cast(ProviderFactory(graph, null, ProviderFactory.VIEW_MODELS.indexOf(type.java.name)).get())
    ViewModelProvider.create(activity.viewModelStore, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <V : ViewModel> create(modelClass: KClass<V>, extras: CreationExtras): V = viewModel as V
    })[type]
    return Triple(activity, viewModel, graph)
}

/**
 * Drops the sign-in the auth plugin keeps for [backendUrl]: it keeps it ("sb-<host>-session") in the JVM's user
 * preferences, which outlive a test and its run, so a backend started later on the same port would find the app signed in.
 */
fun forgetBackendSession(backendUrl: String) {
    val host = backendUrl.substringAfter("://").removeSuffix("/").replace('/', '-').replace('.', '-')
    Preferences.userRoot().remove("sb-$host-session")
}

/** What a phone's setup page does: POSTs [body] to the TV's setup server at [url]; the answer's code and text. */
fun post(url: String, body: String): Pair<Int, String> {
    val post = java.net.URL(url).openConnection() as java.net.HttpURLConnection
    post.requestMethod = "POST"
    post.doOutput = true
    post.setRequestProperty("Content-Type", "text/plain")
    post.outputStream.use { it.write(body.toByteArray()) }
    val stream = if (post.responseCode < 400) post.inputStream else post.errorStream
    return post.responseCode to stream.bufferedReader().readText()
}
