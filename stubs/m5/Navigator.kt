// Stand-in for m5.Navigator, an invented name of androidx.navigation.NavHostController: the same type.
package m5

typealias Navigator = androidx.navigation.NavHostController
