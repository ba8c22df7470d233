// Stand-in for runtime.EmptyMarker, an invented-package name of the type of Composer.Empty (g1.d_2, the empty-slot
// marker).
package runtime

interface EmptyMarker
