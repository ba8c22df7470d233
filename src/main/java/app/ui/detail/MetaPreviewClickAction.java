/*
 * Click handler for one MetaPreview. It reports the preview's id, then the preview itself. Then,
 * only when enabled is true and text holds non-blank content, it sets visible to FALSE and runs
 * action.
 */
package app.ui.detail;

import androidx.compose.runtime.MutableState;
import com.sysalin.tv.domain.model.MetaPreview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class MetaPreviewClickAction implements Function0 {
    public final int variant;
    public final Function1 onId;
    public final MetaPreview preview;
    public final Function1 onPreview;
    public final boolean enabled;
    public final String text;
    public final Function0 action;
    public final MutableState visible;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // onId runs before onPreview, and both run whatever enabled and text hold.
                String id = this.preview.getId();
                this.onId.invoke(id);
                this.onPreview.invoke(this.preview);
                // Both conditions must hold. With enabled true and text "  ", isBlank is true, so
                // visible and action are left untouched; a null text is skipped as well.
                if (this.enabled) {
                    String str = this.text;
                    if (str != null && !StringsKt.isBlank(str)) {
                        // visible is cleared before action runs, so action already sees the hidden
                        // state.
                        this.visible.setValue(Boolean.FALSE);
                        this.action.invoke();
                    }
                }
                return Unit.INSTANCE;
            // Any variant other than 0 runs the same steps.
            default:
                String id2 = this.preview.getId();
                this.onId.invoke(id2);
                this.onPreview.invoke(this.preview);
                if (this.enabled) {
                    String str2 = this.text;
                    if (str2 != null && !StringsKt.isBlank(str2)) {
                        this.visible.setValue(Boolean.FALSE);
                        this.action.invoke();
                    }
                }
                return Unit.INSTANCE;
        }
    }

    public MetaPreviewClickAction(Function1 onId, MetaPreview preview, Function1 onPreview, boolean enabled, String text, Function0 action, MutableState visible, int variant) {
        this.variant = variant;
        this.onId = onId;
        this.preview = preview;
        this.onPreview = onPreview;
        this.enabled = enabled;
        this.text = text;
        this.action = action;
        this.visible = visible;
    }
}
