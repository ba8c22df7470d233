package home

// The names (app.dispatch.SwitchLambda case 15) for the entity browse page's view model and its loaded
// state.
typealias HomeViewModel = ui.catalog.EntityDetailViewModel
typealias RailsState = ui.catalog.SuccessState
