package config

// The build's feature switches: the TMDB settings list (app.dispatch.TaggedLambda tag 13) reads `enabled` between its
// episodes row and its trailer rows and uses no value of it, so the switch only has to be there.
object FeatureFlags {
    val enabled: Boolean = true
}
