package startup

/** Where the app start stands: what the root composable shows under the startup splash. */
enum class StartupDestination {
    Loading,
    Setup,
    ProfileSelection,
    Home,
    Content,
}
