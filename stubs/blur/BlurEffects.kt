// Stand-in for blur.BlurEffects, an invented-package name of the blur library's helpers: the node's effective
// settings and the render-effect cache.
package blur

import graphics.RenderEffectHandle

object BlurEffects {
    @JvmStatic fun scale(node: BlurEffectNode): Float = node.scale
    @JvmStatic fun blurRadius(node: BlurEffectNode): Float = node.blurRadius
    @JvmStatic fun noiseFactor(node: BlurEffectNode): Float = node.noiseFactor
    @JvmStatic fun tints(node: BlurEffectNode): List<Any?> = node.tints

    @JvmField val renderEffectCache: Lazy<MutableMap<RenderEffectParams, RenderEffectHandle>> = lazy { HashMap() }
}
