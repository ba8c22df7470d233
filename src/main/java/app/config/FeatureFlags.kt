package app.config

// The first commit reads the build's feature switches under this package too (app.settings.ComposeHelpers.ImdbLogo);
// they are the one object config.FeatureFlags.
typealias FeatureFlags = config.FeatureFlags
