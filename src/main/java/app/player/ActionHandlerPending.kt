// Kinds 0-2, 4, 8 and 21 of app.player.ActionHandler (ActionHandler.kt) moved aside unchanged: they need the
// view model's playerSession (the watch party's session scope) and the events TextEvent, IndexEvent and
// QueryEvent, which no file of src or stubs declares; the function and when lines are only a frame.
package app.player

import party.PartyMember

internal fun invokePending(composeItem: PlayerViewModel2, kind: Int, value: Any?): Any? {
        when (kind) {
            0 -> {
                // Kinds 0 to 2 go to the party session scope instead of onEvent.
                composeItem.playerSession.getScope.onMemberSelected((value as PartyMember).id)
                return Unit
            }

            1 -> {
                composeItem.playerSession.getScope.onPrimaryToggled(value as Boolean)
                return Unit
            }

            2 -> {
                composeItem.playerSession.getScope.onSecondaryToggled(value as Boolean)
                return Unit
            }

            4 -> {
                composeItem.onEvent(TextEvent(value as String))
                return Unit
            }

            8 -> {
                composeItem.onEvent(IndexEvent(value as Int))
                return Unit
            }

            21 -> {
                composeItem.onEvent(QueryEvent(value as String))
                return Unit
            }

            else -> return null
        }
}
