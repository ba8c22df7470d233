// Stand-in for androidx.activity.compose.ReportDrawnWhen: once the predicate holds, the hosting activity reports itself
// fully drawn (Activity.reportFullyDrawn), once per composition.
package androidx.activity.compose

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun ReportDrawnWhen(predicate: () -> Boolean) {
    val reported = remember { BooleanArray(1) }
    if (!reported[0] && predicate()) {
        reported[0] = true
        (LocalContext.current as? Activity)?.reportFullyDrawn()
    }
}
