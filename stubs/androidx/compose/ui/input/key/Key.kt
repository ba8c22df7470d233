// Stand-in for androidx.compose.ui.input.key.Key: a key by its platform key code.
package androidx.compose.ui.input.key

import android.view.KeyEvent as K

/**
 * keyCode holds the Android key code itself, unlike Compose on Android, which keeps it shifted
 * into the high 32 bits: DPAD_UP (19) is 19 here, not 19 shl 32.
 */
@JvmInline
value class Key(val keyCode: Long) {
    val nativeKeyCode: Int get() = keyCode.toInt()

    companion object {
        val DirectionUp = Key(K.KEYCODE_DPAD_UP.toLong())
        val DirectionDown = Key(K.KEYCODE_DPAD_DOWN.toLong())
        val DirectionLeft = Key(K.KEYCODE_DPAD_LEFT.toLong())
        val DirectionRight = Key(K.KEYCODE_DPAD_RIGHT.toLong())
        val DirectionCenter = Key(K.KEYCODE_DPAD_CENTER.toLong())
        val Enter = Key(K.KEYCODE_ENTER.toLong())
        val NumPadEnter = Key(K.KEYCODE_NUMPAD_ENTER.toLong())
        val Back = Key(K.KEYCODE_BACK.toLong())
        val Escape = Key(K.KEYCODE_ESCAPE.toLong())
        val Menu = Key(K.KEYCODE_MENU.toLong())
        val Spacebar = Key(K.KEYCODE_SPACE.toLong())
        val Tab = Key(K.KEYCODE_TAB.toLong())
        val MediaPlayPause = Key(K.KEYCODE_MEDIA_PLAY_PAUSE.toLong())
        val MediaPlay = Key(K.KEYCODE_MEDIA_PLAY.toLong())
        val MediaPause = Key(K.KEYCODE_MEDIA_PAUSE.toLong())
        val MediaFastForward = Key(K.KEYCODE_MEDIA_FAST_FORWARD.toLong())
        val MediaRewind = Key(K.KEYCODE_MEDIA_REWIND.toLong())
        val MediaNext = Key(K.KEYCODE_MEDIA_NEXT.toLong())
        val MediaPrevious = Key(K.KEYCODE_MEDIA_PREVIOUS.toLong())
        val MediaStop = Key(K.KEYCODE_MEDIA_STOP.toLong())
        val ChannelUp = Key(K.KEYCODE_CHANNEL_UP.toLong())
        val ChannelDown = Key(K.KEYCODE_CHANNEL_DOWN.toLong())
        val Info = Key(K.KEYCODE_INFO.toLong())
        val Guide = Key(K.KEYCODE_GUIDE.toLong())
        val Backspace = Key(K.KEYCODE_DEL.toLong())
        val Delete = Key(K.KEYCODE_FORWARD_DEL.toLong())
        val PageUp = Key(K.KEYCODE_PAGE_UP.toLong())
        val PageDown = Key(K.KEYCODE_PAGE_DOWN.toLong())
    }
}
