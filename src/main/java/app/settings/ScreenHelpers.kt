package app.settings

import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.theme.LocalAppColors

/**
 * R8-merged composable helpers as lowered screens call them: viewModel gets a view model of a class from an owner's store
 * (viewModel(modelClass, owner, factory, extras)), shimmerBrush is the shimmer brush of loading placeholders
 * (in the theme's placeholder colour), skeletonBlock one placeholder block of that brush.
 */
object ScreenHelpers {
    @JvmStatic
    fun viewModel(modelClass: Class<out ViewModel>, owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory?, extras: CreationExtras, composer: Composer): ViewModel {
        val chosen = checkNotNull(factory ?: (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory) {
            "No view-model factory for $modelClass"
        }
        return ViewModelProvider.create(owner.viewModelStore, chosen, extras)[modelClass.kotlin]
    }

    @JvmStatic
    fun shimmerBrush(highlighted: Boolean, composer: Composer, changed: Int): d2.m0_2 {
        // The theme's placeholder colour, faint at the edges and stronger in the middle (the sweep is not animated
        // here: nothing is drawn).
        val base = LocalAppColors.current.placeholder
        val edge = if (highlighted) 0.08f else 0.3f
        val middle = if (highlighted) 0.2f else 0.6f
        return d2.m0_2(0L, 0L, null, listOf(base.copy(alpha = edge), base.copy(alpha = middle), base.copy(alpha = edge)))
    }

    /** A [width] x [height] block filled with [brush], its corners rounded by [cornerRadius] (dp as floats): [ComposeHelpers.SkeletonBlock]. */
    @JvmStatic
    fun skeletonBlock(width: Float, height: Float, brush: d2.m0_2, cornerRadius: Float, composer: Composer, changed: Int) =
        ComposeHelpers.SkeletonBlock(Dp(width), Dp(height), brush, Dp(cornerRadius))
}
