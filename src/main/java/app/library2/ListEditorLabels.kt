/*
 * Supplies composable label lambdas for the list editor's text fields; each draws a TV Material
 * Text from a localized string resource.
 */
package app.library2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Text
import com.sysalin.tv.R

/** The labels of the list editor's text fields. */
object ListEditorLabels {
    val Name: @Composable () -> Unit = { Text(text = stringResource(R.string.library_list_name)) }
    val Description: @Composable () -> Unit = { Text(text = stringResource(R.string.library_list_description)) }
}
