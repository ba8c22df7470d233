// Stand-in for runtime.ComposerCore, an invented-package name of androidx.compose.runtime.ComposerImpl (the composer
// that hosts create): the same type as runtime.ComposerImpl, so the calls lowered code makes on it hold.
package runtime

typealias ComposerCore = ComposerImpl
