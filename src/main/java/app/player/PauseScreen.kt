package app.player

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.sysalin.tv.domain.model.MetaCastMember

/** Index the pause screen starts from; the activity component's key map touches it. */
@JvmField
val startIndex = 0

/** One of the pause screen's cast: the member's name over the character they play; pressing it calls [onClick]. */
fun PauseCastMemberButton(member: MetaCastMember, onClick: () -> Unit, composer: g1.n_2, changed: Int) {
    Column(modifier = Modifier.clickable(onClick = onClick).padding(8.dp)) {
        Text(text = member.name, color = Color.White, fontSize = 16.sp)
        member.character?.let { Text(text = it, color = Color(0xFFBBBBBB), fontSize = 14.sp) }
    }
}
