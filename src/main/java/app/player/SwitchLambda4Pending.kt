// Only a frame for kinds of app.player.SwitchLambda4 (SwitchLambda4.kt) moved aside unchanged: they need
// classes and members that are not in the build (see leftout.txt); the class, function and when lines around them are only a frame.
package app.player

import android.graphics.RectF
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.sysalin.tv.domain.model.AddonStreams
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBadge

import io.ktor.client.engine.okhttp.OkHttpEngineKt
import io.ktor.util.StringValuesBuilderImpl

import java.util.ArrayList

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.SafeCollector_commonKt
import kotlinx.coroutines.launch

import okhttp3.Request

import g1.Composer
import g1.ComposerImpl
import app.catalog.prefetch.ContentDownloader
import app.catalog.prefetch.StreamScreenUiState
import app.ui2.StreamBadgeViews
import t3.IntOffset
import t3.LayoutDirection
import app.privavia.IxrivoHelpers
import app.bellebex.DirectBellebexStreamPreparer

/**
 * Chooses one of several two-argument bodies by kind on every invoke, with target as the value
 * each body works on. p1 and p2 are cast to what that kind expects, so a kind paired with the
 * wrong arguments fails with ClassCastException. Kinds that only draw return Unit; the others
 * return the value of the call they make.
 */
