// Stand-in for the per-state style holders of androidx.tv.material3 (ClickableSurfaceShape, ...Colors, ...Scale, ...Border,
// ...Glow and the Button, Card and Switch ones): each keeps the values it was given.
package androidx.tv.material3

data class SurfaceStyle(val kind: String, val values: List<Any?>) : y5.e_2
