// Stand-in for g1.ComposerImpl, an invented name of androidx.compose.runtime.ComposerImpl: the same type.
package g1

typealias ComposerImpl = androidx.compose.runtime.ComposerImpl
