package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.player.infoRow

/** The settings rows its callers call as SettingsRows.X; only the members a built file calls. */
object SettingsRows {
    /**
     * A label over its value, in the lowered form its restart block (LabelValueRowRestart 0) calls:
     * the info row of the built detail panes (app.player.infoRow).
     */
    @JvmStatic
    @Composable
    fun LabelRow(label: String, value: String, modifier: Modifier?, composer: Composer?, changed: Int) =
        infoRow(label, value, modifier ?: Modifier)
}
