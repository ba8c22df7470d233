package screens

import androidx.compose.ui.Modifier
import androidx.tv.material3.Text
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundCatalogItem
import runtime.Composer

/** A card of the profile background catalog: the background's name. */
object CollectionViews {
    @JvmStatic
    fun BackgroundCatalogCard(item: ProfileBackgroundCatalogItem, modifier: w1.q_2, composer: Composer, changed: Int) {
        Text(item.displayName, modifier as Modifier)
    }
}
