/*
 * Small stateless helpers that act only on the builders, composers and states passed to them. They
 * append values in a fixed order to string builders and read string resources inside composer
 * groups. They also push node values through NodeUpdater and provide a few arithmetic, comparison
 * and coroutine-scope utilities. The ComposeHelpers object re-exposes many of them as static
 * methods, some under a second name that just forwards to the first.
 */
package app.sync2

import com.sysalin.tv.domain.model.WatchProgress
import common.Strings
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.di.ServiceComponent
import app.di.ServiceFactory
import graphics.Color2
import inject.Providers
import input.KeyCodeMapper
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.reflect.KProperty1
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection
import layout.BoxHelper
import measure.MeasurePolicy
import node.ComposeNode
import node.ComposeNodeSetter
import node.ComposeNodeSetters
import okio.Path
import runtime.ComposerImpl
import runtime.CounterState
import runtime.LocalMap
import runtime.NodeUpdater
import state.BoolState
import ui.Modifier2
import ui.ModifierCompanion

/**
 * Reads source once and stores that value; later changes to source do not follow.
 */
fun copyValue(source: BoolState, target: MutableState<Boolean>) { target.value = source.current() }

/**
 * Order matters: the key hash is written first, then the key hash is applied through keyComposer,
 * and only then is the modifier set.
 */
fun bindSlots(composer: ComposerImpl, keyHash: Int?, keyComposer: ComposerImpl, modifierComposer: ComposerImpl, modifier: Modifier2) {
    NodeUpdater.update(composer, keyHash, ComposeNodeSetters.setKeyHash)
    NodeUpdater.reconcile(keyComposer, ComposeNodeSetters.applyKeyHash)
    NodeUpdater.update(modifierComposer, modifier, ComposeNodeSetters.setModifier)
}

/**
 * Appends first, second, the flag, then last; for example ("a=", "b=", ")", sb, true) leaves
 * "a=b=true)" in sb.
 */
fun appendFields(first: String, second: String, last: String, builder: StringBuilder, flag: Boolean) { builder.append(first); builder.append(second); builder.append(flag); builder.append(last) }

/**
 * Appends firstFlag, first, secondFlag, last; for example (":", ";", sb, true, false) leaves
 * "true:false;".
 */
fun appendFlags(first: String, last: String, builder: StringBuilder, firstFlag: Boolean, secondFlag: Boolean) { builder.append(firstFlag); builder.append(first); builder.append(secondFlag); builder.append(last) }

/**
 * Int arithmetic wraps on overflow; for example value 1.0f has hashCode 1065353216, and with seed
 * 0 and prime 31 the product wraps.
 */
fun combineHash(value: Float, seed: Int, prime: Int): Int = (value.hashCode() + seed) * prime

/**
 * b is the left operand, so the result is positive when b is later than a.lastWatched;
 * compareValues ranks null below any value.
 */
fun compareLastWatched(a: WatchProgress, b: Long?): Int = compareValues(b, a.lastWatched)

/**
 * The low 64 bits of a product are the same for signed and unsigned operands, so plain Long
 * multiplication serves both.
 */
fun multiplyULong(a: Long, b: Long) = a * b

/**
 * Each call builds a new ServiceFactory for the component and id and wraps it in
 * Providers.memoize.
 */
fun createFlow(component: ServiceComponent, id: Int) = Providers.memoize(ServiceFactory(component, id))

/**
 * Writes the measure policy before the locals map, then returns value boxed as Int?.
 */
fun resolveIndex(composer: ComposerImpl, measurePolicy: MeasurePolicy, localsComposer: ComposerImpl, locals: LocalMap, value: Int): Int? { NodeUpdater.update(composer, measurePolicy, ComposeNodeSetters.setMeasurePolicy); NodeUpdater.update(localsComposer, locals, ComposeNodeSetters.setLocalMap); return value }

/**
 * The result reads path, leftPadding, dotString, rightPadding; for example (3, 4, "x", ".") gives
 * "x3.4".
 */
fun formatPair(leftPadding: Int, rightPadding: Int, path: String, dotString: String): String = StringBuilder().apply { append(path); append(leftPadding); append(dotString); append(rightPadding) }.toString()

fun formatLong(value: Long, jsonPath: String, suffix: String): String = StringBuilder().apply { append(jsonPath); append(value); append(suffix) }.toString()

/**
 * The resource string is read between startGroup(key) and endGroup, so it is tied to that group.
 */
fun formatKeyed(composer: ComposerImpl, key: Int, resId: Int, resComposer: Composer, isNode: Boolean): String { composer.startGroup(key); val text = Strings.stringResource(resId, resComposer); composer.endGroup(isNode); return text }

fun formatKeyedLocal(composer: ComposerImpl, key: Int, resId: Int, resComposer: ComposerImpl, isNode: Boolean): String { composer.startGroup(key); val text = Strings.stringResource(resId, resComposer); composer.endGroup(isNode); return text }

