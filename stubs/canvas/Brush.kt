// Stand-in for canvas.Brush, the name app/platform/AccessibilityCompat gives Compose's AndroidPath: a Compose path over
// the android.graphics.Path it holds.
package canvas

class Brush(@JvmField val path: android.graphics.Path = android.graphics.Path())
