// Stand-in for blur.RenderEffectFactory, an invented-package name of the blur library's render-effect builder; no
// renderer here, so the effect only carries its params.
package blur

import graphics.RenderEffectHandle

object RenderEffectFactory {
    @JvmStatic fun create(node: BlurEffectNode, params: RenderEffectParams): RenderEffectHandle? = RenderEffectHandle(params)
}
