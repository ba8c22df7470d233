/*
 * Click callback for one catalog row: when invoked it reads the row's catalog id, addon id and API
 * type and passes them, in that order, to the captured three-argument callback, then returns Unit.
 */
package app.discover;

import com.sysalin.tv.domain.model.CatalogRow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class CatalogRowAction implements Function0 {
    public final int kind;
    /**
     * Called with (catalogId, addonId, apiType); whatever it returns is dropped in favour of Unit.
     */
    public final Function3 $onRow;
    public final CatalogRow $row;

    public CatalogRowAction(Function3 function3, CatalogRow catalogRow, int kind) {
        this.kind = kind;
        this.$onRow = function3;
        this.$row = catalogRow;
    }

    @Override
    public final Object invoke() {
        // Both branches run the same steps, so any kind value, including an unknown one, forwards
        // the same three fields.
        switch (kind) {
            case 0:
                {
                    CatalogRow row = this.$row;
                    String catalogId = row.getCatalogId();
                    String addonId = row.getAddonId();
                    String apiType = row.getApiType();
                    $onRow.invoke(catalogId, addonId, apiType);
                    return Unit.INSTANCE;
                }
            default:
                {
                    CatalogRow row = this.$row;
                    String catalogId = row.getCatalogId();
                    String addonId = row.getAddonId();
                    String apiType = row.getApiType();
                    $onRow.invoke(catalogId, addonId, apiType);
                    return Unit.INSTANCE;
                }
        }
    }
}
