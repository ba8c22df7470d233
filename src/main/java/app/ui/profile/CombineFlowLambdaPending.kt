// Only a frame for kinds 1 and 2 of app.ui.profile.CombineFlowLambda (CombineFlowLambda.kt) moved aside unchanged:
// they call mediabrowser.ApiClient.fetchLibrary and fetchCollection, which no file of the tree declares; the class,
// function and when lines around them are only a frame.
package app.ui.profile

import mediabrowser.ApiClient
import app.sync5.ServerSession

internal suspend fun CombineFlowLambda.invokePending(arg: Int, a: Any?, b: Any?): Any? {
        return when (arg) {
            1 -> {
                (a as ApiClient).fetchLibrary(b as ServerSession, 50)
            }
            2 -> {
                (a as ApiClient).fetchCollection(b as ServerSession)
            }
            else -> null
        }
}
