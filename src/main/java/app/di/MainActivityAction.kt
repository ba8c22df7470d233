/*
 * Runs one MainActivity action chosen by id: 0 finishes the activity, 1 launches
 * CoroutineTaskLambda2 in its lifecycle scope, and any other id releases the trailer player pool.
 */
package app.di

import androidx.lifecycle.lifecycleScope
import com.sysalin.tv.MainActivity
import kotlinx.coroutines.launch
import app.sync.CoroutineTaskLambda2

class MainActivityAction(
    val mainActivity: MainActivity,
    val id: Int,
) : () -> Unit {
    override fun invoke() {
        when (id) {
            0 -> {
                mainActivity.finish()
            }
            1 -> {
                mainActivity.lifecycleScope.launch(block = CoroutineTaskLambda2(21, mainActivity, null))
            }
            else -> {
                mainActivity.trailerPlayerPool.release()
            }
        }
    }
}
