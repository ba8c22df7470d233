/*
 * Holds one frame to render, its index and key-frame flag.
 */
package app.subtitle.render

import app.util2.AppHelpers
import lorrano.AssFrame

internal class FrameRequest(
    val index: Int,
    val frame: AssFrame,
    val isKeyFrame: Boolean
) : AppHelpers()
