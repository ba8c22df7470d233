/*
 * Records change bits for its four parameters and skips when they allow it. Otherwise it calls
 * renderTable when kind is 0, or renderTableCompact for any other kind, passing the stored scope.
 */
package app.util2

import androidx.compose.runtime.Composer
import g1.k0_2
import h3.s0_2
import h8.RowStyle
import nd.ErrorMessage

class HeaderContentLambda(val scope: RowStyle, val kind: Int) :
    Function6<String, ErrorMessage, t3.f_2, s0_2, Composer?, Int, Unit> {
    override fun invoke(
        content: String,
        header: ErrorMessage,
        maxWidth: t3.f_2,
        style: s0_2,
        composer: Composer?,
        changed: Int
    ) {
        val width = maxWidth.c
        // Compose change bits for each parameter
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if ((composer as k0_2).f(content)) 4 else 2) or changed
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if ((composer as k0_2).f(header)) 32 else 16)
        }
        if ((changed and 384) == 0) {
            dirty = dirty or (if ((composer as k0_2).c(width)) 256 else 128)
        }
        if ((changed and 3072) == 0) {
            dirty = dirty or (if ((composer as k0_2).f(style)) 2048 else 1024)
        }
        // 9363 keeps bit 0 plus bits 1, 4, 7, 10 and 13. Equality with 9362 needs all five of
        // those bits set and bit 0 clear.
        if ((dirty and 9363) == 9362 && (composer as k0_2).G()) {
            composer.X()
        } else {
            if (kind == 0) {
                // dirty and 0x1ffe keeps bits 1 through 12 and drops bit 0 and bit 13 before the
                // flags are passed on.
                AppUtils.renderTable(content, header, width, style, null, 0, 0, scope, composer, dirty and 0x1ffe)
            } else {
                AppUtils.renderTableCompact(content, header, width, style, null, 0, 0, scope, composer, dirty and 0x1ffe)
            }
        }
    }
}
