// Stand-in for runtime.Composer, an invented-package name of androidx.compose.runtime.Composer; the real Composer extends it.
package runtime

interface Composer
