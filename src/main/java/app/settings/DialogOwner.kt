package app.settings

import androidx.compose.foundation.layout.ColumnScope

/** The column a settings dialog's content is drawn in; its header (SettingsDialogs.DialogHeader) is drawn as its first row. */
interface DialogOwner : ColumnScope
