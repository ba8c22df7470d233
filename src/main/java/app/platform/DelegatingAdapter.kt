/*
 * Wraps one object in `delegate` and interprets it according to the integer `kind` chosen by the
 * constructor. Each method casts `delegate` to the type it needs, so a method used with a kind
 * whose delegate has another type fails with ClassCastException. Several constructors build the
 * delegate themselves, some picking an implementation by API level. The methods cover
 * ViewStructure and selection setters, JSON writing and reading, response-body conversion, menu
 * callback routing, nested-scroll flings and a line-by-line block parser that produces a node
 * tree. `delegate` is mutable: `getOrCreateProtocolValue` may replace it, and the kind-6
 * AtomicBoolean can be consumed only once by `release`.
 */
package app.platform

import android.content.ClipDescription
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.InputFilter
import android.text.Layout
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.view.MenuItem
import android.view.ViewStructure
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.textclassifier.TextClassifier
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView

import app.ixrivo.r1_2

import cf.o_2

import com.google.gson.reflect.TypeToken

import playback.t1_2

import app.serialization.d0_2
import app.serialization.p_2
import app.serialization.q_2
import app.serialization.r0_2

import app.settings.oj

import h3.o0_2

import io.sentry.android.core.SentryAndroidOptions
import io.sentry.m5_2
import io.sentry.p1_2

import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.util.Collections
import java.util.Optional
import java.util.concurrent.atomic.AtomicBoolean
import java.util.jar.Manifest

import k4.c2_2
import k4.g1_2
import k4.o1_2
import k4.q1_2
import k4.s1_2

import kotlinx.coroutines.flow.update

import m.j_2
import m.l_2
import m.n_2

import n.c1_2
import n.g2_2
import n.y2_2
import n.z0_2

import okhttp3.ResponseBody

import s.d1_2
import s.q0_2

import t7.a0
import t7.r_2

import app.privavia.f1_2

import vc.t_2

import w7.z_2

import x4.k

/**
 * Adapter whose behaviour is selected by [kind]; [delegate] holds the wrapped object for that kind.
 */
