package app.core

/**
 * The blur of an image request's picture (the image pipeline, AppHelpers' transformation step, runs a
 * stack blur of radius 25 over the decoded bitmap): the transformation class [CacheKey].
 */
internal typealias BlurTransformation = CacheKey
