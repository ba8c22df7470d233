package lorrano

/**
 * One rendered subtitle frame as the native atlas render reports it: whether it changed, the quads
 * per atlas page and each page's height, the total quad count, the atlas width and height, the
 * atlas format (1 = one RGBA page, else one alpha page per entry), whether it is a key frame, and
 * its generation. The empty frame has nothing to draw.
 */
class AssFrame(
    @JvmField val changed: Int,
    @JvmField val pageQuadCounts: IntArray,
    @JvmField val pageHeights: IntArray,
    @JvmField val quadCount: Int,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val atlasFormat: Int,
    @JvmField val keyFrame: Boolean,
    @JvmField val generation: Int,
) {
    constructor() : this(0, IntArray(0), IntArray(0), 0, 0, 0, 0, false, 0)
}
