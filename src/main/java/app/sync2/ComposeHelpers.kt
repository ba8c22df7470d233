package app.sync2

import com.sysalin.tv.domain.model.WatchProgress
import common.Strings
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
import runtime.Composer
import runtime.ComposerImpl
import runtime.CounterState
import runtime.LocalMap
import runtime.MutableState
import runtime.NodeUpdater
import state.BoolState
import ui.Modifier2
import ui.ModifierCompanion

object ComposeHelpers {

    @JvmStatic fun copyValue(source: BoolState, target: MutableState<in Boolean>) { target.value = source.current() }

    @JvmStatic fun bindSlots(composer: ComposerImpl, keyHash: Int?, keyComposer: ComposerImpl, modifierComposer: ComposerImpl, modifier: Modifier2) {
        NodeUpdater.update(composer, keyHash, ComposeNodeSetters.setKeyHash)
        NodeUpdater.reconcile(keyComposer, ComposeNodeSetters.applyKeyHash)
        NodeUpdater.update(modifierComposer, modifier, ComposeNodeSetters.setModifier)
    }

    /**
     * The output order is first, second, flag, last. For example ("a", "b", "c", true) gives
     * "abtruec".
     */
    @JvmStatic fun appendFields(first: String, second: String, last: String, builder: StringBuilder, flag: Boolean) { builder.append(first); builder.append(second); builder.append(flag); builder.append(last) }

    /**
     * Flags and strings interleave. For example (" x", ";", true, false) gives "true xfalse;".
     */
    @JvmStatic fun appendFlags(first: String, last: String, builder: StringBuilder, firstFlag: Boolean, secondFlag: Boolean) { builder.append(firstFlag); builder.append(first); builder.append(secondFlag); builder.append(last) }

    /**
     * Computes (value.hashCode() + seed) * prime; both the add and the multiply wrap on Int overflow.
     */
    @JvmStatic fun combineHash(value: Float, seed: Int, prime: Int): Int = (value.hashCode() + seed) * prime

    /**
     * Compares b against a.lastWatched, so the result is negative when a.lastWatched is larger.
     * compareValues ranks null below any value.
     */
    @JvmStatic fun compareLastWatched(a: WatchProgress, b: Long?): Int = compareValues(b, a.lastWatched)

    /**
     * The product wraps on overflow, and its low 64 bits match the unsigned product.
     */
    @JvmStatic fun multiplyULong(a: Long, b: Long) = a * b

    /** Adds [amount] to the int state [counter]. */
    @JvmStatic fun increment(amount: Int, counter: g1.o1_2) { counter.intValue += amount }

    @JvmStatic fun createFlow(component: ServiceComponent, id: Int) = Providers.memoize(ServiceFactory(component, id))
    /** Compose's updateChangedFlags, which R8 merged here: the restart lambdas' changed flags as they recompose. */
    @JvmStatic fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    /**
     * Returns value unchanged after both setters run, so the result is never null.
     */
    @JvmStatic fun resolveIndex(composer: ComposerImpl, measurePolicy: MeasurePolicy, localsComposer: ComposerImpl, locals: LocalMap, value: Int): Int? { NodeUpdater.update(composer, measurePolicy, ComposeNodeSetters.setMeasurePolicy); NodeUpdater.update(localsComposer, locals, ComposeNodeSetters.setLocalMap); return value }

    /**
     * Path comes first, then the paddings around dotString. For example (1, 2, "p", ".") gives "p1.2".
     */
    @JvmStatic fun formatPair(leftPadding: Int, rightPadding: Int, path: String, dotString: String): String = StringBuilder().apply { append(path); append(leftPadding); append(dotString); append(rightPadding) }.toString()

    @JvmStatic fun formatLong(value: Long, jsonPath: String, suffix: String): String = StringBuilder().apply { append(jsonPath); append(value); append(suffix) }.toString()

    /**
     * The resource lookup runs inside the group opened with key. If it throws, endGroup is not
     * reached.
     */
    @JvmStatic fun formatKeyed(composer: ComposerImpl, key: Int, resId: Int, resComposer: Composer, isNode: Boolean): String { composer.startGroup(key); val text = Strings.stringResource(resId, resComposer); composer.endGroup(isNode); return text }

    /** formatKeyed under the name CollectionItemContent calls it by. */
    @JvmStatic fun resolveString(composer: ComposerImpl, key: Int, resId: Int, resComposer: Composer, isNode: Boolean): String = formatKeyed(composer, key, resId, resComposer, isNode)
    @JvmStatic fun formatKeyedLocal(composer: ComposerImpl, key: Int, resId: Int, resComposer: ComposerImpl, isNode: Boolean): String { composer.startGroup(key); val text = Strings.stringResource(resId, resComposer); composer.endGroup(isNode); return text }

