// Stand-in for k0.f_2, the minified name of androidx.compose.foundation.shape.RoundedCornerShape; the real-named shape implements it.
package k0

interface f_2
