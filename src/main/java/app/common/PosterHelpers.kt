package app.common

/** The poster-pattern helpers under the name the TvChannelManager imports: app.util.AppUtils' companion. */
typealias PosterHelpers = app.util.AppUtils
