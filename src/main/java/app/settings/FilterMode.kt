package app.settings

/**
 * The providers of the settings' integration hub (IntegrationSettingsItems), in the hub's order
 * (app.dispatch.ActionDispatcher kind 21 lists bellebex, tmdb, privavia, animeskip).
 */
enum class FilterMode {
    Bellebex,
    Tmdb,
    PrivaVia,
    AnimeSkip,
}
