/*
 * Tests how UpdateViewModel treats a pending version stored in DataStore. Each test writes the
 * pending version key before the activity is built, opens home, obtains the view model, and then
 * polls for the result. An older pending version is removed from storage. One equal to the
 * installed version shows as the installed update.
 */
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
 * The update settings' load forgets a stored pending version that is no newer than the installed one, through the
 * first commit's UpdateViewModel.fetchLatestRelease and its removal of one key (app.sync.CollectorLambda case 18).
 */
@RunWith(RobolectricTestRunner::class)
class PendingVersionClearTest {
    @Test
    fun anInstalledPendingVersionIsForgotten() {
        val keys = ConfigKeys(RuntimeEnvironment.getApplication())
        // The key is written before the activity exists, so the view model's load sees it.
        runBlocking { keys.dataStore.edit { it[keys.pendingVersionKey] = "1.0.0" } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openHome()
        hiltViewModel<UpdateViewModel>(activity)
        // waitFor keeps reading the current preferences until the key is gone.
        waitFor { runBlocking { keys.dataStore.data.first()[keys.pendingVersionKey] } == null }
    }

    @Test
    fun theInstalledPendingVersionIsAnnouncedAsInstalled() {
        val keys = ConfigKeys(RuntimeEnvironment.getApplication())
        runBlocking { keys.dataStore.edit { it[keys.pendingVersionKey] = "1.1.1" } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openHome()
        val updates = hiltViewModel<UpdateViewModel>(activity)
        // The pending tag "1.1.1", which the test names treat as the installed version, surfaces
        // as installedUpdate.
        waitFor { updates.state.value.installedUpdate?.tag == "1.1.1" }
    }
}
