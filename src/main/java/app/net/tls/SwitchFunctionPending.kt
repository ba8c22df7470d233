// Only a frame for branch 1 of app.net.tls.SwitchFunction (SwitchFunction.kt) moved aside unchanged: it needs
// app.sync.ActionSuspendLambda, which is not in the build (see leftout.txt); the function and when lines are only a frame.
package app.net.tls

import app.sync.ActionSuspendLambda
import io.ktor.client.plugins.HttpCallValidatorConfig
import io.ktor.client.statement.HttpResponse

internal fun SwitchFunction.invokePending(p1: Any?): Any? = when (branch) {
        1 -> { (p1 as HttpCallValidatorConfig).validateResponse(ActionSuspendLambda(2, 28, null) as suspend (HttpResponse) -> Unit); Unit }
        else -> Unit
}
