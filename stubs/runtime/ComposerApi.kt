// Stand-in for runtime.ComposerApi, an invented-package name of androidx.compose.runtime.Composer: the same type as
// Composer.
package runtime

import androidx.compose.runtime.Composer

typealias ComposerApi = Composer
