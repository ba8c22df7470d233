package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.sysalin.tv.data.remote.supabase.ProfileBackgroundCatalogItem

/** A profile backdrop from the background catalog: its image, the copy kept on the device first, cropped to fill [modifier]. */
@Composable
fun CatalogBackground(background: ProfileBackgroundCatalogItem, modifier: Modifier = Modifier) {
    AsyncImage(model = background.imageFile ?: background.imageUrl, contentDescription = background.displayName, modifier = modifier, contentScale = ContentScale.Crop)
}
