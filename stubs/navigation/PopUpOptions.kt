// Stand-in for navigation.PopUpOptions, an invented-package name of androidx.navigation.PopUpToBuilder: the same type.
package navigation

typealias PopUpOptions = androidx.navigation.PopUpToBuilder
