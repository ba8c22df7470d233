package slideshow

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Window

/** Wraps a window's callback: each input event restarts the ambient idle clock, then goes on to the original callback. */
class SlideshowWindowCallback(private val original: Window.Callback, private val callback: SlideshowCallback) :
    Window.Callback by original {

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        callback.onUserInteraction()
        return original.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        callback.onUserInteraction()
        return original.dispatchTouchEvent(event)
    }

    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
        callback.onUserInteraction()
        return original.dispatchGenericMotionEvent(event)
    }
}
