// Stand-in for runtime.ComposerApi, an invented-package name of androidx.compose.runtime.Composer: the same type as
// runtime.Composer.
package runtime

typealias ComposerApi = Composer
