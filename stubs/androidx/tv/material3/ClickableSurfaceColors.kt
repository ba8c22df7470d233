// Stand-in for androidx.tv.material3.ClickableSurfaceColors: the colours style that ClickableSurfaceDefaults.colors builds.
package androidx.tv.material3

typealias ClickableSurfaceColors = SurfaceStyle
