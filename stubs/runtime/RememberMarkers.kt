// Stand-in for runtime.RememberMarkers, an invented-package name of the holder of Composer.Empty (the empty-slot
// marker): the same object as runtime.ComposerConstants.
package runtime

typealias RememberMarkers = ComposerConstants
