package app.core

import coil3.transform.Transformation

/**
 * Blurs an image request's picture: the image pipeline (AppHelpers' transformation step) runs a
 * stack blur of radius 25 over the decoded bitmap for each BlurTransformation of the request.
 */
class BlurTransformation : Transformation() {
    override val cacheKey: String = "blur"
}
