// Stand-in for pb.DispatcherDefaults, a minified library's default dispatcher holder.
package pb

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherDefaults {
    @JvmField
    val DISPATCHER: CoroutineDispatcher = Dispatchers.Default
}
