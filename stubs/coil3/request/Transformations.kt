// Stand-in for coil3.request.transformations (Coil 3's ImageRequest.Builder extension): the changes applied to the image.
package coil3.request

import coil3.transform.Transformation

fun ImageRequest.Builder.transformations(vararg transformations: Transformation): ImageRequest.Builder =
    apply { this.transformations = transformations.toList() }
