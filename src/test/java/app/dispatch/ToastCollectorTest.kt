/*
 * Checks how ToastCollector turns emitted values into toasts, reading them back through
 * Robolectric's ShadowToast. In mode 0, party events map to their string resources. In mode 1, a
 * given text is shown unchanged. Two tests drive the whole MainActivity to see a party ending and
 * a failed key save reach a toast.
 */
package app.dispatch

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import party.MediaChanged
import party.MemberJoined
import party.PartyControlSetting
import party.PartyEnded
import party.PartyMedia
import party.ActiveParty
import party.GardaNiaState
import com.sysalin.tv.MainActivity
import org.robolectric.Robolectric
import testutil.waitFor
import androidx.compose.ui.platform.ComposeScreen
import app.di.ServiceComponent
import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.BellebexRepository
import com.sysalin.tv.data.local.PreferencesStore
import java.io.File
import org.junit.Assert.assertTrue

@RunWith(RobolectricTestRunner::class)
class ToastCollectorTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Emits one value on a fresh collector, blocks until it is handled, then returns the latest
     * toast's text. If a value shows no toast, an earlier text comes back.
     */
    private fun shown(value: Any?, mode: Int = 0): String {
        runBlocking { ToastCollector(context, mode).emit(value) }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun partyEventsBecomeToasts() {
        assertEquals(context.getString(com.sysalin.tv.R.string.party_member_joined, "Ann"), shown(MemberJoined("Ann")))
        assertEquals(context.getString(com.sysalin.tv.R.string.party_ended), shown(PartyEnded))
        assertEquals(
            context.getString(com.sysalin.tv.R.string.party_media_changed, "Film"),
            shown(MediaChanged(PartyMedia("movie", "tt1", "movie", title = "Film")))
        )
        // A control setting of true maps to the host-only message.
        assertEquals(context.getString(com.sysalin.tv.R.string.party_control_host_only), shown(PartyControlSetting(true)))
    }

    @Test
    fun theActivityToastsThePartyEndingWhenTheHostEndsIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val manager = activity.watchPartyManager
        // The party state holds an active party before endParty is called, which matches a host
        // ending a running party.
        manager.partyState.value = GardaNiaState(ActiveParty("p1", "ABC234", "me", "host", emptyList(), emptyMap(),
            PartyMedia("movie", "tt1", "movie", title = "Film"), 8, true, false, false, "sysalin://party/ABC234"))
        manager.endParty(PartyEnded)
        val ended = context.getString(com.sysalin.tv.R.string.party_ended)
        // This toast comes from the activity's own collector rather than from shown, so the test
        // polls for it.
        waitFor { ShadowToast.getTextOfLatestToast() == ended }
    }

    @Test
    fun aDebridKeyTheStoreCantWriteIsToastedAndItsDialogStays() {
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
        testutil.openSettingsTab()
        assertTrue(ComposeScreen.click("Bellebex title"))
        waitFor { "Cloud library" in ComposeScreen.texts() }
        // The store's file is taken by a folder, so the key's write fails.
        val repository = ((context as SysalinApplication).b() as ServiceComponent).service70.get() as BellebexRepository
        val key = PreferencesStore.profileKey(repository.profileManager.activeProfileId.value, BellebexRepository.STORE_NAME)
        // The folder is made at the profile-scoped path the store writes to,
        // datastore/<key>.preferences_pb, before the key is entered.
        File(File(context.filesDir, "datastore"), "$key.preferences_pb/taken").apply { parentFile!!.mkdirs(); writeText("") }
        waitFor { ComposeScreen.findClickable("Real-Debrid") != null }
        assertTrue(ComposeScreen.click("Real-Debrid"))
        waitFor { ComposeScreen.textFields().isNotEmpty() }
        assertTrue(ComposeScreen.enterText("abcd1234"))
        assertTrue(ComposeScreen.click("Action save"))
        // The view model's message is toasted as it is (the dialog's ToastCollector mode 1), and the dialog stays.
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("Could not write") == true }
        // Action save still being clickable shows the dialog did not close after the failed write.
        assertTrue(ComposeScreen.findClickable("Action save") != null)
    }

    @Test
    fun otherModesShowTheTextAsIs() {
        // A plain string in mode 1 is shown as given, with no resource lookup.
        assertEquals("Saved", shown("Saved", mode = 1))
    }
}
