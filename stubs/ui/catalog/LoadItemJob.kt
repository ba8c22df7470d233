// PLACEHOLDER: stands in for the page loader of ui/catalog/LoadItemJob.kt (left out with EntityDetailViewModel: see leftout.txt), which app.dispatch.SwitchLambda case 15 launches; the placeholder view model has no instances, so this never runs; delete this file when LoadItemJob.kt comes into the build.
package ui.catalog

import app.metadata.CatalogCategory
import app.metadata.CatalogSource
import kotlinx.coroutines.Job

internal fun EntityDetailViewModel.invoke(category: CatalogCategory, source: CatalogSource, entityName: String): Job =
    throw UnsupportedOperationException("the rail page loader (ui/catalog/LoadItemJob.kt) is not in the build")
