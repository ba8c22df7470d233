/*
 * NetworkTestLambda is a three-argument function whose behavior depends on kind, and every kind
 * works on the same four MutableState slots. Kind 0 emits a full-width settings card whose body is
 * a new kind 1 instance holding the same four states. Kind 1 emits the card body: a column with a
 * title, a row with the latency and download metrics, an optional error line and a footer caption,
 * all read from the states at composition time. Any other kind writes its three String arguments
 * into the last three states, unless the first state holds true.
 */
package app.settings

import com.sysalin.tv.R
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.theme.ColorScheme
import app.theme.ColorsLocal
import theme.SpacingDefaults
import kotlin.ranges.coerceAtMost
import kotlin.Unit

// kind 2 reuses the four state slots as (busy flag, first, second, third).
class NetworkTestLambda(
    val latencyMs: MutableState<Any?>,
    val testPhase: MutableState<Any?>,
    val downloadMbps: MutableState<Any?>,
    val errorMessage: MutableState<Any?>,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * What the arguments mean depends on kind. For kinds 0 and 1, child is the Composer and y is
     * an Int of flags, and scope is not used. Every other kind casts all three arguments to
     * String.
     */
    override fun invoke(scope: Any?, child: Any?, y: Any?) {
        val modifierCompanion = w1.n_2.b
        when (kind) {
            0 -> {
                val composer = child as Composer
                val flags = y as Int
                val composerImpl = composer as g1.k0_2
                // The body is emitted only when U returns true; otherwise X() is called in its
                // place. The second argument is false only when the 0x11 bits are exactly 16. For
                // example, flags 16 gives false and flags 17 gives true, and bit 1 of flags is
                // passed as the first argument.
                if (composerImpl.U(flags and 1, (flags and 0x11) != 16)) {
                    // The card content is a kind 1 instance built from the same four states, so
                    // the card body shows whatever this lambda's states hold. The numbers 3078 and
                    // 6 are passed through unchanged.
                    SettingsCards.settingsCard(
                        androidx.compose.foundation.layout.b_2.f(modifierCompanion, 1.0f), null, null,
                        q1.y_2.d(161223514, NetworkTestLambda(latencyMs, testPhase, downloadMbps, errorMessage, 1), composer),
                        composer, 3078, 6,
                    )
                } else {
                    composerImpl.X()
                }
                Unit
            }
            1 -> {
                val composer = child as Composer
                val flags = y as Int
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(flags and 1, (flags and 0x11) != 16)) {
                    val spacing = SpacingDefaults.tokens

                    // Column holding the title, the metrics row and the footer
                    val columnModifier = d0.b_2.u(modifierCompanion, spacing.contentPadding)
                    val columnPolicy = d0.y_2.a(d0.i_2.g(spacing.columnSpacing), w1.b_2.m, composer, 0)
                    val columnKeyHash = java.lang.Long.hashCode(composerImpl.T)
                    val columnLocals = composerImpl.l()
                    val columnMaterialized = w1.a_2.c(composer, columnModifier)
                    val nodeConstructor = w2.i_2.b
                    // Node setup runs in this order: h0, then k with nodeConstructor when S is
                    // true or r0 otherwise, then measure policy, locals, key hash and modifier.
                    // The row below repeats this sequence with the setter values fetched here.
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeConstructor)
                    } else {
                        composerImpl.r0()
                    }
                    val setMeasurePolicy = w2.i_2.f
                    g1.h_2.F(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = w2.i_2.e
                    g1.h_2.F(composer, columnLocals, setLocals)
                    val setKeyHash = w2.i_2.g
                    g1.h_2.F(composer, columnKeyHash, setKeyHash)
                    val applyKeyHash = w2.i_2.h
                    g1.h_2.y(composer, applyKeyHash)
                    val setModifier = w2.i_2.d
                    g1.h_2.F(composer, columnMaterialized, setModifier)

                    val title = a.a_2.T(R.string.network_results_title, composer)
                    val typographyLocal = y5.j2_2.a
                    val titleStyle = (composerImpl.j(typographyLocal) as y5.i2_2).i
                    val colorsLocal = ColorsLocal
                    val colors = composerImpl.j(colorsLocal)
                    // The title uses the theme's mutedText color and the typography entry i.
                    y5.h2_2.b(title, null, colors.mutedText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65530)

                    // Row with the latency and download metrics
                    val rowModifier = androidx.compose.foundation.layout.b_2.f(modifierCompanion, 1.0f)
                    val rowPolicy = d0.v1_2.a(d0.i_2.g(spacing.rowSpacing), w1.b_2.j, composer, 0)
                    val rowKeyHash = java.lang.Long.hashCode(composerImpl.T)
                    val rowLocals = composerImpl.l()
                    val rowMaterialized = w1.a_2.c(composer, rowModifier)
                    composerImpl.h0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeConstructor)
                    } else {
                        composerImpl.r0()
                    }
                    g1.h_2.F(composer, rowPolicy, setMeasurePolicy)
                    g1.h_2.F(composer, rowLocals, setLocals)
                    // The row passes both setKeyHash and applyKeyHash to a single m9.a5_2.y call,
                    // where the column used separate F and y calls.
                    m9.a5_2.y(rowKeyHash, composer, setKeyHash, composer, applyKeyHash)
                    g1.h_2.F(composer, rowMaterialized, setModifier)

                    if (!(1.0f > 0.0)) {
                        e0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // Latency and download weights are built from the same 1.0f value and true
                    // flag, so the two metric items get identical weight settings.
                    val latencyWeight = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                    // Builds the timer icon once and caches it
                    var timerIcon: j2.e_2? = z0.b_2.i
                    // The timer icon is held in the static z0.b_2.i. It is built only while that
                    // field is null, so the first composition builds it and every later
                    // composition reuses the stored instance.
                    if (timerIcon == null) {
                        val builder = j2.d_2("Filled.Timer", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val black = d2.z_2.b
                        val topFill = d2.a1(black)
                        val topNodes = ArrayList<Any?>(32)
                        topNodes.add(j2.m_2(9.0f, 1.0f))
                        topNodes.add(j2.s_2(6.0f))
                        topNodes.add(j2.y_2(2.0f))
                        topNodes.add(j2.s_2(-6.0f))
                        topNodes.add(j2.i_2.c)
                        // The top bar is added as the first path and the dial as the second, both
                        // with the same black fill.
                        j2.d_2.a(builder, topNodes, 0, topFill)
                        val dialFill = d2.a1(black)
                        val dialPath = io.sentry.d2_2(1)
                        dialPath.o(19.03f, 7.39f)
                        dialPath.n(1.42f, -1.42f)
                        dialPath.g(-0.43f, -0.51f, -0.9f, -0.99f, -1.41f, -1.41f)
                        dialPath.n(-1.42f, 1.42f)
                        dialPath.f(16.07f, 4.74f, 14.12f, 4.0f, 12.0f, 4.0f)
                        dialPath.g(-4.97f, 0.0f, -9.0f, 4.03f, -9.0f, 9.0f)
                        dialPath.g(0.0f, 4.97f, 4.02f, 9.0f, 9.0f, 9.0f)
                        dialPath.r(9.0f, -4.03f, 9.0f, -9.0f)
                        dialPath.f(21.0f, 10.88f, 20.26f, 8.93f, 19.03f, 7.39f)
                        dialPath.e()
                        dialPath.o(13.0f, 14.0f)
                        dialPath.l(-2.0f)
                        dialPath.s(8.0f)
                        dialPath.l(2.0f)
                        dialPath.s(14.0f)
                        dialPath.e()
                        j2.d_2.a(builder, dialPath.b, 0, dialFill)
                        timerIcon = builder.b()
                        z0.b_2.i = timerIcon
                    }
                    // The value text stays null until latencyMs holds something; for example, 42
                    // becomes "42 ms". The loading flag is true only while testPhase equals
                    // TestingLatency.
                    NetworkMetrics.metricItem(
                        latencyWeight,
                        timerIcon,
                        a.a_2.T(R.string.network_latency_label, composer),
                        latencyMs.value?.let { "$it ms" },
                        testPhase.value == NetworkTestState.TestingLatency,
                        composer,
                        0,
                    )
                    if (!(1.0f > 0.0)) {
                        e0.a_2.a("invalid weight; must be greater than zero")
                    }
                    val downloadWeight = d0.c1_2(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                    // Unlike the timer icon, the download icon is requested from z0.c_2.b() on
                    // every composition of this branch.
                    val downloadIcon = z0.c_2.b()
                    NetworkMetrics.metricItem(
                        downloadWeight,
                        downloadIcon,
                        a.a_2.T(R.string.network_download_label, composer),
                        downloadMbps.value?.let { String.format("%.1f Mbps", it) },
                        testPhase.value == NetworkTestState.TestingDownload,
                        composer,
                        0,
                    )
                    composerImpl.p(true)

                    // The error line appears only when both conditions hold. Each branch opens its
                    // own d0 key and closes it with p(false), so both paths emit a matching group.
                    if (testPhase.value == NetworkTestState.Error && errorMessage.value != null) {
                        composerImpl.d0(-1859979683)
                        // errorMessage is cast to String and passed as the format argument of
                        // network_error_prefix.
                        val errorText = a.a_2.U(R.string.network_error_prefix, arrayOf<Any?>(errorMessage.value as String), composer)
                        val errorStyle = (composerImpl.j(typographyLocal) as y5.i2_2).l
                        y5.h2_2.b(
                            errorText, null, composerImpl.j(colorsLocal).error, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, errorStyle, composer, 0, 0, 65530,
                        )
                        composerImpl.p(false)
                    } else {
                        composerImpl.d0(-1859687694)
                        composerImpl.p(false)
                    }

                    val poweredBy = a.a_2.T(R.string.network_powered_by_fast, composer)
                    val captionStyle = (composerImpl.j(typographyLocal) as y5.i2_2).o
                    // The caption color comes from d2.z_2.b applied to mutedText with 0.45f, so it
                    // differs from the title's plain mutedText.
                    y5.h2_2.b(
                        poweredBy, null, d2.z_2.b(composerImpl.j(colorsLocal).mutedText, 0.45f), 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, captionStyle, composer, 0, 0, 65530,
                    )
                    composerImpl.p(true)
                } else {
                    composerImpl.X()
                }
                Unit
            }
            else -> {
                val param1 = scope as String
                val param2 = child as String
                val param3 = y as String
                // A null or non-Boolean value in latencyMs makes this cast throw. When it holds
                // true, nothing is written. For example, with false and the arguments
                // ("a","b","c"), testPhase gets "a", downloadMbps gets "b" and errorMessage gets
                // "c".
                if (!(latencyMs.value as Boolean)) {
                    testPhase.value = param1
                    downloadMbps.value = param2
                    errorMessage.value = param3
                }
                Unit
            }
        }
    }

}
