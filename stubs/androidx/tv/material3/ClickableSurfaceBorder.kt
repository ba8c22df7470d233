// Stand-in for androidx.tv.material3.ClickableSurfaceBorder: the border style that ClickableSurfaceDefaults.border builds.
package androidx.tv.material3

typealias ClickableSurfaceBorder = SurfaceStyle
