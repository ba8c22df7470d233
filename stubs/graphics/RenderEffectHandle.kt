// Stand-in for graphics.RenderEffectHandle, an invented-package name of androidx.compose.ui.graphics.RenderEffect:
// the blur settings a layer is drawn with (no renderer here, so it only carries them).
package graphics

class RenderEffectHandle(val params: blur.RenderEffectParams)