class SwitchLambda4(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Same as the primary constructor: the middle Int is dropped and only target and kind are
     * kept.
     */
    constructor(target: Any?, ignored: Int, kind: Int) : this(target, kind)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // Kinds 0, 1, 14, 16, 17, 20 and 21 share one shape: target is drawn with the Composer
            // passed as p1, and p2 is not read.
            0 -> {
                val model = target as Modifier
                val composer = p1 as Composer
                PlayerContent.Render(model, composer, g1.h_2.J(1))
                return Unit
            }
            1 -> {
                val panelState = target as PanelState
                val composer = p1 as Composer
                PanelContent.Render(panelState, composer, g1.h_2.J(1))
                return Unit
            }
            // Kind 2 builds the Long wrapped by IntOffset from two halves. The lower 32 bits are
            // zero. The upper 32 bits hold what alignment.a returns for 0, the upper half of
            // size.a and the layout direction; a result of 40 gives 40 shl 32.
            2 -> {
                val alignment = target as Alignment.Horizontal
                val size = p1 as t3.m_2
                val layoutDirection = p2 as LayoutDirection
                return IntOffset(
                    (0.toLong() and 4294967295L) or
                        ((alignment.a(
                            0,
                            (size.a shr 32).toInt(),
                            layoutDirection
                        ).toLong()) shl 32)
                )
            }
            // Kind 3 mirrors kind 2. What alignment.a returns for 0 and the lower half of size.a
            // is masked to 32 bits and kept in the lower half, with zero above it. The layout
            // direction in p2 is not read.
            3 -> {
                val alignment = target as Alignment.Vertical
                val size = p1 as t3.m_2
                return IntOffset(
                    (
                        alignment.a(
                            0,
                            (size.a and 4294967295L).toInt()
                        ).toLong() and 4294967295L
                    ) or
                        (0L shl 32)
                )
            }
            // Kind 4 hands the whole packed size.a to alignment.a and wraps its Long result
            // unchanged.
            4 -> {
                val alignment = target as Alignment
                val size = p1 as t3.m_2
                val layoutDirection = p2 as LayoutDirection
                return IntOffset(alignment.a(0L, size.a, layoutDirection))
            }
            // Kind 5 acts on p2 by its type, and one value can match more than one of the three
            // checks. The holder's h is created on first use and stored, so later calls add to the
            // same object before holder.f.b is called.
            5 -> {
                val holder = target as q1.z_2
                if (p2 is g1.i_2) {
                    var pending = holder.h
                    if (pending == null) {
                        pending = s.q0_2()
                        holder.h = pending
                    }
                    pending.j(p2)
                    holder.f.b(p2)
                }
                if (p2 is g1.n2_2) {
                    holder.e(p2)
                }
                if (p2 is g1.d2_2) {
                    p2.d()
                }
                return Unit
            }
            // Kind 6 derives its flag from the low two bits of p2. For 6, 6 and 3 is 2, so the
            // flag is false; for 7, 7 and 3 is 3, so it is true.
            6 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val shouldRun = changed and 3 != 2
                if ((composer as ComposerImpl).U(changed and 1, shouldRun)) {
                    throw NullPointerException()
                }
                composer.X()
                return Unit
            }
            7 -> {
                val recomposer = target as g1.k2_2
                val changed = p1 as Set<*>
                // Kind 7 gathers the changed values under the lock on recomposer.c and keeps only
                // what the block yields. That value is resumed after the lock is released.
                val continuation: Continuation<Unit>? = synchronized(recomposer.c) {
                    // Values are collected only when the state in recomposer.u compares at or
                    // after Idle. Otherwise the block yields null and nothing is resumed.
                    if ((recomposer.u.value as g1.h2_2).compareTo(g1.h2_2.Idle) >= 0) {
                        val invalidations = recomposer.h
                        if (changed is h1.h_2) {
                            // Walks the occupied slots of the scatter set, eight metadata bytes per group
                            val scatterSet = changed.c
                            val elements = scatterSet.b
                            val metadata = scatterSet.a
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    // A group is passed over only when each of its eight bytes has
                                    // its top bit set and its lowest bit clear. Otherwise its
                                    // bytes are checked one by one below.
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // count is 8 for every group before the last. When i
                                        // equals lastIndex, (0).inv() is -1, and its sign bit
                                        // shifted down gives 1, so count is 7.
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            // A byte below 128 marks a filled slot. Its element
                                            // index is the group times eight plus the byte, so
                                            // group 2, byte 3 reads element 19.
                                            if ((slot and 0xffL) < 128L) {
                                                val element = elements[(i shl 3) + j]
                                                // Values of type u1.f0_2 are added only when their
                                                // e(1) returns true; every other value is added.
                                                if (element !is u1.f0_2 || element.e(1)) {
                                                    invalidations.d(element)
                                                }
                                            }
                                            // The next byte of the group moves into the low eight
                                            // bits.
                                            slot = slot shr 8
                                        }
                                        // Only the last group has a count of 7, so this ends the
                                        // walk after it.
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            // A plain Set is filtered by the same rule as the scatter set's slots.
                            for (element in changed) {
                                if (element is u1.f0_2 && !element.e(1)) {
                                    continue
                                }
                                invalidations.d(element)
                            }
                        }
                        // The value recomposer.y() returns is what the block yields.
                        recomposer.y()
                    } else {
                        null
                    }
                }
                // Resuming happens outside the synchronized block, so the resumed code does not
                // run while holding recomposer.c.
                if (continuation != null) {
                    continuation.resumeWith(Result.success(Unit))
                }
                return Unit
            }
            8 -> {
                val observer = target as g1.t2_2
                val changed = p1 as Set<Any?>
                // Kind 8 picks, under the lock on observer.c, the channel observer.h when any
                // watched value is among the changed ones. It sends to that channel outside the
                // lock.
                val channel: SendChannel<Unit>? = synchronized(observer.c) {
                    val tracked = observer.f
                    if (tracked == null) {
                        // With no tracked set, only observer.d itself is watched.
                        if (changed.contains(observer.d)) observer.h else null
                    } else {
                        // Walks the occupied slots of the scatter set, eight metadata bytes per group
                        val elements = tracked.b
                        val metadata = tracked.a
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            while (true) {
                                var slot = metadata[i]
                                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until count) {
                                        // The first filled slot whose value is in changed ends the
                                        // search with the channel; later slots are not read.
                                        if ((slot and 0xffL) < 128L && changed.contains(elements[(i shl 3) + j])) {
                                            return@synchronized observer.h
                                        }
                                        slot = slot shr 8
                                    }
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (i == lastIndex) {
                                    break
                                }
                                i++
                            }
                        }
                        null
                    }
                }
                // trySend does not suspend, and its result is not checked.
                if (channel != null) {
                    channel.trySend(Unit)
                }
                return Unit
            }
            // Kind 9 passes both rectangles through d2.i0_2.E and returns what matcher.d gives for
            // the pair.
            9 -> {
                val matcher = target as h3.m0_2
                val rectF = p1 as RectF
                val rectF2 = p2 as RectF
                return matcher.d(
                    d2.i0_2.E(rectF),
                    d2.i0_2.E(rectF2)
                )
            }
            // Kinds 11, 12 and 13 forward target, p1 and p2 to a library function and return its
            // result.
            11 -> {
                return OkHttpEngineKt.b(target as Request.Builder, p1 as String, p2 as String)
            }
            12 -> {
                return StringValuesBuilderImpl.a(target as StringValuesBuilderImpl, p1 as String, p2 as List<String>)
            }
            13 -> {
                return SafeCollector_commonKt.a(target as SafeCollector<*>, p1 as Int, p2 as CoroutineContext.Element)
            }
            14 -> {
                val content = target as w0.b1
                val composer = p1 as Composer
                l0.v_2.k(content, composer, g1.h_2.J(1))
                return Unit
            }
            15 -> {
                val receiver = target as l0.h1_2
                val position = p2 as c2.b_2
                receiver.e(position.a_3)
                return Unit
            }
            16 -> {
                val content = target as l0.h2_2
                val composer = p1 as Composer
                content.a(g1.h_2.J(1), composer)
                return Unit
            }
            17 -> {
                val streamBadge = target as StreamBadge
                val composer = p1 as Composer
                StreamBadgeViews.BadgeImage(streamBadge, composer, g1.h_2.J(1))
                return Unit
            }
            18 -> {
                val toggles = target as rc.t_2
                val booleanVal = p2 as Boolean
                // Each entry's setter gets p1 as its first argument, uncast.
                for (entry in toggles.b as Set<pc.w0_2>) {
                    // Each entry is set to booleanVal, whatever its current value.
                    entry.a.h(p1, booleanVal)
                }
                return Unit
            }
            19 -> {
                val observer = target as u1.x_2
                val changes = p1 as Set<*>
                // Kind 19 merges p1 into observer.b with compare-and-set. When nothing is pending
                // it stores p1 itself. A single pending Set becomes a list of both, and a pending
                // List gets p1 appended. Any other value goes to g1.o_2.b.
                val pendingChanges = observer.b
                while (true) {
                    val old = pendingChanges.get()
                    val updated: Collection<*> = when (old) {
                        null -> {
                            changes
                        }
                        is Set<*> -> {
                            listOf(old, changes)
                        }
                        is List<*> -> {
                            (old as Collection<Any?>).plus(listOf(changes) as Iterable<Any?>)
                        }
                        else -> {
                            g1.o_2.b("Unexpected notification")
                        }
                    }
                    // A failed compare-and-set is retried while observer.b still holds old. Once
                    // another thread has replaced it, the outer loop reads the new value and
                    // merges again.
                    do {
                        if (pendingChanges.compareAndSet(old, updated)) {
                            if (observer.c()) {
                                // Only the thread whose update landed reaches this, and observer.a
                                // is called only when observer.c() returns true.
                                observer.a.invoke(ad.i_2(observer, 25))
                            }
                            return Unit
                        }
                    } while (pendingChanges.get() === old)
                }
            }
            20 -> {
                val content = target as v.e0_2
                val composer = p1 as Composer
                content.a(g1.h_2.J(1), composer)
                return Unit
            }
            21 -> {
                val content = target as y5.a2_2
                val composer = p1 as Composer
                content.b(g1.h_2.J(7), composer)
                return Unit
            }
            else -> {
                // Every kind not matched above, 10 included, lands here. It launches z.i2_2 with
                // both floats on scrollable.J0() and returns true without waiting for it.
                val scrollable = target as z.j2_2
                val firstValue = p1 as Float
                val secondValue = p2 as Float
                scrollable.J0().launch(
                    block = z.i2_2(scrollable, firstValue, secondValue, null) as suspend CoroutineScope.() -> Unit
                )
                return true
            }
        }
    }
}
