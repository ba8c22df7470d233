/*
 * Runs one of twenty-one unrelated one-argument callbacks, chosen by kind, casting captured and
 * the argument to whatever types that branch needs. Branches share no state with each other; any
 * state they change lives on the captured object, such as a state flow updated by compare-and-set,
 * a lock-guarded lazy field, or a fractional remainder carried between calls. The largest branch
 * builds a draw result for a shape, picking among three shape kinds and caching a path, a bitmap
 * and a helper object on the captured object across calls.
 */
package app.ui

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import androidx.compose.ui.graphics.Brush

import auth.AuthEvent
import auth.AuthStateNotifier
import auth.Authorization

import app.player.ak

import credentials.CredentialEntry

import detail.DetailUiState
import detail.DetailViewModel

import app.settings.oj

import java.io.IOException
import java.util.Locale

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.MutableStateFlow

import lists.toggleListMembership

import okhttp3.internal.cache.DiskLruCache

import coroutines2.q2_2

/**
 * Shared function body for several callbacks; [kind] selects which one runs on [captured].
 */
class Animation(
    val captured: Any,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Every cast is unchecked, so a kind paired with a captured value or argument of another type
     * throws ClassCastException.
     */
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val d1 = captured as a2_2
                var floatValue = o as Float
                val a3 = d1.a
                // f1 is the total after adding the delta. If it would pass b1.h() or go below
                // zero, the delta is shrunk to land exactly on that bound. Example: a3.h()=90,
                // b1.h()=100 and delta 20 give f1=110, so the delta becomes 10.
                val f1 = a3.h() + floatValue
                val b1 = d1.b
                if (f1 > b1.h()) {
                    floatValue = b1.h() - a3.h()
                } else if (f1 < 0.0f) {
                    floatValue = -a3.h()
                }
                a3.i(a3.h() + floatValue)
                // Returns the delta actually applied, which can be smaller than the one requested.
                return floatValue
            }
            1 -> {
                val d1 = captured as l3.j_2
                val d0 = o as l3.d0_2
                val b1 = d0.b
                val c1 = d0.c
                val d3 = d0.d
                val e = d0.e
                // The argument is rebuilt with its first component set to null and the other four
                // kept, and that copy goes to d1.a.
                return d1.a(l3.d0_2(null, b1, c1, d3, e)).value
            }
            2 -> {
                val d1 = captured as m6.f_2
                d1.n = true
                return Unit
            }
            3 -> {
                val d1 = captured as CredentialEntry
                val c0 = o as dd.c0_2
                // The provider goes under the key "provider" in c0. A separate object holds the
                // trimmed credential value under the entry's own key, and it is stored in c0 under
                // "credential_json".
                d7.a_2.n0("provider", d1.provider, c0)
                val c01 = dd.c0_2()
                d7.a_2.n0(d1.credentialKey, d1.credentialValue.trim().toString(), c01)
                c0.b(c01.a(), "credential_json")
                return Unit
            }
            4 -> {
                val d1 = captured as DetailViewModel
                val s1 = o as String
                val g2: MutableStateFlow<DetailUiState> = d1.uiState
                // Optimistic update loop: it rereads the flow value and retries until
                // compareAndSet succeeds, so a write that lands between the read and the set is
                // not lost.
                while (true) {
                    val value = g2.value
                    var a3 = value
                    val i = a3.libraryListTabs
                    val m = a3.listPickerMembership
                    val map = toggleListMembership(s1, i, a3.listPickerContentType, m)
                    // A null from toggleListMembership writes the state back unchanged, which
                    // still ends the loop.
                    if (map != null) {
                        // Store the updated membership and clear any previous error.
                        a3 = a3.copy(listPickerMembership = map, listPickerError = null)
                    }
                    if (g2.compareAndSet(value, a3)) break
                }
                return Unit
            }
            5 -> return DiskLruCache.e(captured as DiskLruCache, o as IOException)
            6 -> {
                val p = captured as rc.p_2
                // Passes the argument to each pair in p.c, in list order, together with that
                // pair's b.
                for (o_ in p.c as ArrayList<rc.o_2>) {
                    o_.a.h(o, o_.b)
                }
                return Unit
            }
            7 -> {
                val d1 = captured as sa.v_2
                return ak(d1, 8)
            }
            8 -> {
                val e = (captured as t1.d_2).e
                // With no e present the result is true.
                return if (e != null) e.c(o) else true
            }
            9 -> {
                val d1 = captured as Collection<*>
                // Keeps only the argument's elements that are also in captured, and returns
                // whether the list changed.
                return (o as MutableList<*>).retainAll(d1)
            }
            10 -> {
                val d1 = captured as u1.x_2
                // The whole sequence runs under d1.g, so creating c lazily and the call that
                // follows cannot interleave with another thread holding the same lock.
                synchronized(d1.g) {
                    // Both i and its b must be non-null here; otherwise !! throws inside the lock.
                    val i = d1.i!!
                    val b1 = i.b!!
                    val d3 = i.d
                    var c1 = i.c
                    // c is created only on first use, stored on i, and registered through i.f.m
                    // together with b before it is used.
                    if (c1 == null) {
                        c1 = s.i0_2()
                        i.c = c1
                        i.f.m(b1, c1)
                    }
                    i.b(o, d3, b1, c1)
                }
                return Unit
            }
            11 -> {
                val d1 = captured as (Any?, Any?) -> Unit
                val k1 = v.d_2.k
                val i_ = o as v.i_2
                d1(i_.e.value, k1.b.invoke(i_.f))
                return Unit
            }
            12 -> {
                val d1 = captured as x.s_2
                val g_ = o as a2.g_2
                val t = d1.t
                val k1: Any
                // Content is built only when density times t is non-negative and c2.e_2.c of the
                // packed size is positive. Otherwise the default result at the end of this branch
                // is returned.
                if (g_.density * t >= 0.0f && c2.e_2.c(g_.c.d()) > 0.0f) {
                    val f1: Float
                    // A t that t3.f_2.c matches against zero counts as 1; otherwise density times
                    // t is rounded up. Example: t=1.5 and density 2 give 3.
                    if (t3.f_2.c(d1.t, 0.0f)) {
                        f1 = 1.0f
                    } else {
                        val t2 = d1.t
                        f1 = Math.ceil((g_.density * t2).toDouble()).toFloat()
                    }
                    val c1 = c2.e_2.c(g_.c.d())
                    val f3 = 2f
                    // min caps f1 at half of c1, rounded up. Example: f1=3 and c1=4 give min(3,
                    // 2)=2, so f4=1.
                    val min = Math.min(f1, Math.ceil((c1 / f3).toDouble()).toFloat())
                    val f4 = min / f3
                    // Packs two floats into one Long, the first in the high 32 bits and the second
                    // in the low 32 bits; here both halves are f4.
                    val l1 = (java.lang.Float.floatToRawIntBits(f4).toLong() shl 32) or
                        (java.lang.Float.floatToRawIntBits(f4).toLong() and 0xffffffffL)
                    // Unpacks the high and low halves of the size, subtracts min from each, and
                    // repacks them into l4 in the same high/low layout.
                    val f5 = java.lang.Float.intBitsToFloat((g_.c.d() shr 32).toInt()) - min
                    val f6 = java.lang.Float.intBitsToFloat((g_.c.d() and 0xffffffffL).toInt()) - min
                    val l2 = java.lang.Float.floatToRawIntBits(f5).toLong()
                    val l4 = (java.lang.Float.floatToRawIntBits(f6).toLong() and 0xffffffffL) or (l2 shl 32)
                    val f7 = min * f3
                    // z1 is true when twice min is larger than c1.
                    val z1 = f7 > c2.e_2.c(g_.c.d())
                    val i0 = d1.v.a(g_.c.d(), g_.c.layoutDirection, g_)
                    // d1.v.a yields one of three kinds, o0_2, q0_2 or p0_2; any other kind throws
                    // NoWhenBranchMatchedException.
                    if (i0 is d2.o0_2) {
                        val u2 = d1.u
                        val f8 = i0.f
                        if (z1) {
                            k1 = g_.b(m3.h_2(i0, u2, 15))
                        } else {
                            val q_: d2.q_2?
                            val i: Int
                            // i is the config code used for the cached bitmap, 1 when u2 is an a1
                            // and 0 otherwise; q_ is built only in the first case.
                            if (u2 is d2.a1) {
                                val b1 = d2.z_2.b(u2.a, 1.0f)
                                q_ = d2.q_2(b1, 5)
                                i = 1
                            } else {
                                q_ = null
                                i = 0
                            }
                            val c_ = f8.c()
                            val b1 = c_.b
                            val a_3 = c_.a_3
                            // d1.s and its d are created once and reused on later calls.
                            if (d1.s == null) {
                                d1.s = x.p_2()
                            }
                            val s1 = d1.s!!
                            var d3 = s1.d
                            if (d3 == null) {
                                d3 = d2.o_2.a()
                                s1.d = d3
                            }
                            d3.e()
                            val a_31 = c_.a_3
                            val d4 = c_.d
                            val c3 = c_.c
                            val b2 = c_.b
                            // A NaN coordinate is reported through d2.o_2.b before the rectangle
                            // is set.
                            if (a_31.isNaN() || b2.isNaN() || c3.isNaN() || d4.isNaN()) {
                                d2.o_2.b("Invalid rectangle, make sure no value is NaN")
                            }
                            if (d3.b == null) {
                                d3.b = RectF()
                            }
                            val b3 = d3.b!!
                            b3.set(a_31, b2, c3, d4)
                            val a3 = d3.a
                            val b4 = d3.b!!
                            // The bounds rectangle is added counter-clockwise to the Path d3.a,
                            // then d3, f8 and 0 are passed to d3.d.
                            a3.addRect(b4, Path.Direction.CCW)
                            d3.d(d3, f8, 0)
                            val ref = Ref.ObjectRef<d2.h_2?>()
                            // l5 packs the bitmap size: width ceil(c - a_3) in the high 32 bits
                            // and height ceil(d - b) in the low bits. Example: bounds 0..10.2 by
                            // 0..5 give 11 and 5.
                            val i1 = Math.ceil((c_.c - a_3).toDouble()).toFloat().toInt()
                            val l5 = (Math.ceil((c_.d - b1).toDouble()).toFloat().toInt().toLong() and 0xffffffffL) or
                                (i1.toLong() shl 32)
                            val s2 = d1.s!!
                            var a4 = s2.a
                            var b5 = s2.b
                            val k0: d2.k0_2? = if (a4 != null) {
                                d2.k0_2(d2.i_2.e(a4.a.config!!))
                            } else {
                                null
                            }
                            // i2 is 1 when the cached bitmap's config code is 0 or equals i. It is
                            // 0 when no bitmap is cached or the code differs.
                            val i2: Int = if (k0 == null || k0.a != 0) {
                                val k01: d2.k0_2? = if (a4 != null) {
                                    d2.k0_2(d2.i_2.e(a4.a.config!!))
                                } else {
                                    null
                                }
                                if (k01 == null || i != k01.a) 0 else 1
                            } else {
                                1
                            }
                            // Reuse the cached bitmap only when it is large enough and has a matching config.
                            run l1Block@{
                                // The cached bitmap is kept only if the size's width and height
                                // both fit within it and i2 is 1. Otherwise a bitmap of l5's size
                                // and its wrapper b5 replace both cached fields.
                                if (a4 != null && b5 != null) {
                                    val intBitsToFloat = java.lang.Float.intBitsToFloat((g_.c.d() shr 32).toInt())
                                    val a5 = a4!!.a
                                    if (!(intBitsToFloat > a5.width) &&
                                        !(java.lang.Float.intBitsToFloat((g_.c.d() and 0xffffffffL).toInt()) > a5.height) &&
                                        i2 != 0
                                    ) {
                                        return@l1Block
                                    }
                                }
                                a4 = d2.i0_2.g((l5 shr 32).toInt(), (l5 and 0xffffffffL).toInt(), i)
                                s2.a = a4
                                b5 = d2.i0_2.a(a4!!)
                                s2.b = b5
                            }
                            // c4 is created on s2 the first time and reused after that.
                            var c4 = s2.c
                            if (c4 == null) {
                                c4 = f2.b_2()
                                s2.c = c4
                            }
                            val d6 = c4.d
                            val c5 = c4.c
                            val a01 = oa.d0_2.a0(l5)
                            val layoutDirection = g_.c.layoutDirection
                            val d_ = c4
                            // c5's four fields are saved here and pointed at g_, the layout
                            // direction, b5 and a01 while drawing. They are put back afterwards,
                            // so c4 keeps its earlier state.
                            val a5 = c5.a
                            val b6 = c5.b
                            val c6 = c5.c
                            val d8 = c5.d
                            c5.a = g_
                            c5.b = layoutDirection
                            c5.c = b5
                            c5.d = a01
                            b5!!.m()
                            f2.d_2.A(d_, d2.z_2.b, 0L, a01, 0.0f, null, 0, 58)
                            // Shifting by the negated top-left puts the shape at the bitmap
                            // origin. The outer finally block undoes the shift even if drawing
                            // throws.
                            val f9 = -a_3
                            val f10 = -b1
                            (d6.b as af.b_2).F(f9, f10)
                            try {
                                f2.d_2.r0(d_, f8, u2, 0.0f, f2.h_2(f7, 0.0f, 0, 0, null, 30), 52)
                                val intBitsToFloat = java.lang.Float.intBitsToFloat((d_.d() shr 32).toInt())
                                val f11 = 1f
                                // f12 and f13 are (w + 1) / w and (h + 1) / h of d_.d(); for
                                // example, width 10 gives 1.1. They go to B together with z01 for
                                // the pass that draws d3.
                                val f12 = (intBitsToFloat + f11) / java.lang.Float.intBitsToFloat((d_.d() shr 32).toInt())
                                val f13 = (java.lang.Float.intBitsToFloat((d_.d() and 0xffffffffL).toInt()) + f11) /
                                    java.lang.Float.intBitsToFloat((d_.d() and 0xffffffffL).toInt())
                                val z01 = d_.z0()
                                val l6 = d6.W()
                                d6.L().m()
                                // l6, taken from W() before this block, is handed back to k0 in
                                // the finally block, so that pass ends the same way even if it
                                // throws.
                                try {
                                    (d6.b as af.b_2).B(f12, f13, z01)
                                    f2.d_2.r0(d_, d3, u2, 0.0f, null, 28)
                                } finally {
                                    d6.L().e()
                                    d6.k0(l6)
                                }
                            } finally {
                                (d6.b as af.b_2).F(-f9, -f10)
                            }
                            b5.e()
                            // Restores the four fields saved before drawing.
                            c5.a = a5
                            c5.b = b6
                            c5.c = c6
                            c5.d = d8
                            // prepareToDraw is called on the finished bitmap, which is then placed
                            // in ref for the result.
                            a4!!.a.prepareToDraw()
                            ref.element = a4
                            k1 = g_.b(h3.p_2(c_, ref, l5, q_))
                        }
                    } else if (i0 is d2.q0_2) {
                        val u2 = d1.u
                        val f8 = i0.f
                        // When a.a_2.Q holds for f8, the result is built straight from f8.e and
                        // the packed values, without using the cached path.
                        if (a.a_2.Q(f8)) {
                            val e = f8.e
                            val h_ = f2.h_2(min, 0.0f, 0, 0, null, 30)
                            k1 = g_.b(x.r_2(z1, u2, e, f4, min, l1, l4, h_))
                        } else {
                            if (d1.s == null) {
                                d1.s = x.p_2()
                            }
                            val s1 = d1.s!!
                            var d3 = s1.d
                            if (d3 == null) {
                                d3 = d2.o_2.a()
                                s1.d = d3
                            }
                            d3.e()
                            // Otherwise f8 goes into the reused path d3. Unless z1 is set, a
                            // second shape spanning min to f8.b() - min and min to f8.a() - min,
                            // with its four values passed through x.m_2.u with min, is combined
                            // into d3.
                            d2.l_2.b(d3, f8)
                            if (!z1) {
                                val l_ = d2.o_2.a()
                                val f9 = f8.b() - min
                                val f10 = f8.a() - min
                                val u3 = x.m_2.u(f8.e, min)
                                val u4 = x.m_2.u(f8.f, min)
                                val u5 = x.m_2.u(f8.h, min)
                                val u6 = x.m_2.u(f8.g_3, min)
                                d2.l_2.b(l_, c2.d_2(min, min, f9, f10, u3, u4, u6, u5))
                                d3.d(d3, l_, 0)
                            }
                            k1 = g_.b(m3.h_2(d3, u2, 14))
                        }
                    } else {
                        if (i0 !is d2.p0_2) {
                            throw NoWhenBranchMatchedException()
                        }
                        val u2 = d1.u
                        // With z1 set, offset 0, the full size and f2.g_2.a are used. Otherwise
                        // the packed f4 offset, the reduced size l4 and an h_2 built from min are
                        // used.
                        val l5 = if (z1) 0L else l1
                        val l6 = if (z1) g_.c.d() else l4
                        val e_ = if (z1) f2.g_2.a else f2.h_2(min, 0.0f, 0, 0, null, 30)
                        k1 = g_.b(x.q_2(u2, l5, l6, e_))
                    }
                } else {
                    k1 = g_.b(w6.b_2(18))
                }
                return k1
            }
            13 -> {
                val d1 = captured as w2.l0_2
                d1.a()
                return Unit
            }
            14 -> {
                val d1 = captured as x.k2_2
                val floatValue = o as Float
                val a3 = d1.a
                // Adds the delta and the carried remainder f, then clamps to [0, d1.e.h()]. Only
                // the rounded whole part is applied and the leftover fraction is kept in f.
                // Example: h()=10, delta 0.7 and f=0.2 give f3=0.9 and round 1, so f becomes -0.1.
                val f1 = a3.h() + floatValue + d1.f
                val coerced = f1.coerceIn(0.0f, d1.e.h())
                val i = if (f1 == coerced) 1 else 0
                val f3 = coerced - a3.h()
                val round = Math.round(f3)
                a3.i(a3.h() + round)
                d1.f = f3 - round
                // Returns the clamped amount f3 only when clamping changed the total; otherwise it
                // returns the original delta.
                return if (i == 0) f3 else floatValue
            }
            15 -> {
                val d1 = captured as AuthStateNotifier
                val k1 = o as Authorization
                d1.notifyChange(AuthEvent.AUTHORIZATION_REVOKED, k1.id(), k1.name())
                return Unit
            }
            16 -> {
                val d1 = captured as Context
                val s1 = o as String
                return oj.K(d1, s1)
            }
            17 -> {
                val d1 = captured as Locale
                val s1 = o as String
                var s2 = u.c1_2.l(s1, "part", s1)
                // Only an exact two-letter value is looked up as a region code and replaced by
                // that country's display name in locale d1. A blank name leaves the code as it
                // was; for example, "DE" with an English locale becomes "Germany".
                if (Regex("[A-Za-z]{2}").matches(s2)) {
                    var displayCountry: String? = Locale("", s2).getDisplayCountry(d1)
                    if (displayCountry!!.isBlank()) {
                        displayCountry = null
                    }
                    if (displayCountry != null) {
                        s2 = displayCountry
                    }
                }
                return s2
            }
            18 -> {
                val d1 = captured as Brush
                f2.d_2.x0(o as f2.d_2, d1, 0L, 0L, 0.0f, null, null, 0, 126)
                return Unit
            }
            19 -> {
                val d1 = captured as c1_2
                d1.invoke()
                return Unit
            }
            else -> {
                // Any kind not matched above, including negative values and values over 19, lands
                // here.
                val d1 = captured as q2_2
                val b_ = o as c2.b_2
                val c1 = d1.c(d1.k, b_.a_3, d1.j)
                return c2.b_2(c1)
            }
        }
    }
}
