// Only a frame for actions 1, 3 and the rest of app.settings.BellebexFormatterServerAction (BellebexFormatterServerAction.kt)
// moved aside unchanged: the formatter reset (BackgroundTaskLambda kind 3, app.player, written nowhere; launchInScope) and the
// page's wordmark bytes (the view model's assetBytes, AppUtils2.load) exist in no file; the function and when lines around them are only a frame.
package app.settings

import app.util2.AppUtils2
import app.player.BackgroundTaskLambda

internal fun BellebexFormatterServerAction.invokePending(): Any? {
        when (action) {
            1 -> {
                viewModel.launchInScope(BackgroundTaskLambda(3, viewModel, null))
                return Unit
            }
            3 -> return viewModel.assetBytes.value
            else -> return AppUtils2.load(viewModel.context)
        }
}
