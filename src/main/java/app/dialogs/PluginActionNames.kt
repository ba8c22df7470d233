package app.dialogs

// The source-form names (PluginViewModel.onEvent) of the plugin screen's events, which its lowered
// code builds as the classes below and as PluginActionSingleton's nine instances, in onEvent's order.
internal typealias AddRepositoryAction = AddRepository
internal typealias RefreshRepositoryAction = RefreshRepository
internal typealias ToggleRepositoryAction = ToggleRepository
internal typealias ToggleScraperAction = ToggleScraper
internal typealias ToggleAllScrapersInRepositoryAction = ToggleAllScrapersInRepository
internal typealias RemoveRepositoryAction = RemoveRepository
typealias ScraperRef = PendingScraperEnable

val ClearTestResultsAction: PluginAction = PluginActionSingleton.firstAction
val ClearError: PluginAction = PluginActionSingleton.secondAction
val ClearSuccess: PluginAction = PluginActionSingleton.thirdAction
val GenerateQrCodeAction: PluginAction = PluginActionSingleton.fourthAction
val StopServerAction: PluginAction = PluginActionSingleton.fifthAction
val ConfirmRepoChangeAction: PluginAction = PluginActionSingleton.sixthAction
val RejectRepoChangeAction: PluginAction = PluginActionSingleton.seventhAction
val ConfirmScraperEnableAction: PluginAction = PluginActionSingleton.eighthAction
val RejectScraperEnableAction: PluginAction = PluginActionSingleton.ninthAction
