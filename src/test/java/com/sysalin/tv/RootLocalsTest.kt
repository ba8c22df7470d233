/*
 * Each test starts a LocalAddonServer with one movie catalog of three metas. It writes a layout or
 * theme preference and syncs the addon's manifest, all before openHome. It then inspects
 * ComposeScreen's node tree. Checks look either for named modifiers ("shadow", "background") or
 * count AsyncImage nodes under a card. They use waitForTimed because the catalog is loaded from
 * the local server.
 */
package com.sysalin.tv

import addonserver.LocalAddonServer
import androidx.compose.ui.NamedModifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.ComposeScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.home.HomeViewModel
import app.theme.ThemeColorPalette
import com.sysalin.tv.domain.model.AppTheme
import com.sysalin.tv.domain.model.CustomThemeColors
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.openHome
import testutil.waitFor
import testutil.waitForTimed

/**
 * What the root hands the screens: the layout's card depth and poster orientation (MainActivity) and the theme's
 * accent (its themed content).
 */
@RunWith(RobolectricTestRunner::class)
class RootLocalsTest {
    /**
     * The three metas give three image shapes. Alpha has a backdrop and a logo but no poster, and
     * Beta has no images. Gamma has a landscape poster as well as a backdrop and a logo.
     */
    private val addon = LocalAddonServer(JSONObject("""{
        "manifest": {"id": "addon", "name": "Addon", "version": "1.0.0", "types": ["movie"], "resources": ["catalog"],
            "catalogs": [{"type": "movie", "id": "top", "name": "Top Movies"}]},
        "metas": [{"type": "movie", "id": "tt1", "name": "Alpha", "background": "http://localhost/alpha-backdrop.jpg",
            "logo": "http://localhost/alpha-logo.png"}, {"type": "movie", "id": "tt2", "name": "Beta"},
            {"type": "movie", "id": "tt3", "name": "Gamma", "landscapePoster": "http://localhost/gamma-landscape.jpg",
            "background": "http://localhost/gamma-backdrop.jpg", "logo": "http://localhost/gamma-logo.png"}]}"""),
        "localhost").apply { start() }

    /**
     * Each test instance starts its own server, which is stopped here.
     */
    @After
    fun stop() = addon.stop()

    @Test
    fun theStoredCardDepthReachesTheHomesPosterCards() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = hiltViewModel<HomeViewModel>(activity)
        runBlocking {
            // The card-depth flag is expected to show up as a modifier named "shadow" on some
            // node.
            viewModel.layoutPreferenceDataStore.setCardDepthEnabled(true)
            // addonRepository is nullable on the view model, so !! fails the test if it is absent.
            viewModel.addonRepository!!.syncAddon(addon.baseUrl + "/manifest.json")
        }
        openHome()
        waitForTimed { ComposeScreen.nodes().any { node -> node.modifiers.any { it is NamedModifier && it.name == "shadow" } } }
    }

    @Test
    fun theLayoutsLandscapePostersSwitchTurnsTheHomesPosterCards() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runBlocking {
            activity.layoutPreferenceStore.setModernLandscapePostersEnabled(true)
            hiltViewModel<HomeViewModel>(activity).addonRepository!!.syncAddon(addon.baseUrl + "/manifest.json")
        }
        openHome()
        // Alpha has no portrait poster: landscape, its card shows the backdrop with the logo over it (two images).
        fun alphaCardImages() = ComposeScreen.nodes().filter { it.text == "Alpha" }.maxOfOrNull { it.parent!!.flatten().count { n -> n.kind == "AsyncImage" } }
        waitForTimed { alphaCardImages() == 2 }
    }

    @Test
    fun theAlwaysShowLandscapeClearlogoSwitchPutsTheBackdropWithLogoInPlaceOfTheLandscapePoster() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runBlocking {
            activity.layoutPreferenceStore.setModernLandscapePostersEnabled(true)
            // This is app.settings.HomeViewModel, a different class from the imported
            // app.home.HomeViewModel, and it holds streamBadgeSettingsDataStore.
            hiltViewModel<app.settings.HomeViewModel>(activity).streamBadgeSettingsDataStore.setAlwaysShowLandscapeClearlogo(true)
            hiltViewModel<HomeViewModel>(activity).addonRepository!!.syncAddon(addon.baseUrl + "/manifest.json")
        }
        openHome()
        // Gamma has a landscape poster, which alone is one image; with the switch on, its backdrop and logo are two.
        fun gammaCardImages() = ComposeScreen.nodes().filter { it.text == "Gamma" }.maxOfOrNull { it.parent!!.flatten().count { n -> n.kind == "AsyncImage" } }
        waitForTimed { gammaCardImages() == 2 }
    }

    @Test
    fun theModernSidebarsSelectedPillTakesTheThemesAccent() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runBlocking { activity.layoutPreferenceStore.setModernSidebarEnabled(true) }
        openHome()
        // Opened, the sidebar lists its items; in the default white theme the selected one's circle shows its accent.
        waitForTimed { "Home no addons" in ComposeScreen.texts() }
        // pressBack must report the back press as handled, and the sidebar's "Library" item is
        // awaited afterwards.
        assertTrue(ComposeScreen.pressBack())
        waitFor { "Library" in ComposeScreen.texts() }
        // The accent is the WHITE theme's secondary colour under the default custom colours. The
        // pill's background is matched as a Brush whose two colours are both that accent.
        val accent = ThemeColorPalette.forTheme(AppTheme.WHITE, CustomThemeColors.Default).secondary
        waitFor {
            ComposeScreen.nodes().flatMap { it.modifiers }.any { it is NamedModifier && it.name == "background" && (it.args[0] as? Brush)?.colors == listOf(accent, accent) }
        }
    }
}