    /**
     * The divider is appended after right, not between. For example ("a", ',', "b") gives "ab,".
     */
    @JvmStatic fun joinWithChar(left: String, divider: Char, right: String): String = StringBuilder().apply { append(left); append(right); append(divider) }.toString()

    @JvmStatic fun appendFloatChar(builder: StringBuilder, value: Float, suffix: Char): String = builder.apply { append(value); append(suffix) }.toString()

    @JvmStatic fun appendIntChar(builder: StringBuilder, value: Int, suffix: Char): String = builder.apply { append(value); append(suffix) }.toString()

    @JvmStatic fun appendTwoStrings(builder: StringBuilder, first: String, second: String): String = builder.apply { append(first); append(second) }.toString()

    @JvmStatic fun appendBoolChar(builder: StringBuilder, value: Boolean, suffix: Char): String = builder.apply { append(value); append(suffix) }.toString()

    @JvmStatic fun appendPath(path: Path, prefix: String): String = StringBuilder(prefix).apply { append(path) }.toString()

    @JvmStatic fun layoutString(modifier: ModifierCompanion, size: Float, composer: ComposerImpl, resId: Int, resComposer: ComposerImpl): String { BoxHelper.place(composer, androidx.compose.foundation.layout.b_2.h(modifier, size)); return Strings.stringResource(resId, resComposer) }

    @JvmStatic fun buildPrefix(value: Int, prefix: String, suffix: String): StringBuilder = StringBuilder(prefix).apply { append(value); append(suffix) }

    /**
     * Second goes before suffix. For example (1, "[", ":", "]", 2) gives "[1:2]".
     */
    @JvmStatic fun buildIndexed(first: Int, prefix: String, middle: String, suffix: String, second: Int): StringBuilder = StringBuilder(prefix).apply { append(first); append(middle); append(second); append(suffix) }

    @JvmStatic fun startWithInts(first: Int, prefix: String, middle: String, suffix: String, second: Int): StringBuilder = StringBuilder(prefix).apply { append(first); append(middle); append(second); append(suffix) }

    @JvmStatic fun buildLong(value: Long, prefix: String, middle: String, suffix: String): StringBuilder = StringBuilder(prefix).apply { append(value); append(middle); append(suffix) }

    @JvmStatic fun collectMap(composer: ComposerImpl): LinkedHashMap<Any?, Any?> = LinkedHashMap<Any?, Any?>().apply { composer.collectInto(this) }

    @JvmStatic fun pairWithSize(color: Long, key: Float?): Pair<Float?, Color2> = Pair(key, Color2(color))

    @JvmStatic fun property1Of(dataClass: Class<*>, name: String, signature: String, flags: Int): KProperty1<*, *> = Reflection.property1(PropertyReference1Impl(dataClass, name, signature, flags))

    /**
     * Cancelling ioJob cancels everything launched in this scope.
     */
    @JvmStatic fun createIoScope(ioJob: CompletableJob): CoroutineScope = CoroutineScope(ioJob + Dispatchers.IO)

    @JvmStatic fun checkAll(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) { KeyCodeMapper.validate(first); KeyCodeMapper.validate(second); KeyCodeMapper.validate(third); KeyCodeMapper.validate(fourth); KeyCodeMapper.validate(fifth) }

    @JvmStatic fun bindState(value: Int, composer: Composer, setter: ComposeNodeSetter, nodeComposer: Composer, node: ComposeNode) { NodeUpdater.update(composer, value, setter); NodeUpdater.reconcile(nodeComposer, node) }

    /**
     * A negative amount lowers the count, and the sum wraps on Int overflow.
     */
    @JvmStatic fun addToState(amount: Int, counter: CounterState) { counter.setCount(counter.getCount() + amount) }

    /**
     * stringResource(resId) inside its own replace group under [key], as lowered code reads a
     * string whose resource depends on a branch; the trailing flag the callers pass (false) changes
     * nothing here.
     */
    @JvmStatic fun stringResourceInGroup(groupComposer: g1.n_2, key: Int, resId: Int, composer: g1.n_2, flag: Boolean): String {
        groupComposer.startReplaceGroup(key)
        val text = resources.stringResource(resId, composer)
        groupComposer.endReplaceGroup()
        return text
    }

    /** stringResourceInGroup under the name CollectionSourceRow calls it by. */
    @JvmStatic fun stringInGroup(groupComposer: g1.n_2, key: Int, resId: Int, composer: g1.n_2, flag: Boolean): String = stringResourceInGroup(groupComposer, key, resId, composer, flag)

    /** A new layout node's composite key hash set through [setHash], then its applier setter, as CollectionSourceRow writes both in one call. */
    @JvmStatic fun updateCompositeKeyHash(hash: Int, composer: g1.n_2, setHash: Any?, applierComposer: g1.n_2, setApplier: Any?) { g1.h_2.F(composer, hash, setHash); g1.h_2.y(applierComposer, setApplier) }
}
