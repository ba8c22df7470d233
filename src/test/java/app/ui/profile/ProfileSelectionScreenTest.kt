/*
 * Drives the profile picker and its editor, options, PIN overlay and copy-settings flows under
 * Robolectric. A local HttpServer answers the backend's RPC, table and token paths, with a
 * Supabase client pointed at it and a ProfileViewModel over the real local stores. Each test adds
 * profiles through the ProfileManager and composes ProfileSelectionScreen in a detached
 * ComposeView or in MainActivity. It then clicks, focuses, types and sends key events through
 * ComposeScreen, using waitFor until the screen or the stores catch up. The server keeps PINs in
 * pins and logs account calls in accountCalls for the assertions; locks sets the PIN states its
 * pull returns.
 */
package app.ui.profile

import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeScreen
import app.ui.access.LocalMemberAccess
import com.sysalin.tv.domain.model.MemberAccess
import androidx.compose.ui.platform.ComposeView
import com.sysalin.tv.R
import app.credentials.CredentialStores
import app.profile.AuthProvider
import app.profile.ProfileManager
import com.sysalin.tv.data.local.MemberCatalogStorage
import com.sysalin.tv.data.local.PreferencesStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.remote.supabase.AvatarRepository
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundRepository
import com.sysalin.tv.domain.model.ServerCapabilities
import com.sysalin.tv.domain.model.ServerConfiguration
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.storage.Storage
import io.github.jan.supabase.storage.storage
import kotlinx.coroutines.runBlocking
import androidx.activity.compose.setContent
import app.auth.AuthManager
import app.sync2.ClientIdentityProvider
import app.sync2.ProfileRepository
import app.sync2.ProfileSyncService
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import com.sun.net.httpserver.HttpServer
import com.sysalin.tv.MainActivity
import com.sysalin.tv.data.local.PinRepository
import com.sysalin.tv.data.local.ThemeSettingsDataStore
import com.sysalin.tv.domain.model.AppTheme
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemoryCodeVerifierCache
import io.github.jan.supabase.auth.MemorySessionManager
import io.github.jan.supabase.auth.auth
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.robolectric.Robolectric
import java.net.InetSocketAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.openSettingsTab
import testutil.waitFor

