package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.player.infoRow

/** The dialog pieces its callers call as HomeDialogs.X; only the members a built file calls. */
object HomeDialogs {
    /**
     * A label over its value, in the lowered form its restart block (LabelValueRowRestart 1) calls:
     * the info row of the built detail panes (app.player.infoRow).
     */
    @JvmStatic
    @Composable
    fun DetailRow(label: String, value: String, modifier: Modifier?, composer: Composer?, changed: Int) =
        infoRow(label, value, modifier ?: Modifier)
}
