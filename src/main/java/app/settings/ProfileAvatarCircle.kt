package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.ui.profile.parseColorOrDefault

/**
 * A profile's round avatar: its colour with the first letter of its name. [imageUrl] names the
 * avatar image; images are not loaded here, so the letter stands for it.
 */
@Composable
fun ProfileAvatarCircle(
    name: String,
    avatarColorHex: String,
    size: Dp,
    imageUrl: String?,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.size(size).background(Color(avatarColorHex.parseColorOrDefault().toULong()), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = name.take(1).uppercase(), color = Color.White, fontSize = (size.value / 2.5f).sp)
    }
}