class DelegatingAdapter(@JvmField var delegate: Any?, @JvmField val kind: Int) :
    o_2,
    p_2,
    q_2,
    p1_2,
    g2_2,
    j_2,
    z0_2,
    k4.j_2,
    Grouping<Any?, Any?> {

    /**
     * Stores another adapter as the delegate, with kind 26.
     */
    constructor(flavour: DelegatingAdapter) : this(flavour, 26)

    /**
     * Builds the delegate from the kind alone. Kind 6 gets an unset AtomicBoolean, 12 leaves
     * delegate null, 15 gets a builder chosen by API level, 23 gets rd.c_2(0), and every other
     * kind gets a new q0_2.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            // Starts false so that only the first `release` call succeeds in its compareAndSet.
            6 -> delegate = AtomicBoolean(false)
            12 -> {}
            15 -> {
                // Picks the insets builder implementation for the running API level
                val sdk = Build.VERSION.SDK_INT
                // The thresholds are tested from highest to lowest, so API 31 takes the `>= 30`
                // branch and API 28 or lower takes the o1_2 fallback.
                delegate = if (sdk >= 34) {
                    k4.r1_2()
                } else if (sdk >= 30) {
                    q1_2()
                } else if (sdk >= 29) {
                    k4.p1_2()
                } else {
                    o1_2()
                }
            }
            23 -> delegate = rd.c_2(0)
            else -> {
                // Makes sure d1_2 is initialised before a new q0_2 is created
                d1_2.a
                delegate = q0_2()
            }
        }
    }

    /**
     * Kind 9 keeps the character sink that `a`, `h`, `k` and `writeLong` write into.
     */
    constructor(sink: vc.a_2) : this(sink, 9)

    /**
     * unmodifiableList is a read-only view over the passed list, not a copy, so later changes to
     * the ArrayList show through `sourceIterator`. A null list makes this call throw
     * NullPointerException.
     */
    constructor(list: ArrayList<*>?) : this(Collections.unmodifiableList(list), 10)

    /**
     * Only `adapter` is stored; the `gson` argument is not kept. The default branch of `convert`
     * later reads JSON with this adapter.
     */
    constructor(gson: t7.n_2?, adapter: a0?) : this(adapter, 7)

    constructor(layout: o0_2) : this(layout, 14)

    constructor(view: TextView?) : this(z4.g_2(view), 29)

    /**
     * Kind 28 keeps the helper whose `d` field `wrapInputConnection` treats as the EditText, and
     * whose `e` field `setActive` uses.
     */
    constructor(text: EditText?) : this(io.sentry.internal.debugmeta.c_2(text), 28)

    /**
     * On API 25 and above the content is held by m4.g_2; older releases use b9.d_2 with the same
     * three values.
     */
    constructor(contentUri: Uri?, description: ClipDescription?, linkUri: Uri?) : this(null, 18) {
        delegate = if (Build.VERSION.SDK_INT >= 25) {
            m4.g_2(contentUri, description, linkUri)
        } else {
            b9.d_2(contentUri, description, linkUri, 6)
        }
    }

    constructor(layout: Layout) : this(layout, 13)

    /**
     * Decodes the stream as UTF-8 through ed.k, which `f` later reads characters from.
     */
    constructor(stream: InputStream) : this(ed.k(stream, Charsets.UTF_8), 8)

    /**
     * Uses the same API thresholds as the kind-15 branch of the kind-only constructor, but seeds
     * the chosen builder with `insets`.
     */
    constructor(insets: c2_2?) : this(null, 15) {
        val sdk = Build.VERSION.SDK_INT
        delegate = if (sdk >= 34) {
            k4.r1_2(insets)
        } else if (sdk >= 30) {
            q1_2(insets)
        } else if (sdk >= 29) {
            k4.p1_2(insets)
        } else {
            o1_2(insets)
        }
    }

    companion object {

        /**
         * Kind 0 is the ViewStructure kind that the `...2` setters, `extras2` and
         * `toViewStructure` expect.
         */
        @JvmStatic
        fun of(structure: ViewStructure?): DelegatingAdapter {
            return DelegatingAdapter(structure, 0)
        }

        @JvmStatic
        fun parseByteSize(value: String): Long? {
            // Strips every leading and trailing char with a code up to the space, which is the
            // same rule as Java's String.trim.
            val trimmed = value.trim { it <= ' ' }
            try {
                if (trimmed.endsWith("GB")) {
                    return trimmed.substring(0, trimmed.length - 2).toLong() * 1073741824L
                }
                if (trimmed.endsWith("MB")) {
                    return trimmed.substring(0, trimmed.length - 2).toLong() * 1048576L
                }
                if (trimmed.endsWith("KB")) {
                    return trimmed.substring(0, trimmed.length - 2).toLong() * 1024L
                }
                // This check runs last because "GB", "MB" and "KB" also end in "B" and must be
                // matched first.
                if (trimmed.endsWith("B")) {
                    return trimmed.substring(0, trimmed.length - 1).toLong()
                }
            } catch (e: NumberFormatException) {
                // Unparseable values yield null
            }
            return null
        }

        @JvmStatic
        fun parseDuration(value: String): Double? {
            val trimmed = value.trim { it <= ' ' }
            try {
                // A bare "0" is the only unitless value accepted; any other number without a unit
                // falls through and returns null.
                if (trimmed == "0") {
                    return 0.0
                }
                if (trimmed.endsWith("ms")) {
                    return trimmed.substring(0, trimmed.length - 2).toDouble()
                }
                if (trimmed.endsWith("ns")) {
                    return trimmed.substring(0, trimmed.length - 2).toDouble() / 1E06
                }
                if (trimmed.endsWith("us")) {
                    return trimmed.substring(0, trimmed.length - 2).toDouble() / 1000.0
                }
                if (trimmed.endsWith("s")) {
                    return trimmed.substring(0, trimmed.length - 1).toDouble() * 1000.0
                }
            } catch (e: NumberFormatException) {
                // Unparseable values yield null
            }
            return null
        }
    }

    /**
     * Requires a c1_2 delegate, as do the selection, span, priority, offset and extent accessors
     * below, which all forward to static helpers on c1_2.
     */
    val textClassifier: TextClassifier
        get() = c1_2.l(delegate as c1_2)

    /**
     * A null connection returns null before the cast, so null works with any kind. A connection
     * that is already a z4.b_2 is returned unchanged so it is not wrapped twice. Any other
     * connection is wrapped around the kind-28 helper's EditText.
     */
    fun wrapInputConnection(
        inputConnection: InputConnection?,
        editorInfo: EditorInfo?
    ): z4.b_2? {
        if (inputConnection == null) {
            return null
        }
        val helper = delegate as io.sentry.internal.debugmeta.c_2
        if (inputConnection is z4.b_2) {
            return inputConnection
        }
        return z4.b_2(helper.d as EditText, inputConnection, editorInfo)
    }

    fun setEnabled(enabled: Boolean) {
        (delegate as z0.c_2).e(enabled)
    }

    fun setSelection(
        sType: Int,
        sX: Int,
        eType: Int,
        eX: Int
    ) {
        c1_2.m(delegate as c1_2, sType, sX, eType, eX)
    }

    fun setSpanIds(ids: IntArray?, sequenceNumber: Int) {
        c1_2.n(delegate as c1_2, ids, sequenceNumber)
    }

    fun setPriority(priority: Int) {
        c1_2.o(delegate as c1_2, priority)
    }

    fun setClassName2(className: String?) {
        (delegate as ViewStructure).setClassName(className)
    }

    fun setContentDescription2(contentDescription: String?) {
        (delegate as ViewStructure).setContentDescription(contentDescription)
    }

    /**
     * Passes zero for both scroll offsets, so only position and size are recorded.
     */
    fun setDimens2(left: Int, top: Int, width: Int, height: Int) {
        (delegate as ViewStructure).setDimens(left, top, 0, 0, width, height)
    }

    /**
     * For kind 28, nothing happens unless the flag actually changes. Before the new value is
     * stored, any registered init callback is removed from the k.a() instance's callback set while
     * holding its write lock. When the flag is turned on, z4.i_2.a is called with helper.c and
     * k.a().c(). Every other kind forwards the flag to z0.c_2.f.
     */
    fun setActive(active: Boolean) {
        when (kind) {
            28 -> {
                val helper = (delegate as io.sentry.internal.debugmeta.c_2).e as z4.i_2
                if (helper.e != active) {
                    if (helper.d != null) {
                        val emojiCompat = k.a()
                        val callback = helper.d
                        oj.r(callback, "initCallback cannot be null")
                        val lock = emojiCompat.a
                        // The unlock is in finally, so an exception from remove still releases the
                        // write lock.
                        lock.writeLock().lock()
                        try {
                            emojiCompat.b.remove(callback)
                        } finally {
                            lock.writeLock().unlock()
                        }
                    }
                    helper.e = active
                    if (active) {
                        z4.i_2.a(helper.c, k.a().c())
                    }
                }
            }

            else -> {
                (delegate as z0.c_2).f(active)
            }
        }
    }

    /**
     * Sets the id without a package or type name.
     */
    fun setId2(forParent: Int, id: String?) {
        (delegate as ViewStructure).setId(forParent, null, null, id)
    }

    fun setCallback(callback: c4.b_2?) {
        (delegate as s1_2).g(callback)
    }

    fun setText2(charSequence: CharSequence?) {
        (delegate as ViewStructure).setText(charSequence)
    }

    fun setTextClassifier(textClassifier: TextClassifier?) {
        c1_2.p(delegate as c1_2, textClassifier)
    }

    /**
     * Sets only the text size; the foreground colour, background colour and style flags are all
     * passed as 0.
     */
    fun setTextSize(size: Float) {
        (delegate as ViewStructure).setTextStyle(size, 0, 0, 0)
    }

    fun toViewStructure(): ViewStructure {
        return delegate as ViewStructure
    }

    /**
     * Writes a single character, by its code, to the sink.
     */
    override fun a(ch: Char) {
        t_2.d(delegate as vc.a_2, ch.code)
    }

    /**
     * `b`, `d` and `i` are interface callbacks that this adapter leaves empty.
     */
    override fun b(value: Int) {}

    /**
     * Clears every pending callback on the popup's handler, then looks up `menu` in popup.j by
     * identity. If `menu` is not found, nothing more happens. Otherwise a g1_2 runnable is posted
     * 200 ms from now with the next entry, the item and the menu. The menu is used as the token so
     * that `l` can cancel this post.
     */
    override fun c(menu: l_2?, item: n_2?) {
        val popup = delegate as m.f_2
        val handler = popup.h
        handler.removeCallbacksAndMessages(null)
        val infos = popup.j
        val size = infos.size
        var index = 0
        while (true) {
            if (index >= size) {
                // -1 marks that no entry's `b` is the same object as `menu`.
                index = -1
                break
            }
            if (menu === (infos[index] as m.e_2).b) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // For example, with three entries and `menu` at index 0, `next` is entry 1; with `menu` at
        // index 2, `next` is null.
        index++
        val next: m.e_2? = if (index < infos.size) infos[index] as m.e_2 else null
        handler.postAtTime(g1_2(this, next, item, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    /**
     * Kind 4 wraps the inner converter's result in an Optional, so a null result becomes an empty
     * Optional. Other kinds parse the body as JSON with the stored a0 adapter.
     */
    override fun convert(value: Any?): Any? {
        when (kind) {
            4 -> {
                val body = value as ResponseBody
                return Optional.ofNullable((delegate as o_2).convert(body))
            }

            else -> {
                val body = value as ResponseBody
                val reader = body.charStream()
                val jsonReader = a8.a_2(reader)
                jsonReader.W(2)
                val result = try {
                    val parsed = (delegate as a0).a(jsonReader)
                    // If the reader has not reached state 10 after reading the value, r_2 is
                    // thrown, so leftover content fails the conversion.
                    if (jsonReader.T() != 10) {
                        throw r_2("JSON document was not fully consumed.", 0)
                    }
                    parsed
                } finally {
                    // The body is closed in finally, both after a successful parse and when the
                    // adapter or the trailing check throws.
                    body.close()
                }
                return result
            }
        }
    }

    override fun d(value: Int, offset: Float) {}

    /**
     * Lazily creates the shared a_2 instance, then scans the jar manifests once to record
     * OpenTelemetry integrations and Sentry package versions through m5_2.d(). It finally returns
     * m5_2.d().c applied to the fatal logger of the SentryAndroidOptions delegate.
     */
    override fun e(): Boolean {
        if (io.sentry.internal.a_2.c == null) {
            val lock = io.sentry.internal.a_2.d
            lock.e()
            try {
                // The second null check runs under the lock, so two threads that both pass the
                // first check still create only one instance.
                if (io.sentry.internal.a_2.c == null) {
                    io.sentry.internal.a_2.c = io.sentry.internal.a_2()
                }
            } catch (e1: Throwable) {
                // On failure the lock is closed and any error from closing it is attached as
                // suppressed before the original error is rethrown; this mirrors
                // try-with-resources.
                try {
                    lock.close()
                } catch (e2: Throwable) {
                    e1.addSuppressed(e2)
                }
                throw e1
            }
            lock.close()
        }
        val loader = io.sentry.internal.a_2.c
        // Reads SDK package versions from the jar manifests only once
        if (!loader.a) {
            try {
                val lock = loader.b
                lock.e()
                try {
                    if (!loader.a) {
                        val resources = ClassLoader.getSystemClassLoader()
                            .getResources("META-INF/MANIFEST.MF")
                        while (resources.hasMoreElements()) {
                            // Errors from a single manifest are caught per entry, so one
                            // unreadable manifest does not stop the scan of the rest.
                            try {
                                // `use` closes each manifest stream even when parsing it fails.
                                val mainAttributes = resources.nextElement().openStream().use { Manifest(it) }
                                    .mainAttributes
                                if (mainAttributes != null) {
                                    val sdkName = mainAttributes.getValue("Sentry-Opentelemetry-SDK-Name")
                                    val version = mainAttributes.getValue("Implementation-Version")
                                    val sentrySdkName = mainAttributes.getValue("Sentry-SDK-Name")
                                    val packageName = mainAttributes.getValue("Sentry-SDK-Package-Name")
                                    // OpenTelemetry entries are recorded only when both the
                                    // OpenTelemetry SDK name and Implementation-Version are
                                    // present. The OpenTelemetry and agent versions are each
                                    // optional within that case.
                                    if (sdkName != null && version != null) {
                                        val otelVersion = mainAttributes.getValue("Sentry-Opentelemetry-Version-Name")
                                        if (otelVersion != null) {
                                            m5_2.d().b("maven:io.opentelemetry:opentelemetry-sdk", otelVersion)
                                            m5_2.d().a("OpenTelemetry")
                                        }
                                        val agentVersion = mainAttributes.getValue("Sentry-Opentelemetry-Javaagent-Version-Name")
                                        if (agentVersion != null) {
                                            m5_2.d().b(
                                                "maven:io.opentelemetry.javaagent:opentelemetry-javaagent",
                                                agentVersion
                                            )
                                            m5_2.d().a("OpenTelemetry-Agent")
                                        }
                                        if (sdkName == "sentry.java.opentelemetry.agentless") {
                                            m5_2.d().a("OpenTelemetry-Agentless")
                                        }
                                        if (sdkName == "sentry.java.opentelemetry.agentless-spring") {
                                            m5_2.d().a("OpenTelemetry-Agentless-Spring")
                                        }
                                    }
                                    // Registers a package only if its SDK name starts with
                                    // "sentry.java" and both a package name and a version are
                                    // present.
                                    if (sentrySdkName != null && version != null && packageName != null &&
                                        sentrySdkName.startsWith("sentry.java")
                                    ) {
                                        m5_2.d().b(packageName, version)
                                    }
                                }
                            } catch (e1: Exception) {
                            }
                        }
                    }
                } catch (e1: Throwable) {
                    try {
                        lock.close()
                    } catch (e2: Throwable) {
                        e1.addSuppressed(e2)
                    }
                    throw e1
                }
                lock.close()
            } catch (e1: IOException) {
            } finally {
                // Set in finally, so even an IOException from getResources marks the scan as done,
                // and the scan is not retried.
                loader.a = true
            }
        }
        return m5_2.d().c((delegate as SentryAndroidOptions).fatalLogger)
    }

    override fun f(buffer: CharArray, offset: Int, length: Int): Int {
        return (delegate as ed.k).a(buffer, offset, length)
    }

    /**
     * Zero velocity returns false without touching the view. Otherwise any running scroll
     * animation is stopped first, then a fling starts with the velocity truncated to Int (1234.9f
     * becomes 1234).
     */
    override fun g(velocity: Float): Boolean {
        if (velocity == 0.0f) {
            return false
        }
        m()
        (delegate as NestedScrollView).k(velocity.toInt())
        return true
    }

    /**
     * Writes `text` as a quoted string. Runs of characters without an entry in the r0_2.a table
     * are copied in chunks; each character that has an entry is replaced by that entry. Characters
     * whose codes lie beyond the table are copied unchanged.
     */
    override fun h(text: String) {
        val sink = delegate as vc.a_2
        // 34 is the double quote character
        t_2.d(sink, 34)
        val length = text.length
        var start = 0
        for (i in 0 until length) {
            val ch = text[i]
            val escapes = r0_2.a
            if (ch.code < escapes.size && escapes[ch.code] != null) {
                t_2.e(sink, text, start, i)
                val escaped = escapes[ch.code]!!
                t_2.e(sink, escaped, 0, escaped.length)
                // Moves the start of the next chunk past the replaced character, so the replaced
                // character itself is never copied.
                start = i + 1
            }
        }
        // Flushes whatever remains after the last replaced character; when nothing was replaced,
        // this writes the whole text.
        t_2.e(sink, text, start, text.length)
        t_2.d(sink, 34)
    }

    override fun i(value: Int) {}

    override fun j(): Float {
        // Returns the view's vertical scroll factor with its sign flipped.
        return -(delegate as NestedScrollView).getVerticalScrollFactorCompat()
    }

    /**
     * Unlike `h`, this writes the text raw, without quotes or escaping.
     */
    override fun k(text: String) {
        t_2.e(delegate as vc.a_2, text, 0, text.length)
    }

    /**
     * The key is read from the element's `a.a`; the element must be an f1_2.
     */
    override fun keyOf(element: Any?): Any? {
        return (element as f1_2).a.a
    }

    /**
     * Cancels only the callbacks that `c` posted with this menu as their token.
     */
    override fun l(menu: l_2?, item: MenuItem?) {
        (delegate as m.f_2).h.removeCallbacksAndMessages(menu)
    }

    override fun m() {
        (delegate as NestedScrollView).f.abortAnimation()
    }

    val buffer: c2_2
        get() = (delegate as s1_2).b()

    /**
     * Only the first call on a kind-6 adapter decrements t1_2.a; later calls do nothing. The
     * result is clamped at zero, so 3 becomes 2 but 0 stays 0.
     */
    fun release() {
        if ((delegate as AtomicBoolean).compareAndSet(false, true)) {
            t1_2.a.update { (it - 1).coerceAtLeast(0) }
        }
    }

    /**
     * For kind 19, the toolbar's menu providers are asked first and the first one that returns
     * true wins; otherwise the toolbar's click listener K decides. A missing listener or missing K
     * gives false. Other kinds treat the delegate as a Toolbar and forward to its callback Q.
     */
    override fun onMenuItemSelected(menu: l_2?, item: MenuItem?): Boolean {
        when (kind) {
            19 -> {
                val listener = (delegate as ActionMenuView).C
                if (listener != null) {
                    val toolbar = (listener as y2_2).d as Toolbar
                    for (provider in toolbar.I.b) {
                        if ((provider as k4.p_2).onMenuItemSelected(item)) {
                            return true
                        }
                    }
                    val clickListener = toolbar.K
                    return clickListener?.onMenuItemClick(item) ?: false
                }
                return false
            }

            else -> {
                val callback = (delegate as Toolbar).Q
                return callback != null && callback.onMenuItemSelected(menu, item)
            }
        }
    }

    /**
     * For kind 19, only the view's `x` callback is notified. For a Toolbar, providers get
     * onPrepareMenu unless a presenter exists and its l() returns true, and Q is notified
     * afterwards.
     */
    override fun onMenuModeChange(menu: l_2?) {
        when (kind) {
            19 -> {
                (delegate as ActionMenuView).x?.onMenuModeChange(menu)
            }

            else -> {
                val toolbar = delegate as Toolbar
                val presenter = toolbar.c.v
                if (presenter == null || !presenter.l()) {
                    for (provider in toolbar.I.b) {
                        (provider as k4.p_2).onPrepareMenu(menu)
                    }
                }
                toolbar.Q?.onMenuModeChange(menu)
            }
        }
    }

    /**
     * The type token is built before the null check, but a null tree returns null without reading
     * anything. The reader's three 32-slot stacks and its depth are set before i0 pushes the tree,
     * because i0 and the later read use them.
     */
    fun fromJson(json: t7.q_2?, type: Class<*>): Any? {
        val gson = (delegate as z_2).b
        val token = TypeToken.get(type as Type)
        if (json == null) {
            return null
        }
        val reader = w7.l_2(w7.l_2.v)
        reader.r = arrayOfNulls<Any>(32)
        reader.s = 0
        reader.t = arrayOfNulls<String>(32)
        reader.u = IntArray(32)
        reader.i0(json)
        return gson.b(reader, token)
    }

    /**
     * Walks the text one position at a time. At each step it updates the constraint pair in
     * state.h and, once the offset reaches state.f, lets the open markers handle the position from
     * last to first. It may then open new blocks from providers, recomputes state.f and jumps
     * ahead. At the end it closes everything, adds a root production over the whole text and
     * builds the node tree.
     */
    fun parseNodes(rootType: d0_2, text: String): nd.a_2 {
        // The holder collects productions in `c` and tracks the current offset in `b`; the initial
        // value of `b` becomes the start of the root range.
        val productionHolder = b4.d_2(8, 0.toByte())
        @Suppress("UNCHECKED_CAST")
        val productions = productionHolder.c as ArrayList<Any?>
        val state = rd.d_2(productionHolder, rd.a_2.g)
        val startOffset = productionHolder.b
        // The loop ends when a position step returns null.
        var position = b9.d_2(text, 8).d as wd.c_2?
        while (position != null) {
            val offset = position.c
            productionHolder.b = offset
            val lineOffset = position.b
            val line = position.d
            @Suppress("UNCHECKED_CAST")
            val markers = state.d as ArrayList<Any?>
            // A lineOffset of -1 rebuilds state.h from state.b and the constraints that state.e
            // derives for this position. Otherwise state.h advances only when the line offset
            // equals the indent of the previous second constraints; if `a` returns null, those
            // constraints are kept.
            if (lineOffset == -1) {
                val constraints = (state.e as xd.d_2).b(position)
                val topConstraints = state.b
                state.h = wd.e_2(topConstraints, constraints, markers)
            } else {
                val nextConstraints = state.h.b
                if (lineOffset == k8.i_2.z(nextConstraints, line)) {
                    val current = state.h.b
                    var next = (current as xd.d_2).a(position)
                    if (next == null) {
                        next = state.h.b
                    }
                    state.h = wd.e_2(current, next, markers)
                }
            }

            var changed: Boolean
            // Markers are consulted only once the offset reaches state.f; before that, `changed`
            // stays false.
            if (offset >= state.f) {
                var index = markers.size
                while (index > 0) {
                    index--
                    if (index < markers.size) {
                        val block = markers[index] as yd.i_2
                        val currentConstraints = state.h.a
                        val blockOffset = block.c
                        val result: yd.h_2 = if (blockOffset != offset && block.d != null) {
                            yd.h_2.e
                        } else if (blockOffset != -1 && blockOffset <= offset) {
                            if (blockOffset < offset && !block.f(position)) {
                                yd.h_2.d
                            } else {
                                block.d ?: block.d(position, currentConstraints)
                            }
                        } else {
                            yd.h_2.d
                        }
                        // A result of d means the marker is skipped. Any other result is applied
                        // to the state, may close and remove the marker, and stops the walk when
                        // its kind is CANCEL.
                        if (result != yd.h_2.d) {
                            state.a(index, result.a)
                            if (block.a(result.b)) {
                                markers.removeAt(index)
                                state.c()
                            }
                            if (result.c == yd.g_2.CANCEL) {
                                break
                            }
                        }
                    }
                }
                changed = true
            } else {
                changed = false
            }

            val currentConstraints = state.h.a
            val indent = k8.i_2.z(currentConstraints, line)
            val holder = state.a
            // New blocks are considered only when the line offset equals the current indent and
            // there is no open marker or the last marker's b() is true.
            if (lineOffset == indent) {
                val lastBlock = markers.lastOrNull() as yd.i_2?
                if (lastBlock == null || lastBlock.b()) {
                    val blocks: List<*>
                    if (lineOffset != -1) {
                        val constraints = state.h.a
                        // Throws r1_2 when the offset does not match the indent recomputed from
                        // state.h.a.
                        if (lineOffset != k8.i_2.z(constraints, line)) {
                            throw r1_2("", 0)
                        }
                        var created: List<*>? = null
                        // The first provider that returns a non-empty list supplies the new
                        // blocks.
                        for (provider in state.j) {
                            val candidates = (provider as yd.j_2).b(position, holder, state.h)
                            if (!candidates.isEmpty()) {
                                created = candidates
                                break
                            }
                        }
                        blocks = created
                            ?: if (lineOffset >= k8.i_2.z(state.h.b, line) && position.a() != null) {
                                listOf(zd.h_2(state.h.a, b4.d_2(holder), state.g))
                            } else {
                                emptyList<Any?>()
                            }
                    } else {
                        // For lineOffset -1, the blocks come from state.c instead of the
                        // providers.
                        blocks = state.c
                    }
                    for (newBlock in blocks) {
                        markers.add(newBlock as yd.i_2)
                        state.c()
                        changed = true
                    }
                }
            }

            if (changed) {
                val lastBlock = markers.lastOrNull() as yd.i_2?
                var nextOffset: Int
                if (lastBlock != null) {
                    if (lastBlock.d != null) {
                        nextOffset = offset + 1
                    } else {
                        val blockOffset = lastBlock.c
                        if (blockOffset != -1 && blockOffset <= offset) {
                            lastBlock.c = lastBlock.c(position)
                        }
                        nextOffset = lastBlock.c
                    }
                } else {
                    nextOffset = position.d()
                }
                // A -1 becomes Int.MAX_VALUE, so the `offset >= state.f` check cannot pass again
                // until state.f is recomputed.
                if (nextOffset == -1) {
                    nextOffset = Int.MAX_VALUE
                }
                state.f = nextOffset
            }

            if (lineOffset == -1 || lineOffset == k8.i_2.z(state.h.a, line)) {
                // The shift is the second constraints' indent minus the line offset. For example,
                // an offset of 2 with an indent of 4 gives 2, and the position moves two
                // characters forward and the loop restarts.
                val shift = k8.i_2.z(state.h.b, line) - lineOffset
                if (shift > 0) {
                    if (lineOffset != -1 && (state.h.b as xd.d_2).g() <= (state.e as xd.d_2).g()) {
                        val constraints = state.h.b
                        val lineText = position.d
                        if (constraints is rd.a_2 && constraints.f) {
                            val startOfLine = position.c
                            val lineStart = position.b
                            var bracket = position.b
                            // Finds the first '[' in the line text at or after the line offset;
                            // reaching the line length means there is none.
                            while (bracket < lineText.length && lineText[bracket] != '[') {
                                bracket++
                            }
                            if (bracket == lineText.length) {
                                state.b(holder, position, constraints)
                            } else {
                                val lastChar = (constraints as xd.d_2).b.lastOrNull()
                                // The marker type depends on the last character of the
                                // constraints' `b`: '>' selects c, '.' or ')' selects C, and
                                // anything else selects z.
                                val markerType: d0_2 = if (lastChar == '>') {
                                    md.c_2.c
                                } else if (lastChar == '.' || lastChar == ')') {
                                    md.c_2.C
                                } else {
                                    md.c_2.z
                                }
                                // `delta` converts line-relative indexes to text offsets. For
                                // example, with startOfLine 100 and lineStart 2, delta is 98, so a
                                // bracket at index 5 maps to offset 103.
                                val delta = startOfLine - lineStart
                                val bracketOffset = bracket + delta
                                // The end of the text range is capped at position.d(), so it never
                                // passes that value.
                                val end = Math.min(k8.i_2.z(constraints, lineText) + delta, position.d())
                                val markerRange = be.d_2(IntRange(startOfLine, bracketOffset), markerType)
                                val textRange = be.d_2(IntRange(bracketOffset, end), rd.e_2.d)
                                holder.b(listOf(markerRange, textRange))
                            }
                        } else {
                            state.b(holder, position, constraints)
                        }
                    }
                    position = position.f(shift)
                    continue
                }
            }
            // Jumps straight to state.f. For example, at offset 40 with state.f at 45, the
            // position advances by 5.
            position = position.f(state.f - offset)
        }
        // The final offset is the text length, so the closing step and the root production end
        // there.
        productionHolder.b = text.length
        // Passing -1 applies DEFAULT to every remaining marker before the root production is
        // added.
        state.a(-1, yd.f_2.DEFAULT)
        productions.add(be.d_2(IntRange(startOffset, productionHolder.b), rootType))
        val nodeBuilder = wd.d_2(this, text)
        return wd.g_2(nodeBuilder).a(productions)
    }

    fun getSelectionStart(): Int {
        return c1_2.d(delegate as c1_2)
    }

    fun getSelectionEnd(): Int {
        return c1_2.f(delegate as c1_2)
    }

    /**
     * Iterates the wrapped list for kind 10, or whatever Iterable the delegate holds.
     */
    override fun sourceIterator(): Iterator<Any?> {
        return (delegate as Iterable<Any?>).iterator()
    }

    fun getOffset(): Int {
        return c1_2.i(delegate as c1_2)
    }

    fun getSpanPositions(): IntArray {
        return c1_2.j(delegate as c1_2)
    }

    fun getExtent(): Int {
        return c1_2.k(delegate as c1_2)
    }

    val extras2: Bundle
        get() = (delegate as ViewStructure).getExtras()

    /**
     * Writes the decimal form unquoted through `k`; for example, -42 becomes the characters -42.
     */
    override fun writeLong(value: Long) {
        k(value.toString())
    }

    fun applyFilters(inputFilters: Array<InputFilter>?): Array<InputFilter>? {
        return (delegate as z0.c_2).a(inputFilters)
    }

    /**
     * An already-wrapped listener is returned unchanged, null gives null, and a NumberKeyListener
     * is also returned unchanged. Every other listener is wrapped in z4.e_2.
     */
    fun wrapKeyListener(keyListener: KeyListener?): KeyListener? {
        if (keyListener is z4.e_2) {
            return keyListener
        }
        if (keyListener == null) {
            return null
        }
        if (keyListener is NumberKeyListener) {
            return keyListener
        }
        return z4.e_2(keyListener)
    }

    /**
     * Replaces a null delegate with a new value and returns it; the kind does not change. A
     * non-null delegate of another type makes the cast throw.
     */
    fun getOrCreateProtocolValue(): io.sentry.protocol.c_2 {
        if ((delegate as io.sentry.protocol.c_2?) == null) {
            delegate = io.sentry.protocol.c_2()
        }
        return delegate as io.sentry.protocol.c_2
    }
}
