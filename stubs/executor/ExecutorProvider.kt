// Stand-in for executor.ExecutorProvider, arch-core's ArchTaskExecutor as the LiveData copy names it:
// one instance whose delegate runs tasks on the main looper.
package executor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class ExecutorProvider private constructor() {
    @JvmField val delegate: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }

    companion object {
        private val shared by lazy { ExecutorProvider() }

        @JvmStatic
        fun getInstance(): ExecutorProvider = shared
    }
}
