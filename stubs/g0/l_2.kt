// Stand-in for g0.l_2, the minified androidx.compose.foundation.lazy.grid.LazyGridItemScope: the scope a grid cell composes in.
package g0

interface l_2 : androidx.compose.foundation.lazy.grid.LazyGridItemScope
