package rails

// The names (app.dispatch.SwitchLambda case 15) for an entity browse page's rails: a rail's media type,
// its ordering and the rail itself.
typealias MediaType = app.metadata.CatalogCategory
typealias RailType = app.metadata.CatalogSource
typealias RailConfig = app.metadata.CatalogEntry
