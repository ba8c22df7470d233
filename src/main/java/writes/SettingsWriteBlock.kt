package writes

/** The settings store edits app.flow.MultiCaseSuspendLambda runs (kinds 18, experience mode, and 27, home layout). */
typealias SettingsWriteBlock = app.player.AuthNoticeAction
