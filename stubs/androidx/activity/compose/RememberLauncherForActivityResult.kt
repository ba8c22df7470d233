// Stand-in for androidx.activity.compose.rememberLauncherForActivityResult: registers the contract with the hosting
// ComponentActivity once per composition, and hands each result to the latest onResult.
package androidx.activity.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

/**
 * Registers on the hosting ComponentActivity and never unregisters; the library uses
 * LocalActivityResultRegistryOwner's registry and unregisters on leaving composition.
 */
@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit,
): ActivityResultLauncher<I> {
    val currentOnResult = rememberUpdatedState(onResult)
    val activity = LocalContext.current.componentActivity()
    return remember(activity) { activity.registerForActivityResult(contract) { currentOnResult.value(it) } }
}

private fun Context.componentActivity(): ComponentActivity {
    var context: Context = this
    while (context !is ComponentActivity) {
        context = (context as? ContextWrapper)?.baseContext ?: error("no ComponentActivity hosts this composition")
    }
    return context
}
