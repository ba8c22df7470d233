package app.settings

/** Where a settings section opens: its items read Inline, shown in the workspace's detail pane. */
enum class SettingsSectionDestination {
    Inline,
}
