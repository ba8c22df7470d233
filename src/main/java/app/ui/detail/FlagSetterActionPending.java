// Only a frame for variant 5 of app.ui.detail.FlagSetterAction (FlagSetterAction.java) moved aside unchanged: it
// reads CatalogPayloadItem.payload, which no file of the tree declares (the payload item carries focusKey, itemId,
// itemType), and ItemStateEvent.item (the built ItemStateEvent names it target); the class and method lines around it
// are only a frame.
package app.ui.detail;

import androidx.compose.runtime.MutableState;
import app.home.CatalogPayloadItem;
import app.home.HomeIconsAndDrag;
import app.home.ItemStateEvent;

final class FlagSetterActionPending {
    public final int variant;
    public final MutableState state;

    FlagSetterActionPending(int variant, MutableState state) {
        this.variant = variant;
        this.state = state;
    }

    public final Object invoke() {
        switch (this.variant) {
            case 5:
                // Returns the payload only when the held event's item is a CatalogPayloadItem. A
                // null event or any other item type gives null.
                ItemStateEvent selectedContinueWatching = (ItemStateEvent) this.state.getValue();
                String aggregatePlayerCallb = null;
                HomeIconsAndDrag homeItem = selectedContinueWatching != null ? selectedContinueWatching.item : null;
                CatalogPayloadItem catalogItem = homeItem instanceof CatalogPayloadItem ? (CatalogPayloadItem) homeItem : null;
                if (catalogItem != null) {
                    aggregatePlayerCallb = catalogItem.payload;
                }
                return aggregatePlayerCallb;
        }
        return null;
    }
}
