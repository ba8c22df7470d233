package app.ui.access

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import com.sysalin.tv.domain.model.MemberAccess

/** The account's supporter access as the screens read it; no access until the app provides one. */
val LocalMemberAccess = staticCompositionLocalOf { MemberAccess.none }

@Composable
fun currentMemberAccess(): MemberAccess = LocalMemberAccess.current
