// Stand-in for g1.Composer, an invented name of androidx.compose.runtime.Composer: the same type.
package g1

typealias Composer = androidx.compose.runtime.Composer
