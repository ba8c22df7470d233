package com.sysalin.tv

import addonserver.LocalAddonServer
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.home.HomeViewModel
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.openHome
import testutil.waitFor

/** MainActivity hands the layout's card depth to the screens: with it on, the home's poster cards stand out. */
@RunWith(RobolectricTestRunner::class)
class RootLocalsTest {
    private val addon = LocalAddonServer(JSONObject("""{
        "manifest": {"id": "addon", "name": "Addon", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
            "catalogs": [{"type": "movie", "id": "top", "name": "Top Movies"}]},
        "metas": [{"type": "movie", "id": "tt1", "name": "Alpha"}, {"type": "movie", "id": "tt2", "name": "Beta"}]}"""),
        "localhost").apply { start() }

    @After
    fun stop() = addon.stop()

    @Test
    fun theStoredCardDepthReachesTheHomesPosterCards() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking {
            viewModel.layoutPreferenceDataStore.setCardDepthEnabled(true)
            viewModel.addonRepository!!.syncAddon(addon.baseUrl + "/manifest.json")
        }
        openHome()
        waitFor { ComposeScreen.nodes().any { node -> node.modifiers.any { it is NamedModifier && it.name == "shadow" } } }
    }
}