/**
 * divider is appended last, after both strings: ("a", '/', "b") gives "ab/".
 */
fun joinWithChar(left: String, divider: Char, right: String): String = StringBuilder().apply { append(left); append(right); append(divider) }.toString()

/**
 * This helper and the next three append to the caller's builder and return its whole text, so the
 * builder keeps the new characters.
 */
fun appendFloatChar(builder: StringBuilder, value: Float, suffix: Char): String = builder.apply { append(value); append(suffix) }.toString()

fun appendIntChar(builder: StringBuilder, value: Int, suffix: Char): String = builder.apply { append(value); append(suffix) }.toString()

fun appendTwoStrings(builder: StringBuilder, first: String, second: String): String = builder.apply { append(first); append(second) }.toString()

fun appendBoolChar(builder: StringBuilder, value: Boolean, suffix: Char): String = builder.apply { append(value); append(suffix) }.toString()

/**
 * Path is appended through its toString after the prefix.
 */
fun appendPath(path: Path, prefix: String): String = StringBuilder(prefix).apply { append(path) }.toString()

/**
 * Places the value from b_2.h(modifier, size) through BoxHelper before reading the string.
 */
fun layoutString(modifier: ModifierCompanion, size: Float, composer: ComposerImpl, resId: Int, resComposer: ComposerImpl): String { BoxHelper.place(composer, androidx.compose.foundation.layout.b_2.h(modifier, size)); return Strings.stringResource(resId, resComposer) }

/**
 * This helper and the next two return the builder itself, so the caller can keep appending before
 * calling toString.
 */
fun buildPrefix(value: Int, prefix: String, suffix: String): StringBuilder = StringBuilder(prefix).apply { append(value); append(suffix) }

fun buildIndexed(first: Int, prefix: String, middle: String, suffix: String, second: Int): StringBuilder = StringBuilder(prefix).apply { append(first); append(middle); append(second); append(suffix) }

fun buildLong(value: Long, prefix: String, middle: String, suffix: String): StringBuilder = StringBuilder(prefix).apply { append(value); append(middle); append(suffix) }

/**
 * LinkedHashMap keeps the order in which collectInto adds entries.
 */
fun collectMap(composer: ComposerImpl): LinkedHashMap<Any?, Any?> = LinkedHashMap<Any?, Any?>().apply { composer.collectInto(this) }

/**
 * key comes first in the pair, with the packed color wrapped in Color2.
 */
fun pairWithSize(color: Long, key: Float?): Pair<Float?, Color2> = Pair(key, Color2(color))

/**
 * Builds a Kotlin property reference from the class, name and JVM signature, then registers it
 * through Reflection.property1.
 */
fun property1Of(dataClass: Class<*>, name: String, signature: String, flags: Int): KProperty1<*, *> = Reflection.property1(PropertyReference1Impl(dataClass, name, signature, flags))

/**
 * ioJob becomes the scope's Job, so cancelling it cancels every coroutine started in this scope,
 * all on Dispatchers.IO.
 */
fun createIoScope(ioJob: CompletableJob): CoroutineScope = CoroutineScope(ioJob + Dispatchers.IO)

/**
 * Validates the five codes in argument order.
 */
fun checkAll(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) { KeyCodeMapper.validate(first); KeyCodeMapper.validate(second); KeyCodeMapper.validate(third); KeyCodeMapper.validate(fourth); KeyCodeMapper.validate(fifth) }

/**
 * Writes value through setter, then reconciles node through nodeComposer.
 */
fun bindState(value: Int, composer: Composer, setter: ComposeNodeSetter, nodeComposer: Composer, node: ComposeNode) { NodeUpdater.update(composer, value, setter); NodeUpdater.reconcile(nodeComposer, node) }

/**
 * Reads and then writes the count as two separate calls: amount 3 on count 5 leaves 8.
 */
fun addToState(amount: Int, counter: CounterState) { counter.setCount(counter.getCount() + amount) }

/** The helpers as their callers name them (ComposeHelpers.x), over the functions above. */
object ComposeHelpers {

    /**
     * Accepts MutableState<in Boolean>, which is wider than the top-level version, so a state of a
     * supertype such as Any also fits.
     */
    @JvmStatic fun copyValue(source: BoolState, target: MutableState<in Boolean>) { target.value = source.current() }

    @JvmStatic fun appendFields(first: String, second: String, last: String, builder: StringBuilder, flag: Boolean) = app.sync2.appendFields(first, second, last, builder, flag)

    @JvmStatic fun appendFlags(first: String, last: String, builder: StringBuilder, firstFlag: Boolean, secondFlag: Boolean) = app.sync2.appendFlags(first, last, builder, firstFlag, secondFlag)

    @JvmStatic fun combineHash(value: Float, seed: Int, prime: Int): Int = app.sync2.combineHash(value, seed, prime)

