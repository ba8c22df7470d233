// Stand-in for app.size.AspectMode, the name the app's copy of coil3's size classes gives coil3.size.Dimension.Undefined:
// a side left to the image's own aspect.
package app.size

object AspectMode : Dimension
