// Only a frame for action 3 and the rest of app.settings.BellebexFormatterServerAction (BellebexFormatterServerAction.kt)
// moved aside unchanged: the page's wordmark bytes (the view model's assetBytes, AppUtils2.load) exist in no file; the function and when lines around them are only a frame.
package app.settings

import app.util2.AppUtils2

internal fun BellebexFormatterServerAction.invokePending(): Any? {
        when (action) {
            3 -> return viewModel.assetBytes.value
            else -> return AppUtils2.load(viewModel.context)
        }
}
