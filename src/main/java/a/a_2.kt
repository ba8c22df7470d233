/*
 * Stateless static helpers that share no fields, so they can be called in any order. One builds a
 * synthetic stack frame under a _COROUTINE class name, two fetch string resources through the
 * current composer, one forwards a back handler to androidx, and one turns a float into text with
 * one decimal place.
 */
package a

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.hardware.display.DisplayManager
import android.media.MediaCodecList
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import d2.y0
import dd.j_2
import g1.e0_2
import g1.h_2
import g1.k0_2
import g1.m_2
import java.lang.reflect.InvocationTargetException
import kotlin.reflect.KClass
import q1.t_2
import q1.y_2
import t3.f_2

abstract class a_2(@JvmField val a: Int) {

    companion object {

        @JvmStatic
        fun K(exception: Exception, name: String): StackTraceElement {
            // Only the first frame is read, so an exception with an empty stack trace throws
            // ArrayIndexOutOfBoundsException here.
            val element = exception.stackTrace[0]
            // The frame keeps the file and line of the real throw site but reports class
            // _COROUTINE.<name> and method _; for example, name foo gives _COROUTINE.foo._.
            return StackTraceElement("_COROUTINE.$name", "_", element.fileName, element.lineNumber)
        }

        @JvmStatic
        fun T(id: Int, composer: Composer): String {
            val localResources = AndroidCompositionLocals_androidKt.c
            // The cast throws ClassCastException for any Composer that is not k0_2.
            return (composer as k0_2).j(localResources).getString(id)
        }

        /** BackHandler(enabled, onBack) as lowered code calls it; bit 0 of the mask leaves it enabled. */
        @JvmStatic
        fun BackHandler(enabled: Boolean, onBack: Function0<*>, composer: Composer, changed: Int, defaults: Int) =
            androidx.activity.compose.BackHandler(defaults and 1 != 0 || enabled) { onBack.invoke() }

        @JvmStatic
        fun U(id: Int, formatArgs: Array<Any?>, composer: Composer): String {
            val localResources = AndroidCompositionLocals_androidKt.c
            // This takes the same path as T, with formatArgs spread into getString as format
            // arguments.
            return (composer as k0_2).j(localResources).getString(id, *formatArgs)
        }

        @JvmStatic
        fun V(value: Float): String {
            if (value.isNaN()) {
                return "NaN"
            }
            if (value.isInfinite()) {
                if (value < 0.0f) {
                    return "-Infinity"
                }
                return "Infinity"
            }
            // digits is always 1, so factor is 10.
            val digits = Math.max(1, 0)
            val factor = Math.pow(10.0, digits.toDouble()).toFloat()
            val scaled = value * factor
            val truncated = scaled.toInt()
            // Halves round up for positive values: 2.46 scales to 24.6, truncates to 24, and the
            // remainder 0.6 gives 25, so 2.5. For -2.46 the remainder is -0.6, so the result is
            // -2.4.
            val rounded = (if (scaled - truncated >= 0.5f) truncated + 1 else truncated) / factor
            if (digits > 0) {
                return rounded.toString()
            }
            return rounded.toInt().toString()
        }

    }
}
