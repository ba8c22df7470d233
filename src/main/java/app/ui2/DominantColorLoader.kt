/*
 * Loads the image at `ip` through the image loader and reduces it to one weighted average color of
 * a sampled pixel grid. `invoke` picks the path by `date`. One path requests 96×96 pixels and
 * weights each pixel by its alpha alone. The other requests 72×72 pixels, also weights by
 * saturation and brightness, and wraps the result with a flag. Each path falls back to `rating` as
 * the color when no usable bitmap arrives or no sampled pixel qualifies.
 */
package app.ui2

import android.content.Context
import android.graphics.Color
import app.home.BackdropUtils
import app.home.ResolvedArtworkColor
import app.settings.ComposeHelpers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class DominantColorLoader(
    private val component: Context,
    private val ip: String,
    private val rating: Long,
    private val date: Int
) : suspend (CoroutineScope) -> Any {
    /**
     * A `date` of 0 selects the alpha-only path, and any other value selects the artwork path that
     * returns a flagged result.
     */
    override suspend fun invoke(p1: CoroutineScope): Any = when (date) {
        0 -> loadColor()
        else -> loadArtwork()
    }

    private suspend fun loadArtwork(): ResolvedArtworkColor {
        val resolved = fetchArtwork()
        // If nothing resolved, or the resolved value is not an `i6.a_2`, the fallback `rating` is
        // returned with the flag false.
        val bitmap = ((resolved?.a) as? i6.a_2)?.a ?: return ResolvedArtworkColor(rating, false)
        var averageColor: Long? = null
        if (bitmap.width > 0 && bitmap.height > 0) {
            // Samples about 14 points per axis. For example, a width of 72 gives `stepX` 5 and
            // columns 0, 5, …, 70, while widths under 14 give a step of 1.
            val stepX = maxOf(1, bitmap.width / 14)
            val stepY = maxOf(1, bitmap.height / 14)
            val hsv = FloatArray(3)
            var red = 0f
            var green = 0f
            var blue = 0f
            var weight = 0f
            for (y in 0 until bitmap.height step stepY) {
                for (x in 0 until bitmap.width step stepX) {
                    val pixel = bitmap.getPixel(x, y)
                    val alpha = Color.alpha(pixel) / 255f
                    if (alpha >= 0.35f) {
                        Color.colorToHSV(pixel, hsv)
                        // Very dark pixels are ignored; saturated and bright ones weigh more
                        if (hsv[2] >= 0.08f) {
                            val saturation = hsv[1].coerceIn(0.0f, 1.0f)
                            // A fully opaque pixel with value 1 and saturation 1 weighs 1.5 × 2.0
                            // = 3.0, and an opaque gray with value 0.5 weighs 1.0 × 0.35 = 0.35,
                            // so vivid colors dominate the average.
                            val pixelWeight = (hsv[2].coerceIn(0.0f, 1.0f) + 0.5f) * ((0.35f + (1.65f * saturation)) * alpha)
                            red += Color.red(pixel) * pixelWeight
                            green += Color.green(pixel) * pixelWeight
                            blue += Color.blue(pixel) * pixelWeight
                            weight += pixelWeight
                        }
                    }
                }
            }
            // The weight stays zero when every sampled pixel is too transparent or too dark; the
            // result then keeps `rating` but still carries the flag true.
            if (weight > 0f) {
                averageColor = BackdropUtils.adjustColorContrast(
                    d2.i0_2.b(red / weight / 255f, green / weight / 255f, blue / weight / 255f, 1.0f, e2.d_2.e)
                )
            }
        }
        return ResolvedArtworkColor(averageColor ?: rating, true)
    }

    private suspend fun loadColor(): d2.z_2 {
        val resolved = fetchRequest(96)
        val bitmap = ((resolved?.a) as? i6.a_2)?.a ?: return d2.z_2(rating)
        var averageColor: Long? = null
        if (bitmap.width > 0 && bitmap.height > 0) {
            // Uses a coarser grid of about 12 points per axis than the artwork path, and gives the
            // color an alpha argument of 0.92 rather than 1.0.
            val stepX = maxOf(1, bitmap.width / 12)
            val stepY = maxOf(1, bitmap.height / 12)
            var red = 0f
            var green = 0f
            var blue = 0f
            var weight = 0f
            for (y in 0 until bitmap.height step stepY) {
                for (x in 0 until bitmap.width step stepX) {
                    val pixel = bitmap.getPixel(x, y)
                    val alpha = Color.alpha(pixel) / 255f
                    if (alpha >= 0.35f) {
                        red += Color.red(pixel) * alpha
                        green += Color.green(pixel) * alpha
                        blue += Color.blue(pixel) * alpha
                        weight += alpha
                    }
                }
            }
            if (weight > 0f) {
                averageColor = ComposeHelpers.toShimmerColor(
                    d2.i0_2.b(red / weight / 255f, green / weight / 255f, blue / weight / 255f, 0.92f, e2.d_2.e)
                )
            }
        }
        return d2.z_2(averageColor ?: rating)
    }

    private suspend fun fetchArtwork(): a7.r_2? {
        val requestBuilder = a7.d_2(component)
        requestBuilder.c = ip
        requestBuilder.c().a(a7.j_2.f, false)
        requestBuilder.l = a7.b_2.ENABLED
        requestBuilder.m = a7.b_2.ENABLED
        requestBuilder.n = a7.b_2.DISABLED
        requestBuilder.s = b7.e_2(a.a_2.J(72, 72))
        val job = requestBuilder.a()
        // `CancellationException` is rethrown so that cancelling the calling coroutine still stops
        // it, and any other loader failure becomes null, which leads to the fallback color.
        val resolved = try {
            (i6.v_2.a(component) as i6.s_2).c(job)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            null
        }
        return resolved as? a7.r_2
    }

    private suspend fun fetchRequest(maxSequenceLength: Int): a7.r_2? {
        val requestBuilder = a7.d_2(component)
        requestBuilder.c = ip
        requestBuilder.c().a(a7.j_2.f, false)
        // Requests a square size of `maxSequenceLength` on each side. Unlike `fetchArtwork`,
        // exceptions from the loader reach the caller here.
        requestBuilder.s = b7.e_2(a.a_2.J(maxSequenceLength, maxSequenceLength))
        val job = requestBuilder.a()
        val resolved = (i6.v_2.a(component) as i6.s_2).c(job)
        return resolved as? a7.r_2
    }
}
