/*
 * Supplies column content for a settings screen, selected by caseIndex. Index 0 draws an
 * attribution row whose title and body come from string resources, and it attaches controller so
 * that focus can be moved to that row.
 */
package app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import com.sysalin.tv.R

class SettingsScreenLambda(
    @JvmField val controller: FocusRequester,
    @JvmField val caseIndex: Int
) : (Any?, Any?, Any?) -> Any?
{

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val caseIndex = this.caseIndex
        // The receiver is cast before the index is checked, so any receiver that is not a
        // ColumnScope throws, whatever the index.
        o as ColumnScope
        when (caseIndex) {
            0 ->
            {
                val composer = o1 as Composer
                val i = o2 as Int

                // The body is skipped only when the changed bits show no change and no forced
                // recomposition.
                if (composer.shouldExecute((i and 0x11) != 16, i and 1))
                {
                    val init =
                        UrlEntry(
                            stringResource(R.string.licenses_attributions_sysalin_title, composer),
                            stringResource(R.string.licenses_attributions_sysalin_body, composer),
                            "https://code.example/studio/player",
                            null
                        )
                    // Attaching controller through focusRequester lets a requestFocus call on it
                    // move focus straight to this row.
                    SettingsComponents.AttributionRow(init, Modifier.focusRequester(controller), composer, 0, 0)
                }
                else
                {
                    composer.skipToGroupEnd()
                }
            }
            // The other indexes stand in left-out SettingsScreenLambdaPending.kt: their names are not in the build.
            else -> TODO("SettingsScreenLambda index $caseIndex: see SettingsScreenLambdaPending.kt")
        }
        return Unit
    }
}
