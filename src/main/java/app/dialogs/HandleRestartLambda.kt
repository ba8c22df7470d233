package app.dialogs

import app.library.AppHelpers
import app.ui.effects.FieldSelectionManager
import g1.ComposeContext
import s3.HandleDirection

/** Restart block of AppHelpers.SelectionHandleContent: reruns it with the caller's changed bits (bit 0 forced). */
class HandleRestartLambda(
    val isStartHandle: Boolean,
    val direction: HandleDirection,
    val manager: FieldSelectionManager,
    val changed: Int,
) : Function2<ComposeContext, Int, Unit> {
    override fun invoke(composer: ComposeContext, force: Int) {
        AppHelpers.SelectionHandleContent(isStartHandle, direction, manager, composer, changed or 1)
    }
}
