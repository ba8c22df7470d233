package app.ui.common

/** The image blur (the first commit's app.core.CacheKey) under the name the Continue Watching card imports it by. */
internal typealias BlurTransformation = app.core.CacheKey