@RunWith(RobolectricTestRunner::class)
class ProfileSelectionScreenTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Its removal hook does nothing, and this one object fills all three credential store slots,
     * so removing a profile reaches no other provider.
     */
    private val noop = object : AuthProvider {
        override suspend fun onProfileRemoved(profileId: Int) {}
    }
    /**
     * One manager is shared by the view model and the assertions. Profile 1, labelled
     * profile_default_name with 1, is the active profile the tests expect to stay active until a
     * pick succeeds.
     */
    private val manager = ProfileManager(ProfileDataStore(context), PreferencesStore(context), CredentialStores.create(noop, noop, noop), context)
    /** A local stand-in of the backend's PIN calls: it keeps each profile's PIN and checks it. */
    private val pins = HashMap<String, String>()
    /** The account's PIN states as the backend's profile locks pull answers them. */
    @Volatile private var locks = "{}"
    /** The account data calls the backend got: the deleted profiles' ids, then each push's profile ids. */
    private val accountCalls = java.util.concurrent.CopyOnWriteArrayList<String>()
    /**
     * Port 0 lets the system pick a free port, which the Supabase client reads back. Each request
     * body is read as a JSON object of RPC parameters; an empty or non-JSON body gives null
     * parameters, so id, pin and current are then all null.
     */
    private val backend = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val params = runCatching { Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject }.getOrNull()
            val id = params?.get("p_profile_id")?.jsonPrimitive?.content
            val pin = params?.get("p_pin")?.jsonPrimitive?.content
            val current = params?.get("p_current_pin")?.jsonPrimitive?.content
            // Routing goes by path alone, ignoring method and query string; any other path gets
            // 404 with an empty object.
            val (code, text) = when (exchange.requestURI.path) {
                // A PIN already set changes only with the current one.
                "/rest/v1/rpc/set_profile_pin" -> if (pins[id] != null && pins[id] != current) 400 to "{}" else 200.also { pins[id!!] = pin!! } to "null"
                "/rest/v1/rpc/clear_profile_pin" -> if (pins[id] != current) 400 to "{}" else 200.also { pins.remove(id) } to "null"
                "/auth/v1/token" -> 200 to """{"access_token":"a","token_type":"bearer","expires_in":3600,"refresh_token":"r","user":{"id":"u1","aud":"authenticated","email":"me@test"}}"""
                "/rest/v1/rpc/sync_pull_profile_locks" -> 200 to locks
                "/rest/v1/rpc/sync_delete_profile_data" -> 200.also { accountCalls.add("delete $id") } to "null"
                "/rest/v1/rpc/sync_push_profiles" -> 200.also {
                    // Records each pushed profile's profile_index in the order sent, so a push
                    // holding only profile 1 is logged as push 1.
                    accountCalls.add("push " + params!!["p_profiles"]!!.jsonArray.joinToString(",") { it.jsonObject["profile_index"]!!.jsonPrimitive.content })
                } to "null"
                "/rest/v1/rpc/verify_profile_pin" -> 200 to "[{\"unlocked\":${pins[id] != null && pins[id] == pin},\"retry_after_seconds\":0}]"
                "/rest/v1/avatar_catalog" -> 200 to """[{"id":"owl","display_name":"Owl","image_url":"http://img.test/owl.png","bg_color":"#112233"}]"""
                else -> 404 to "{}"
            }
            // The exact byte length is sent as the content length, so every reply, none of them
            // empty, goes out as a fixed-length body.
            val body = text.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * The session and the code verifier live in memory only, and automatic refresh is off, so the
     * server sees no refresh calls after a sign-in.
     */
    private val supabase = createSupabaseClient("http://127.0.0.1:${backend.address.port}", "key") {
        install(Auth) {
            sessionManager = MemorySessionManager()
            codeVerifierCache = MemoryCodeVerifierCache()
            alwaysAutoRefresh = false
        }
        install(Postgrest)
        install(Storage)
    }
    /**
     * All three capability flags are false; this configuration goes only to the avatar repository.
     */
    private val config = ServerConfiguration("http://localhost:9", "key", ServerCapabilities(false, false, false), false, imageProxyBaseUrl = "http://img.test")
    /**
     * JUnit 4 creates a new test-class instance per test, so this view model, the server, pins,
     * locks and accountCalls start fresh each time. Tests that need a signed-in account build a
     * second view model after signing in.
     */
    private val viewModel = ProfileViewModel(
        manager,
        AvatarRepository(supabase.postgrest, supabase.storage, config, MemberCatalogStorage(context), context),
        ProfileBackgroundRepository(supabase.postgrest, supabase.storage, MemberCatalogStorage(context), context),
        ProfileSyncService(supabase.postgrest, AuthManager(supabase.auth), manager),
        PinRepository(context),
        ProfileRepository(supabase.postgrest, manager, AuthManager(supabase.auth), PreferencesStore(context), ClientIdentityProvider(context)),
        ThemeSettingsDataStore(PreferencesStore(context), manager),
    )

    /**
     * Stops the server with no delay after every test.
     */
    @After
    fun stopBackend() = backend.stop(0)

    @Test
    fun aBackgroundCachedAfterTheCatalogLoadedIsInTheCatalogWithoutARestart() {
        val server = MockWebServer()
        // The image server answers exactly one request, with 64 bytes of value 7; the waits check
        // for that length.
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(64) { 7 })))
        server.start()
        try {
            // The catalog is stored locally before the repository exists, so its first load lists
            // beach with no cached file yet.
            MemberCatalogStorage(context).write(ProfileBackgroundRepository.TABLE, """[{"id":"beach","display_name":"Beach","image_url":"${server.url("/beach.png")}"}]""")
            val repository = ProfileBackgroundRepository(supabase.postgrest, supabase.storage, MemberCatalogStorage(context), context)
            // single() also requires the catalog to hold exactly this one entry.
            assertNull(runBlocking { repository.loadCatalog() }.single().imageFile)
            // The preload of the chosen background finishes later, so the wait re-reads the same
            // repository's catalog until the entry reports the 64-byte file.
            repository.loadSelectedAndPreload("beach")
            waitFor { runBlocking { repository.loadCatalog() }.single().imageFile?.length() == 64L }
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun showsTheStoredProfilesAndPickingOneMakesItActive() {
        // addProfile returns a nullable profile, and !! makes a null result fail the test at once.
        val added = runBlocking { manager.addProfile("Kids", "#00FF00", "fox")!! }
        // The screen is composed only once the view model's profile list includes the new profile.
        waitFor { viewModel.profiles.value.any { it.id == added.id } }
        var selected = false
        ComposeView(context).setContent {
            ProfileSelectionScreen(onProfileSelected = { selected = true }, viewModel = viewModel)
        }
        waitFor { "Kids" in ComposeScreen.texts() }
        val texts = ComposeScreen.texts()
        assertTrue(texts.contains(context.getString(R.string.profile_selection_title)))
        // The unnamed primary profile shows the default name formatted with 1.
        assertTrue(texts.contains(context.getString(R.string.profile_default_name, 1)))

        assertTrue(ComposeScreen.click("Kids"))
        // activeProfileId follows the store through a flow, so the pick may show just after the callback.
        waitFor { selected && manager.activeProfileId.value == added.id }
        assertEquals(added.id, manager.activeProfileId.value)
        assertEquals("Kids", manager.activeProfile?.name)
    }

    @Test
    fun whileManagingAProfilesPressOpensItsEditorWithoutPickingIt() {
        val added = runBlocking { manager.addProfile("Kids", "#00FF00", "fox")!! }
        waitFor { viewModel.profiles.value.any { it.id == added.id } }
        var selected = false
        ComposeView(context).setContent {
            ProfileSelectionScreen(onProfileSelected = { selected = true }, mode = ProfileMode.Management, viewModel = viewModel)
        }
        waitFor { "Kids" in ComposeScreen.texts() }
        // In management mode the press opens the editor, recognised by its save label, and the
        // selection callback never fires.
        assertTrue(ComposeScreen.click("Kids"))
        waitFor { context.getString(R.string.profile_save) in ComposeScreen.texts() }
        assertFalse(selected)
        // Profile 1 is still active, so the press did not switch profiles.
        assertEquals(1, manager.activeProfileId.value)
    }

    @Test
    fun managingAddsAProfileThroughTheCreateScreenWithTheSettingsOfAnother() {
        // A full MainActivity is set up because this test reaches the picker through the app's own
        // settings tab and uses the app graph's stores.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The primary profile's settings, and a Trakt sign-in, which a copy leaves behind.
        val stores = ((context as com.sysalin.tv.SysalinApplication).b() as app.di.ServiceComponent).service24.get() as PreferencesStore
        val columns = intPreferencesKey("column_count")
        val token = stringPreferencesKey("access_token")
        runBlocking {
            // Profile 1 is the copy source: its layout store gets 9 columns and its auth store an
            // access token.
            stores.dataStoreFor(1, "layout_settings").edit { it[columns] = 9 }
            stores.dataStoreFor(1, "trakt_auth").edit { it[token] = "secret" }
        }
        // The settings tab's Profiles row opens the picker in its managing mode (route manage_profiles).
        openSettingsTab()
        assertTrue(ComposeScreen.click(context.getString(R.string.settings_section_profiles)))
        // The same ProfileManager the app uses, read so the new profile can be found once the app
        // saves it.
        val profiles = ((context as com.sysalin.tv.SysalinApplication).b() as app.di.ServiceComponent).profileManagerProvider.get() as ProfileManager
        val add = context.getString(R.string.profile_add_new)
        waitFor { ComposeScreen.findClickable(add) != null }
        // The picker focuses its first tile as it opens (the first commit's ProfileSelectionGrid).
        waitFor { ComposeScreen.focused?.texts()?.contains(context.getString(R.string.profile_default_name, 1)) == true }
        assertTrue(ComposeScreen.click(add))
        waitFor { context.getString(R.string.profile_create_title) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.enterText("Guest"))
        // Copy settings: the switch on, then the primary profile as the source.
        assertTrue(ComposeScreen.click(context.getString(R.string.profile_copy_settings_create_fresh)))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.profile_copy_settings_setup_subtitle)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.profile_copy_settings_setup_subtitle)))
        val primary = context.getString(R.string.profile_copy_settings_primary_source, context.getString(R.string.profile_default_name, 1))
        waitFor { ComposeScreen.findClickable(primary) != null }
        assertTrue(ComposeScreen.click(primary))
        val create = context.getString(R.string.profile_create_btn)
        waitFor { ComposeScreen.findClickable(create) != null }
        assertTrue(ComposeScreen.click(create))
        // Both the saved profile and the closed create screen are awaited before the new profile's
        // stores are read.
        waitFor { profiles.profiles.value.any { it.name == "Guest" } && context.getString(R.string.profile_create_title) !in ComposeScreen.texts() }
        val guest = profiles.profiles.value.first { it.name == "Guest" }.id
        // The new layout store holds 9, the source's value, while the auth store below holds no
        // token.
        assertEquals(9, runBlocking { stores.dataStoreFor(guest, "layout_settings").data.first()[columns] })
        assertNull(runBlocking { stores.dataStoreFor(guest, "trakt_auth").data.first()[token] })
    }

    @Test
    fun turningTheCopySwitchOffAgainCreatesTheProfileFresh() {
        val columns = intPreferencesKey("column_count")
        // Profile 1 gets 9 columns, so any copy would show up in the new profile's layout store.
        runBlocking { PreferencesStore(context).dataStoreFor(1, "layout_settings").edit { it[columns] = 9 } }
        ComposeView(context).setContent { ProfileSelectionScreen(onProfileSelected = {}, mode = ProfileMode.Management, viewModel = viewModel) }
        waitFor { ComposeScreen.findClickable(context.getString(R.string.profile_add_new)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.profile_add_new)))
        waitFor { context.getString(R.string.profile_create_title) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.enterText("Guest"))
        // The switch on and the primary profile picked as the source; then the switch off again, which closes the dialog.
        val primaryName = context.getString(R.string.profile_default_name, 1)
        val fresh = context.getString(R.string.profile_copy_settings_create_fresh)
        val toggle = context.getString(R.string.profile_copy_settings_setup_subtitle)
        val dialog = context.getString(R.string.profile_copy_settings_setup_title)
        assertTrue(ComposeScreen.click(fresh))
        waitFor { ComposeScreen.findClickable(toggle) != null }
        assertTrue(ComposeScreen.click(toggle))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.profile_copy_settings_primary_source, primaryName)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.profile_copy_settings_primary_source, primaryName)))
        val source = context.getString(R.string.profile_copy_settings_create_source, primaryName)
        // Picking the source closes the dialog and the row then shows the source's label. Clicking
        // that label reopens the dialog so the switch can be turned off.
        waitFor { dialog !in ComposeScreen.texts() && ComposeScreen.findClickable(source) != null }
        assertTrue(ComposeScreen.click(source))
        waitFor { ComposeScreen.findClickable(toggle) != null }
        assertTrue(ComposeScreen.click(toggle))
        // Once off, the dialog closes and the row shows the fresh label again.
        waitFor { dialog !in ComposeScreen.texts() && fresh in ComposeScreen.texts() }
        assertTrue(ComposeScreen.click(context.getString(R.string.profile_create_btn)))
        waitFor { viewModel.profiles.value.any { it.name == "Guest" } && context.getString(R.string.profile_create_title) !in ComposeScreen.texts() }
        val guest = viewModel.profiles.value.first { it.name == "Guest" }.id
        // A missing column_count in the new profile's layout store means nothing was copied.
        assertNull(runBlocking { PreferencesStore(context).dataStoreFor(guest, "layout_settings").data.first()[columns] })
    }

    @Test
    fun aProfilesOptionsCopyTheSettingsOfAnotherOntoIt() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val graph = (context as com.sysalin.tv.SysalinApplication).b() as app.di.ServiceComponent
        val stores = graph.service24.get() as PreferencesStore
        val profiles = graph.profileManagerProvider.get() as ProfileManager
        val columns = intPreferencesKey("column_count")
        // Profile 1's layout gets 7, the value expected on Kids after the copy.
        runBlocking { stores.dataStoreFor(1, "layout_settings").edit { it[columns] = 7 } }
        openSettingsTab()
        assertTrue(ComposeScreen.click(context.getString(R.string.settings_section_profiles)))
        // Kids is added while the picker is already showing, so the wait checks that the screen
        // follows the manager's list.
        val kids = runBlocking { profiles.addProfile("Kids", "#00FF00", "fox")!! }
        waitFor { "Kids" in ComposeScreen.texts() }

        // Kids' options, copy settings: the primary profile is the source.
        val copy = context.getString(R.string.profile_copy_settings_action)
        assertTrue(holdOk("Kids"))
        waitFor { ComposeScreen.findClickable(copy) != null }
        assertTrue(ComposeScreen.click(copy))
        val primaryName = context.getString(R.string.profile_default_name, 1)
        val primary = context.getString(R.string.profile_copy_settings_primary_source, primaryName)
        waitFor { ComposeScreen.findClickable(primary) != null }
        assertTrue(ComposeScreen.click(primary))
        // The success message is formatted with the source's name, then the target's.
        waitFor { context.getString(R.string.profile_copy_settings_success, primaryName, "Kids") in ComposeScreen.texts() }
        assertEquals(7, runBlocking { stores.dataStoreFor(kids.id, "layout_settings").data.first()[columns] })
    }

    @Test
    fun theSetPinOpensTheLockedProfileAndAnotherPinDoesNotAndAChangeAsksForTheCurrentOne() {
        val added = runBlocking { manager.addProfile("Kids", "#00FF00", "fox")!! }
        waitFor { viewModel.profiles.value.any { it.id == added.id } }
        var selected = false
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.setContent { ProfileSelectionScreen(onProfileSelected = { selected = true }, viewModel = viewModel) }
        waitFor { "Kids" in ComposeScreen.texts() }

        // Options, set PIN: the backend keeps 1234 and the profile is locked on this device.
        assertTrue(holdOk("Kids"))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.profile_pin_set)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.profile_pin_set)))
        waitFor { context.getString(R.string.profile_pin_overlay_set_heading, "Kids") in ComposeScreen.texts() }
        assertTrue(ComposeScreen.enterText("1234"))
        // A full PIN goes on by itself: the overlay asks for it again, and a match sets it.
        waitFor { context.getString(R.string.profile_pin_overlay_confirm_heading) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.enterText("1234"))
        // The lock flag and the grid shown again together mean the overlay closed after the server
        // accepted the PIN.
        waitFor { viewModel.lockedProfiles.value[added.id] == true && "Kids" in ComposeScreen.texts() }
        // The server keys PINs by the text of p_profile_id, so the id is looked up as a string.
        assertEquals("1234", pins[added.id.toString()])
        // The device keeps its locks in the first commit's profile lock state store (ProfileLockStatePrefs).
        assertTrue(java.io.File(context.filesDir, "datastore/profile_lock_state.preferences_pb").exists())

        // Locked, its options change the PIN: the current one first (another is refused), then the new one twice.
        val change = context.getString(R.string.profile_pin_change)
        assertTrue(holdOk("Kids"))
        waitFor { ComposeScreen.findClickable(change) != null }
        assertTrue(ComposeScreen.click(change))
        waitFor { context.getString(R.string.profile_pin_overlay_change_verify_heading, "Kids") in ComposeScreen.texts() }
        // The server verifies 9999 as not unlocked; the overlay shows its incorrect message and
        // stays open for another attempt.
        assertTrue(ComposeScreen.enterText("9999"))
        waitFor { context.getString(R.string.profile_pin_incorrect) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.enterText("1234"))
        waitFor { context.getString(R.string.profile_pin_overlay_set_heading, "Kids") in ComposeScreen.texts() }
        assertTrue(ComposeScreen.enterText("5678"))
        waitFor { context.getString(R.string.profile_pin_overlay_confirm_heading) in ComposeScreen.texts() }
        assertTrue(ComposeScreen.enterText("5678"))
        // The server only replaces a stored PIN when the current one comes with it, so 5678 being
        // stored shows 1234 was sent along.
        waitFor { pins[added.id.toString()] == "5678" && "Kids" in ComposeScreen.texts() }

        // Picking it asks for the PIN; another PIN is refused and the profile stays closed.
        assertTrue(ComposeScreen.click("Kids"))
        waitFor { context.getString(R.string.profile_pin_overlay_unlock_heading, "Kids") in ComposeScreen.texts() }
        assertTrue(ComposeScreen.enterText("9999"))
        waitFor { context.getString(R.string.profile_pin_incorrect) in ComposeScreen.texts() }
        // A refused PIN leaves the callback unfired and profile 1 active.
        assertFalse(selected)
        assertEquals(1, manager.activeProfileId.value)

        // The PIN that was set opens it.
        assertTrue(ComposeScreen.enterText("5678"))
        waitFor { selected && manager.activeProfileId.value == added.id }

        // Deleting the locked profile asks for its PIN at once (ProfileActionRunner 0); the right one deletes it and its lock.
        val delete = context.getString(R.string.profile_delete_confirm_title)
        assertTrue(holdOk("Kids"))
        waitFor { ComposeScreen.findClickable(delete) != null }
        assertTrue(ComposeScreen.click(delete))
        waitFor { context.getString(R.string.profile_pin_overlay_delete_verify_heading, "Kids") in ComposeScreen.texts() }
        // The profile is still stored while the overlay waits, so the PIN is asked before any
        // deletion.
        assertTrue(manager.profiles.value.any { it.id == added.id })
        assertTrue(ComposeScreen.enterText("5678"))
        // The lock entry must be gone, not false, once the profile is deleted.
        waitFor { manager.profiles.value.none { it.id == added.id } && viewModel.lockedProfiles.value[added.id] == null }
    }

    @Test
    fun theFocusedProfileShowsItsOwnStoredTheme() {
        val added = runBlocking { manager.addProfile("Kids", "#00FF00", "fox")!! }
        // Kids' own theme store gets JADE under the repository's theme key, while profile 1's
        // store stays empty and so maps to WHITE.
        runBlocking { PreferencesStore(context).dataStoreFor(added.id, "theme_settings").edit { it[viewModel.repo.themeKey] = AppTheme.JADE.name } }
        val themes = ArrayList<AppTheme?>()
        ComposeView(context).setContent { ProfileSelectionScreen(onProfileSelected = {}, onThemeChanged = { themes += it }, viewModel = viewModel) }
        // A profile with no stored theme has the default one.
        waitFor { viewModel.profileThemes.value == mapOf(1 to AppTheme.WHITE, added.id to AppTheme.JADE) && "Kids" in ComposeScreen.texts() }
        // Focusing Kids, without picking it, reports its theme through onThemeChanged.
        assertTrue(ComposeScreen.focus("Kids"))
        waitFor { themes.lastOrNull() == AppTheme.JADE }
    }

    @Test
    fun aSignedInAccountsPinStatesLockItsProfilesOnThisDevice() {
        val added = runBlocking { manager.addProfile("Kids", "#00FF00", "fox")!! }
        // The pull maps profile ids, as strings, to a state: null for profile 1 and "set" for
        // Kids. The assertions below expect Kids locked and profile 1 mapped to false.
        locks = """{"1": null, "${added.id}": "set"}"""
        // Email sign-in goes to the server's token path, which returns the fixed session.
        runBlocking { supabase.auth.signInWith(io.github.jan.supabase.auth.providers.builtin.Email) { email = "me@test"; password = "pw" } }
        // The picker of a signed-in account pulls its PIN states (SyncSuspendLambda 1): Kids is locked here now.
        val signedIn = ProfileViewModel(
            manager,
            AvatarRepository(supabase.postgrest, supabase.storage, config, MemberCatalogStorage(context), context),
            ProfileBackgroundRepository(supabase.postgrest, supabase.storage, MemberCatalogStorage(context), context),
            ProfileSyncService(supabase.postgrest, AuthManager(supabase.auth), manager),
            PinRepository(context),
            ProfileRepository(supabase.postgrest, manager, AuthManager(supabase.auth), PreferencesStore(context), ClientIdentityProvider(context)),
            ThemeSettingsDataStore(PreferencesStore(context), manager),
        )
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.setContent { ProfileSelectionScreen(onProfileSelected = {}, viewModel = signedIn) }
        waitFor { signedIn.lockedProfiles.value[added.id] == true && "Kids" in ComposeScreen.texts() }
        // Profile 1's null state gives an entry of false rather than no entry.
        assertEquals(false, signedIn.lockedProfiles.value[1])
        assertTrue(ComposeScreen.click("Kids"))
        waitFor { context.getString(R.string.profile_pin_overlay_unlock_heading, "Kids") in ComposeScreen.texts() }
    }

    @Test
    fun aProfileDeletedWhileSignedInLeavesTheAccountToo() {
        val added = runBlocking { manager.addProfile("Kids", "#00FF00", "fox")!! }
        runBlocking { supabase.auth.signInWith(io.github.jan.supabase.auth.providers.builtin.Email) { email = "me@test"; password = "pw" } }
        // One AuthManager is shared by the sync service, the repository and the wait below.
        val auth = AuthManager(supabase.auth)
        val signedIn = ProfileViewModel(
            manager,
            AvatarRepository(supabase.postgrest, supabase.storage, config, MemberCatalogStorage(context), context),
            ProfileBackgroundRepository(supabase.postgrest, supabase.storage, MemberCatalogStorage(context), context),
            ProfileSyncService(supabase.postgrest, auth, manager),
            PinRepository(context),
            ProfileRepository(supabase.postgrest, manager, auth, PreferencesStore(context), ClientIdentityProvider(context)),
            ThemeSettingsDataStore(PreferencesStore(context), manager),
        )
        // The screen is shown only once this AuthManager reports the session as signed in.
        waitFor { auth.isAuthenticated() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.setContent { ProfileSelectionScreen(onProfileSelected = {}, viewModel = signedIn) }
        waitFor { "Kids" in ComposeScreen.texts() }
        val delete = context.getString(R.string.profile_delete_confirm_title)
        assertTrue(holdOk("Kids"))
        waitFor { ComposeScreen.findClickable(delete) != null }
        assertTrue(ComposeScreen.click(delete))
        waitFor { context.getString(R.string.profile_delete_confirm_subtitle) in ComposeScreen.texts() }
        // The confirmation's button has the same label as the options entry, so this second click
        // confirms the deletion.
        assertTrue(ComposeScreen.click(delete))
        // The account drops the profile's data, then gets the profiles left.
        waitFor { accountCalls.size == 2 }
        // Exactly two calls, in this order: the deleted profile's data, then a push listing only
        // profile 1.
        assertEquals(listOf("delete ${added.id}", "push 1"), accountCalls.toList())
    }

    @Test
    fun removingThePinAsksForTheCurrentOneAndThenOpensTheProfileWithoutIt() {
        val added = runBlocking { manager.addProfile("Kids", "#00FF00", "fox")!! }
        waitFor { viewModel.profiles.value.any { it.id == added.id } }
        // The PIN is set with no current PIN, which the server accepts because none is stored yet.
        viewModel.setProfilePin(context, added, "1234", null) {}
        waitFor { viewModel.lockedProfiles.value[added.id] == true }
        var selected = false
        // A non-member screen whose pick sets selected.
        show(member = false) { selected = true }
        waitFor { "Kids" in ComposeScreen.texts() }

        // Options, remove PIN: another PIN is refused and the lock stays.
        val remove = context.getString(R.string.profile_pin_remove)
        assertTrue(holdOk("Kids"))
        waitFor { ComposeScreen.findClickable(remove) != null }
        assertTrue(ComposeScreen.click(remove))
        waitFor { context.getString(R.string.profile_pin_overlay_remove_verify_heading, "Kids") in ComposeScreen.texts() }
        assertTrue(ComposeScreen.enterText("9999"))
        waitFor { context.getString(R.string.profile_pin_incorrect) in ComposeScreen.texts() }
        // A refused removal leaves the server's PIN and the local lock as they were.
        assertEquals("1234", pins[added.id.toString()])
        assertEquals(true, viewModel.lockedProfiles.value[added.id])

        // The current PIN removes it on the backend and here; picking the profile then opens it at once.
        assertTrue(ComposeScreen.enterText("1234"))
        waitFor { context.getString(R.string.profile_pin_lock_removed_for_profile, "Kids") in ComposeScreen.texts() }
        assertNull(pins[added.id.toString()])
        // Null, not false: the lock entry is removed rather than reset.
        assertNull(viewModel.lockedProfiles.value[added.id])
        // With no lock left, the click picks the profile without an overlay.
        assertTrue(ComposeScreen.click("Kids"))
        waitFor { selected && manager.activeProfileId.value == added.id }
    }

    /** Holds OK on the tile showing [name]: its first key repeat opens the options, and the release is swallowed. */
    private fun holdOk(name: String): Boolean = ComposeScreen.focus(name) &&
        ComposeScreen.dispatch(android.view.KeyEvent(0L, 0L, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER, 1)) &&
        ComposeScreen.dispatch(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DPAD_CENTER))

    /**
     * Keeps the view last composed by show() so the next call can dispose it first.
     */
    private var view: ComposeView? = null

    /**
     * Disposing the previous composition before composing a new one keeps only one picker composed
     * when a test shows the screen twice with a different member flag.
     */
    private fun show(member: Boolean, onSelected: () -> Unit = {}) {
        view?.disposeComposition()
        view = ComposeView(context)
        view!!.setContent {
            CompositionLocalProvider(LocalMemberAccess provides MemberAccess(isMember = member)) {
                ProfileSelectionScreen(onProfileSelected = { onSelected() }, viewModel = viewModel)
            }
        }
    }

    /**
     * Opens a profile's editor through its options (hold OK, then the edit header entry) and
     * returns once the save label shows.
     */
    private fun openEditor(name: String) {
        waitFor { name in ComposeScreen.texts() }
        assertTrue(holdOk(name))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.profile_edit_header)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.profile_edit_header)))
        waitFor { context.getString(R.string.profile_save) in ComposeScreen.texts() }
    }

    @Test
    fun editorSavesTheNewNameAndOffersBackgroundsToMembersOnly() {
        val added = runBlocking { manager.addProfile("Kids", "#00FF00", "fox")!! }
        waitFor { viewModel.profiles.value.any { it.id == added.id } }
        val background = context.getString(R.string.profile_choose_background)

        show(member = false)
        openEditor("Kids")
        // A non-member's editor offers no background choice.
        assertFalse(background in ComposeScreen.texts())

        assertTrue(ComposeScreen.enterText("Teens"))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.profile_save)) != null }
        assertTrue(ComposeScreen.click(context.getString(R.string.profile_save)))
        waitFor { manager.profiles.value.any { it.id == added.id && it.name == "Teens" } }

        // The same profile, now shown to a member, offers the background choice in its editor.
        show(member = true)
        openEditor("Teens")
        assertTrue(background in ComposeScreen.texts())
    }

    @Test
    fun theEditorOffersTheServersAvatarsAndSavesThePickedOne() {
        val added = runBlocking { manager.addProfile("Kids", "#00FF00", "fox")!! }
        waitFor { viewModel.profiles.value.any { it.id == added.id } }
        show(member = false)
        openEditor("Kids")
        // The catalog's Owl shows as its initial; picked, it is saved with its colour.
        waitFor { ComposeScreen.findClickable("O") != null }
        assertTrue(ComposeScreen.click("O"))
        assertTrue(ComposeScreen.click(context.getString(R.string.profile_save)))
        // The saved profile carries the catalog's avatar id and its bg_color as the avatar colour.
        waitFor { manager.profiles.value.any { it.id == added.id && it.avatarId == "owl" && it.avatarColorHex == "#112233" } }
    }

    @Test
    fun deletingAsksFirstAndThePrimaryProfileCannotBeDeleted() {
        val added = runBlocking { manager.addProfile("Kids", "#00FF00", "fox")!! }
        waitFor { viewModel.profiles.value.any { it.id == added.id } }
        val delete = context.getString(R.string.profile_delete_confirm_title)
        val primary = context.getString(R.string.profile_default_name, 1)
        show(member = false)
        waitFor { primary in ComposeScreen.texts() }

        assertTrue(holdOk(primary))
        waitFor { ComposeScreen.findClickable(context.getString(R.string.profile_edit_header)) != null }
        // The primary profile's options show the edit entry but no delete entry.
        assertNull(ComposeScreen.findClickable(delete))
        assertTrue(ComposeScreen.pressBack())

        // The options must be gone before Kids is held, or the hold could land on the primary's
        // still-open options.
        waitFor { ComposeScreen.findClickable(context.getString(R.string.profile_edit_header)) == null }
        assertTrue(holdOk("Kids"))
        waitFor { ComposeScreen.findClickable(delete) != null }
        assertTrue(ComposeScreen.click(delete))
        waitFor { context.getString(R.string.profile_delete_confirm_subtitle) in ComposeScreen.texts() }
        // After the first click only the confirmation shows, and Kids is still stored.
        assertTrue(manager.profiles.value.any { it.id == added.id })
        assertTrue(ComposeScreen.click(delete))
        waitFor { manager.profiles.value.none { it.id == added.id } }
    }

    @Test
    fun focusingAMembersProfileCachesItsCatalogBackground() {
        val server = MockWebServer()
        // The image server answers exactly one request, with 64 bytes of value 7.
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(64) { 7 })))
        server.start()
        try {
            MemberCatalogStorage(context).write(
                ProfileBackgroundRepository.TABLE,
                """[{"id":"beach","display_name":"Beach","image_url":"${server.url("/beach.png")}"}]""",
            )
            val added = runBlocking {
                val profile = manager.addProfile("Kids", "#00FF00", "fox")!!
                // The profile carries the beach background before the screen opens.
                manager.saveProfile(profile.copy(profileBackgroundId = "beach"))
                profile
            }
            waitFor { viewModel.profiles.value.any { it.id == added.id && it.profileBackgroundId == "beach" } }
            show(member = true)
            waitFor { "Kids" in ComposeScreen.texts() }
            // The picker first focuses its first tile.
            waitFor { ComposeScreen.focused?.texts()?.contains(context.getString(R.string.profile_default_name, 1)) == true }
            assertTrue(ComposeScreen.focus("Kids"))

            // The file is cached in a folder named after the catalog table inside the app cache,
            // under the background's id.
            val cached = File(File(context.cacheDir, ProfileBackgroundRepository.TABLE), "beach")
            waitFor { cached.isFile && cached.length() == 64L }
            // takeRequest returns the one request the server got, which must be for the catalog's
            // image path.
            assertEquals("/beach.png", server.takeRequest().path)
        } finally {
            server.shutdown()
        }
    }
}
