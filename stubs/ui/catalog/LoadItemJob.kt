// PLACEHOLDER: stands in for the page loader of ui/catalog/LoadItemJob.kt (left out: its rail updater app.settings.ListLambda kind 2 is left out, see leftout.txt), which app.dispatch.SwitchLambda case 15 launches on the real EntityDetailViewModel; nothing composes route 11 yet, so no rail asks for a next page; delete this file when LoadItemJob.kt comes into the build.
package ui.catalog

import app.metadata.CatalogCategory
import app.metadata.CatalogSource
import kotlinx.coroutines.Job

internal fun EntityDetailViewModel.invoke(category: CatalogCategory, source: CatalogSource, entityName: String): Job =
    throw UnsupportedOperationException("the rail page loader (ui/catalog/LoadItemJob.kt) is not in the build")
