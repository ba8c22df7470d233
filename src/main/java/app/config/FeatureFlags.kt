package app.config

// The build's feature switches are read under this package too (app.settings.ComposeHelpers.ImdbLogo);
// they are the one object config.FeatureFlags.
typealias FeatureFlags = config.FeatureFlags