    /** combineHash under the name app.theme tokens (LayoutTokens, PanelSpacing, PlayerComponentTokens, PlayerSizes, RadiusTokens) call. */
    @JvmStatic fun mixFloat(value: Float, seed: Int, prime: Int): Int = combineHash(value, seed, prime)

    /**
     * Same argument order as the top-level version, so the sign follows b against a.lastWatched.
     */
    @JvmStatic fun compareLastWatched(a: WatchProgress, b: Long?): Int = app.sync2.compareLastWatched(a, b)

    /** Adds [amount] to the int state [counter]. */
    @JvmStatic fun increment(amount: Int, counter: g1.o1_2) { counter.intValue += amount }

    @JvmStatic fun createFlow(component: ServiceComponent, id: Int) = app.sync2.createFlow(component, id)
    /** Compose's updateChangedFlags, which R8 merged here: the restart lambdas' changed flags as they recompose. */
    @JvmStatic fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    @JvmStatic fun formatLong(value: Long, jsonPath: String, suffix: String): String = app.sync2.formatLong(value, jsonPath, suffix)

    /**
     * Brackets the read in startGroup and endGroup on composer, exactly as the top-level helper
     * does.
     */
    @JvmStatic fun formatKeyed(composer: ComposerImpl, key: Int, resId: Int, resComposer: Composer, isNode: Boolean): String = app.sync2.formatKeyed(composer, key, resId, resComposer, isNode)

    /** formatKeyed under the name CollectionItemContent calls it by. */
    @JvmStatic fun resolveString(composer: ComposerImpl, key: Int, resId: Int, resComposer: Composer, isNode: Boolean): String = formatKeyed(composer, key, resId, resComposer, isNode)

    @JvmStatic fun appendFloatChar(builder: StringBuilder, value: Float, suffix: Char): String = app.sync2.appendFloatChar(builder, value, suffix)

    @JvmStatic fun appendTwoStrings(builder: StringBuilder, first: String, second: String): String = app.sync2.appendTwoStrings(builder, first, second)

    /** appendTwoStrings under the name app.theme LayoutTokens and PlayerSizes end their toString with. */
    @JvmStatic fun finish(builder: StringBuilder, first: String, second: String): String = appendTwoStrings(builder, first, second)

    @JvmStatic fun buildIndexed(first: Int, prefix: String, middle: String, suffix: String, second: Int): StringBuilder = app.sync2.buildIndexed(first, prefix, middle, suffix, second)

    /**
     * Forwards unchanged to buildIndexed, with the same order: prefix, first, middle, second,
     * suffix.
     */
    @JvmStatic fun startWithInts(first: Int, prefix: String, middle: String, suffix: String, second: Int): StringBuilder = buildIndexed(first, prefix, middle, suffix, second)

    @JvmStatic fun pairWithSize(color: Long, key: Float?): Pair<Float?, Color2> = app.sync2.pairWithSize(color, key)

    @JvmStatic fun property1Of(dataClass: Class<*>, name: String, signature: String, flags: Int): KProperty1<*, *> = app.sync2.property1Of(dataClass, name, signature, flags)

    /**
     * Shares ioJob with the caller, who keeps the means to cancel the scope.
     */
    @JvmStatic fun createIoScope(ioJob: CompletableJob): CoroutineScope = app.sync2.createIoScope(ioJob)

    /**
     * Delegates the get-then-set update on the counter.
     */
    @JvmStatic fun addToState(amount: Int, counter: CounterState) = app.sync2.addToState(amount, counter)

    /**
     * stringResource(resId) inside its own replace group under [key], as lowered code reads a
     * string whose resource depends on a branch; the trailing flag the callers pass (false) changes
     * nothing here.
     */
    @JvmStatic fun stringResourceInGroup(groupComposer: Composer, key: Int, resId: Int, composer: Composer, flag: Boolean): String {
        // The replace group must open before the read and close right after, so the read sits
        // inside the group under key.
        groupComposer.startReplaceGroup(key)
        // Reads through resources.stringResource, not the Strings helper that formatKeyed uses.
        val text = resources.stringResource(resId, composer)
        groupComposer.endReplaceGroup()
        return text
    }

    /** stringResourceInGroup under the name CollectionSourceRow calls it by. */
    @JvmStatic fun stringInGroup(groupComposer: Composer, key: Int, resId: Int, composer: Composer, flag: Boolean): String = stringResourceInGroup(groupComposer, key, resId, composer, flag)

    /** A new layout node's composite key hash set through [setHash], then its applier setter, as CollectionSourceRow writes both in one call. */
    @JvmStatic fun updateCompositeKeyHash(hash: Int, composer: Composer, setHash: Any?, applierComposer: Composer, setApplier: Any?) { g1.h_2.F(composer, hash, setHash); g1.h_2.y(applierComposer, setApplier) }
}
