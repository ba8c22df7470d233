/*
 * A single callback class whose behaviour is chosen by caseIndex; its thirteen untyped slots are
 * cast to whatever that case expects. Cases 0 to 3 take a MetaCompany. They save return state
 * through Detailhelper.saveReturnState, then call the callback with a kind string, the TMDB id,
 * the name and the meta's apiType. Cases 0 and 1 pass "company", and cases 2 and 3 pass "network".
 * Any other index treats the value as a ProtoChild, reads it from a shared byte buffer with
 * ProtoReader and writes it into one of twelve Ref holders, so one instance can fold many children
 * into those refs.
 */
package app.ui.detail

import androidx.compose.runtime.MutableState
import androidx.lifecycle.x_2
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.MetaCompany
import kotlin.jvm.internal.Ref
import app.list.items.LazyListState
import runtime.CounterState
import app.subtitle.ProtoChild
import app.subtitle.ProtoReader

/**
 * Shared lambda body picked by [caseIndex]: cases 0-3 open a company or network by its TMDB id,
 * the default case stores one child element's value into the matching ref.
 */
class MetaDetailLambda(
    val callback: Any?,
    val callbackAlt: Any?,
    val callbackAlt2: Any?,
    val callbackAlt3: Any?,
    val callbackAlt4: Any?,
    val callbackAlt5: Any?,
    val callbackAlt6: Any?,
    val callbackAlt7: Any?,
    val callbackAlt8: Any?,
    val callbackAlt9: Any?,
    val callbackAlt10: Any?,
    val callbackAlt11: Any?,
    val callbackAlt12: Any?,
    val caseIndex: Int
) : (Any?) -> Any? {

    /**
     * Each cast assumes the construction site filled the slots in the layout for this caseIndex; a
     * mismatch throws ClassCastException at the first wrong slot.
     */
    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // The callback receives the kind string, the tmdbId, the company name and
                // meta.apiType, in that order.
                val alt = callback as (String, Int, String?, String?) -> Unit
                val meta = callbackAlt as Meta
                val alt2 = callbackAlt2 as x_2
                val alt3 = callbackAlt3 as LazyListState
                val alt4 = callbackAlt4 as CounterState
                val alt5 = callbackAlt5 as CounterState
                val alt6 = callbackAlt6 as MutableState<*>
                val alt7 = callbackAlt7 as MutableState<*>
                val alt8 = callbackAlt8 as MutableState<*>
                val alt9 = callbackAlt9 as MutableState<*>
                val alt10 = callbackAlt10 as MutableState<*>
                val alt11 = callbackAlt11 as MutableState<*>
                val alt12 = callbackAlt12 as MutableState<*>
                // Every slot is cast before tmdbId is checked, so a wrong slot fails even for a
                // company that has no id.
                val company = value as MetaCompany
                // A company without a tmdbId does nothing: no return state is saved and the
                // callback is not called.
                company.tmdbId?.let { tmdbId ->
                    Detailhelper.saveReturnState(alt2, alt3, alt4, alt5, alt6, alt7, alt8, alt9, alt10, alt11, alt12, tmdbId)
                    // saveReturnState runs before the callback, so whatever it stores, with this
                    // tmdbId among its arguments, is already in place when the callback runs.
                    alt.invoke("company", tmdbId, company.name, meta.apiType)
                }
            }
            1 -> {
                val alt = callback as (String, Int, String?, String?) -> Unit
                val meta = callbackAlt as Meta
                val alt2 = callbackAlt2 as x_2
                val alt3 = callbackAlt3 as LazyListState
                val alt4 = callbackAlt4 as CounterState
                val alt5 = callbackAlt5 as CounterState
                val alt6 = callbackAlt6 as MutableState<*>
                val alt7 = callbackAlt7 as MutableState<*>
                val alt8 = callbackAlt8 as MutableState<*>
                val alt9 = callbackAlt9 as MutableState<*>
                val alt10 = callbackAlt10 as MutableState<*>
                val alt11 = callbackAlt11 as MutableState<*>
                val alt12 = callbackAlt12 as MutableState<*>
                val company = value as MetaCompany
                // Same steps as case 0, also with the "company" kind.
                company.tmdbId?.let { tmdbId ->
                    Detailhelper.saveReturnState(alt2, alt3, alt4, alt5, alt6, alt7, alt8, alt9, alt10, alt11, alt12, tmdbId)
                    alt.invoke("company", tmdbId, company.name, meta.apiType)
                }
            }
            2 -> {
                val alt = callback as (String, Int, String?, String?) -> Unit
                val meta = callbackAlt as Meta
                val alt2 = callbackAlt2 as x_2
                val alt3 = callbackAlt3 as LazyListState
                val alt4 = callbackAlt4 as CounterState
                val alt5 = callbackAlt5 as CounterState
                val alt6 = callbackAlt6 as MutableState<*>
                val alt7 = callbackAlt7 as MutableState<*>
                val alt8 = callbackAlt8 as MutableState<*>
                val alt9 = callbackAlt9 as MutableState<*>
                val alt10 = callbackAlt10 as MutableState<*>
                val alt11 = callbackAlt11 as MutableState<*>
                val alt12 = callbackAlt12 as MutableState<*>
                val company = value as MetaCompany
                company.tmdbId?.let { tmdbId ->
                    Detailhelper.saveReturnState(alt2, alt3, alt4, alt5, alt6, alt7, alt8, alt9, alt10, alt11, alt12, tmdbId)
                    // Same as case 0, except that the kind string is "network".
                    alt.invoke("network", tmdbId, company.name, meta.apiType)
                }
            }
            3 -> {
                val alt = callback as (String, Int, String?, String?) -> Unit
                val meta = callbackAlt as Meta
                val alt2 = callbackAlt2 as x_2
                val alt3 = callbackAlt3 as LazyListState
                val alt4 = callbackAlt4 as CounterState
                val alt5 = callbackAlt5 as CounterState
                val alt6 = callbackAlt6 as MutableState<*>
                val alt7 = callbackAlt7 as MutableState<*>
                val alt8 = callbackAlt8 as MutableState<*>
                val alt9 = callbackAlt9 as MutableState<*>
                val alt10 = callbackAlt10 as MutableState<*>
                val alt11 = callbackAlt11 as MutableState<*>
                val alt12 = callbackAlt12 as MutableState<*>
                val company = value as MetaCompany
                company.tmdbId?.let { tmdbId ->
                    Detailhelper.saveReturnState(alt2, alt3, alt4, alt5, alt6, alt7, alt8, alt9, alt10, alt11, alt12, tmdbId)
                    // Same steps as case 2, with the "network" kind.
                    alt.invoke("network", tmdbId, company.name, meta.apiType)
                }
            }
            else -> {
                // This branch uses a different slot layout: callback and callbackAlt2 to
                // callbackAlt12 are Ref holders, and callbackAlt is the raw buffer that
                // ProtoReader reads the child from.
                val alt = callback as Ref.ObjectRef<Int?>
                val buffer = callbackAlt as ByteArray
                val alt2 = callbackAlt2 as Ref.ObjectRef<Long?>
                val alt3 = callbackAlt3 as Ref.ObjectRef<Any?>
                val alt4 = callbackAlt4 as Ref.ObjectRef<Any?>
                val alt5 = callbackAlt5 as Ref.ObjectRef<Any?>
                val alt6 = callbackAlt6 as Ref.ObjectRef<Any?>
                val alt7 = callbackAlt7 as Ref.BooleanRef
                val alt8 = callbackAlt8 as Ref.BooleanRef
                val alt9 = callbackAlt9 as Ref.BooleanRef
                val alt10 = callbackAlt10 as Ref.BooleanRef
                val alt11 = callbackAlt11 as Ref.BooleanRef
                val alt12 = callbackAlt12 as Ref.BooleanRef
                val child = value as ProtoChild
                // Each match overwrites its ref, so if the same id appears in several children,
                // the last one read wins.
                val protoReader = ProtoReader
                // Each known child id fills its own ref; other ids are ignored.
                when (child.id) {
                    // toInt keeps only the low 32 bits of the Long, so a value above Int.MAX_VALUE
                    // wraps to another number; a null read stores null.
                    215L -> alt.element = protoReader.readUnsigned(buffer, child)?.toInt()
                    131L -> alt2.element = protoReader.readUnsigned(buffer, child)
                    // These four ids and id 134 store string results as Any?, replacing any
                    // earlier value.
                    21358L -> alt3.element = protoReader.readString(buffer, child)
                    2274716L -> alt4.element = protoReader.readString(buffer, child)
                    2274717L -> alt5.element = protoReader.readString(buffer, child)
                    134L -> alt6.element = protoReader.readString(buffer, child)
                    // Id 136 is true for any non-zero value, so 2 gives true; if readUnsigned
                    // returns null, null != 0L is also true.
                    136L -> alt7.element = protoReader.readUnsigned(buffer, child) != 0L
                    // These five ids are true only for exactly 1; a value of 0 or 2, or a null
                    // read, gives false.
                    21930L -> alt8.element = protoReader.readUnsigned(buffer, child) == 1L
                    21931L -> alt9.element = protoReader.readUnsigned(buffer, child) == 1L
                    21932L -> alt10.element = protoReader.readUnsigned(buffer, child) == 1L
                    21933L -> alt11.element = protoReader.readUnsigned(buffer, child) == 1L
                    21935L -> alt12.element = protoReader.readUnsigned(buffer, child) == 1L
                }
            }
        }
        // Unit is returned in every case, including an unmatched child id; results reach the
        // caller only through the callback and the refs.
        return Unit
    }
}
