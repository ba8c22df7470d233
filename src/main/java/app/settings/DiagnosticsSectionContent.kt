/*
 * Shows the outcome of the last playback as labeled rows inside a DeviceMemory.section. Kind 0
 * wraps a second instance of this class with kind 1 and passes it to DeviceMemory.section, so the
 * rows are drawn by the kind 1 branch as that section's content. The kind 1 branch reads the
 * LastPlaybackDiagnostics fields on each call and turns missing or negative values into
 * placeholder text.
 */
package app.settings

import androidx.compose.runtime.Composer
import app.compose.ComposeGroups
import app.res.ResourceStrings
import app.theme.ColorScheme
import app.theme.ColorsLocal
import com.sysalin.tv.R
import playback.LastPlaybackDiagnostics

class DiagnosticsSectionContent(private val diagnostics: LastPlaybackDiagnostics, private val kind: Int) : Function3<Any, Composer, Int, Unit> {
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        val composerImpl = composer as g1.k0_2
        when (kind) {
            0 -> {
                if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                    DeviceMemory.section(q1.y_2.d(2048321932, DiagnosticsSectionContent(diagnostics, 1), composer), composer, 6)
                } else {
                    composerImpl.X()
                }
            }
            else -> {
                if (composerImpl.U(changed and 1, (changed and 0x11) != 16)) {
                    DeviceMemory.sectionHeader(ResourceStrings.stringResource(R.string.diag_section_outcome, composer), null, composer, 0, 2)
                    val hdrLabel = ResourceStrings.stringResource(R.string.diag_label_hdr_format_intended, composer)
                    val hdrType = diagnostics.videoHdrType
                    val firstFrameMs = diagnostics.firstFrameMs
                    DeviceMemory.labeledRow(
                        hdrLabel,
                        hdrType?.takeIf { it.isNotBlank() } ?: "-",
                        0L, composer, 0, 4
                    )
                    val firstFrameLabel = ResourceStrings.stringResource(R.string.diag_label_first_frame, composer)
                    // Zero counts as rendered: 0 gives "0 ms" and 250 gives "250 ms", while any
                    // negative value such as -1 falls to the never-rendered string.
                    val firstFrameValue = if (firstFrameMs >= 0L) {
                        composerImpl.d0(1342366700)
                        composerImpl.p(false)
                        "$firstFrameMs ms"
                    } else {
                        ComposeGroups.groupedString(composerImpl, 1342368446, R.string.diag_value_never_rendered, composer, false)
                    }
                    DeviceMemory.labeledRow(firstFrameLabel, firstFrameValue, 0L, composer, 0, 4)
                    val rebuffersLabel = ResourceStrings.stringResource(R.string.diag_label_rebuffers, composer)
                    val rebufferCount = diagnostics.rebufferCount
                    DeviceMemory.labeledRow(
                        rebuffersLabel,
                        if (rebufferCount > 0) "$rebufferCount (${diagnostics.rebufferTotalMs} ms)" else "0",
                        0L, composer, 0, 4
                    )
                    val resultLabel = ResourceStrings.stringResource(R.string.diag_label_result, composer)
                    val result = diagnostics.result
                    val resultColor: Long
                    // The error test ignores case, so "error: timeout" takes the fixed colour,
                    // while the "Played" test below is exact and "played" falls to the outline
                    // colour.
                    if (result.startsWith("Error", ignoreCase = true)) {
                        composerImpl.d0(1342386717)
                        composerImpl.p(false)
                        resultColor = d2.i0_2.e(4294198070L)
                    } else if (diagnostics.result == "Played") {
                        composerImpl.d0(1342389523)
                        composerImpl.p(false)
                        resultColor = composerImpl.j(ColorsLocal.local).success
                    } else {
                        composerImpl.d0(1342391255)
                        val colorsLocal = ColorsLocal.local
                        // The outline colour is converted to Long so that all three branches give
                        // resultColor the same type.
                        resultColor = composerImpl.j(colorsLocal).outline.value.toLong()
                        composerImpl.p(false)
                    }
                    // Only this row passes a computed colour and 0 as the last argument; the other
                    // rows pass 0L and 4.
                    DeviceMemory.labeledRow(resultLabel, result, resultColor, composer, 0, 0)
                } else {
                    composerImpl.X()
                }
            }
        }
    }

}
