// Stand-in for androidx.navigation.NavHostController: the NavController a NavHost drives.
package androidx.navigation

import android.content.Context

open class NavHostController(context: Context?) : navigation.Navigator(context), m5.n0_2
