package app.update

import androidx.datastore.preferences.core.edit
import androidx.hilt.navigation.compose.hiltViewModel
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.openHome
import testutil.waitFor

/**
 * The update settings' load reads the release channel through the first commit's UpdateChannelCollector: the stored
 * id matches whatever its case and is stored back as the channel's own id.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateChannelTest {
    @Test
    fun theStoredChannelIsResolvedAndStoredBack() {
        val keys = ConfigKeys(RuntimeEnvironment.getApplication())
        runBlocking { keys.dataStore.edit { it[keys.channelKey] = "BETA" } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openHome()
        val updates = hiltViewModel<UpdateViewModel>(activity)
        waitFor { updates.state.value.updateChannel == ReleaseChannel.BETA }
        waitFor { runBlocking { keys.dataStore.data.first()[keys.channelKey] } == "beta" }
    }
}
