/*
 * Draws the player settings panel, which shows just one line: the localized essential-playback
 * header title.
 */
package settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.data.local.PlayerSettings

/** The player settings panel's header. */
object PlaybackSettingsViews {
    @JvmStatic
    fun PlayerSettingsPanel(settings: PlayerSettings, composer: Composer, changed: Int) {
        // The title is looked up from string resources, so it follows the app's current locale.
        Text(stringResource(R.string.essential_playback_header_title))
    }
}
