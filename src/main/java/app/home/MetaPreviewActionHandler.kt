/*
 * Adapter that passes a MetaPreview's id and apiType, with an empty third string, to the action
 * for every kind value.
 */
package app.home

import com.sysalin.tv.domain.model.MetaPreview

internal class MetaPreviewActionHandler(
    private val kind: Int,
    private val action: (String, String, String) -> Unit,
) : Function1<MetaPreview, Unit> {
    override fun invoke(item: MetaPreview) {
        when (kind) {
            0 -> action(item.id, item.apiType, "")
            else -> action(item.id, item.apiType, "")
        }
    }
}
