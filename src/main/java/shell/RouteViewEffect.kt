package shell

import android.view.View
import app.settings.MultiActionSuspendLambda
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The shown route as the window's frame-metrics Screen state: app.settings.MultiActionSuspendLambda of that kind (10). */
@Suppress("UNCHECKED_CAST", "FunctionName", "UNUSED_PARAMETER")
fun RouteViewEffect(kind: Int, view: View, route: String?, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    MultiActionSuspendLambda(kind, view, route) as suspend CoroutineScope.() -> Unit
