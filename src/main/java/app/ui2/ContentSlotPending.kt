// Only a frame for the last branch of app.ui2.ContentSlot (ContentSlot.kt) moved aside unchanged: it needs
// names that are not in the build (see leftout.txt); the function and when lines around it are only a frame.
package app.ui2

import androidx.compose.runtime.Composer

internal fun ContentSlot.invokePending(first: Any?, composer: Composer, changed: Int, size: Float, content: Any?) {
        when {
            else -> {
                val text = content as String
                val value = first as Int?
                var flags = changed
                // When bits 1 to 3 carry no state from the caller, they are filled in from value:
                // 4 if it changed, 2 if not.
                if ((flags and 6) == 0) {
                    flags = flags or (if ((composer as g1.k0_2).f(value)) 4 else 2)
                }
                // Skips only when the masked bits equal 18, meaning bit 0 clear with bits 1 and 4
                // set; every other mix runs the body.
                val shouldRun = (flags and 0x13) != 18
                val composerImpl = composer as g1.k0_2
                if (composerImpl.U(flags and 1, shouldRun)) {
                    CatalogKeyResolver.SlotContent(
                        androidx.compose.foundation.layout.b_2.h(w1.n_2.b, size),
                        text,
                        u2.l_2.b,
                        0f,
                        value,
                        composer,
                        flags shl 12 and 0xe000 or 0x180,
                        8,
                    )
                } else {
                    composerImpl.X()
                }
            }
        }
}
