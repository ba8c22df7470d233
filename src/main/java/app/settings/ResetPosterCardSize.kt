package app.settings

/** Puts the poster card width, height and corner radius back to their defaults. */
object ResetPosterCardSize : AccountItem()
