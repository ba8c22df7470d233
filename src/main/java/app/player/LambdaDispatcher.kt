@file:Suppress("UNCHECKED_CAST")

package app.player

import android.app.ActivityManager
import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState

import com.sysalin.tv.SysalinApplication
import com.sysalin.tv.data.local.LocalPreferences
import com.sysalin.tv.domain.model.LibrarySourceMode

import io.ktor.client.engine.okhttp.OkHttpEngineKt
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent

import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream

import app.sync4.AccountViewModel
import app.callbacks.ConfigurableContent
import app.callbacks.ConfigurableTask
import app.core.ImageLoaderConfig
import app.core.SidebarState
import app.lambdas.DispatchLambda
import app.lambdas.SuspendDispatchLambda
import app.library.LibraryState
import app.library.LibraryViewModel
import app.library.PreferenceKeys
import app.lists.MembershipMapper
import app.settings.DeviceMemory

/**
 * Runs one of many small actions chosen by kind, casting first and second to the types that branch
 * needs. A kind paired with arguments of other types throws ClassCastException.
 */
class LambdaDispatcher(val first: Any?, val second: Any?, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val views = first as LinkedHashSet<*>
            val l = second as PlayerViewLayoutListener
            for (v in views) (v as View).removeOnLayoutChangeListener(l)
            Unit
        }
        1 -> {
            val prefs = first as LocalPreferences
            PreferenceKeys.resolve(prefs.dataStore, second as String)
        }
        2 -> {
            (first as ConfigurableTask).setAction(second as Function0<Unit>)
            Unit
        }
        3 -> {
            (first as ConfigurableContent).setContent(second as Function2<Any?, Any?, Unit>)
            Unit
        }
        4 -> {
            (first as Ref.BooleanRef).element = (second as Function0<Boolean>).invoke()
            Unit
        }
        5 -> {
            val descriptor = first as ad.h_2
            val json = second as dd.d_2
            val map = LinkedHashMap<String, Int>()
            json.a
            ed.y_2.p(descriptor, json)
            for (i in 0 until descriptor.d()) {
                val names = (descriptor.f(i) as Iterable<*>)
                    .filterIsInstance<dd.x_2>()
                    .singleOrNull()
                    ?: continue
                for (name in (names as l9.q_2).a) {
                    val kind = if (descriptor.kind == ad.o_2.n) "enum value" else "property"
                    // Two elements claiming the same suggested name throw, naming both element names.
                    if (name in map) {
                        throw ed.v_2(
                            "The suggested name '$name' for $kind ${descriptor.e(i)} " +
                            "is already one of the names for $kind " +
                            "${descriptor.e(map.getValue(name))} in $descriptor"
                        )
                    }
                    map[name] = i
                }
            }
            // With no names collected, the shared emptyMap() is returned instead of the empty
            // LinkedHashMap.
            if (map.isEmpty()) emptyMap() else map
        }
        6 -> {
            val intervals = first as g1.z_2<*>
            val listState = second as g0.c0_2
            val value = intervals.value as g0.i_2
            val keyIndexMap = ed.a0(listState.d.f.value as IntRange, value)
            g0.k(listState, value, keyIndexMap)
        }
        7 -> {
            val counter = first as androidx.datastore.preferences.protobuf.r0_2
            val action = second as g1.f2_2
            if ((counter.b as q1.a_2).get() == 0) action.invoke()
            Unit
        }
        8 -> {
            val set: s.c1_2 = first as s.q0_2
            val scope = second as g1.x_2
            val b = set.b
            val meta = set.a
            // The walk stops at index size - 2, so the final word of meta is never read. A meta
            // shorter than two words visits nothing.
            val lastIndex = meta.size - 2
            // Walks the control bytes and visits every occupied slot
            if (lastIndex >= 0) {
                var i = 0
                while (true) {
                    var word = meta[i]
                    // Skips a word when every control byte in it has its high bit set and low bit
                    // clear. For example, 0x8080808080808080 gives exactly the mask constant, so
                    // none of its eight slots is visited.
                    if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        // Reads 8 bytes for every word before lastIndex and 7 for the word at
                        // lastIndex. For i < lastIndex the shift yields 0; for i == lastIndex,
                        // (0).inv() ushr 31 is 1.
                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0 until count) {
                            // A control byte below 128 (high bit clear) marks an occupied slot,
                            // and only those are passed to scope.
                            if ((word and 0xFFL) < 128L) {
                                (scope as g1.s_2).A(b[(i shl 3) + j])
                            }
                            word = word shr 8
                        }
                        // Only the word at lastIndex has count 7, so this ends the walk after it.
                        if (count != 8) break
                    }
                    if (i == lastIndex) break
                    i++
                }
            }
            Unit
        }
        9 -> h0.d1_2(first as t1.f_2, emptyMap(), second as t1.b_2)
        10 -> listOf(Pair(first as n6.g_2, second as KClass<*>))
        11 -> OkHttpEngineKt.a(first as CoroutineContext, second as OutgoingContent.WriteChannelContent)
        12 -> Url.g(first as List<String>, second as Url)
        13 -> {
            val u = first as m3.a0
            val s = second as MutableState<Any?>
            // Writes only when b or c differ, so an equal value leaves s untouched.
            if (!h3.r0_2.b(u.b, (s.value as m3.a0).b) || u.c != (s.value as m3.a0).c) s.value = u
            Unit
        }
        14 -> {
            val holder = first as l0.h2_2?
            var result = second as h3.g_2?
            if (holder != null) {
                val transforms = holder.c
                val text: h3.g_2?
                if (transforms.isEmpty()) {
                    text = holder.b
                } else {
                    val b = l0.e1_2(holder.b)
                    for (i in 0 until transforms.size) {
                        (transforms[i] as Function1<l0.e1_2, Any?>).invoke(b)
                    }
                    text = b.b
                }
                holder.b = text
                // A null text keeps the value given in second.
                if (text != null) result = text
            }
            result
        }
        15 -> {
            val state = first as LibraryState
            val repo = second as LibraryViewModel
            if (state.sourceMode == LibrarySourceMode.LOCAL) {
                repo.closeMenu(); repo.toggleLibrary()
            } else {
                val current = repo.uiState.value
                current.pendingItem?.let { active ->
                    if (current.sourceMode == LibrarySourceMode.LOCAL) {
                        repo.closeMenu(); repo.toggleLibrary()
                    } else {
                        // With no scope nothing changes and pendingItem stays set.
                        repo.scope?.let { scope ->
                            repo.uiState.update {
                                // Clearing pendingItem and showing the picker as loading happen
                                // before the load is launched.
                                it.copy(
                                    pendingItem = null,
                                    showListPicker = true,
                                    pickerTitle = active.name,
                                    pickerType = active.apiType,
                                    pickerMembership = MembershipMapper.build(it.lists, emptyMap()),
                                    pickerLoading = true,
                                    pickerError = null,
                                )
                            }
                            repo.statusMessage.value = null
                            scope.launch(
                                block = SuspendDispatchLambda(repo, active, current, null, 6)
                                    as suspend CoroutineScope.() -> Unit
                            )
                        }
                    }
                }
            }
            Unit
        }
        16 -> Http2Connection.ReaderRunnable.c(first as Http2Connection, second as Http2Stream)
        17 -> Http2Connection.ReaderRunnable.a(first as Http2Connection, second as Ref.ObjectRef<Any?>)
        18 -> {
            val box = first as y5.f0_2
            // The sidebar is marked expanded before the box is set to Open.
            SidebarState.setExpanded(second as MutableState<Boolean>, true)
            box.b(y5.g0_2.Open)
            Unit
        }
        19 -> {
            val action = first as Function0<*>
            val box = second as y5.f0_2
            // The action runs before the box is marked Closed.
            action.invoke()
            box.b(y5.g0_2.Closed)
            Unit
        }
        20 -> {
            val config = first as ImageLoaderConfig
            val lazy = second as Lazy<*>
            z8.h_2(DispatchLambda(lazy, 26), config)
        }
        21 -> {
            val app = first as SysalinApplication
            val appContext = second as Context
            val am = app.getSystemService("activity") as ActivityManager
            val mem = ActivityManager.MemoryInfo()
            am.getMemoryInfo(mem)
            // 1048576 bytes per MiB; a device reporting 3000 MiB falls in the 0.2 band.
            val totalMb = mem.totalMem / 1048576
            // Devices with less RAM get a smaller share for the image memory cache
            val memoryPercent = when {
                totalMb <= 2048L -> 0.15
                totalMb <= 3072L -> 0.2
                else -> 0.25
            }
            val limitBytes = DeviceMemory.memoryLimitMb() * 1048576L
            val memOf: Function0<Any?>
            // When the limit is below the heap maximum, a fixed share of the limit is used. For
            // example, 256 MiB at 0.2 gives 53687091 bytes.
            if (limitBytes < Runtime.getRuntime().maxMemory()) {
                val size = (limitBytes * memoryPercent).toLong()
                memOf = { size }
            } else {
                if (!(0.0 <= memoryPercent) || !(memoryPercent <= 1.0)) {
                    throw IllegalArgumentException("percent must be in the range [0.0, 1.0].")
                }
                memOf = t6.a_2(memoryPercent, appContext)
            }
            val weakCache = e8.b_2(7, 0.toByte())
            val maxSize = (memOf.invoke() as Number).toLong()
            val strongCache = t6.h_2(maxSize, weakCache)
            t6.e_2(strongCache, weakCache)
        }
        22 -> {
            val df = first as AccountViewModel
            val l = second as MutableState<Boolean>
            df.onConfirm()
            l.value = false
            Unit
        }
        23 -> {
            val s = first as Ref.IntRef
            val text = second as tc.j_2
            "Only found ${s.element} digits in a row, but need to parse ${text.b()}"
        }
        24 -> {
            (first as Channel<Any?>).trySend(second)
            Unit
        }
        25 -> {
            val composition = (first as v1.i_2).c
            val table = composition.c
            val reader = table.O()
            var idx = 0
            var location: v1.n_2? = null
            // Finds the group, and the slot within it, that holds the given value
            try {
                search@ while (true) {
                    val groupCount = table.g
                    // Cleared on every pass, so running off the end of the table leaves location
                    // null and the path empty.
                    location = null
                    if (idx >= groupCount) break
                    if (reader.l(idx)) {
                        val node = reader.n(idx)
                        if (node === second || (node as? g1.n2_2)?.a() === second) {
                            location = v1.n_2(idx, null)
                            break
                        }
                    }
                    val groups = reader.b
                    val cp = j1.j_2.c(groups, idx)
                    val next = idx + 1
                    // Each group takes five entries in groups, and entry 4 of the next group marks
                    // where this group's slots end. The last group ends at reader.e instead.
                    val slotCount = (if (next < reader.c) groups[next * 5 + 4] else reader.e) - cp
                    for (slot in 0 until slotCount) {
                        val data = reader.h(idx, slot)
                        if (data === second || (data as? g1.n2_2)?.a() === second) {
                            location = v1.n_2(idx, slot)
                            break@search
                        }
                    }
                    idx = next
                }
            } finally {
                reader.c()
            }
            val found = location
            val path: List<Any?> = if (found != null) {
                val groupIndex = found.a
                val slotIndex = found.b
                val pathReader = table.O()
                val groupPath = try {
                    v1.c_2.c(pathReader, groupIndex, slotIndex)
                } finally {
                    pathReader.c()
                }
                // The group path comes first and composition.K() is appended after it.
                groupPath.plus(composition.K() as Iterable<Any?>)
            } else {
                emptyList()
            }
            v1.a_2(path, composition.C)
        }
        26 -> {
            val node = first as x.n_2
            val layoutNode = second as w2.l0_2
            node.y = node.t.a(layoutNode.c.d(), layoutNode.layoutDirection, layoutNode)
            Unit
        }
        27 -> {
            (first as Ref.ObjectRef<Any?>).element = w2.q_2.e(second as x.o0_2, u2.j1_2.a)
            Unit
        }
        else -> {
            val factory = first as x.q1_2
            val target = second as x.p1_2
            val density = w2.m_2.g(target).B
            target.t.h()
            factory.a(density, target.u_3.h())
        }
    }
}
