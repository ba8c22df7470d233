package app.ui.common

/** The image blur (app.core.CacheKey) under the name the Continue Watching card imports it by. */
internal typealias BlurTransformation = app.core.CacheKey
