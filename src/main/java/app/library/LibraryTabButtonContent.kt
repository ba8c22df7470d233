/*
 * Draws the text label of a library tab button, showing the tab's membership title when caseIndex
 * is 0 and its plain title for any other index.
 */
package app.library

import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.localizedMembershipTitle
import com.sysalin.tv.domain.model.localizedTitle

import layout.ButtonContentScope

import runtime.RenderComposer
import runtime.RenderComposerImpl

import widgets.TextWidgets

class LibraryTabButtonContent(val tab: LibraryListTab, val caseIndex: Int) : (ButtonContentScope, RenderComposer, Int) -> Unit {
    override fun invoke(p1: ButtonContentScope, p2: RenderComposer, p3: Int) {
        when (caseIndex) {
            0 -> {
                // Draw only when the composer reports work to do
                if ((p2 as RenderComposerImpl).shouldRender(p3 and 1, (p3 and 17) != 16)) {
                    // Both titles are read through the composer p2, and the label call is the same
                    // in both branches, so only the text differs.
                    TextWidgets.label(tab.localizedMembershipTitle(p2, 0), null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, null, p2, 0, 3120, 120830)
                } else {
                    (p2 as RenderComposerImpl).skipRemaining()
                }
                
            }
            else -> {
                // The second argument is false only when bit 4 of p3 is set and bit 0 is clear: 16
                // gives false, while 17 and 0 give true; bit 0 itself is passed as the first
                // argument.
                if ((p2 as RenderComposerImpl).shouldRender(p3 and 1, (p3 and 17) != 16)) {
                    TextWidgets.label(tab.localizedTitle(p2, 0), null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, null, p2, 0, 3120, 120830)
                } else {
                    (p2 as RenderComposerImpl).skipRemaining()
                }
                
            }
        }
    }
}
