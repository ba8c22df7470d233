package config

// The build's feature switches: the TMDB settings list (app.dispatch.TaggedLambda tag 13) reads `enabled` between its
// episodes row and its trailer rows and uses no value of it, so the switch only has to be there.
object FeatureFlags {
    val enabled: Boolean = true

    // ComposeHelpers.ImdbLogo draws the IMDb logo image (R.raw.imdb_logo_2016) when on, else its content description
    // as text; no file sets it (true guessed: the logo resource ships).
    val useImdbLogoImage: Boolean = true
}
